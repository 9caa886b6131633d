/*
 * Screen for changing the account password. When the button is pressed,
 * ChangePasswordClickListener calls attemptChange, which runs three checks in order; the first
 * failing check shows an alert and stops, and if all pass, ChangePasswordTask runs. Moving focus
 * between fields recolors the new-password box and the divider line.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

public class ChangePassword extends BaseActivity implements View.OnFocusChangeListener {
	
	Dialog dialog;
	
	// Button that submits the password change.
	Button changeButton;

	// Text input fields.
	EditText currentPassword, newPassword, retypePassword;
	
	// Text edit display UI.
	View editorDivider, newPasswordBackground;
	
	/**
	 * Nothing in this class reads wrongPasswordCount; resetWrongPasswordCount only sets it back
	 * to 0.
	 */
	int wrongPasswordCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		showGuideButton(0);
		setHeaderTitle(R.string.change_pwd_btn);
		
		newPasswordBackground = findViewById(R.id.new_password_bg);
		editorDivider = findViewById(R.id.editor_divider);
		
		currentPassword = (EditText) findViewById(R.id.edit_pwd_current);
		currentPassword.setOnFocusChangeListener(this);
		
		newPassword = (EditText) findViewById(R.id.edit_pwd_new);
		newPassword.setOnFocusChangeListener(this);
		
		retypePassword = (EditText) findViewById(R.id.edit_pwd_retype);
		retypePassword.setOnFocusChangeListener(this);
		
		changeButton = (Button) findViewById(R.id.btn_change_password);
		changeButton.setOnClickListener(new ChangePasswordClickListener(this));

	}

	/**
	 * Focus on either new-password field turns the box blue and the divider light blue, and focus
	 * on the current field turns them gray. Only the box background is guarded by hasFocus, so the
	 * divider is recolored whenever a field gains or loses focus.
	 */
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v.getId() == R.id.edit_pwd_new || v.getId() == R.id.edit_pwd_retype) {
			if (hasFocus)
				newPasswordBackground.setBackgroundResource(R.drawable.square_blue);
			editorDivider.setBackgroundColor(Color.parseColor("#5bd0de"));
		} else if (v.getId() == R.id.edit_pwd_current) {
			if (hasFocus)
				newPasswordBackground.setBackgroundResource(R.drawable.square_gray);
			editorDivider.setBackgroundColor(Color.parseColor("#cacaca"));
		}
	}
	
	// Listener for click events of the edit button.
	final void attemptChange() {
		
		// 모든 칸이 4자리 이상 입력되어야 한다.
		if (currentPassword.length() < 4 || newPassword.length() < 4 || retypePassword.length() < 4) {
			AlertDialogs.showHandlerDialog(
					ChangePassword.this,
					android.R.drawable.ic_dialog_info,
					getString(R.string.alarm_error),
					getString(R.string.enter_password),
					getString(R.string.confirm_error),
					null,
					-1
					);
			return;
		}
		
		// 새로운 비밀번호와 재확인이 다른 경우
		if (!newPassword.getText().toString().equals(retypePassword.getText().toString())) {
			AlertDialogs.showHandlerDialog(
					ChangePassword.this,
					android.R.drawable.ic_dialog_info,
					getString(R.string.alarm_error),
					getString(R.string.different_new_retype),
					getString(R.string.confirm_error),
					null,
					-1
					);
			return;
		}
		
		// 현재 비밀번호와 새로운 비밀번호가 같은 경우 
		if (currentPassword.getText().toString().equals(newPassword.getText().toString())) {
			AlertDialogs.showHandlerDialog(
					ChangePassword.this,
					android.R.drawable.ic_dialog_info,
					getString(R.string.alarm_error),
					getString(R.string.samepwd_current_new),
					getString(R.string.confirm_error),
					null,
					-1
					);
			return;
		}
        // Reached only when all three checks pass; the task receives this activity and is started
        // with setShowProgress(true).
        new ChangePasswordTask(this).setShowProgress(true).execute();
	}
	
	  public void resetWrongPasswordCount() {
		  wrongPasswordCount = 0;
	  }

}
