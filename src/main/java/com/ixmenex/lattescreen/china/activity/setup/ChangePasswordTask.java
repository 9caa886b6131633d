/*
 * Sends a password change for the current user and reports the outcome with dialogs on the
 * ChangePassword activity. call() runs requestPasswordChange, which reads the user id and both
 * password fields from the activity and turns the server's result_code into either a returned map
 * or an exception. onResult then shows a success dialog, while onError picks a dialog by exception
 * type. The task and its click listeners share the activity's dialog field: each dialog shown here
 * is stored there, so a listener can later dismiss it and set it back to null.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.backend.util.TerminateException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

final class ChangePasswordTask extends AsyncTaskBase {
    /**
     * The owning screen; its fields supply the input and hold the shared dialog and the
     * wrong-password counter.
     */
    final ChangePassword activity;

    /**
     * The cast assumes the result is the map that requestPasswordChange returns, passed on by
     * call().
     */
    protected void onResult(Object result) {
        showSuccessDialog((Map<String, String>) result);
    }
    
    public Object call() throws BaseException, TerminateException {
        return requestPasswordChange();
    }
    
    protected void onPreExecute() {
    }
    
    protected void onError(Exception e) {
        super.onError(e);

        // A BaseException carries the server's message and shows it as is; an exception of neither
        // type below gets a generic connection-error text instead.
        if (e instanceof BaseException) {
            AlertDialogs.showHandlerDialog(this.activity, android.R.drawable.ic_dialog_info, this.activity.getString(R.string.alarm_error), e.getMessage(), this.activity.getString(R.string.confirm_error), null, -1);
        } else if (e instanceof TerminateException) {
            // Show dialog offering to go back to the tutorial page
            String message = this.activity.getString(R.string.wrong_current_password);
            // createTwoButtonDialog returns null when the activity is not in front, so the null
            // check keeps show() from failing; OK leads to the tutorial, and Cancel only closes
            // the dialog.
            this.activity.dialog = AlertDialogs.createTwoButtonDialog(activity, android.R.drawable.ic_dialog_info, this.activity.getString(R.string.alarm_error), message, this.activity.getString(R.string.str_ok), this.activity.getString(R.string.cancel), new TutorialRedirectClickListener(this), new DismissDialogClickListener(this));
            if (this.activity.dialog != null) {
                this.activity.dialog.show();
            }
        } else {
            AlertDialogs.showHandlerDialog(this.activity, android.R.drawable.ic_dialog_info, this.activity.getString(R.string.alarm_error), this.activity.getString(R.string.temp_connection_err), this.activity.getString(R.string.confirm_error), null, -1);
        }
    }
    
    public ChangePasswordTask(ChangePassword activity) {
        super(activity);
        this.activity = activity;
    }
    /**
     * Anything other than SUCCESS or WRONG_PASSWORD in result_code becomes a BaseException with
     * the server's message, so only a successful map is returned. The counter lives on the
     * activity, so it adds up across tasks: at 3, one more wrong password makes it 4, and
     * TerminateException is thrown instead.
     */
    public Map<String, String> requestPasswordChange() throws BaseException, TerminateException {
        Map<String, String> result = new ApiClient2(activity).changePassword(this.activity.userInfo.getUserId(), this.activity.currentPassword.getText().toString(), this.activity.newPassword.getText().toString());
        if (ResultCode.WRONG_PASSWORD.equals(result.get("result_code"))) {
            // Count wrong attempts; after more than three the task terminates
            this.activity.wrongPasswordCount = this.activity.wrongPasswordCount + 1;
            if (this.activity.wrongPasswordCount > 3) {
                throw new TerminateException();
            } else {
                throw new BaseException(result.get("message"));
            }
        } else if (!ResultCode.SUCCESS.equals(result.get("result_code"))) {
            throw new BaseException(result.get("message"));
        }
        
        return result;
    }
    
    protected void showSuccessDialog(Map<String, String> result) {
         // Stored on the activity so TutorialClickListener can dismiss it; creation returns null
         // when the activity is not in front, and then nothing is shown.
         this.activity.dialog = AlertDialogs.createOneButtonDialog(activity, android.R.drawable.ic_dialog_info, this.activity.getString(R.string.alarm), this.activity.getString(R.string.change_pwd_complete), this.activity.getString(R.string.str_ok), new TutorialClickListener(this));
        if (this.activity.dialog != null) {
            this.activity.dialog.show();
        }
    }
}
