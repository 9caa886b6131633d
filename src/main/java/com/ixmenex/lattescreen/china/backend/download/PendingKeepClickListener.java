/*
 * Closes DownloadPendingActivity without touching the download or its notification.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.view.View;

class PendingKeepClickListener implements View.OnClickListener {
	final DownloadPendingActivity activity;

	PendingKeepClickListener(DownloadPendingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
