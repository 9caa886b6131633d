/*
 * Click listener for the exit dialog's confirm button: it calls AppHelper.exitApp with the stored
 * context, then dismisses the dialog.
 */
package com.ixmenex.lattescreen.china.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    ExitConfirmListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppHelper.exitApp(context);
        dialog.dismiss();
    }
}
