/*
 * Hosts the user guide: a ViewPager of four fragments with a page indicator and a close button.
 * onCreate creates the fragments first, because GuidePagerAdapter copies them from this activity's
 * fields. It then opens the page given by the "page" intent extra and keeps the indicator on the
 * same page.
 */
package com.ixmenex.lattescreen.china.activity.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseFragmentActivity;

import custom.CirclePageIndicator;
import custom.PageIndicator;

public class UserGuide extends BaseFragmentActivity {

	ViewPager pager;
	PageIndicator indicator;

	DefaultGuideFragment defaultPage;
	LockscreenGuideFragment lockscreenPage;
	ProfileGuideFragment profilePage;
	CashOutFragment cashOutPage;
	GuidePagerAdapter pagerAdapter;

	private View arrowLayout;

	private Button closeButton;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide_main);

		// These four must exist before the adapter below is constructed, since its constructor
		// copies them into its page array.
		defaultPage = new DefaultGuideFragment();
		lockscreenPage = new LockscreenGuideFragment();
		profilePage = new ProfileGuideFragment();
		cashOutPage = new CashOutFragment();

		pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// Defaults to the first page when the extra is absent; MyPage passes 0. ViewPager clamps
		// an out-of-range index to the nearest valid page.
		int page = getIntent().getIntExtra("page", 0);
		pager.setCurrentItem(page);

		indicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
		indicator.setViewPager(pager);
		// The same index goes to the indicator, so the indicator and the pager start on the same
		// page.
		indicator.setCurrentItem(page);

		arrowLayout = findViewById(R.id.guide_arrow_layout);
		// The arrow layout is always hidden on this screen.
		arrowLayout.setVisibility(View.GONE);

		closeButton = (Button) findViewById(R.id.close_user_guide);
		closeButton.setOnClickListener(new CloseGuideListener(this));
	}
}
