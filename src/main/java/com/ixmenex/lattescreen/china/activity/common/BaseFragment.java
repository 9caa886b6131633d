/*
 * Base for support-library fragments: it builds userInfo from the host activity in onCreate and
 * recycles views on destroy.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.util.ViewUtil;

public class BaseFragment extends Fragment {
    protected AppPreferences userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = new AppPreferences(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The recycling covers the host activity's entire decor view, not only this fragment's own
        // view, and is followed by a garbage collection request.
        ViewUtil.recycleViews(getActivity().getWindow().getDecorView());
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
