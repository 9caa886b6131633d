/*
 * Email sign-in screen: it checks that both fields are non-empty and hands a fresh UserInfo
 * holding them to LoginTask, which does the server work and the navigation. The forgot-password
 * link opens ForgotPassword.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.UserInfo;

import custom.ClearableEditText;

public class Login extends BaseActivity implements OnClickListener {
	private ClearableEditText emailEdit, passwordEdit;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.login);
		setHeaderTitle(R.string.title_sign_in);
		emailEdit = (ClearableEditText) findViewById(R.id.email1);
		passwordEdit = (ClearableEditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.findPassword).setOnClickListener(this);

		userInfo.setThirdpartyName("");
		userInfo.setThirdpartyId("");
		userInfo.setThirdpartyToken("");
		userInfo.setThirdpartyExpire("");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login:
			// Only emptiness is checked; format and credential errors come back from the server
			// through LoginTask's error dialog.
			if (emailEdit.getText().toString().length() == 0) {
				AlertDialogs.showHandlerDialog(this,
						android.R.drawable.ic_dialog_info,
						getString(R.string.alarm_error),
						getString(R.string.email_empty_cute),
						getString(R.string.confirm_error), null,
						0);
			} else if (passwordEdit.getText().toString().length() == 0) {
				AlertDialogs.showHandlerDialog(this,
						android.R.drawable.ic_dialog_info,
						getString(R.string.alarm_error),
						getString(R.string.password_empty_cute),
						getString(R.string.confirm_error), null,
						0);
			} else {
				// The new UserInfo carries only email and password; LoginTask adds the country
				// before signing in.
				UserInfo loginUser = new UserInfo();
				loginUser.email = emailEdit.getText().toString();
				loginUser.password = passwordEdit.getText().toString();
				new LoginTask(this, loginUser).setShowProgress(true).execute();
			}
			break;
		case R.id.findPassword:
			startActivity(new Intent(this, ForgotPassword.class));
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
