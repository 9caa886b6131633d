/*
 * Claims one bonus. call sends the ad code to ApiClient2.bonusSaving and throws a BaseException
 * holding the reply's "message" unless its "result_code" is a success. onResult then copies the
 * total, current and bonus points from the reply map into userInfo, removes the claimed row at its
 * stored position and refreshes the list. When that leaves the list empty, a dialog kept in
 * messageDialog tells the user, and its button ends the screen through RewardConfirmListener.
 * Errors show a handler dialog with no listener attached.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

import java.util.HashMap;

final class BonusRewardTask extends AsyncTaskBase {
    final MyBonus bonus;

    String code;

    /**
     * This index into bonusList was taken when the row was bound, so removal assumes the list has
     * not changed between the tap and the reply.
     */
    int position;

    @Override
    protected void onResult(Object result) {
        applyReward((HashMap<String, String>) result);
    }

    @Override
    public Object call() throws BaseException {
        return requestReward();
    }

    public BonusRewardTask(MyBonus activity, String code,
                           int position) {
        super(activity);
        this.bonus = activity;
        this.code = code;
        this.position = position;
    }

    public HashMap<String, String> requestReward()
            throws BaseException {
        HashMap<String, String> result = new ApiClient2(this.bonus)
                .bonusSaving(this.code);
        if (!ResultCode.SUCCESS.equals(result
                .get("result_code"))) {
            throw new BaseException(
                    result.get("message"));
        }
        return result;
    }

    protected void applyReward(HashMap<String, String> result) {
        this.bonus.userInfo
                .setTotalPoint(result.get("total_point"));
        this.bonus.userInfo
                .setCurrentPoint(result.get("current_point"));
        this.bonus.userInfo
                .setBonusPoint(result.get("bonus_point"));
        // This is List.remove(int), so later rows shift up by one. For example, with three rows,
        // claiming index 0 moves the old rows 1 and 2 to indices 0 and 1.
        this.bonus.bonusList.remove(this.position);
        this.bonus.adapter.notifyDataSetChanged();
        // Only the claim that empties the list opens the dialog; earlier claims just refresh the
        // rows.
        if (this.bonus.bonusList.size() <= 0) {
            this.bonus.messageDialog = AlertDialogs
                    .createOneButtonDialog(this.bonus, android.R.drawable.ic_dialog_info,
                            this.bonus.getString(R.string.alarm),
                            this.bonus.getString(R.string.received_bonus_reward),
                            this.bonus.getString(R.string.confirm),
                            new RewardConfirmListener(this));
            if (this.bonus.messageDialog != null)
                this.bonus.messageDialog.show();
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);

        // Unlike the load task, these dialogs pass a null listener and leave messageDialog
        // untouched.
        if ((e instanceof BaseException)) {
            AlertDialogs
                    .showHandlerDialog(this.bonus, android.R.drawable.ic_dialog_info,
                            this.bonus.getString(R.string.alarm_error),
                            e.getMessage(),
                            this.bonus.getString(R.string.confirm_error), null,
                            -1);
        } else {
            AlertDialogs
                    .showHandlerDialog(this.bonus, android.R.drawable.ic_dialog_info,
                            this.bonus.getString(R.string.alarm_error),
                            this.bonus.getString(R.string.temp_connection_err),
                            this.bonus.getString(R.string.confirm_error), null,
                            -1);
        }
    }
}
