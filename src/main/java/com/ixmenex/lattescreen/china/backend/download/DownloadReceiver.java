/*
 * On the download-complete broadcast, opens the apk file named in the "path" extra with the system
 * package installer; other actions are ignored.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadCallback.actionComplete)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The apk MIME type makes the view intent resolve to an installer; NEW_TASK is needed
			// because a receiver's context is not an activity.
			i.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("path"))), "application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

}
