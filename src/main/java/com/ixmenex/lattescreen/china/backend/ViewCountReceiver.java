/*
 * Screen-on listener owned by LockUpdate that records one on_view_count view, both through the
 * update action and in the ad database under id -1.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ViewCountReceiver extends BroadcastReceiver {
	final LockUpdate update;
	
	ViewCountReceiver(LockUpdate update) {
		this.update = update;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 화면이 켜질 때 뷰카운트를 기록한다.
		update.adManager.reportStatus("on_view_count");
		update.dataStore.countView("-1", "on_view_count");
	}
}
