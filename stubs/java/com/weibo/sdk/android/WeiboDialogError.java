package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo sign-in SDK's dialog error.
 */
public class WeiboDialogError extends Exception {
    public WeiboDialogError(String message) {
        super(message);
    }
}
