/*
 * Opens a fixed weibo.com address through an ACTION_VIEW intent, so the system picks a browser or
 * another app that handles it; attached to a view on SetupQueries.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WeiboClickListener implements View.OnClickListener {
    
    WeiboClickListener(SetupQueries activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://e.weibo.com/sampleapp"));
        activity.startActivity(intent);
    }

    final SetupQueries activity;
}
