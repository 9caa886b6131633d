/*
 * Receives counter names reported by actions; onStatusChanged does nothing unless overridden.
 */
package com.ixmenex.lattescreen.china.backend.unlock;

import android.content.Context;

public class ActionListener {

	
	Context context;
	
	public ActionListener(Context context){
		this.context = context;
	}
	
	
	public void onStatusChanged(String status){
		
	}
	
}
