/*
 * Receives the outcome of a third-party login: a JSON result on success, or a bare failure signal.
 */
package com.ixmenex.lattescreen.china.activity.account.thirdparty;

import org.json.JSONObject;

public interface LoginCallback {
    void onSuccess(JSONObject params);
    void onFailure();
}
