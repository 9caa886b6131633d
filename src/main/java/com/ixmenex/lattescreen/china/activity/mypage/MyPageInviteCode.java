/*
 * Invite-code entry screen. It shows the reward for entering a friend's code. On a button tap it
 * either warns about an empty field or submits the code through InviteCodeSubmitTask. The reward
 * text joins the user's currency with the amount ProfileHelper gives for the user's country.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

public class MyPageInviteCode extends BaseActivity implements OnClickListener {
	Dialog messageDialog;
	AppPreferences userData;

	EditText inviteCodeInput;
	Button inviteCodeButton;
	TextView rewardText;

	private ProfileHelper formatter;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userData = new AppPreferences(this); // 셔프러런스 초기화.
		formatter = new ProfileHelper(this);

		setContentView(R.layout.mypage_invite_code);
		showGuideButton(0);
		setHeaderTitle(R.string.invite_code_title);

		inviteCodeInput = (EditText) findViewById(R.id.input_invite_code);
		inviteCodeButton = (Button) findViewById(R.id.invite_code_btn);
		inviteCodeButton.setOnClickListener(this);

		rewardText = (TextView) findViewById(R.id.mypage_invite_reward);
		// The currency and the amount are joined with no separator and passed as the single format
		// argument of the code_input_reward string.
		rewardText.setText(String.format(getString(R.string.code_input_reward),
						userData.getUserCurrency()
								+ formatter.getInviteReward(userData
										.getUserCountry())));
	}

	@Override
	public void onClick(View v) {
		// 클릭 했을 때.
		if (v.getId() == R.id.invite_code_btn) {
			submitInviteCode();
		}
	}

	private void submitInviteCode() {
		// Whitespace is trimmed first, so input of only spaces counts as empty and shows the
		// warning instead of starting the task.
		if (inviteCodeInput.getText().toString().trim().equals("")) {
			AlertDialogs.showHandlerDialog(this, android.R.drawable.ic_dialog_info,
					getString(R.string.alarm_error),
					getString(R.string.invite_code_alert_empty),
					getString(R.string.confirm_error), null, 0);
		} else {
			// Each tap with non-blank input starts a new task, which shows a progress indicator
			// while it runs.
			new InviteCodeSubmitTask(this).setShowProgress(true).execute();
		}
	}
}
