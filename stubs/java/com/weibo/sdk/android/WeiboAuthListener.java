package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Stand-in for the Weibo sign-in SDK's result listener.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onError(WeiboDialogError e);

    void onCancel();

    void onWeiboException(WeiboException e);
}
