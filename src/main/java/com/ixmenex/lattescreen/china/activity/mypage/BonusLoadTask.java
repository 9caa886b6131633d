/*
 * Loads the bonus ad list for the MyBonus screen. call fetches the list through ApiClient2 and
 * turns any non-success result code into a BaseException that carries the server message. onResult
 * casts its argument to that response type and installs the list. Any failure shows a one-button
 * error dialog, stored in the screen's shared messageDialog, whose button closes the screen
 * through DialogFinishListener. The dialog text is the server message for a BaseException and a
 * generic connection error otherwise.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dto.BonusListResponse;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

final class BonusLoadTask extends AsyncTaskBase {

    final MyBonus bonus;

    @Override
    protected void onResult(Object result) {
        showBonusList((BonusListResponse) result);
    }

    @Override
    public Object call() throws BaseException {
        return fetchBonusList();
    }

    public BonusLoadTask(MyBonus activity) {
        super(activity);
        this.bonus = activity;
    }

    public BonusListResponse fetchBonusList()
            throws BaseException {
        BonusListResponse response = new ApiClient2(bonus)
                .getBonusAdList();
        if (!ResultCode.SUCCESS.equals(response.resultCode)) {
            throw new BaseException(response.message);
        }
        return response;
    }

    protected void showBonusList(BonusListResponse response) {
        // With a count of zero or less, the previous list stays in place and the adapter is not
        // notified.
        if (response.count > 0) {
            // The reference is replaced rather than filled in. The adapter reads bonus.bonusList
            // on every call, so it sees the new list after the notify.
            bonus.bonusList = response.bonusList;
            this.bonus.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);

        // Only a BaseException carries a message meant for the user; any other exception gets the
        // generic connection text instead.
        if ((e instanceof BaseException)) {
            bonus.messageDialog = AlertDialogs
                    .createOneButtonDialog(this.bonus, android.R.drawable.ic_dialog_info,
                            this.bonus.getString(R.string.alarm_error),
                            e.getMessage(),
                            this.bonus.getString(R.string.confirm_error),
                            new DialogFinishListener(bonus));
            // The dialog is shown only if the factory returned one, and the same reference stays
            // in messageDialog for the finish listener to dismiss.
            if (bonus.messageDialog != null) {
                bonus.messageDialog.show();
            }
        } else {
            bonus.messageDialog = AlertDialogs
                    .createOneButtonDialog(this.bonus, android.R.drawable.ic_dialog_info,
                            this.bonus.getString(R.string.alarm_error),
                            this.bonus.getString(R.string.temp_connection_err),
                            this.bonus.getString(R.string.confirm_error),
                            new DialogFinishListener(bonus));
            if (bonus.messageDialog != null)
                bonus.messageDialog.show();
        }
    }
}
