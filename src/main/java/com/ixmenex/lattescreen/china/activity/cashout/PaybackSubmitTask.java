/*
 * Submits a cashout for the item type, amount and account held by a PaybackRequest screen, through
 * ApiClient2.requestCashout. On success it stores the remaining point balance, opens
 * PaybackComplete with the request details and finishes the request screen. A TERMINATE result
 * code starts a third-party re-login, chosen by the user's stored third-party name.
 * PaybackConfirmTask, once the refreshed token is accepted, starts a fresh PaybackSubmitTask for
 * the same request. Other failures end in an error dialog.
 */
package com.ixmenex.lattescreen.china.activity.cashout;

import android.content.Intent;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.QqLogin;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.ThirdPartyLogin;
import com.ixmenex.lattescreen.china.activity.account.thirdparty.WeiboLogin;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.backend.util.TerminateException;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

final class PaybackSubmitTask extends AsyncTaskBase {
    final PaybackRequest request;

    public PaybackSubmitTask(PaybackRequest paybackRequest) {
        super(paybackRequest.context);
        this.request = paybackRequest;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> requestPayback() throws BaseException, TerminateException {
        ApiClient2 apiClient = new ApiClient2(this.request.context);
        // itemType+1 is added as ints before the string concatenation, which turns the zero-based
        // type into a one-based id: itemType 0 is sent as "1".
        Map<String, String> result =
            apiClient.requestCashout(
                request.itemType+1+"",
                request.amountChooser.getSelectedAmount()+"",
                request.accountInput.getText().toString());

        // TERMINATE is tested before the general failure check, so it raises TerminateException
        // and takes the re-login path in onError instead of the plain message dialog.
        if (ResultCode.TERMINATE.equals(result.get("result_code")))
            throw new TerminateException(result.get("message"));
        else if (!ResultCode.SUCCESS.equals(result.get("result_code")))
            throw new BaseException(result.get("message"));

        return result;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void onSuccess(Map<String, String> result) {
        request.userInfo.setCurrentPoint(result.get("remain_point"));
        Intent intent = new Intent(request.context, PaybackComplete.class);
        // item_id carries the zero-based itemType, not the one-based value sent to the server.
        intent.putExtra("item_id", request.itemType);
        intent.putExtra("account", request.accountInput.getText().toString());
        intent.putExtra("request_amount", request.amountChooser.getSelectedAmount());
        request.context.startActivity(intent);
        // Finishing removes the request form from the back stack behind PaybackComplete.
        request.finish();
    }

    @Override
    public Object call() throws BaseException, TerminateException {
        return requestPayback();
    }

    @Override
    protected void onResult(Object object) {
        onSuccess((Map<String, String>) object);
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);
        // TerminateException is tested ahead of BaseException, so the re-login branch is checked
        // first.
        if (e instanceof TerminateException) {
            // The login object is kept in request.thirdPartyLogin, so the request screen holds it
            // while login runs. A third-party name matching neither constant falls back to the
            // server-message dialog.
            if (request.userInfo.getThirdpartyName().equals(ThirdPartyLogin.thirdPartyQq)) {
                request.thirdPartyLogin = new QqLogin(request.context, request.userInfo, new PaybackLoginCallback(request, this.request.context));
                request.thirdPartyLogin.login();
            } else if (request.userInfo.getThirdpartyName().equals(ThirdPartyLogin.thirdPartyWeibo)) {
                request.thirdPartyLogin = new WeiboLogin(request.context, request.userInfo, new PaybackLoginCallback(request, this.request.context));
                request.thirdPartyLogin.login();
            } else {
                AlertDialogs.showHandlerDialog(request.context, android.R.drawable.ic_dialog_info, request.getString(R.string.alarm_error), e.getMessage(), request.getString(R.string.confirm_error), null, -1);
            }
        } else if (e instanceof BaseException) {
            AlertDialogs.showHandlerDialog(request.context, android.R.drawable.ic_dialog_info, request.getString(R.string.alarm_error), e.getMessage(), request.getString(R.string.confirm_error), null, -1);
        } else {
            AlertDialogs.showHandlerDialog(request.context, android.R.drawable.ic_dialog_info, request.getString(R.string.alarm_error), request.getString(R.string.temp_connection_err), request.getString(R.string.confirm_error), null, -1);
        }
    }
}
