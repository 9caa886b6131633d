package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK's Tencent entry point (a sign-in service that cannot be had
 * here). login() completes at once: the open id and token are made from the app id.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject result = new JSONObject();
            result.put("openid", "qq" + Integer.toHexString(appId.hashCode()));
            result.put("access_token", "qqtoken" + Integer.toHexString(appId.hashCode()) + System.currentTimeMillis());
            result.put("expires_in", "7776000");
            listener.onComplete(result);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.toString(), null));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
