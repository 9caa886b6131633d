/*
 * Keeps the WebView on its current page: SSL errors cancel the load and every link navigation is
 * swallowed.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RedirectWebViewClient extends WebViewClient {
	final RedirectDownloadUrl activity;

	RedirectWebViewClient(RedirectDownloadUrl activity) {
		this.activity = activity;
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, final String url) {
		// true stops the WebView from loading the url itself, and nothing here loads it instead.
		return true;
	}
}
