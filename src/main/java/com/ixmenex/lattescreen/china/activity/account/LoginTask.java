/*
 * Signs in with email and password: login picks a country from AppPreferences, calls signIn and
 * saves the profile fields from that reply. It then calls autoLogin with the returned user id,
 * saves the points and invite data, and requires the ad list to load. Each step that does not
 * return an accepted result code throws, so prefs are written only up to the last step that
 * succeeded. A NEED_INFO reply for a QQ or Weibo account throws TerminateException, which onError
 * turns into a move to CreateAdditionalInfo; other failures show a dialog, and success opens Main.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.ThirdPartyLogin;
import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.backend.util.TerminateException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ApiResult;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.dto.UserInfo;

import java.util.Map;

public class LoginTask extends AsyncTaskBase
{
    /**
     * This must be an Activity, because onSuccess casts it in order to finish the screen that
     * started the login.
     */
    Context         context;
    UserInfo        userInfo;
    AppPreferences  prefs;
    
    @Override
    protected void onResult(Object result)
    {
        onSuccess((ApiResult) result);
    }

    @Override
    public Object call() throws BaseException, TerminateException
    {
        return  login();
    }

    public LoginTask(Context context,UserInfo userInfo)
    {
        super(context);
        this.context=context;
        prefs = new AppPreferences(context);
        // The task keeps its own UserInfo built from the argument; login writes the country into
        // it, and onError passes it on when more profile data is needed.
        this.userInfo=new UserInfo(userInfo);
    }

    public ApiResult login() throws BaseException, TerminateException
    {
        ApiClient2 apiClient = new ApiClient2(context);
        // Same fallback as the sign-up screens, read from prefs: the user country unless it is
        // DEFAULT_OTHER, then the real country unless it is NOT_AVAILABLE, else DEFAULT_OTHER.
        String country = ApiClient2.DEFAULT_OTHER;
        if (!prefs.getUserCountry().equals(ApiClient2.DEFAULT_OTHER))
        {
            country = prefs.getUserCountry();
        }
        else if (!prefs.getRealCountry().equals(
                ApiClient2.NOT_AVAILABLE))
        {
            country = prefs.getRealCountry();
        }
        userInfo.country = country;
        Map<String, String> resultMap = apiClient.signIn(userInfo);
        // NEED_INFO leads to the extra-info screen only when the stored third-party name is QQ or
        // Weibo; otherwise it falls through to the SUCCESS check below and is handled there.
        if (ResultCode.NEED_INFO.equals(resultMap.get("result_code")))
        {
            if (prefs.getThirdpartyName().equals(
                    ThirdPartyLogin.thirdPartyQq)
                    || prefs.getThirdpartyName().equals(
                            ThirdPartyLogin.thirdPartyWeibo))
            {
                    throw new TerminateException("");
            }
        }
        if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        {
            throw new BaseException(resultMap.get("message"));
        }

        // The sign-in reply's profile fields are saved before autoLogin, which replaces
        // resultMap.
        prefs.setUserEmail(userInfo.email);
        prefs.setUserId(resultMap.get("user_id"));
        prefs.setBirthYear(resultMap.get("birth_year"));
        prefs.setUserInterests(resultMap.get("interest"));
        prefs.setUserGender(resultMap.get("gender"));
        resultMap = apiClient.autoLogin(resultMap.get("user_id"));
        if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        {
            throw new BaseException(resultMap.get("message"));
        }
        prefs.setTotalPoint(resultMap.get("total_point"));
        prefs.setCurrentPoint(resultMap.get("current_point"));
        prefs.setBonusPoint(resultMap.get("bonus_point"));
        prefs.setInviteCode(resultMap.get("invite_code"));
        prefs.setImgPath(resultMap.get("profile_image"));
        prefs.setAutoLoginChecked(true);
        prefs.setInvited(resultMap.get("use_invite_code"));
        prefs.setDuringFriend(resultMap.get("invite_season"));
        prefs.setInviteUrl(resultMap.get("invite_url"));

        // The ad list must load with SUCCESS, ALLOWED or ACCEPTED; its ApiResult, not a map, is
        // what login returns and what onResult casts.
        ApiResult adListResult = apiClient.getAdList(prefs.getUserId());
        if (!ResultCode.SUCCESS.equals(adListResult.resultCode)
                && !ResultCode.ALLOWED.equals(adListResult.resultCode)
                && !ResultCode.ACCEPTED.equals(adListResult.resultCode))
        {
            throw new BaseException(adListResult.message);
        }
        return adListResult;
    }

    protected void onSuccess(ApiResult result)
    {
        Intent intent = new Intent(context, Main.class);
        // CLEAR_TOP removes the activities above an existing Main instead of stacking a second
        // Main on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    protected void onDone()
    {
        super.onDone();
    }
    @Override
    protected void onError(Exception e)
    {
        // The base handling runs first, then the reaction below that fits the exception type.
        super.onError(e);
        if (e instanceof TerminateException)
        {
            // third-party account still lacks profile data
            Intent intent = new Intent(context, CreateAdditionalInfo.class);
            // Passes the copy holding email, password and country under the same user_data key
            // that CreateAdditionalInfo reads.
            intent.putExtra("user_data",userInfo);
            context.startActivity(intent);
        }
        else if (e instanceof BaseException)
        {
            AlertDialogs
                    .showHandlerDialog(context, android.R.drawable.ic_dialog_info,
                            context.getString(R.string.alarm_error), e.getMessage(),
                            context.getString(R.string.confirm_error), null,
                            -1);
        }
        else
        {
            AlertDialogs.showHandlerDialog(context, android.R.drawable.ic_dialog_info,
                    context.getString(R.string.alarm_error),
                    context.getString(R.string.temp_connection_err),
                    context.getString(R.string.confirm_error), null,
                    -1);
        }
    }

}
