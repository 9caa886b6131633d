package com.weibo.sdk.android;

/**
 * Stand-in for the Weibo sign-in SDK's exception.
 */
public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
