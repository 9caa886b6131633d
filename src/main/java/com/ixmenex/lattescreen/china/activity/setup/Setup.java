/*
 * Settings fragment with three on/off switches (push alarm, vibration and ad display) and rows
 * that open the notice, FAQ, inquiry, password change, version and fan page screens. Each switch
 * state is read from AppPreferences when the view is created and kept in a boolean field; a click
 * flips it, writes it back and redraws it. The fragment handles all of these clicks itself and
 * dispatches on the view id.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.ThirdPartyLogin;
import com.ixmenex.lattescreen.china.activity.common.BaseFragment;
import com.ixmenex.lattescreen.china.activity.common.WebViewPage;
import com.ixmenex.lattescreen.china.api.AppHelper;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

public class Setup extends BaseFragment implements View.OnClickListener
{
	Context context;
	ImageView alarmButton, vibrateButton, adShowButton;
	boolean alarmOn, vibrateOn, adShowOn;
	
	private AppPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// context and settings are set here, not in onCreate, so they stay null until the view is
		// created; onClick and initViews rely on both.
		context = getActivity();
		settings = new AppPreferences(context);

		View view = inflater.inflate(R.layout.setup, container, false);

		// 기존 버튼 
		alarmButton = (ImageView) view.findViewById(R.id.setup_alarm_btn);
		vibrateButton = (ImageView) view.findViewById(R.id.setup_vibrate_btn);
		adShowButton = (ImageView) view.findViewById(R.id.setup_ad_show_btn);

		// initViews registers listeners on the three toggle fields just assigned and reads
		// settings, so it must come after them.
		initViews(view);

		return view;
	}

	private void initViews(View view)
	{
		alarmButton.setOnClickListener(this);
		vibrateButton.setOnClickListener(this);
		adShowButton.setOnClickListener(this);

		// The fields are loaded before refreshToggles, so the first drawn images match the stored
		// preferences.
		alarmOn = settings.isSavingPush();
		vibrateOn = settings.isVibrate();
		adShowOn = settings.isAdShow();
		
		refreshToggles();

		view.findViewById(R.id.setup_notice_layout).setOnClickListener(this);
		view.findViewById(R.id.setup_faq_layout).setOnClickListener(this);
		view.findViewById(R.id.setup_quiry_layout).setOnClickListener(this);
		view.findViewById(R.id.setup_change_password_layout).setOnClickListener(this);
		view.findViewById(R.id.setup_version_layout).setOnClickListener(this);
		view.findViewById(R.id.setup_fanpage_layout).setOnClickListener(this);
		
		((TextView)view.findViewById(R.id.setup_version)).setText(AppHelper.getVersionName(context));
		
	}
	
	/**
	 * Redraws all three switches from their fields; each toggle click changes one field and then
	 * calls this.
	 */
	private void refreshToggles()
	{
		alarmButton.setImageResource(alarmOn ? R.drawable.settings_on_110x60 : R.drawable.settings_off_110x60);
		vibrateButton.setImageResource(vibrateOn ? R.drawable.settings_on_110x60 : R.drawable.settings_off_110x60);
		adShowButton.setImageResource(adShowOn ? R.drawable.settings_on_110x60 : R.drawable.settings_off_110x60);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 알람등록 버튼
		case R.id.setup_alarm_btn:
			// For example, alarmOn false becomes true after a click, setSavingPush(true) stores
			// it, and the alarm image switches to settings_on_110x60.
			alarmOn = !alarmOn;
			settings.setSavingPush(alarmOn);
			refreshToggles();
			break;
		// 진동 버튼 
		case R.id.setup_vibrate_btn:
			vibrateOn = !vibrateOn;
			settings.setVibrate(vibrateOn);
			refreshToggles();
			break;
			// 노출제안 버튼 
		case R.id.setup_ad_show_btn:
			adShowOn = !adShowOn;
			settings.setAdShow(adShowOn);
			refreshToggles();
			break;

		case R.id.setup_notice_layout:
			// The notice and FAQ rows both open WebViewPage and differ only in the type extra,
			// Notice or Help.
			startActivity(new Intent(context, WebViewPage.class).putExtra("type", "Notice"));
			break;

		case R.id.setup_faq_layout:
			startActivity(new Intent(context, WebViewPage.class).putExtra("type", "Help"));
			break;

		case R.id.setup_quiry_layout:
			startActivity(new Intent(context, SetupQueries.class));
			break;

		// An empty third-party name opens ChangePassword. The Weibo name gets its own blocking
		// message, and any other non-empty name gets the QQ message.
		case R.id.setup_change_password_layout:
			// 서드파티 로그인 유저의 비밀번호 클릭시 알림 메시지
			if (settings.getThirdpartyName().equals(""))
				startActivity(new Intent(context, ChangePassword.class));
			else if (settings.getThirdpartyName().equals(ThirdPartyLogin.thirdPartyWeibo))
				AlertDialogs.showHandlerDialog(context, android.R.drawable.ic_dialog_info, getString(R.string.alarm_error), getString(R.string.change_password_block_weibo), getString(R.string.confirm_error), null, -1);
			else
				AlertDialogs.showHandlerDialog(context, android.R.drawable.ic_dialog_info, getString(R.string.alarm_error), getString(R.string.change_password_block_qq), getString(R.string.confirm_error), null, -1);
			break;

		// 웨이보 팬 페이지 띄우기 
		case R.id.setup_fanpage_layout:
			// Opens the fan page through whatever app handles ACTION_VIEW for that address.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://e.weibo.com/example")));
			break;

		case R.id.setup_version_layout:
			startActivity(new Intent(context, SetupVersion.class));
			break;
		}
	}
}
