/*
 * Click handler that BaseActivity.showGuideButton attaches. It opens UserGuide with a "page" extra
 * holding the page number fixed at construction, and builds the intent from the activity's base
 * context.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.content.Intent;
import android.view.View;

import com.ixmenex.lattescreen.china.activity.guide.UserGuide;

class GuideButtonListener implements View.OnClickListener {
    private final int page;
    final BaseActivity activity;

    GuideButtonListener(BaseActivity baseActivity, int pageNo) {
        this.activity = baseActivity;
        this.page = pageNo;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(
            new Intent(this.activity.getBaseContext(), UserGuide.class)
                .putExtra("page", this.page));
    }
}
