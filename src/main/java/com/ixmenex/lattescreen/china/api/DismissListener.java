/*
 * Click listener for the exit dialog's cancel button; it only dismisses the dialog it was given.
 */
package com.ixmenex.lattescreen.china.api;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
