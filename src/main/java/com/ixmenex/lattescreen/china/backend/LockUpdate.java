/*
 * Full-screen activity shown over the keyguard when the stored list app code is newer than the
 * installed version. It shows the date and time and a slide control wired to an UpdateAction. It
 * counts each screen-on as a view, both through that action and in the ad database. ClockHandler
 * keeps the clock current: onResume aligns the first tick to the next minute, later ticks repeat
 * each minute, and onDestroy removes pending ticks.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.backend.view.SlideUnlockView;
import com.ixmenex.lattescreen.china.backend.unlock.ActionListener;
import com.ixmenex.lattescreen.china.backend.unlock.BaseAction;
import com.ixmenex.lattescreen.china.backend.unlock.UpdateAction;

import java.util.Calendar;

/**
 * 업데이트페이지는 자주 반복되지 않는 페이지로서 업데이트의 안내에 필요한 부분만 다루면 된다.
 * 그러나 슬라이드 동작을 기본으로 한다.
 * */
public class LockUpdate extends BaseActivity {
	
	private TextView timeView;
	private TextView dateView;
	private LinearLayout menuLayout;
	private SlideUnlockView slideView;
	
	
	// 캘런더 업데이트를 위해서
	protected Calendar calendar;

	// 광고 관리자.
	BaseAction adManager;
	
	// DB 단말기화면의 기본 속성을 보여주기 위해서.
	AdDatabase dataStore;
	
	// 주기적으로 정보를 업데이트하기 위해서.
	Handler clockHandler = new ClockHandler(this);


	 /** 화면 ON시 뷰카운트를 기록한다. */
	private BroadcastReceiver viewCountReceiver = new ViewCountReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		setContentView(R.layout.lock_update);
		
		// Kept open for ViewCountReceiver, which records screen-on views through it.
		dataStore = new AdDatabase(this);
		
		timeView = (TextView) findViewById(R.id.update_time);
		dateView = (TextView) findViewById(R.id.update_date);
		
		menuLayout = (LinearLayout) findViewById(R.id.update_menu);
		slideView = new SlideUnlockView(this, "update");
		// The slide view gets adManager as its listener, so slide events reach the UpdateAction;
		// status and labels are both set to FREE.
		adManager = new UpdateAction(this, null,
				new ActionListener(this));

		adManager.setStatus("FREE", "FREE");

		slideView.setListener(adManager);
		slideView.setLabels("FREE", "FREE");
		
		menuLayout.addView(slideView);
		
		// 새로운 필터를 만들고.
		IntentFilter action = new IntentFilter(Intent.ACTION_SCREEN_ON);
		
		// 리시버를 등록한다.
		registerReceiver(viewCountReceiver, action);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 캘린더를 초기화한다.
		updateClock();
		
 		// 알람, 날짜정보를 새로고침하기 위한 핸들러를 실행한다.  
		long offsetFromSystemTime = calendar.getTimeInMillis();
		// updateClock has just reset calendar to now, so this measures the gap to the next minute.
		// At 10:41:37.250, one minute on with seconds cleared gives 10:42:00.250, a delay of
		// 23,000 ms. Milliseconds are not cleared, so later ticks land at the same fraction of a
		// second.
		calendar.add(Calendar.MINUTE, 1);
		calendar.set(Calendar.SECOND, 0);
		long offsetFromMinuteStart = calendar.getTimeInMillis() - offsetFromSystemTime;
		clockHandler.sendEmptyMessageDelayed(0, offsetFromMinuteStart);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// DB 뷰카운트 리시버를 종료한다.
		unregisterReceiver(viewCountReceiver);
		// Stops the minute loop, so ClockHandler no longer updates this destroyed activity's
		// views.
		clockHandler.removeMessages(0);
	}

	/** 시간을 업데이트한다. */
	final void updateClock() {
		calendar = Calendar.getInstance();
		dateView.setText( DateFormat.format(getString(R.string.lockscreen_date_format), calendar));
		
		// kk is the 1 to 24 hour field of Android's DateFormat, so midnight shows as 24.
		timeView.setText(new SpannableStringBuilder(DateFormat.format("kk : mm", calendar)));
	}

	/**
	 * Because super is not called, Back does not close this screen.
	 */
	@Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          // 키 입력을 처리하지 않는다.
          return false;
     }
}
