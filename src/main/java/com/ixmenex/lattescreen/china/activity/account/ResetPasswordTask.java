/*
 * Asks the server to reset the password for the email typed on ForgotPassword, using that
 * activity's country. A result other than SUCCESS throws BaseException with the server message,
 * which onError shows in a dialog; other exceptions show the generic connection error. On success
 * a one-button dialog confirms the reset, and its listener closes ForgotPassword.
 */
package com.ixmenex.lattescreen.china.activity.account;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

final class ResetPasswordTask extends AsyncTaskBase
{
    final ForgotPassword activity;

    @Override
    protected void onResult(Object result)
    {
        // The cast assumes the result is the map that call returns from requestReset.
        onSuccess((Map<String, String>) result);
    }

    @Override
    public Object call() throws BaseException
    {
        return requestReset();
    }

    public ResetPasswordTask(ForgotPassword activity)
    {
        super(activity);
        this.activity = activity;
    }

    public Map<String, String> requestReset() throws BaseException
    {
        ApiClient2 apiClient = new ApiClient2(activity);
        // Reads the search field, not resetEmailText; both hold the same email once
        // SearchEmailTask has moved to the reset stage.
        Map<String, String> resultMap = apiClient.forgotPassword(
                activity.searchEmailEdit.getText().toString(), activity.country);
        if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
        {
            throw new BaseException(resultMap.get("message"));
        }
        return resultMap;
    }

    /**
     * The returned map is not used; reaching this method is enough to signal success.
     */
    protected void onSuccess(Map<String, String> result)
    {
        // Stored on the activity so the listener can dismiss it; shown only when createOneButtonDialog
        // returns a dialog.
        activity.dialog = AlertDialogs.createOneButtonDialog(activity,
                android.R.drawable.ic_dialog_info, activity.getString(R.string.alarm),
                activity.getString(R.string.reset_pwd_complete),
                activity.getString(R.string.str_ok), new ResetPasswordDialogListener(this));
        if (activity.dialog != null)
        {
            activity.dialog.show();
        }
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
        // A BaseException carries a server message that is shown as it is; anything else is
        // treated as a connection failure.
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
