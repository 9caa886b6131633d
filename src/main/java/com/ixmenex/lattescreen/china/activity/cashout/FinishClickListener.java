/*
 * Closes the payback completion screen when its button is clicked.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PaybackComplete activity;

    FinishClickListener(PaybackComplete activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
