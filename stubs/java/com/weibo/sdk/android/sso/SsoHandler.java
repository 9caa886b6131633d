package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * Stand-in for the Weibo sign-in SDK's single sign-on (a sign-in service that cannot be had
 * here). authorize() completes at once: the uid and token are made from the app key.
 */
public class SsoHandler {
    private final Weibo weibo;

    public SsoHandler(Activity activity, Weibo weibo) {
        this.weibo = weibo;
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", "wb" + Integer.toHexString(weibo.appKey.hashCode()));
        values.putString("access_token", "wbtoken" + Integer.toHexString(weibo.appKey.hashCode()) + System.currentTimeMillis());
        values.putString("expires_in", "7776000");
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
