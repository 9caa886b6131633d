/*
 * Drives the update screen's minute clock through message 0.
 */
package com.ixmenex.lattescreen.china.backend;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

class ClockHandler extends Handler {
	final LockUpdate update;
	
	@SuppressWarnings("synthetic-access")
	ClockHandler(LockUpdate update) {
		this.update = update;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			update.updateClock();
			// Reposting after each update keeps the loop going until LockUpdate removes message 0
			// in onDestroy.
			sendEmptyMessageDelayed(0, DateUtils.MINUTE_IN_MILLIS);
		}
	}
}
