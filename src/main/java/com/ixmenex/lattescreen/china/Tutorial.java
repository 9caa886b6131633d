/*
 * Wires the start screen's four buttons: two open the Login and CreateEmail screens, two build a
 * QqLogin or WeiboLogin that reports back through this activity's onSuccess and onFailure. The
 * login object last started is kept so that results returned to this activity reach it. On success
 * the returned JSON becomes a UserInfo with empty email and password, its third-party fields are
 * also written to the preferences, and LoginTask runs with a progress view. A missing field or a
 * reported failure shows one error dialog instead.
 */
package com.ixmenex.lattescreen.china;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixmenex.lattescreen.china.activity.account.CreateEmail;
import com.ixmenex.lattescreen.china.activity.account.Login;
import com.ixmenex.lattescreen.china.activity.account.LoginTask;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.LoginCallback;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.QqLogin;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.ThirdPartyLogin;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.WeiboLogin;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.UserInfo;

import org.json.JSONObject;

/**
 * Start screen of a signed-out user: log in, sign up by email, or sign in with QQ or Weibo. A
 * third-party sign-in is stored in the preferences and then signed in through LoginTask.
 */
public class Tutorial extends BaseActivity implements OnClickListener, LoginCallback {
	/**
	 * Null until QQ or Weibo is tapped; a later tap replaces it, so only the newest login gets
	 * activity results.
	 */
	ThirdPartyLogin thirdPartyLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		findViewById(R.id.tutorial_login).setOnClickListener(this);
		findViewById(R.id.tutorial_create_email).setOnClickListener(this);
		findViewById(R.id.tutorial_qq).setOnClickListener(this);
		findViewById(R.id.tutorial_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tutorial_login) {
			startActivity(new Intent(this, Login.class));
		} else if (view.getId() == R.id.tutorial_create_email) {
			startActivity(new Intent(this, CreateEmail.class));
		} else if (view.getId() == R.id.tutorial_qq) {
			// The activity is passed both as the context and as the LoginCallback that receives
			// the outcome.
			thirdPartyLogin = new QqLogin(this, userInfo, this);
			thirdPartyLogin.login();
		} else if (view.getId() == R.id.tutorial_weibo) {
			thirdPartyLogin = new WeiboLogin(this, userInfo, this);
			thirdPartyLogin.login();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result can arrive while no third-party login was started, for example from another
		// screen this activity opened.
		if (thirdPartyLogin != null) {
			// Forwarding is needed because the third-party login finishes through an activity
			// result that lands here, not in the login object.
			thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSuccess(JSONObject params) {
		UserInfo thirdpartyUser = new UserInfo();
		// params.getString throws JSONException when a key is missing, so any of the four keys
		// absent ends in onFailure.
		try {
			thirdpartyUser.email = "";
			thirdpartyUser.password = "";
			thirdpartyUser.thirdpartyName = params.getString("thirdparty");
			thirdpartyUser.thirdpartyId = params.getString("openid");
			thirdpartyUser.thirdpartyToken = params.getString("access_token");
			thirdpartyUser.thirdpartyTokenExpires = params.getString("expires_in");
		} catch (Exception e) {
			// The return skips the preference writes and LoginTask, so nothing partial is stored
			// for a failed reply.
			onFailure();
			return;
		}
		// LoginTask reads the name from the preferences to send a new QQ or Weibo user to
		// CreateAdditionalInfo.
		userInfo.setThirdpartyName(thirdpartyUser.thirdpartyName);
		userInfo.setThirdpartyId(thirdpartyUser.thirdpartyId);
		userInfo.setThirdpartyToken(thirdpartyUser.thirdpartyToken);
		userInfo.setThirdpartyExpire(thirdpartyUser.thirdpartyTokenExpires);
		// The copy built above is passed as well, carrying the empty email and password along with
		// the third-party fields.
		new LoginTask(this, thirdpartyUser).setShowProgress(true).execute();
	}

	@Override
	public void onFailure() {
		AlertDialogs.showHandlerDialog(this, android.R.drawable.ic_dialog_info,
				getString(R.string.alarm_error), getString(R.string.thirdparty_login_fail),
				getString(R.string.confirm_error), null, -1);
	}
}
