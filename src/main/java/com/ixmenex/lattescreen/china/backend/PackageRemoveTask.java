/*
 * Background job that asks the server to remove the install bonus for an uninstalled app, and
 * deletes the local bonus record only on success.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.Context;

import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.dto.InstallBonusRecord;

class PackageRemoveTask implements Runnable {
    final LockReceiver receiver;
	private final Context context;
	private final InstallBonusRecord removedRecord;
	private final AdDatabase dataStore;

	PackageRemoveTask(LockReceiver lockReceiver, Context context, InstallBonusRecord removedRecord, AdDatabase dataStore) {
        this.receiver = lockReceiver;
		this.context = context;
		this.removedRecord = removedRecord;
		this.dataStore = dataStore;
    }

	public void run() {
   		try {
   			ApiClient2 client = new ApiClient2(context);
   			// Only result_code 0000 counts as success; any other code, or an exception from the
   			// call, leaves the local record stored.
   			if (client.bonusRemove(removedRecord.adId).get("result_code").equals("0000"))
   				dataStore.deleteInstallBonus(removedRecord.adId);
   		} catch(Exception e) {
   			e.printStackTrace();
   		}
    }
}
