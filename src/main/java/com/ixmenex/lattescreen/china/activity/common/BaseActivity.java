/*
 * Base for plain activities. onCreate builds an AppPreferences as userInfo, so subclasses can use
 * userInfo only after super.onCreate. The helpers fill in the guide button and header title from
 * the current layout, and onDestroy recycles the window's views.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.util.ViewUtil;

public class BaseActivity extends Activity {
    public AppPreferences userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load values
        this.userInfo = new AppPreferences(this);
    }

    protected void showGuideButton(int pageNo) {
        // Call this only after setContentView with a layout that contains R.id.guide_btn;
        // otherwise findViewById returns null and this line throws.
        Button guideButton = (Button)this.findViewById(R.id.guide_btn);
        guideButton.setVisibility(View.VISIBLE);
        guideButton.setOnClickListener(new GuideButtonListener(this, pageNo));
    }

    protected void setHeaderTitle(int titleNo) {
        View header = this.findViewById(R.id.header);
        // The title TextView is looked up inside the header view, so the layout needs R.id.title
        // nested under R.id.header.
        TextView title = (TextView)header.findViewById(R.id.title);
        title.setText(getString(titleNo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy: it recycles views across the whole decor view tree through
        // ViewUtil, then requests a garbage collection.
        ViewUtil.recycleViews(this.getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
