/*
 * Serves the four guide pages to the ViewPager in a fixed order: default, lockscreen, profile,
 * cash-out, at positions 0 to 3.
 */
package com.ixmenex.lattescreen.china.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GuidePagerAdapter extends FragmentPagerAdapter {

	final UserGuide guide;

	Fragment[] pages;
	private int pageCount;

	public GuidePagerAdapter(final UserGuide guide, FragmentManager fm) {
		super(fm);
		this.guide = guide;

		// Reads the fragments from the activity's fields, so UserGuide must create them before
		// constructing this adapter, or the slots hold null.
		pages = new Fragment[] { guide.defaultPage, guide.lockscreenPage,
				guide.profilePage, guide.cashOutPage };
		pageCount = pages.length;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
