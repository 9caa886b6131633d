/*
 * Serves Main's three fragments and their tab titles by position. The constructor copies
 * main.myPage, paybackPage and setupPage into an array, so Main must assign them first. A later
 * reassignment in Main is not seen here.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixmenex.lattescreen.china.R;

public class MainPagerAdapter extends FragmentPagerAdapter {
    final Main main;
    Fragment[] fragments;
    String[] titles;

    public MainPagerAdapter(Main main, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.main = main;

        this.fragments = new Fragment[] {this.main.myPage, this.main.paybackPage, this.main.setupPage};
        this.titles = new String[] {
            this.main.getString(R.string.title_profile),
            this.main.getString(R.string.title_store),
            this.main.getString(R.string.title_setting)
        };
        // The count comes from the fragments array (3). titles is indexed with the same position,
        // so both arrays must keep the same length and order.
        this.pageCount = fragments.length;
    }

    private int pageCount;

    @Override
    public Fragment getItem(int position) {
        return this.fragments[position];
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
