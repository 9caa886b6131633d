package com.ixmenex.lattescreen.china.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.util.ViewUtil;

/**
 * Fragment counterpart of BaseActivity: loads user preferences on creation and recycles the host
 * window's views on teardown.
 */
public class BaseFragment extends Fragment {
    protected AppPreferences userInfo;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        userInfo = new AppPreferences(c());
    }

    @Override
    public void m() {
        super.m();

        // Recycles the whole host activity's window, not only this fragment's views.
        ViewUtil.recycleViews(c().getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void h() {
        super.h();
    }

    @Override
    public void k() {
        super.k();
    }
}
