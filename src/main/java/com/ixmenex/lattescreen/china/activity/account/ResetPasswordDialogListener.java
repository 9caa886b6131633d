/*
 * Handles the OK button of the reset-complete dialog: dismisses and clears the dialog stored on
 * ForgotPassword if it is still showing, then closes that screen.
 */
package com.ixmenex.lattescreen.china.activity.account;

import android.view.View;

class ResetPasswordDialogListener implements View.OnClickListener
{
    final ResetPasswordTask task;

    ResetPasswordDialogListener(ResetPasswordTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(View v)
    {
        if (task.activity.dialog != null && task.activity.dialog.isShowing())
        {
            task.activity.dialog.dismiss();
            task.activity.dialog = null;
        }
        task.activity.finish();
    }
}
