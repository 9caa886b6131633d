/*
 * Collects optional gender, birth date and interests for the account passed in as the user_data
 * extra, then starts CreateAccountTask, which reads gender, birthDate, interest and newUser
 * directly from this activity. Tapping a gender row sets genderCode and swaps the selection dots.
 * The birth row opens ProfileHelper's date dialog, which writes into birthdayText. Skip sends
 * empty strings for all three fields; Complete first checks that all three are filled.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dialog.InterestPicker;
import com.ixmenex.lattescreen.china.dto.UserInfo;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

public class CreateAdditionalInfo extends BaseActivity implements OnClickListener {
	private ProfileHelper       profileHelper;
	LinearLayout                birthSelectLayout,maleLayout,femaleLayout;
	ImageView                   maleImage,femaleImage;
	TextView		            birthdayText;
	InterestPicker              interestPicker;
	Button                      completeButton,skipButton;
	// 0: not selected, 1: male, 2: female
	int                         genderCode;
	/**
	 * gender, interest and birthDate are the values CreateAccountTask sends; pendingInterest
	 * caches the picker's choice from the last completeness check.
	 */
	String                      gender,interest,birthDate, pendingInterest="";
	UserInfo                    newUser;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileHelper = new ProfileHelper(this);
		setContentView(R.layout.create_additional);
		setHeaderTitle(R.string.title_additional_info);
		// Filled by CreateEmail or by LoginTask's error path; CreateAccountTask passes it to
		// signUp and reads its email.
		newUser=  getIntent().getParcelableExtra("user_data");
		maleLayout = (LinearLayout) findViewById(R.id.male);
		maleLayout.setOnClickListener(this);
		maleImage = (ImageView) findViewById(R.id.male_img);
		femaleLayout = (LinearLayout) findViewById(R.id.female);
		femaleLayout.setOnClickListener(this);
		femaleImage = (ImageView) findViewById(R.id.female_img);
		birthSelectLayout = (LinearLayout) findViewById(R.id.birth_select);
		birthSelectLayout.setOnClickListener(this);
		birthdayText = (TextView) findViewById(R.id.birthday);
		interestPicker = new InterestPicker(this);
		skipButton = (Button) findViewById(R.id.skip_additional_info);
		skipButton.setOnClickListener(this);
		completeButton = (Button) findViewById(R.id.complete_additional_info);
		completeButton.setOnClickListener(this);
		// Starts unselected, so Complete is refused until a gender row is tapped.
		genderCode=profileHelper.GENDER_UNKNOWN;
	}
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.male){
			maleImage.setImageResource(R.drawable.dot_selected_25x25);
			femaleImage.setImageResource(R.drawable.dot_un_selected_25x25);
			genderCode=profileHelper.GENDER_MALE;
		}else if(view.getId()==R.id.female){
			maleImage.setImageResource(R.drawable.dot_un_selected_25x25);
			femaleImage.setImageResource(R.drawable.dot_selected_25x25);
			genderCode=profileHelper.GENDER_FEMALE;
		}else if(view.getId()==R.id.birth_select){
			profileHelper.showBirthdayDialog(this, birthdayText);
		} else if (view.getId() == R.id.skip_additional_info) {
			submitInfo(true);			
        } else if (view.getId() == R.id.complete_additional_info) {
			if (isInfoComplete())
				submitInfo(false);
			else
				AlertDialogs.showHandlerDialog(this, android.R.drawable.ic_dialog_info,
						getString(R.string.alarm_error),
						getString(R.string.not_complete_addinfo),
						getString(R.string.confirm_error), null,
						0);
		}
	}

	private boolean isInfoComplete()
	{
		boolean result=false;
		// The birth date counts as chosen once birthdayText no longer shows the guide string; the
		// picker is queried only after gender and birth date pass.
		if (genderCode != profileHelper.GENDER_UNKNOWN
				&& !birthdayText.getText().toString()
						.equals(getString(R.string.info_birth_guide))) {
			// Side effect: stores the selection so submitInfo(false) can send it without asking
			// the picker again; an empty string means no interest was picked.
			pendingInterest=interestPicker.getSelectedInterests();
			if (!pendingInterest.equals("")) {
				result = true;
			}
		}
		return result;
	}
	private void submitInfo(boolean skip) {
		if (skip) {
			interest = "";
			birthDate = "";
			gender = "";
		} else {
			// Reached only after isInfoComplete returned true, so genderCode is male or female and
			// pendingInterest is non-empty.
			gender = profileHelper.getGenderCode(genderCode);
			birthDate = birthdayText.getText().toString();
			interest = pendingInterest;
		}
		// The fields must be set before the task starts, because it reads them from this activity.
		new CreateAccountTask(this).setShowProgress(true).execute();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
