/*
 * Opens the shared WebViewPage screen from SetupVersion, passing the extra type=PrivateInfo so
 * that screen can tell this request apart from its other uses.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.content.Intent;
import android.view.View;

import com.ixmenex.lattescreen.china.activity.common.WebViewPage;

class PrivacyClickListener implements View.OnClickListener {
    
    PrivacyClickListener(SetupVersion activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity((new Intent(activity, WebViewPage.class)).putExtra("type", "PrivateInfo"));
    }

    final SetupVersion activity;
}
