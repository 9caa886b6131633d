/*
 * Replaces the WebView's JavaScript alerts with a non-cancelable native dialog owned by
 * RedirectDownloadUrl.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RedirectChromeClient extends WebChromeClient {
	final RedirectDownloadUrl activity;

	RedirectChromeClient(RedirectDownloadUrl activity) {
		this.activity = activity;
	}

	public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
		(new AlertDialog.Builder(activity)).setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result)).setCancelable(false).create().show();
		// Returning true tells the WebView the alert is handled here; the result is confirmed by
		// JsAlertClickListener.
		return true;
	}
}
