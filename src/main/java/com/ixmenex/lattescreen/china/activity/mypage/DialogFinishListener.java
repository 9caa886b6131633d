/*
 * Closes the bonus screen from the error dialog's button. It is built with the same MyBonus whose
 * messageDialog field holds the dialog.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.view.View;

class DialogFinishListener implements View.OnClickListener {

    final MyBonus bonusActivity;

    DialogFinishListener(MyBonus bonusActivity) {
        this.bonusActivity = bonusActivity;
    }

    /**
     * Clears the shared messageDialog reference and then closes the bonus activity.
     */
    @Override
    public void onClick(View view) {
        // The reference is cleared only while the dialog is still showing; a dialog that is
        // already dismissed stays referenced until finish.
        if ((this.bonusActivity.messageDialog != null)
                && (this.bonusActivity.messageDialog.isShowing())) {
            this.bonusActivity.messageDialog.dismiss();
            this.bonusActivity.messageDialog = null;
        }
        this.bonusActivity.finish();
    }
}
