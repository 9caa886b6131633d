/*
 * Base for provider logins. Subclasses start the flow in login and receive activity results
 * through onActivityResult, and they report to the callback stored here.
 */
package com.ixmenex.lattescreen.china.activity.account.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.api.AppPreferences;

public abstract class ThirdPartyLogin {
    /**
     * These values are written under "thirdparty" in each provider's success JSON, so receivers
     * can tell which provider answered.
     */
    public static String thirdPartyQq = "qq";
    public static String thirdPartyWeibo = "weibo";

    protected Context context;
    protected AppPreferences account;
    protected LoginCallback listener;

    public abstract void login();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public ThirdPartyLogin(Context context, AppPreferences account, LoginCallback callback) {
        this.context = context;
        this.account = account;
        this.listener = callback;
    }

}
