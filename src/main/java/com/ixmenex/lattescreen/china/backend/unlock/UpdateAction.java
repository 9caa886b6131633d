/*
 * Update prompt: both paths report the counter, count the view under ad id "-1" and finish the
 * activity. runAction then opens the store through AppHelper.openMarket.
 */
package com.ixmenex.lattescreen.china.backend.unlock;

import android.app.Activity;
import android.content.Context;

import com.ixmenex.lattescreen.china.api.AppHelper;
import com.ixmenex.lattescreen.china.dto.AD;

public class UpdateAction extends BaseAction {


	public UpdateAction(Context context, AD ad, ActionListener listener) {
		super(context, ad, listener);
	}
	@Override
	public void runUnlock() {			
		reportStatus("update_unlock_count");
		pointStore.countView("-1", "update_unlock_count");
		((Activity) context).finish();
	}

	@Override
	public void runAction() {			
		reportStatus("update_landing_count");
		pointStore.countView("-1", "update_landing_count");
		((Activity) context).finish();
		AppHelper.openMarket(context);		
	}	
	
}
