/*
 * Landing action: after counting the view, it rewrites Play Store web links to market links, hands
 * the ad to LandingPage and finishes the current activity.
 */
package com.ixmenex.lattescreen.china.backend.unlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.backend.screen.LandingPage;
import com.ixmenex.lattescreen.china.dto.AD;

public class LandingAction extends BaseAction {
	
	public LandingAction(  Context context, AD ad, ActionListener listener) {
		super(  context,   ad,  listener); 
	}

	@Override
	public void runAction() {
		super.runAction();
		// Play Store web links are opened through the market scheme
		String marketUrl = ad.webUrl;
		if(marketUrl.startsWith("https://play.google.com/store/apps/")){
			marketUrl = marketUrl.replaceFirst("https://play.google.com/store/apps/", "market://");
		}else if(marketUrl.startsWith("http://market.android.com/")){
			marketUrl = marketUrl.replaceFirst("http://market.android.com/", "market://");
		}

		Intent launchIntent = new Intent(context,LandingPage.class);
	
		// The rewritten URL is stored back into the shared ad object before the ad is attached to
		// the intent.
		ad.webUrl  = marketUrl;
		launchIntent.putExtra("adData", ad);
		if(landingStatus.equals("FREE")){
			launchIntent.putExtra("isSaving", false);
		}
		else{
			launchIntent.putExtra("isSaving", true);
		}
		context.startActivity(launchIntent);
		((Activity) context).finish();
		
	}
	/**
	 * Ignores param and starts a landing save without a progress display.
	 */
	public void startLandingTask(Object param) {
		new LandingPointTask(this).setShowProgress(false).execute();
	}
	
	
}
