/*
 * Main "my page" fragment. It shows the user's profile (invite code, country, avatar, gender,
 * interests) and three point balances from AppPreferences. Taps on its rows lead to the cash web
 * page, the bonus list, the invite screens or info dialogs. Views are looked up in onCreateView,
 * but nothing is bound until onActivityCreated loads the avatar: a cached image is bound at once
 * through refreshViews, otherwise MyPageAvatarLoader runs. Results from the edit-profile,
 * invite-code and bonus screens come back through onActivityResult, which rebinds the affected
 * views and notifies the optional MyPageRefreshListener.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseFragment;
import com.ixmenex.lattescreen.china.activity.common.WebViewPage;
import com.ixmenex.lattescreen.china.activity.guide.UserGuide;
import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.util.CommonUtil;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import java.text.DecimalFormat;

public class MyPage extends BaseFragment implements OnClickListener {

	Context context;
	/**
	 * Created in onCreateView; every balance shown passes through it after Double.parseDouble of
	 * the stored string, which throws on non-numeric text.
	 */
	DecimalFormat formatter;

	// 프로파일용
	private ProfileHelper profileFormatter;
	/**
	 * Current avatar: it comes from the cache, or is replaced by the image returned from profile
	 * editing.
	 */
	Bitmap profileBitmap;

	/**
	 * Created in onCreateView, so loadProfileImage, the bind methods and the click handlers must
	 * run after it.
	 */
	AppPreferences userData;

	private TextView profileEmail;
	private TextView profileCountry;
	private TextView profileGenderBirth;
	private TextView profileInterests;
	private Button editProfileButton;
	private TextView totalCash;
	private TextView nowCash;
	private TextView bonusCash;
	private ImageView profileImage;
	private View nowCashView;
	private View inviteFriendsView;
	private View inputCodeView;
	private View listDivider;
	private View bonusCashView;
	/**
	 * bindCashAndOptions sets this to the unsupported-user message or the n/a-user message, or
	 * hides it.
	 */
	private TextView abnormalUserText;

	// 生命周期
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Request codes that route onActivityResult; the three values must stay distinct.
	 * REQUEST_EDIT_PROFILE is package-visible, unlike the other two.
	 */
	final int REQUEST_EDIT_PROFILE = 0;
	private final int REQUEST_INVITE_CODE = 1;
	private final int REQUEST_BONUS = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate so it is ready before any bind method runs.
		profileFormatter = new ProfileHelper(getActivity()); // 프로파일용
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context, preferences and formatter are created again each time the view is rebuilt.
		context = getActivity();
		userData = new AppPreferences(context);
		formatter = CommonUtil.createPriceFormat();

		View view = inflater.inflate(R.layout.mypage, container, false);

		profileEmail = (TextView) view.findViewById(R.id.profile_email);
		profileCountry = (TextView) view.findViewById(R.id.profile_country);
		profileGenderBirth = (TextView) view
				.findViewById(R.id.profile_gender_birth);
		profileInterests = (TextView) view.findViewById(R.id.profile_interests);
		editProfileButton = (Button) view.findViewById(R.id.edit_profile_btn);
		totalCash = (TextView) view.findViewById(R.id.total_cash);
		nowCash = (TextView) view.findViewById(R.id.now_cash);
		bonusCash = (TextView) view.findViewById(R.id.bonus_cash);
		profileImage = (ImageView) view.findViewById(R.id.mypage_img);
		nowCashView = view.findViewById(R.id.now_cash_view);
		bonusCashView = view.findViewById(R.id.bonus_cash_view);
		inviteFriendsView = view.findViewById(R.id.invite_friends_view);
		inputCodeView = view.findViewById(R.id.input_code_view);
		listDivider = view.findViewById(R.id.list_divider);
		abnormalUserText = (TextView) view
				.findViewById(R.id.message_abnormal_user);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstancestate) {
		super.onActivityCreated(savedInstancestate);
		// Binding waits until here so that every view lookup from onCreateView is done.
		loadProfileImage();
	}

	private void loadProfileImage() {
		// A null bitmap means nothing is cached for this user id. Binding is then left to the
		// avatar loader, which runs with a progress indicator.
		profileBitmap = AdCache.loadImage(userData.getUserId());
		if (profileBitmap == null) {
			new MyPageAvatarLoader(this).setShowProgress(true).execute();
		} else {
			refreshViews();
		}
	}

	/**
	 * Package-visible, so other classes in this package can start a full bind. It binds the
	 * profile and the balances, then posts MyPageStartupTask 100 ms later on a Handler tied to the
	 * calling thread's Looper.
	 */
	final void refreshViews() {
		bindProfile();
		bindCashAndOptions();
		new Handler().postDelayed(new MyPageStartupTask(this), 100);
	}

	private void bindProfile() {
		profileEmail.setText(getString(R.string.user_id_header)
				+ userData.getInviteCode());
		profileCountry.setText(profileFormatter.getCountryName(
				userData.getUserCountry(), userData.getRealCountry()));
		editProfileButton.setOnClickListener(new MyPageEditClickListener(this));
		profileImage.setImageBitmap(profileBitmap);
		profileGenderBirth.setText(profileFormatter.getGenderText(userData
				.getUserGender()));
		bindInterests();
	}

	/**
	 * Package-visible, and also called after profile editing. It caps the interests text at three
	 * lines. When the TextView reports more than three lines, getLineEnd(2) gives the end offset
	 * of the third line; the text is cut 3 characters short of that point and "..." is appended.
	 * If the third line ends at offset 90, 87 characters are kept plus "...", 90 in all.
	 * getLineCount reports 0 while the TextView has no layout, and the text is then left whole.
	 */
	final void bindInterests() {
		profileInterests.setText(profileFormatter.getInterestsText(userData
				.getUserInterests()));
		if (profileInterests.getLineCount() > 3) {
			int point = profileInterests.getLayout().getLineEnd(2);
			profileInterests.setText(profileInterests.getText().subSequence(0, point - 3)
					+ "...");
		}
	}

	/**
	 * Also called again after the invite-code and bonus screens return. It only sets texts,
	 * listeners and visibility, so each call overwrites what the last call set.
	 */
	private void bindCashAndOptions() {
		totalCash.setText(userData.getUserCurrency()
				+ " "
				+ formatter.format(Double
						.parseDouble(userData.getTotalPoint())));

		nowCash.setText(userData.getUserCurrency()
				+ " "
				+ formatter.format(Double.parseDouble(userData
						.getCurrentPoint())));

		bonusCash.setText(userData.getUserCurrency()
				+ " "
				+ formatter.format(Double
						.parseDouble(userData.getBonusPoint())));

		// 이벤트 리스너 설정
		nowCashView.setOnClickListener(this);
		bonusCashView.setOnClickListener(this);
		inviteFriendsView.setOnClickListener(this);
		int count = 0;
		// A user whose invited flag is "Y" loses the input-code row; anyone else gets it as a
		// clickable row.
		if (userData.getInvitedFlag().equals("Y")) {
			count++;
			inputCodeView.setVisibility(View.GONE);
		} else {
			inputCodeView.setOnClickListener(this);
		}

		if (count == 2) {
			listDivider.setVisibility(View.GONE);
		}

		// A message shows only when the stored country equals ApiClient2.DEFAULT_OTHER; the real
		// country then picks which message.
		if (userData.getUserCountry().equals(ApiClient2.DEFAULT_OTHER)) {
			if (!userData.getRealCountry().equals(ApiClient2.NOT_AVAILABLE)) {
				abnormalUserText.setText(R.string.msg_unsupported_user);
			} else {
				abnormalUserText.setText(R.string.msg_na_user);
			}
		} else {
			abnormalUserText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_cash_view:
			startActivity(new Intent(context, WebViewPage.class).putExtra(
					"type", "SavingPoint"));
			break;
		case R.id.bonus_cash_view:
			// Compares the stored string, not a number, so only the exact text "0" shows the
			// explanatory dialog; "0.0" would open MyBonus.
			if (!userData.getBonusPoint().equals("0")) {
				startActivityForResult(new Intent(context, MyBonus.class),
						REQUEST_BONUS);
			} else {
				AlertDialogs.showHandlerDialog(context, android.R.drawable.ic_dialog_info,
						context.getString(R.string.alarm), context
								.getString(R.string.guide_str_bonus_reward1)
								+ "\n"
								+ context
										.getString(R.string.guide_str_bonus_reward2),
						context.getString(R.string.confirm), null, 0);
			}
			break;
		case R.id.invite_friends_view:
			startActivity(new Intent(context, MyPageInviteFriend.class));
			break;
		case R.id.input_code_view:
			// A duringFriend value of "0" or "2" shows an error dialog; any other value opens the
			// invite-code screen for a result.
			if (userData.getDuringFriend().equals("0")) {
				AlertDialogs.showHandlerDialog(context, android.R.drawable.ic_dialog_info,
						getString(R.string.alarm_error),
						getString(R.string.unavailable_refer_friend),
						getString(R.string.confirm_error), null, -1);
			} else if (userData.getDuringFriend().equals("2")) {
				AlertDialogs.showHandlerDialog(context, android.R.drawable.ic_dialog_info,
						getString(R.string.alarm_error),
						getString(R.string.finish_refer_friend),
						getString(R.string.confirm_error), null, -1);
			} else {
				startActivityForResult(new Intent(context,
						MyPageInviteCode.class), REQUEST_INVITE_CODE);
			}
			break;
		}
	}

	/**
	 * Updates only the current-balance line and leaves the rest of the screen as it is.
	 */
	public void refreshNowCash() {
		nowCash.setText(userData.getUserCurrency()
				+ " "
				+ formatter.format(Double.parseDouble(userData
						.getCurrentPoint())));
	}

	// 活动回调方法
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_EDIT_PROFILE) {
			if (resultCode == Activity.RESULT_OK) {
				// 资料编辑圆满完成.
				// 本图像更新
				byte[] image = data.getExtras().getByteArray("bitmap");
				// On RESULT_OK the intent must carry the edited image as a byte array under
				// "bitmap"; a null intent or a missing extra fails here.
				profileBitmap = BitmapFactory.decodeByteArray(image, 0,
						image.length, AdCache.createDecodeOptions());
				profileImage.setImageBitmap(profileBitmap);
				profileGenderBirth.setText(profileFormatter.getGenderText(userData.getUserGender()));
				bindInterests();

				// 向用户指导后转到画面
				if (!userData.isPassUserguide()) {
					// The flag is set before the guide starts, so the guide opens automatically
					// only after the first successful edit.
					userData.setPassUserguide(true);
					startActivity(new Intent(context, UserGuide.class)
							.putExtra("page", 0));
				}
			}
		} else if (requestCode == REQUEST_INVITE_CODE
				|| requestCode == REQUEST_BONUS) {

			// Runs whatever the result code; MyBonus returns RESULT_OK on back in any case.
			bindCashAndOptions();

			// 最新情报
			if (listener != null) {
				// The listener is optional; with none set, only this fragment is refreshed.
				listener.refresh();
			}
		}
	}

	/**
	 * Null until setListener is called; onActivityResult checks for that before using it.
	 */
	private MyPageRefreshListener listener = null;

	public void setListener(MyPageRefreshListener listener) {
		this.listener = listener;
	}
}
