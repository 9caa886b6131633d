/*
 * Asks the server to save an install reward for a stored AppInfo record and reports the outcome as
 * a notification. fetchSaveResult sorts the reply code into either a success map or one of two
 * exception types. onResult or onError then updates the install rows in this task's own AdDatabase
 * and shows a notification. Retryable failures keep the install row and mark the notification
 * RESAVING. Final outcomes delete the row.
 */
package com.ixmenex.lattescreen.china.backend.unlock;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.AppHelper;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.backend.util.TerminateException;
import com.ixmenex.lattescreen.china.dto.ActionResult;
import com.ixmenex.lattescreen.china.dto.AppInfo;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.util.CommonUtil;

import java.util.Map;

final class TimeExceedTask extends AsyncTaskBase {

	final SpecialPageAction owner;
	AppInfo adRecord;
	AdDatabase store;
	
	
	public TimeExceedTask(SpecialPageAction owner,  AppInfo adRecord ) {
		super(owner.context);
		this.owner = owner;
		 this.adRecord = adRecord;
		 this.store=  new AdDatabase(owner.context);
	}
	
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onResult(Object dataObj) {
		Map<String, String> map = (Map<String, String>) dataObj;
		this.applySaveResult(map);
		
	}


	@Override
	public Object call() throws BaseException, TerminateException  {
		return this.fetchSaveResult();	
	}

	/**
	 * TIME_EXCEEDED maps to TerminateException("TIME_EXCEED"). Server error, server busy and
	 * network error map to TerminateException("RETRY"). Any other non-SUCCESS code becomes a
	 * BaseException with the server message.
	 */
	public Map<String,String> fetchSaveResult() throws BaseException, TerminateException {
		ApiClient2 api = new ApiClient2(owner.context);
		Map<String,String> map = api.cpiSaving( adRecord.adId ); 
		if( ResultCode.TIME_EXCEEDED.equals(map.get("result_code"))) {
			throw new TerminateException("TIME_EXCEED");
		}  else if( ResultCode.SERVER_ERROR.equals(map.get("result_code")) 
				|| ResultCode.SERVER_BUSY.equals(map.get("result_code")) 
				||  ResultCode.NETWORK_ERROR.equals(map.get("result_code"))) {
			throw new TerminateException("RETRY");
		}  else if(! ResultCode.SUCCESS.equals(map.get("result_code")) ){
			throw new  BaseException(map.get("message"));
		}		
		return map;
		
	}
	/**
	 * The message price uses the record's point value. A bonus row is saved only when bonusMoney
	 * is nonzero; then the install is marked "1" and its pending row is deleted.
	 */
	protected void applySaveResult( Map<String,String>  map ) {
		
		ActionResult result = owner.createResultFrom(this.adRecord);

		String price = CommonUtil.formatPrice( this.adRecord.point );		
		result.message =  String.format( owner.context.getString( R.string.saving_push_message ) , owner.prefs.getUserCurrency() + price);
		
		//update database
		if(this.adRecord.bonusMoney != 0)
			this.store.saveInstallBonus(
				this.adRecord.adId, this.adRecord.appPackage, this.adRecord.bonusMin, this.adRecord.adType);			
		this.store.updateCpiInstallStatus( this.adRecord.adId , "1");
		this.store.deleteInstall( this.adRecord.adId );
		
		AppHelper.showNotification( owner.context,  result );			
	}
	
	
	@Override
	protected void onError(Exception e) {
		super.onError(e);
		ActionResult result = owner.createResultFrom(this.adRecord);
		// TerminateException is tested before BaseException. The message string set in
		// fetchSaveResult selects the branch.
		if(e instanceof TerminateException) {
			if(e.getMessage().equals("TIME_EXCEED")){
				// The time-over text is formatted with the record's checkMin, and the install row
				// is dropped.
				result.message = String.format( owner.context.getString( R.string.cpi_error_timeover) ,  this.adRecord.checkMin);
				this.store.deleteInstall( this.adRecord.adId );
			}
			else{
				// Retry keeps the install row. adId must be numeric here, or parseInt throws
				// inside the error handler.
				result.retryId = Integer.parseInt(this.adRecord.adId);
				result.actionType = "RESAVING";
				result.message   =  owner.context.getString(R.string.cpi_error_retry);
			}				
		}	
		else if( e instanceof BaseException) {
			result.message = e.getMessage();
			this.store.deleteInstall( this.adRecord.adId );
		} else {			
			result.retryId = Integer.parseInt(this.adRecord.adId);
			result.actionType = "RESAVING";
			result.message    =  owner.context.getString( R.string.cpi_error_retry);
			
		}
		AppHelper.showNotification( owner.context,  result );	
		
	}

	

}
