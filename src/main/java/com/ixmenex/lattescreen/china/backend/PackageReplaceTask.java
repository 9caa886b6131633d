/*
 * Background job run after this app's own package is replaced: it fetches the ad list for the user
 * id in the receiver's preferences and prints any failure.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.Context;

import com.ixmenex.lattescreen.china.api.ApiClient2;

class PackageReplaceTask implements Runnable {
    final LockReceiver receiver;
	private final Context context;

	PackageReplaceTask(LockReceiver lockReceiver, Context context) {
        this.receiver = lockReceiver;
		this.context = context;
    }

	public void run() {
   		try {
       		(new ApiClient2(context)).getAdList(receiver.settings.getUserId());
   		} catch(Exception e) {
   			e.printStackTrace();
   		}
	}
}
