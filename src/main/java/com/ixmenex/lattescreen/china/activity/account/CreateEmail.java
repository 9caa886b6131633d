/*
 * First sign-up screen: checks the email and password, then fills a new UserInfo with them, a
 * chosen country and blank third-party fields, and hands it to CreateAdditionalInfo as the
 * user_data extra. The two agreement texts open WebViewPage with a type extra of ServiceUse or
 * PrivateInfo. The eye icon switches the password field between visible and hidden text, and the
 * view tag records which state it is in.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.activity.common.WebViewPage;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.UserInfo;
import com.ixmenex.lattescreen.china.util.CommonUtil;

public class CreateEmail extends BaseActivity implements OnClickListener {
	EditText						emailEdit,passwordEdit;
	ImageView                       showPasswordToggle;
	Button							nextButton;
	TextView						serviceAgreementText,privacyText;
	AccountManager					accountManager;
	UserInfo					    newUser;
	ProgressDialog		            progressDialog=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_email);
		accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
		// newUser carries the new account's data; the thirdparty clears below act on the
		// inherited userInfo, not on newUser.
		newUser= new UserInfo();
		userInfo.setThirdpartyName("");
		userInfo.setThirdpartyId("");
		userInfo.setThirdpartyToken("");
		userInfo.setThirdpartyExpire("");
		setHeaderTitle(R.string.title_create_account);
		emailEdit = (EditText) findViewById(R.id.create_email_et_email1);
		passwordEdit = (EditText) findViewById(R.id.create_email_et_password);
		// The flags share no bits, so adding them equals OR-ing them; the field starts with the
		// password shown.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT+ InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		showPasswordToggle=(ImageView) findViewById(R.id.check_show_password);
		showPasswordToggle.setOnClickListener(this);
		serviceAgreementText=(TextView) findViewById(R.id.join1_service_agreement1_tv1);
		privacyText=(TextView) findViewById(R.id.join1_service_agreement1_tv2);
		serviceAgreementText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.create_email_bt_next);
		nextButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View  view) {
		if(view.getId()==R.id.create_email_bt_next){
			// Checks run in order, and the first failure shows its dialog and stops: empty email,
			// malformed email, empty password, then a password shorter than 4 characters ("abc" is
			// refused, "abcd" passes).
			if(emailEdit.getText().toString().length() == 0){
				AlertDialogs.showHandlerDialog(this,  android.R.drawable.ic_dialog_info, 
						getString(R.string.alarm_error), getString(R.string.email_empty), getString(R.string.confirm_error),null, 0);
			}else if(!CommonUtil.isValidEmail(emailEdit.getText().toString())){
				AlertDialogs.showHandlerDialog(this,  android.R.drawable.ic_dialog_info, getString(R.string.alarm_error),
						getString(R.string.email_empty), getString(R.string.confirm_error),null, 0);				
			} else if(passwordEdit.getText().toString().length() == 0){
				AlertDialogs.showHandlerDialog(this,  android.R.drawable.ic_dialog_info, getString(R.string.alarm_error),
						getString(R.string.password_empty), getString(R.string.confirm_error),null, 0); 
			} else if(passwordEdit.getText().toString().length() < 4){
				AlertDialogs.showHandlerDialog(this,  android.R.drawable.ic_dialog_info, getString(R.string.alarm_error),
						getString(R.string.over_4_password), getString(R.string.confirm_error),null, 0);
			} else {
				// The country falls back in order: the stored user country unless it is
				// DEFAULT_OTHER, else the real country unless it is NOT_AVAILABLE, else
				// DEFAULT_OTHER.
				newUser.country =ApiClient2.DEFAULT_OTHER;
				if(!userInfo.getUserCountry().equals(ApiClient2.DEFAULT_OTHER)){
					newUser.country=userInfo.getUserCountry();
				}else if(!userInfo.getRealCountry().equals(ApiClient2.NOT_AVAILABLE)){
					newUser.country=userInfo.getRealCountry();
				}
				newUser.email =  emailEdit.getText().toString();
				newUser.password =  passwordEdit.getText().toString();
				// The third-party fields are set to empty strings rather than left unset.
				newUser.thirdpartyName= ""; newUser.thirdpartyId= "";
				newUser.thirdpartyTokenExpires= "";newUser.thirdpartyToken= "";
				Intent intent = new Intent(this, CreateAdditionalInfo.class);
				intent.putExtra("user_data", newUser);
				// This screen is not finished, so it stays on the back stack behind the next one.
				startActivity(intent);
			}
		}else if(view.getId()==R.id.join1_service_agreement1_tv1){
			Intent intent = new Intent(this, WebViewPage.class);
			intent.putExtra("type","ServiceUse");
			startActivity(intent);			
		}else if(view.getId()==R.id.join1_service_agreement1_tv2){
			Intent intent = new Intent(this, WebViewPage.class);
			intent.putExtra("type","PrivateInfo");
			startActivity(intent);	
		} else if (view.getId() == R.id.check_show_password) {
			// Changing the input type can move the cursor, so its end position is saved here and
			// restored afterwards.
			int pos = passwordEdit.getSelectionEnd();
			// The view needs a tag before the first tap, because getTag() is used directly; "0"
			// means the password is currently hidden and "1" means it is shown.
			if (showPasswordToggle.getTag().equals("0")) {
				showPasswordToggle.setTag("1");
				showPasswordToggle.setImageResource(R.drawable.checkbox_check_30x30);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				showPasswordToggle.setTag("0");
				showPasswordToggle.setImageResource(R.drawable.checkbox_uncheck_30x30);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			passwordEdit.setSelection(pos);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
