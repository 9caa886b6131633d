/*
 * Replaces the WebView's built-in JavaScript alert with a dialog on the WebViewPage activity;
 * returning true marks the alert as handled. The dialog cannot be cancelled, so OK is its only
 * exit, and OK confirms the JsResult.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebAlertClient extends WebChromeClient {
    final WebViewPage page;

    WebAlertClient(WebViewPage page) {
        this.page = page;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(this.page);
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new AlertConfirmListener(this, result));
        b.setCancelable(false);
        b.create().show();

        return true;
    }
}
