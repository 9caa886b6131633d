/*
 * Wraps the Tencent SDK for QQ sign-in. The constructor creates the SDK instance. login starts
 * authorization with a QqLoginListener that reports to the stored LoginCallback. The host activity
 * must pass its onActivityResult through here so the SDK can deliver that listener's result.
 */
package com.ixmenex.lattescreen.china.activity.account.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqLogin extends ThirdPartyLogin {
    Tencent tencent;

    public QqLogin(Context context, AppPreferences account, LoginCallback listener) {
        super(context, account, listener);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    @Override
    public void login() {
        IUiListener listener = new QqLoginListener(this);
        // context is cast to Activity, so this login must be built with an Activity context. The
        // second argument is the comma-separated scope list requested from the user.
        tencent.login((Activity) context, "get_user_info,get_simple_userinfo,get_user_profile,get_info", listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

}
