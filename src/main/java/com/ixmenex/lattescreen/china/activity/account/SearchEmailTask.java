/*
 * searchEmail sends the typed email and ForgotPassword's country to checkEmail and throws
 * BaseException with the server message on any result other than SUCCESS. onError shows that
 * message, or a generic connection error for other exceptions. onSuccess swaps the two layouts and
 * copies the searched email into resetEmailText for the reset stage.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.view.View;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

/**
 * Checks that the email is known for the country and, on success, switches ForgotPassword to
 * its reset stage.
 */
final class SearchEmailTask extends AsyncTaskBase
{
    final ForgotPassword activity;

    @Override
    protected void onResult(Object result)
    {
        // The cast assumes the result is the map that searchEmail returns through call.
        onSuccess((Map<String, String>) result);
    }

    @Override
    public Object call() throws BaseException
    {
        return searchEmail();
    }

    public SearchEmailTask(ForgotPassword activity)
    {
        super(activity);
        this.activity = activity;
    }

    public Map<String, String> searchEmail() throws BaseException
    {
        ApiClient2 apiClient = new ApiClient2(activity);
        Map<String, String> resultMap = apiClient.checkEmail(
                activity.searchEmailEdit.getText().toString(), activity.country);
        if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        {
            throw new BaseException(resultMap.get("message"));
        }
        return resultMap;
    }

    /**
     * The reply map is not read; the layout switch follows from success alone.
     */
    protected void onSuccess(Map<String, String> result)
    {
        activity.searchEmailLayout.setVisibility(View.GONE);
        activity.resetPasswordLayout.setVisibility(View.VISIBLE);
        // Copies the text so the reset stage shows which email will be reset; the search field
        // keeps the value that the reset request later sends.
        activity.resetEmailText.setText(activity.searchEmailEdit.getText());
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
