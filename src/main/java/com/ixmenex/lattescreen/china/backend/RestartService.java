package com.ixmenex.lattescreen.china.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the restart alarm that LockService.onDestroy schedules and starts LockService again.
 */
public class RestartService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action does nothing.
		if (intent.getAction().equals("ACTION.Restart.PersistentService")) {
			context.startService(new Intent(context, LockService.class));
		}
	}
}
