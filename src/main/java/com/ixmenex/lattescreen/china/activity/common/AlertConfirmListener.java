/*
 * Handles the OK button of the dialog that WebAlertClient builds for a JavaScript alert:
 * confirming the JsResult lets the page's paused alert call return.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertConfirmListener implements DialogInterface.OnClickListener {
    final WebAlertClient client;
    private final JsResult result;

    AlertConfirmListener(WebAlertClient webAlertClient, JsResult jsResult) {
        this.client = webAlertClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
