/*
 * Converts Weibo SDK authorization callbacks into LoginCallback calls. It builds the same JSON
 * keys as the QQ path, with the Weibo uid stored as openid. SDK errors and exceptions both become
 * onFailure.
 */
package com.ixmenex.lattescreen.china.activity.account.thirdparty;

import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import org.json.JSONObject;

class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboLogin weiboLogin;

    WeiboAuthCallback(WeiboLogin weiboLogin) {
        this.weiboLogin = weiboLogin;
    }

    @Override
    public void onComplete(Bundle values) {
        try {
            String code = values.getString("code");
            // When the bundle carries a code, the code is only shown in a toast, and neither
            // onSuccess nor onFailure runs. Only a bundle without a code produces a result.
            if (code != null) {
                Toast.makeText(weiboLogin.context, "code :" + code, Toast.LENGTH_SHORT).show();
            } else {
                JSONObject response = new JSONObject();
                response.put("thirdparty", ThirdPartyLogin.thirdPartyWeibo);
                // Bundle.getString returns null for an absent key, and JSONObject.put with a null
                // value leaves the key out of the response.
                response.put("openid",			values.getString("uid"));
                response.put("access_token", 	values.getString("access_token"));
                response.put("expires_in",		values.getString("expires_in"));
                weiboLogin.listener.onSuccess(response);
            }
        } catch (Exception e) {
            weiboLogin.listener.onFailure();
        }
    }

    @Override
    public void onError(WeiboDialogError e) {
        weiboLogin.listener.onFailure();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        weiboLogin.listener.onFailure();
    }
};
