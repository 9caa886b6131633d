package com.ixmenex.lattescreen.china;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.activity.common.Main;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.backend.LockService;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import java.util.Arrays;
import java.util.Map;

/**
 * Launcher and root of the task: sets the user's and the real country and the currency, starts
 * LockService, then opens Main through auto-login when it is on, or Tutorial. It stays under the
 * screens it opens, so AppHelper.exitApp reaches it with CLEAR_TOP and the "isFinish" extra, and
 * then it closes the app.
 */
public class RootActivity extends BaseActivity {
    /** Set once an opened screen covers this one; coming back to it then closes the app. */
    private boolean covered;

    /**
     * The launch intent goes through the same path as a later intent from onNewIntent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls now see this intent. Clearing covered stops the next onResume from
        // closing the app before the new screen covers this one.
        setIntent(intent);
        covered = false;
        open(intent);
    }

    private void open(Intent intent) {
        // Sent by AppHelper.exitApp: the root closes and nothing is set or started.
        if (intent.getBooleanExtra("isFinish", false)) {
            finish();
            return;
        }
        // The real country is the SIM's; the user's country is that one when the app serves it,
        // else DEFAULT_OTHER; the currency is that country's. Sign-in, sign-up and the profile pages
        // read them.
        String simCountry = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        // With no SIM country the real country is stored as NOT_AVAILABLE, and the user's country
        // falls to DEFAULT_OTHER.
        userInfo.setRealCountry(simCountry.length() > 0 ? simCountry : ApiClient2.NOT_AVAILABLE);
        userInfo.setUserCountry(Arrays.asList(getResources().getStringArray(R.array.country_codes))
                .contains(simCountry) ? simCountry : ApiClient2.DEFAULT_OTHER);
        userInfo.setUserCurrency(new ProfileHelper(this).getCurrencySymbol(userInfo.getUserCountry()));
        // LockService is started on every open, before the choice between auto-login and Tutorial.
        startService(new Intent(this, LockService.class));
        if (userInfo.isAutoLoginChecked()) {
            // Main or Tutorial is opened later by the task's onResult or onError.
            new AutoLoginTask(this).setShowProgress(true).execute();
        } else {
            startActivity(new Intent(this, Tutorial.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the first screen lands here: close the app rather than show an empty screen.
        if (covered) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop marks the root as covered, so the next onResume finishes it.
        covered = true;
    }

    /**
     * Auto-login by the stored user id (sign/auto). Stores points and invite data as LoginTask
     * does, then opens Main; any failure opens Tutorial so the user can sign in again.
     */
    static final class AutoLoginTask extends AsyncTaskBase
    {
        final RootActivity activity;
        AppPreferences prefs;

        AutoLoginTask(RootActivity activity)
        {
            super(activity);
            this.activity = activity;
            // The same AppPreferences object the activity holds, so stored values are seen by
            // every screen that reads it.
            prefs = activity.userInfo;
        }

        @Override
        public Object call() throws BaseException
        {
            Map<String, String> resultMap = new ApiClient2(activity).autoLogin(prefs.getUserId());
            // A non-success answer becomes a BaseException, which leads to onError and so to
            // Tutorial.
            if (!ResultCode.SUCCESS.equals(resultMap.get("result_code")))
            {
                throw new BaseException(resultMap.get("message"));
            }
            // Values are stored as the strings received. A key missing from the answer passes null
            // to its setter.
            prefs.setTotalPoint(resultMap.get("total_point"));
            prefs.setCurrentPoint(resultMap.get("current_point"));
            prefs.setBonusPoint(resultMap.get("bonus_point"));
            prefs.setInviteCode(resultMap.get("invite_code"));
            prefs.setImgPath(resultMap.get("profile_image"));
            prefs.setInvited(resultMap.get("use_invite_code"));
            prefs.setDuringFriend(resultMap.get("invite_season"));
            prefs.setInviteUrl(resultMap.get("invite_url"));
            return resultMap;
        }

        @Override
        protected void onResult(Object result)
        {
            super.onResult(result);
            activity.startActivity(new Intent(activity, Main.class));
        }

        @Override
        protected void onError(Exception e)
        {
            super.onError(e);
            activity.startActivity(new Intent(activity, Tutorial.class));
        }
    }
}
