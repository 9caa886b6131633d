/*
 * FragmentActivity counterpart of BaseActivity. onCreate builds an AppPreferences as userInfo, so
 * subclasses read userInfo only after super.onCreate. onDestroy recycles the window's views
 * through ViewUtil and then requests a garbage collection.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.os.Bundle;

import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.util.ViewUtil;

public class BaseFragmentActivity extends android.support.v4.app.FragmentActivity {
    protected AppPreferences userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load values
        this.userInfo = new AppPreferences(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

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
