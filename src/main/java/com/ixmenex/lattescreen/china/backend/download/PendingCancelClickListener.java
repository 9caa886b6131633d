package com.ixmenex.lattescreen.china.backend.download;

import android.view.View;

class PendingCancelClickListener implements View.OnClickListener {
	final DownloadPendingActivity activity;
	private final String id;

	PendingCancelClickListener(DownloadPendingActivity downloadpendingactivity, String id) {
		this.activity = downloadpendingactivity;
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
