/*
 * Validates the payback request form when Next is pressed. It either explains the first problem
 * found or asks for confirmation. Checks run in a fixed order: empty account, then account format
 * via isValidAccount, then whether the chosen amount exceeds the balance. Each error dialog picks
 * its message by itemType. Only when all checks pass is a two-button confirmation shown, wired to
 * the request's handler.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.view.View;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

class NextClickListener implements View.OnClickListener {
    final PaybackRequest request;

    NextClickListener(PaybackRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        // Input is trimmed, so an account of only spaces counts as empty. If itemType matches none
        // of the three types, an empty or invalid account shows no dialog and the click does
        // nothing.
        if(request.accountInput.getText().toString().trim().equals("")) {
            if(request.itemType == ItemResources.TYPE_FIRST) {
                AlertDialogs.showHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.getString(R.string.alarm_error),
                    request.getString(R.string.payback_empty_qq),
                    request.getString(R.string.confirm_error),
                    null, 0);
            } else if(request.itemType == ItemResources.TYPE_SECOND) {
                AlertDialogs.showHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.getString(R.string.alarm_error),
                    request.getString(R.string.payback_empty_phone),
                    request.getString(R.string.confirm_error),
                    null, 0);
            } else if(request.itemType == ItemResources.TYPE_THIRD) {
                AlertDialogs.showHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.getString(R.string.alarm_error),
                    request.getString(R.string.payback_empty_alipay),
                    request.getString(R.string.confirm_error),
                    null, 0);
            }
        } else if(!request.isValidAccount(request.accountInput.getText().toString().trim())) {
            if(request.itemType == ItemResources.TYPE_FIRST) {
                AlertDialogs.showHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.getString(R.string.alarm_error),
                    request.getString(R.string.wrong_format_qq),
                    request.getString(R.string.confirm_error),
                    null, 0);
            } else if(request.itemType == ItemResources.TYPE_SECOND) {
                AlertDialogs.showHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.getString(R.string.alarm_error),
                    request.getString(R.string.wrong_format_phone),
                    request.getString(R.string.confirm_error),
                    null, 0);
            } else if(request.itemType == ItemResources.TYPE_THIRD) {
                AlertDialogs.showHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.getString(R.string.alarm_error),
                    request.getString(R.string.wrong_format_alipay),
                    request.getString(R.string.confirm_error),
                    null, 0);
            }
        } else {
            // The balance is stored as a string and parsed here, then compared as a double with
            // the int amount. Selecting 50 with a balance of 30.5 shows the insufficient-balance
            // error, while selecting 30 passes.
            double point = Double.parseDouble(request.userInfo.getCurrentPoint());
            if(request.amountChooser.getSelectedAmount() > point) {
                AlertDialogs.showHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.getString(R.string.alarm_error),
                    request.getString(R.string.cashout_err1),
                    request.getString(R.string.confirm_error),
                    null, 0);
            } else {
                // The message shows the account exactly as typed, untrimmed, and the selected
                // amount followed by the channel's currency unit.
                String message = request.getString(R.string.cashout_agree) + "\n\n" +
                        request.channel.getConfirmAccount(request.itemType) + " : " + request.accountInput.getText() + "\n" +
                        request.channel.getConfirmAmount(request.itemType) + " : " + request.amountChooser.getSelectedAmount() + " " +
                        request.channel.getCurrencyUnit(request.itemType);
                // The handler passed here is the request's PaybackHandler, which starts
                // PaybackSubmitTask when it receives message 0.
                AlertDialogs.showTwoButtonHandlerDialog(request.context,
                    android.R.drawable.ic_dialog_info,
                    request.channel.getConfirmTitle(request.itemType),
                    message,
                    request.getString(R.string.str_ok),
                    request.getString(R.string.cancel),
                    request.handler, 0,-1);
            }
        }
    }
}
