/*
 * Adapts Tencent SDK callbacks to the owning QqLogin's LoginCallback. A completed login goes to
 * onTokenReceived for subclasses to handle, and an error reports failure.
 */
package com.ixmenex.lattescreen.china.activity.account.thirdparty;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseQqListener implements IUiListener {
    final QqLogin qqLogin;

    BaseQqListener(QqLogin qqLogin) {
        this.qqLogin = qqLogin;
    }


    @Override
    public void onComplete(JSONObject state) {
        onTokenReceived(state);
    }

    // Subclasses handle the login result here
    protected void onTokenReceived(JSONObject state) {

    }

    @Override
    public void onError(UiError errcode) {
        qqLogin.listener.onFailure();
    }

    @Override
    public void onCancel() {
    }
}
