/*
 * Sends a refreshed third-party token and its expiry to the server through
 * ApiClient2.updateThirdpartyToken. Once the server answers with ResultCode.SUCCESS, it stores
 * both in the user preferences and starts a new PaybackSubmitTask for the same PaybackRequest, so
 * the cashout is tried again. A failed result becomes a BaseException, and its server message is
 * shown in an error dialog. Any other exception shows the generic temp_connection_err text
 * instead.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

final class PaybackConfirmTask extends AsyncTaskBase {
    final PaybackRequest request;
    String thirdpartyId = "";
    String token = "";
    String tokenExpires = "";

    public PaybackConfirmTask(PaybackRequest paybackRequest, String thirdpartyId, String token, String tokenExpires) {
        super(paybackRequest.context);
        this.request = paybackRequest;
        this.thirdpartyId = thirdpartyId;
        this.token = token;
        this.tokenExpires = tokenExpires;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> confirmRequest() throws BaseException {
        ApiClient2 apiClient = new ApiClient2(this.request.context);
        Map<String, String> result =
                apiClient.updateThirdpartyToken(
                        thirdpartyId,
                        token,
                        tokenExpires);

        // A missing result_code also fails this test, since equals(null) is false, so only an
        // explicit success reaches onSuccess.
        if (!ResultCode.SUCCESS.equals(result.get("result_code")))
            throw new BaseException(result.get("message"));

        return result;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void onSuccess(Map<String, String> result) {
        // The new token and expiry are saved only after the server accepts them.
        request.userInfo.setThirdpartyToken(token);
        request.userInfo.setThirdpartyExpire(tokenExpires);
        // The new submit task reads the account and amount from the same request screen, so those
        // inputs must still hold the user's values.
        new PaybackSubmitTask(request).setShowProgress(true).execute();
    }

    @Override
    public Object call() throws BaseException {
        return confirmRequest();
    }

    @Override
    protected void onResult(Object object) {
        // The cast relies on call having returned the map from confirmRequest.
        onSuccess((Map<String, String>) object);
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);
        if (e instanceof BaseException) {
            AlertDialogs.showHandlerDialog(request.context, android.R.drawable.ic_dialog_info, request.getString(R.string.alarm_error), e.getMessage(), request.getString(R.string.confirm_error), null, -1);
        } else {
            AlertDialogs.showHandlerDialog(request.context, android.R.drawable.ic_dialog_info, request.getString(R.string.alarm_error), request.getString(R.string.temp_connection_err), request.getString(R.string.confirm_error), null, -1);
        }
    }
}
