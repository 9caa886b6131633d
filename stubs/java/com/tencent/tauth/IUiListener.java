package com.tencent.tauth;

import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK's result listener.
 */
public interface IUiListener {
    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
