/*
 * Saves the edited profile. It sends the gender code, birth year and selected interests to the
 * server, copies them into the local user info once the server accepts them, then exports and
 * uploads the profile image. On success an update-complete alert appears, and its button finishes
 * the edit page with a result. onError tells apart server messages, a failed image upload and
 * other errors.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.backend.util.TerminateException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

final class ProfileSaveTask extends AsyncTaskBase {
	final MyProfileEdit edit;
	
	@Override protected void onResult(Object result) {
		showUpdateSuccess((Map<String, String>)result);
	}
	public Object call() throws BaseException, TerminateException
	{
		return saveProfile();
	}
	public ProfileSaveTask(MyProfileEdit edit) {
		super(edit);
		this.edit = edit;
	}
	public Map<String, String> saveProfile() throws BaseException, TerminateException
	{
		ApiClient2 api = new ApiClient2(edit);

		// Save profile.
		String userId = edit.userInfo.getUserId();
		String gender = edit.profileHelper.getGenderCode(edit.gender);
		String birthYear = edit.birthText.getText().toString();
		String interests = edit.interestPicker.getSelectedInterests();
        Map<String, String> resultMap = api.updateProfile
        ( userId 
        , gender 
        , birthYear
        , interests
        );
        
        // A non-success result_code stops the save before any local value changes or the image is
        // sent.
        if(!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        	throw new BaseException(resultMap.get("message"));

        // Local user info is written only after the server accepts the values, so a rejected save
        // leaves it unchanged.
        edit.userInfo.setUserGender(gender);
        edit.userInfo.setBirthYear(birthYear);
        edit.userInfo.setUserInterests(interests);
		
		// Save profile image if it's available.
		edit.exportAndUpload();
		
		// exportAndUpload reports its outcome through uploadSucceeded. False becomes a
		// TerminateException even though the profile fields were already saved on the server and
		// locally.
		if(edit.uploadSucceeded == false)
			throw new TerminateException("fail");
		
		return resultMap;
	}
	protected void showUpdateSuccess(Map<String, String> resultMap)
	{
		// The superclass onResult gets the map first. The success alert is then kept in
		// edit.dialog so that ProfileSaveDialogListener can dismiss it.
		super.onResult(resultMap);
		
		// Alert that all changes have been made, succesfully.
		edit.dialog = AlertDialogs.createOneButtonDialog(edit, 
				android.R.drawable.ic_dialog_info, 
				edit.getString(R.string.alarm),
				edit.getString(R.string.update_complate),
				edit.getString(R.string.confirm), 
				new ProfileSaveDialogListener(this));
		
		if (edit.dialog != null) {
			edit.dialog.show();
		}
	}
	@Override
	protected void onPreExecute() {
	}
	// Show an error alert dialog.
	@Override protected void onError(Exception e) 
	{
		super.onError(e);
		if (e instanceof BaseException) {
			AlertDialogs.showHandlerDialog(edit, 
					android.R.drawable.ic_dialog_info, 
					edit.getString(R.string.alarm_error),
					e.getMessage(),
					edit.getString(R.string.confirm_error),
					null,
					-1
					);
		}
		else if(e instanceof TerminateException)
		{
			AlertDialogs.showHandlerDialog(edit, 
                    android.R.drawable.ic_dialog_info, 
                    edit.getString(R.string.alarm),
                    edit.getString(R.string.image_delete_fail),
                    edit.getString(R.string.confirm), 
                    null,
                    -1);
		}
		else
		{
			AlertDialogs.showHandlerDialog(edit, 
                    android.R.drawable.ic_dialog_info, 
                    edit.getString(R.string.alarm_error),
                    edit.getString(R.string.temp_connection_err),
                    edit.getString(R.string.confirm_error),
                    null,
                    -1
                    );					
		}
	}
};
