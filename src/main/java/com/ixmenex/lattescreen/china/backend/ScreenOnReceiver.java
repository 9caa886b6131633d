/*
 * Screen-on listener owned by LockScreen. If the stored list app code is greater than the
 * installed version, it replaces the lock screen with LockUpdate; otherwise it tells the screen
 * view that the display turned on.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.api.AppHelper;

class ScreenOnReceiver extends BroadcastReceiver {
	final LockScreen screen;
	
	ScreenOnReceiver(LockScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
    	if (screen.userInfo.getListAppCode() > AppHelper.getVersionCode(screen)) {
             Intent in = new Intent();
             in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	 in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	 in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);       	
        	 
        	 in.setClass(context, LockUpdate.class);
        	 screen.startActivity(in);
        	 // Finishing the lock screen makes its onDestroy unregister this receiver.
        	 screen.finish();
		} else {
			screen.screenView.onScreenOn();
		}
	}
}
