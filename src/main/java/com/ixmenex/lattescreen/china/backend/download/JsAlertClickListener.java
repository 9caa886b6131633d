package com.ixmenex.lattescreen.china.backend.download;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
	final RedirectChromeClient chromeClient;
	private final JsResult result;

	JsAlertClickListener(RedirectChromeClient redirectchromeclient, JsResult jsresult) {
		this.chromeClient = redirectchromeclient;
		this.result = jsresult;
	}

	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
