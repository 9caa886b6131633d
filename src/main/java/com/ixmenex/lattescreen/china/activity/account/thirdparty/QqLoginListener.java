/*
 * Turns a successful QQ login into the same JSON keys the Weibo callback produces: a provider tag,
 * openid, access_token and expires_in.
 */
package com.ixmenex.lattescreen.china.activity.account.thirdparty;

import org.json.JSONObject;

class QqLoginListener extends BaseQqListener {
    QqLoginListener(QqLogin qqLogin) {
        super(qqLogin);
    }

    @Override
    protected void onTokenReceived(JSONObject state) {
        // getString throws when a key is absent, so any missing field turns the login into
        // onFailure instead of a partial result.
        try {
            JSONObject response = new JSONObject();
            response.put("thirdparty", ThirdPartyLogin.thirdPartyQq);
            response.put("openid",			state.getString("openid"));
            response.put("access_token",	state.getString("access_token"));
            response.put("expires_in",		state.getString("expires_in"));
            qqLogin.listener.onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
            qqLogin.listener.onFailure();
        }
    }
}
