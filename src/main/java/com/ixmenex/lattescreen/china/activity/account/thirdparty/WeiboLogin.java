/*
 * Sets up Weibo single sign-on. The constructor gets a Weibo instance from an app key, a redirect
 * address and a comma-separated scope list, and wraps it in an SsoHandler. login authorizes
 * through that handler with a WeiboAuthCallback. The host activity must forward its results so the
 * handler can finish the authorization.
 */
package com.ixmenex.lattescreen.china.activity.account.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.sso.SsoHandler;

public class WeiboLogin extends ThirdPartyLogin {
    private Weibo weibo;
    private SsoHandler ssoHandler;

    public WeiboLogin(Context context, AppPreferences account, LoginCallback listener) {
        super(context, account, listener);

        weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.sina.com", "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
        // context is cast to Activity, so this class must be built with an Activity context, or
        // construction throws ClassCastException.
        ssoHandler = new SsoHandler((Activity) context, weibo);
    }

    @Override
    public void login() {
        WeiboAuthListener callback = new WeiboAuthCallback(this);
        ssoHandler.authorize(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(ssoHandler != null) {
            // The handler needs the activity result to complete authorization and call the
            // WeiboAuthCallback.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
