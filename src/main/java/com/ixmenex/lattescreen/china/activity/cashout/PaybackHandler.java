/*
 * Starts PaybackSubmitTask, with a progress indicator, when it receives message 0. Other message
 * codes are ignored. It runs on the looper of the thread that created it.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.os.Handler;
import android.os.Message;

class PaybackHandler extends Handler {
    final PaybackRequest request;

    PaybackHandler(PaybackRequest request) {
        super();

        this.request = request;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                new PaybackSubmitTask(request).setShowProgress(true).execute();
                break;
        }
    }
}
