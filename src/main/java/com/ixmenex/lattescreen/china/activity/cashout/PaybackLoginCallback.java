/*
 * Bridges a third-party login into the payout flow. On success it pulls openid, access_token and
 * expires_in from the result JSON and runs PaybackConfirmTask with progress shown. On failure it
 * shows an error dialog.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Context;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.LoginCallback;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

import org.json.JSONObject;

public class PaybackLoginCallback implements LoginCallback {
    final PaybackRequest request;
    Context context;

    public PaybackLoginCallback(PaybackRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject state) {
        String openId="",expiresIn="",accessToken="";
        // Fields are read in order, and the first missing one stops the reads, leaving it and
        // every later field as an empty string. The confirm task still runs with whatever was
        // read.
        try {
            openId		= state.getString("openid");
            accessToken 	= state.getString("access_token");
            expiresIn	= state.getString("expires_in");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PaybackConfirmTask(request, openId, accessToken, expiresIn)
            .setShowProgress(true).execute();
    }

    @Override
    public void onFailure() {
        AlertDialogs.showHandlerDialog(context,
            android.R.drawable.ic_dialog_info,
            context.getString(R.string.alarm_error),
            context.getString(R.string.thirdparty_login_fail),
            context.getString(R.string.confirm_error),
            null, -1);
    }
}
