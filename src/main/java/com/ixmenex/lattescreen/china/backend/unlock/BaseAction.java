/*
 * Base for the actions shown for an ad. Each run records a view counter in the local AdDatabase,
 * reports the same counter name to the optional listener, and may start a server task that ends in
 * a notification. setStatus must be called before runUnlock or runAction, because both call equals
 * on the status strings. The context is cast to Activity and finished, so an action must be built
 * from an Activity.
 */
package com.ixmenex.lattescreen.china.backend.unlock;

import android.app.Activity;
import android.content.Context;

import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.dto.ActionResult;
import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.dto.AppInfo;

public abstract class BaseAction {
	
	ActionListener listener = null;
	protected String unlockStatus;
	protected Context context;
	protected AD ad;
	protected String landingStatus;
	protected AdDatabase pointStore;
	protected AppPreferences prefs ;
	
	public BaseAction(Context context, AD ad , ActionListener listener ) {		
		this.context = context;
		this.ad = ad;
		this.listener = listener;
		this.pointStore = new  AdDatabase(context);
		this.prefs = new AppPreferences(context);
	}
	public void setStatus(String unlock,String landing){
		this.unlockStatus = unlock;
		this.landingStatus = landing;
	}
	
	/**
	 * Picks exactly one counter. A non-FREE unlock wins. Otherwise a non-FREE landing on a cpd ad
	 * counts as landing_point_unlock_action_count, and anything else counts as a free unlock.
	 * Example: unlock FREE, landing not FREE and adType cpd take the middle branch.
	 */
	public void runUnlock() {
		if( !unlockStatus.equals("FREE") ){

			reportStatus("unlock_point_count");
			pointStore.countView(ad.adId, "unlock_point_count");			
		}		
		else if( !landingStatus.equals("FREE") && ad.adType.equals("cpd") )
		{
			reportStatus("landing_point_unlock_action_count");
			pointStore.countView(ad.adId, "landing_point_unlock_action_count");		
					
		}
		else{
			reportStatus("unlock_point_free_count");
			pointStore.countView(ad.adId, "unlock_point_free_count");
		}		
		// The server save starts only for a non-FREE unlock. The activity is finished right after
		// it starts, without waiting for the task.
		if(!unlockStatus.equals("FREE")){
			new UnlockPointTask(this).setShowProgress(false).execute();
		}

		((Activity) context).finish();
	}
	
	public void runAction() {
		if( !landingStatus.equals("FREE")  ){			
			reportStatus("landing_point_count");
			pointStore.countView(ad.adId, "landing_point_count");
		}
		else{
			reportStatus("landing_point_free_count");
			pointStore.countView(ad.adId, "landing_point_free_count");
		}		
	}
	public void reportStatus(String status){
		if(this.listener != null)
			listener.onStatusChanged(status);
	}

	/**
	 * Builds a notification result from the current ad, with notify taken from the saving-push
	 * preference.
	 */
	protected ActionResult createResult() {
		ActionResult result = new ActionResult();
		result.adId = this.ad.adId;
		result.title = this.ad.adName;
		result.actionType = "APPINTENT";
		result.packageName = ad.appPackage;
		result.retryId = 0;
		result.notify = prefs.isSavingPush();
		return result;
	}
	/**
	 * Builds the same result as createResult, but fills it from a stored AppInfo record instead of
	 * the current ad.
	 */
	protected ActionResult createResultFrom(AppInfo saveData) {
		ActionResult result = new ActionResult();
		result.adId = saveData.adId;
		result.title = saveData.adName;
		result.actionType = "APPINTENT";
		result.packageName = saveData.appPackage;
		result.retryId = 0;
		result.notify = prefs.isSavingPush();
		return result;
	}
	
	
}
