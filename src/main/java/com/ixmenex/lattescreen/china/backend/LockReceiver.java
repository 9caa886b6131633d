/*
 * Dispatches broadcasts by action. On screen-off it posts a delayed launch of the lock or update
 * screen, but only when ads, auto login and a complete profile all hold. On a package install or a
 * resave request it calls startTimeTask for a matching stored app. On package removal it withdraws
 * the install bonus on a background thread. On replacement of this app's own package it refreshes
 * the ad list and restarts LockService. Preferences are rebuilt on every receive and kept in a
 * field that the launch and replace tasks read later.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.AppHelper;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.backend.unlock.SpecialPageAction;
import com.ixmenex.lattescreen.china.dto.AppInfo;
import com.ixmenex.lattescreen.china.dto.InstallBonusRecord;
import com.ixmenex.lattescreen.china.util.CommonUtil;

/**
 * 주요기능
 * 
 * 1. 스크린오프시 스크린런칭
 * 2. 프로그램설치시 부분유료광고 실행감지
 * 3. 프로그램삭제시 부분유료광고 감소처리
 * 4. 프로그램업데이트시 락서비스 재시작
 * 5. CPI 재저장 요청시 부분유료광고 실행감지
 * 	
 */
public class LockReceiver extends BroadcastReceiver {
	/**
	 * Set at the start of each onReceive; ScreenLaunchTask and PackageReplaceTask read it inside
	 * their own run, so it holds the preferences of the latest broadcast.
	 */
	AppPreferences settings;
	
     @Override
     public void onReceive(Context context, Intent intent) {
    	 // Only CALL_STATE_IDLE lets the screen launch, so a ringing or active call suppresses it.
    	 TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	
    	 settings = new AppPreferences(context);
    	 
    	 // 스크린오프시 스크린런칭
         if(intent.getAction().equals("android.intent.action.SCREEN_OFF") && settings.isAdShow() && settings.isAutoLoginChecked() && CommonUtil.isProfileComplete(context)) {
        	 Log.i("LS Call State", "" + telephoneManager.getCallState());

        	// 전화중일 경우엔 스크린을 띄우지 않음.
        	if (telephoneManager.getCallState() == TelephonyManager.CALL_STATE_IDLE)
        	 	new Handler().postDelayed(new ScreenLaunchTask(this, context), 200);
        	
         // 프로그램설치시 부분유료광고 실행감지
         } else if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
        	 // Package broadcasts carry a package: uri, so the scheme-specific part is the bare
        	 // package name.
        	 String installData = intent.getData().getSchemeSpecificPart();
        	 AppInfo appInfo = (new AdDatabase(context)).getInstall(installData);
        	 // Installs without stored install info are ignored.
        	 if (appInfo != null) {
        		 new SpecialPageAction(context, null, null).startTimeTask(appInfo);
        	 }

         // 프로그램삭제시 부분유료광고 감소처리
         } else if(intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
        	 String removeData = intent.getData().getSchemeSpecificPart();
        	 // The bonus is withdrawn only when the package is no longer installed and a bonus
        	 // record exists for it.
        	 if (!AppHelper.isPackageInstalled(context, removeData)) {
        		 AdDatabase dataStore = new AdDatabase(context);
	    		 InstallBonusRecord removedRecord = dataStore.getInstallBonus(removeData);
	    		 
	    		 // The server call runs on its own thread because onReceive runs on the main
	    		 // thread.
	    		 if (removedRecord != null) {
	    			 (new Thread(new PackageRemoveTask(this, context, removedRecord, dataStore))).start();
	    		 }
        	 }
        	 
         // 프로그램업데이트시 락서비스 재시작
         } else if(intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
        	 try {
	        	 // Only an update of this app's own package counts; updates of other apps fall
	        	 // through with no action, and any exception here is swallowed.
	        	 if(intent.getData().getSchemeSpecificPart().equals(context.getPackageName())) {
	             	(new Thread(new PackageReplaceTask(this, context))).start();

	        		// 업데이트 성공 시 락 프로세서 작동되도록 처리한다.
	        		context.startService(new Intent(context, LockService.class));
	        	 }
        	 } catch(Exception e) {
        		 
        	 }
         // CPI 재저장 요청시 부분유료광고 실행감지
         } else if (intent.getAction().equals("com.ixmenex.lattescreen.china.CPIRESAVE")) {
        	 // The resave request names the package in the CPIPACKAGE extra instead of a data uri,
        	 // then follows the same path as an install.
        	 String installData = intent.getStringExtra("CPIPACKAGE");
        	 AppInfo appInfo = (new AdDatabase(context)).getInstall(installData);
        	 if (appInfo != null) {
        		 new SpecialPageAction(context, null, null).startTimeTask(appInfo);
        	 }
         }
        
     }
}
