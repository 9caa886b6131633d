package com.ixmenex.lattescreen.china.activity.common;

import android.support.v4.view.ba;

/**
 * Page-change hooks; all three currently do nothing.
 */
class MainPageChangeListener implements ba {
    final Main main;

    MainPageChangeListener(Main main) {
        this.main = main;
    }

    @Override
    public void b(int value) {
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void a(int value) {
    }
}
