/*
 * Special-page action: it counts the landing view, opens SpecialPage with the ad under the "ad"
 * extra and finishes the activity. startTimeTask later runs the install save for a stored record.
 */
package com.ixmenex.lattescreen.china.backend.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.backend.screen.SpecialPage;
import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.dto.AppInfo;

public class SpecialPageAction extends BaseAction {

	
	private final String timeExceedKey = "TIME_EXCEED";
	private final String retryKey = "RETRY";
	
	public SpecialPageAction(  Context context, AD ad, ActionListener listener) {
		super(  context,   ad,  listener); 
		
	}

	@Override
	public void runAction() {
		super.runAction();
		Intent cpiMarketIntent = new Intent(context,SpecialPage.class);
		cpiMarketIntent.putExtra("ad", ad);		
		context.startActivity(cpiMarketIntent);	
		((Activity) context).finish();
				
	}
	
	/**
	 * param must be an AppInfo, or the cast throws ClassCastException.
	 */
	public void startTimeTask(Object param) {
		
		new TimeExceedTask(this,(AppInfo)param).setShowProgress(false).execute();
	}
	
	
}
