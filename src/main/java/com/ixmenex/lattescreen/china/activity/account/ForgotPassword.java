/*
 * Two-stage password reset on one layout. In the search stage the typed email goes to
 * SearchEmailTask, whose success hides the search layout and shows the reset layout. In the reset
 * stage ResetPasswordTask runs with the same email. Both tasks read searchEmailEdit and country
 * directly from this activity, and ResetPasswordTask keeps its result dialog in the dialog field.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

public class ForgotPassword extends BaseActivity implements OnClickListener {
	View        searchEmailLayout,resetPasswordLayout;
	TextView    resetEmailText;
	EditText    searchEmailEdit;
	Button      searchButton,cancelEmailButton,resetPasswordButton,cancelPasswordButton; 
	/**
	 * Set by ResetPasswordTask and cleared by ResetPasswordDialogListener when it is dismissed.
	 */
	Dialog      dialog;
	/**
	 * Resolved once in onCreate and sent with both the search request and the reset request.
	 */
	String      country = ApiClient2.DEFAULT_OTHER;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.forgot_password);
		searchEmailLayout=findViewById(R.id.email_search_layout);
		resetPasswordLayout=findViewById(R.id.email_reset_layout);
		searchEmailEdit=(EditText) findViewById(R.id.search_email_txt);
		resetEmailText=(TextView) findViewById(R.id.email_to_resetpwd);
		searchButton = (Button) findViewById(R.id.search_email_btn);
		searchButton.setOnClickListener(this);
		cancelEmailButton = (Button) findViewById(R.id.cancel_email_btn);
		cancelEmailButton.setOnClickListener(this);
		resetPasswordButton = (Button) findViewById(R.id.reset_pwd_btn);
		resetPasswordButton.setOnClickListener(this);
		cancelPasswordButton = (Button) findViewById(R.id.cancel_pwd_btn);
		cancelPasswordButton.setOnClickListener(this);
		// Same fallback as sign-up: the stored country unless it is DEFAULT_OTHER, then the real
		// country unless it is NOT_AVAILABLE; otherwise the default stays.
		if (!userInfo.getUserCountry().equals(ApiClient2.DEFAULT_OTHER)) {
			country = userInfo.getUserCountry();
		} else if (!userInfo.getRealCountry()
				.equals(ApiClient2.NOT_AVAILABLE)) {
			country = userInfo.getRealCountry();
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_email_btn) {
			// Only emptiness is checked here; whether the email exists is left to the server.
			if (searchEmailEdit.getText().toString().length() == 0) {
				AlertDialogs.showHandlerDialog(this,
						android.R.drawable.ic_dialog_info,
						getString(R.string.alarm_error),
						getString(R.string.email_empty),
						getString(R.string.confirm_error), null,
						0);
			} else {
				new SearchEmailTask(this).setShowProgress(true).execute();
			}
		} else if (v.getId() == R.id.cancel_email_btn) {
			finish();
		} else if (v.getId() == R.id.reset_pwd_btn) {
			// No check here, because this button appears only after a successful search has opened
			// the reset stage.
			new ResetPasswordTask(this).setShowProgress(true).execute();
		} else if (v.getId() == R.id.cancel_pwd_btn) {
			// Returns to the search stage; searchEmailEdit keeps its text so the user can edit it
			// and search again.
			searchEmailLayout.setVisibility(View.VISIBLE);
			resetPasswordLayout.setVisibility(View.GONE);
			resetEmailText.setText("");
		}
	}
}
