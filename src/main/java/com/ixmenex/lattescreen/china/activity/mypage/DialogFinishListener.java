package com.ixmenex.lattescreen.china.activity.mypage;

import android.view.View;

class DialogFinishListener implements View.OnClickListener {

    final MyBonus bonusActivity;

    DialogFinishListener(MyBonus bonusActivity) {
        this.bonusActivity = bonusActivity;
    }

    /**
     * Clears the shared progressDialog reference and then closes the bonus activity.
     */
    @Override
    public void onClick(View view) {
        if ((this.bonusActivity.progressDialog != null)
                && (this.bonusActivity.progressDialog.isShowing())) {
            this.bonusActivity.progressDialog.dismiss();
            this.bonusActivity.progressDialog = null;
        }
        this.bonusActivity.finish();
    }
}
