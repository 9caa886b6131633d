package com.ixmenex.lattescreen.china.activity.setup;

import android.content.Intent;
import android.view.View;

import com.ixmenex.lattescreen.china.activity.common.WebViewPage;

/**
 * Opens the same WebViewPage screen as PrivacyClickListener, differing only in the type extra,
 * which here is ServiceUse; attached to a view on SetupVersion.
 */
class ServiceUseClickListener implements View.OnClickListener {
    
    ServiceUseClickListener(SetupVersion activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity((new Intent(activity, WebViewPage.class)).putExtra("type", "ServiceUse"));
    }
    
    final SetupVersion activity;
}
