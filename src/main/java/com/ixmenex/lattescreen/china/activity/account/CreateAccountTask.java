/*
 * Finishes sign-up from the additional-info screen: signUpAndLoad registers the new user with the
 * gender, birth date and interest the activity set, and stores the returned id and profile in the
 * activity's userInfo. It then auto-logs in, copies the points and invite data, and requires the
 * ad list to load. Each server step throws BaseException with the server message when its result
 * code is not accepted, so a step runs only after the earlier ones succeed. onSuccess opens Main
 * and closes the form, and onError shows a dialog.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.content.Intent;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ApiResult;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

final class CreateAccountTask extends AsyncTaskBase
{
    /**
     * The screen whose fields signUpAndLoad reads and whose userInfo receives the saved profile.
     */
    final CreateAdditionalInfo activity;
    
    @Override
	protected void onResult(Object result) {
		// The cast assumes the result is the Map that call returns from signUpAndLoad.
		onSuccess((Map<String, String>) result);
	}

	@Override
	public Object call() throws BaseException {
		return signUpAndLoad();
	}

    
	public CreateAccountTask(CreateAdditionalInfo activity)
    {
        super(activity);
        this.activity=activity;
    }
	
    public Map<String, String> signUpAndLoad() throws BaseException
    {
        ApiClient2 apiClient = new ApiClient2(activity);
        Map<String, String> resultMap = apiClient.signUp(activity.newUser, activity.gender,
                activity.birthDate, activity.interest);
        // Any result code other than SUCCESS stops the task before anything is saved locally.
        if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        {
            throw new BaseException(resultMap.get("message"));
        }
        // Saves the profile locally before autoLogin runs, so a later failure still leaves
        // the user id and profile stored.
        activity.userInfo.setUserId(resultMap.get("user_id"));
        activity.userInfo.setUserGender(activity.gender);
        activity.userInfo.setBirthYear(activity.birthDate);
        activity.userInfo.setUserInterests(activity.interest);
        // autoLogin uses the id from the sign-up reply, and its reply replaces resultMap, so the
        // reads below and the returned map come from autoLogin.
        resultMap = apiClient.autoLogin(resultMap.get("user_id"));
        if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        {
            throw new BaseException(resultMap.get("message"));
        }

        activity.userInfo.setUserEmail(activity.newUser.email);
        activity.userInfo.setTotalPoint(resultMap.get("total_point"));
        activity.userInfo.setCurrentPoint(resultMap.get("current_point"));
        activity.userInfo.setBonusPoint(resultMap.get("bonus_point"));
        activity.userInfo.setInviteCode(resultMap.get("invite_code"));
        activity.userInfo.setImgPath(resultMap.get("profile_image"));
        activity.userInfo.setAutoLoginChecked(true);
        activity.userInfo.setInvited(resultMap.get("use_invite_code"));
        activity.userInfo.setDuringFriend(resultMap.get("invite_season"));
        activity.userInfo.setInviteUrl(resultMap.get("invite_url"));

        // Only the ad list's result code matters here and its content is not kept; SUCCESS,
        // ALLOWED and ACCEPTED all count as loaded.
        ApiResult adListResult = apiClient.getAdList(activity.userInfo.getUserId());
        if (!ResultCode.SUCCESS.equals(adListResult.resultCode)
                && !ResultCode.ALLOWED.equals(adListResult.resultCode)
                && !ResultCode.ACCEPTED.equals(adListResult.resultCode))
        {
            throw new BaseException(adListResult.message);
        }
        
        return resultMap;
    }

    protected void onSuccess(Map<String, String> result)
    {
    	// The result map is not used; success moves on to Main and finishes the form so Back does
    	// not return to it.
    	Intent intent = new Intent(activity, Main.class);
		activity.startActivity(intent);
		activity.finish();
    }

    @Override
    protected void onDone()
    {
        super.onDone();
    }

    @Override
    protected void onError(Exception e)
    {
        super.onError(e);
        // A BaseException carries a server message to show; any other exception shows the generic
        // temporary connection error instead.
        if (e instanceof BaseException)
        {
            AlertDialogs
                    .showHandlerDialog(activity, android.R.drawable.ic_dialog_info,
                            activity.getString(R.string.alarm_error), e.getMessage(),
                            activity.getString(R.string.confirm_error), null,
                            -1);
        }
        else
        {
            AlertDialogs.showHandlerDialog(activity, android.R.drawable.ic_dialog_info,
                    activity.getString(R.string.alarm_error),
                    activity.getString(R.string.temp_connection_err),
                    activity.getString(R.string.confirm_error), null,
                    -1);
        }
    }
}
