package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo sign-in SDK's app registration (a sign-in service that cannot be had
 * here); it only keeps the app key for SsoHandler.
 */
public class Weibo {
    public final String appKey;

    private Weibo(String appKey) {
        this.appKey = appKey;
    }

    public static Weibo getInstance(String appKey, String redirectUrl, String scope) {
        return new Weibo(appKey);
    }
}
