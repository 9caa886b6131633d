/*
 * Bonus reward screen. It lists BonusItem entries through BonusListAdapter and fills the list with
 * BonusLoadTask at startup. Bonuses are claimed through BonusRewardTask via requestBonus. Leaving
 * with the back key always reports RESULT_OK to the caller.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.dto.BonusItem;
import com.ixmenex.lattescreen.china.util.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyBonus extends BaseActivity {

	Dialog messageDialog;

	BonusListAdapter adapter;
	ArrayList<BonusItem> bonusList = new ArrayList<BonusItem>();

	DecimalFormat formatter;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bonus);
		showGuideButton(0);
		setHeaderTitle(R.string.bonus_reward_title);

		ListView list = (ListView) findViewById(R.id.list);
		adapter = new BonusListAdapter(this, this);
		list.setAdapter(adapter);
		// A null divider removes the separator lines between rows.
		list.setDivider(null);

		formatter = CommonUtil.createPriceFormat();
		// The load starts only after the list, adapter and formatter are set up, and it shows a
		// progress indicator while it runs.
		new BonusLoadTask(this).setShowProgress(true).execute();
	}

	/**
	 * 보너스 포인트 적립 요청
	 */
	final void requestBonus(final String adId, final int index) {
		// Each call starts a new task for the given ad id and list index; nothing here stops two
		// calls from overlapping.
		new BonusRewardTask(this, adId, index).setShowProgress(true).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back is consumed here, so the activity always ends through finishWithResult. MyPage
		// rebinds its balances for this request code whatever the result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}
}
