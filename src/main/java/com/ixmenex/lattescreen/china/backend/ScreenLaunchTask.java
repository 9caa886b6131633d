/*
 * Runs on the main thread 200 ms after screen-off and opens either the update screen or the lock
 * screen, by comparing versions.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.api.AppHelper;

class ScreenLaunchTask implements Runnable {
    final LockReceiver receiver;
    private final Context context;

    ScreenLaunchTask(LockReceiver lockReceiver, Context context) {
        this.receiver = lockReceiver;
        this.context = context;
    }
    
        public void run() {
        	// Example: a stored list code of 12 against installed version 11 opens LockUpdate; a
        	// stored code of 11 or less opens LockScreen.
        	int serverVersionCode = receiver.settings.getListAppCode();
        	int appVersionCode = AppHelper.getVersionCode(context);

             Intent intent = new Intent();
             // NEW_TASK is required because the context is not an activity; SINGLE_TOP and
             // CLEAR_TOP reuse an existing instance instead of stacking another.
             intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         	 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

            // 업데이트가 필요한 경우  
        	 if (appVersionCode < serverVersionCode) {
             	 intent.setClass(context, LockUpdate.class);
             	 context.startActivity(intent);
        		
        
             // 실행되어야 하는 경우
        	 } else {
             	 intent.setClass(context, LockScreen.class);
             	 context.startActivity(intent);
        	 }
        }
    
}
