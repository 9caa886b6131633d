/*
 * Handles the button of the all-claimed dialog. It reaches the screen through the task, dismisses
 * and clears messageDialog while it is showing, then always calls finishWithResult on the screen.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.view.View;

class RewardConfirmListener implements View.OnClickListener {

    final BonusRewardTask task;

    RewardConfirmListener(BonusRewardTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if ((this.task.bonus.messageDialog != null)
                && (this.task.bonus.messageDialog.isShowing())) {
            this.task.bonus.messageDialog.dismiss();
            this.task.bonus.messageDialog = null;
        }

        this.task.bonus.finishWithResult();
    }
}
