/*
 * Closes the payback request screen when its cancel button is clicked, without submitting
 * anything.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PaybackRequest request;

    CancelClickListener(PaybackRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        request.finish();
    }
}
