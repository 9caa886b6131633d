/*
 * Page-change listener that Main registers on its indicator. All three callbacks are empty, so
 * scrolling or selecting pages triggers nothing here.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final Main main;

    MainPageChangeListener(Main main) {
        this.main = main;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int value) {
    }
}
