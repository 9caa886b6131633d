/*
 * Handles the stop button of DownloadPendingActivity: a running download is flagged for cancelling
 * through DownloadTask's static target, otherwise the notification whose id is the ad id parsed as
 * an int is removed, and the dialog closes either way.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.view.View;

class PendingCancelClickListener implements View.OnClickListener {
	final DownloadPendingActivity activity;
	private final String id;

	PendingCancelClickListener(DownloadPendingActivity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	public void onClick(View view) {
		if (DownloadLauncher.isDownloading(id)) {
			DownloadTask.setCancelTarget(id);
		} else {
			activity.notificationManager.cancel(Integer.parseInt(id));
		}
		activity.finish();
	}
}
