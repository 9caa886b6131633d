/*
 * Home activity that shows MyPage, CashoutFragment and Setup as three swipeable pages under a
 * title indicator. It registers itself as the refresh listener of MyPage and CashoutFragment, so
 * refresh() updates the cash on MyPage and the amount on the cashout page together. The back key
 * opens an exit dialog instead of leaving directly.
 */
package com.ixmenex.lattescreen.china.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.cashout.CashoutFragment;
import com.ixmenex.lattescreen.china.activity.mypage.MyPage;
import com.ixmenex.lattescreen.china.activity.mypage.MyPageRefreshListener;
import com.ixmenex.lattescreen.china.activity.setup.Setup;
import com.ixmenex.lattescreen.china.api.AppHelper;

import custom.PageIndicator;
import custom.TitlePageIndicator;

public class Main extends BaseFragmentActivity implements MyPageRefreshListener {
    Context context;
    PageIndicator pageIndicator;
    ViewPager pager;
    FragmentPagerAdapter pagerAdapter;

    Button guideButton;
    MyPage myPage;
    CashoutFragment paybackPage;
    Setup setupPage;

    @Override public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MainGuideListener builds its UserGuide intents from this base context.
        this.context = this.getBaseContext();

        setContentView(R.layout.main_bar);

        this.guideButton = (Button)findViewById(R.id.guide_btn);
        this.guideButton.setOnClickListener(new MainGuideListener(this));

        // The fragments must exist before MainPagerAdapter is constructed below, because its
        // constructor copies these fields into its page array.
        this.myPage = new MyPage();
        myPage.setListener(this);

        this.paybackPage = new CashoutFragment();
        paybackPage.setRefreshable(this);
        this.setupPage = new Setup();

        this.pager = (ViewPager)findViewById(R.id.pager);
        this.pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // With three pages, a limit of 2 keeps every page in range of whichever page is selected,
        // so swiping tears down none of the three fragments.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(this.pagerAdapter);

        this.pageIndicator = (TitlePageIndicator)findViewById(R.id.indicator);
        this.pageIndicator.setViewPager(pager);
        this.pageIndicator.setOnPageChangeListener(new MainPageChangeListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppHelper.showExitDialog(this);
            // Returning true consumes the back press, so the default handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        this.myPage.refreshNowCash();
        this.paybackPage.refreshAmount();
    }
}
