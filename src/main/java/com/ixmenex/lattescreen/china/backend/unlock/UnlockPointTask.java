/*
 * Saves an unlock point for an action's ad and reports the result as a notification. It accepts
 * any BaseAction, which is how BaseAction.runUnlock starts it. call returns the reply of
 * saveUnlockPoint, and onResult applies it to the local store. onError shows either the server
 * message or a connection-error text.
 */
package com.ixmenex.lattescreen.china.backend.unlock;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AppHelper;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dto.ActionResult;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.util.CommonUtil;

import java.util.Map;

final class UnlockPointTask extends AsyncTaskBase {

	final BaseAction action;

	public UnlockPointTask(final BaseAction action) {
		super(action.context);
		this.action = action;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onResult(Object data) {
		Map<String, String> map = (Map<String, String>) data;
		this.applyUnlockResult(map);
	}

	@Override
	public Object call() throws BaseException  {
		return this.saveUnlockPoint();		
	}

	/**
	 * Sends saveAd with "0", where the landing task sends "1". SUCCESS and NOT_SAVED pass; other
	 * codes throw a BaseException carrying the server message.
	 */
	public Map<String,String> saveUnlockPoint() throws BaseException {
		ApiClient2 api = new ApiClient2(action.context);      
		Map<String,String> map = api.saveAd(action.ad.adId , "0");
		if( !( ResultCode.SUCCESS.equals(map.get("result_code")) ||
				ResultCode.NOT_SAVED.equals(map.get("result_code")) ) ){
			throw new  BaseException(map.get("message"));
		}
		return map;
		
	}

	/**
	 * The stored valid flag and next_min are overwritten from the reply first, whatever the result
	 * code is. Example: result_code SUCCESS with valid "0" deletes the timed ad row and shows the
	 * finished message.
	 */
	protected void applyUnlockResult( Map<String,String>  map ) {
		ActionResult result = action.createResult();
		action.pointStore.updateAdValid(action.ad.adId, map.get("valid"));
		action.pointStore.updateNextMin(action.ad.adId, Integer.parseInt(map.get("next_min")));
		
		
		// valid: 0 = ad finished, 1 = point saved, 2 = ad ran out
		int valid  = Integer.parseInt( map.get("valid") );
		if( map.get("result_code").equals(ResultCode.SUCCESS) ) {
			switch (valid) {
			case 0:
				action.pointStore.deleteAdAtTime(action.ad.adId);
				result.message   = action.context.getString(R.string.msg_ad_finished);
				break;
			case 1:
				// The reward shown is the ad's unlock value, prefixed by the user's currency.
				String price = CommonUtil.formatPrice(action.ad.unlock);
				result.message =  String.format( action.context.getString( R.string.saving_push_message ) , action.prefs.getUserCurrency() + price);
				if(action.ad.extraInfo.equals("n")) {
					action.pointStore.deleteAd(action.ad.adId);
				}
				break;
			case 2:
				action.pointStore.updateAdValid(action.ad.adId, "2");
				result.message = action.context.getString(R.string.msg_ad_runout);				
				break;
			// Unknown valid values only turn the notification flag off; the message stays unset.
			default :
				result.notify = false;			
			} 
		} else {
			switch (valid) {			
			case 0: 
				action.pointStore.deleteAdAtTime(action.ad.adId);
				result.message = action.context.getString(R.string.msg_ad_finished);		
				break;  
			case 1:
				// On a NOT_SAVED reply, valid 1 shows the server's message rather than a price.
				result.message =  map.get("message");
				break;
			case 2:				
				action.pointStore.updateAdValid(action.ad.adId, "2");
				result.message =  action.context.getString(R.string.msg_ad_runout);
				break;
			default :	
				result.notify = false;						
			}				
		}		
		
		AppHelper.showNotification( action.context,  result ); 
					
	}
	@Override
	protected void onError(Exception e) {
		super.onError(e);
		ActionResult result = action.createResult();
		if(e instanceof BaseException) {
			result.message = e.getMessage();
		} else {
			result.message    =   action.context.getString( R.string.temp_connection_err);
		}
		AppHelper.showNotification( action.context,  result );		
	}

	
	
	

}
