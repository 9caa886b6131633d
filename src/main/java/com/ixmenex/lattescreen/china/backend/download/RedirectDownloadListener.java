package com.ixmenex.lattescreen.china.backend.download;

import android.os.Message;
import android.webkit.DownloadListener;

/**
 * Hands a download that the redirect page starts to the activity's handler, which checks the url.
 */
class RedirectDownloadListener implements DownloadListener {
	final RedirectDownloadUrl activity;

	RedirectDownloadListener(RedirectDownloadUrl activity) {
		this.activity = activity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Hands the check to the activity's handler, off the WebView callback. Only the url is
		// passed on.
		Message.obtain(activity.handler, RedirectDownloadUrl.msgStartCheck, url).sendToTarget();
	}
}
