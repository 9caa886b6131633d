/*
 * Confirms a page's JavaScript alert when its dialog button is pressed, which lets the page's
 * script continue.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
	final RedirectChromeClient chromeClient;
	private final JsResult result;

	JsAlertClickListener(RedirectChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
