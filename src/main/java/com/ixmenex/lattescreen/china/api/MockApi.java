/*
 * Builds canned replies for the API calls as string maps, or an ApiResult for the ad list, each
 * one starting from success(). Most values are fixed; signIn and getRedemption copy fields of the
 * AppPreferences passed in, and updateProfile and sendInviteCode return only the success pair.
 */
package com.ixmenex.lattescreen.china.api;

import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.dto.ApiResult;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Offline answers for ApiClient2 while useMockData is on: each reply carries the keys that the
 * live branch of the same call returns, with SUCCESS and the stored user's values.
 */
public class MockApi {

    /**
     * A new map on each call, so one reply's added keys never leak into another.
     */
    private Map<String, String> success() {
        Map<String, String> resultSet = new HashMap<String, String>();
        resultSet.put("message", "");
        resultSet.put("result_code", ResultCode.SUCCESS);
        return resultSet;
    }

    public Map<String, String> getVersion() {
        Map<String, String> resultSet = success();
        // VersionInfo parses app_code with Integer.parseInt, so it must stay a numeric string;
        // here the latest known version becomes code 1, name "1.0".
        resultSet.put("app_code", "1");
        resultSet.put("app_version", "1.0");
        resultSet.put("ga_switch", "n");
        resultSet.put("invite_url", "");
        return resultSet;
    }

    public Map<String, String> autoLogin() {
        Map<String, String> resultSet = success();
        // AutoLoginTask copies eight of these keys into the preferences; country_code, gender and
        // birth_year are not read there.
        resultSet.put("total_point", "0");
        resultSet.put("current_point", "0");
        resultSet.put("invite_code", "");
        resultSet.put("profile_image", "");
        resultSet.put("country_code", "CN");
        resultSet.put("use_invite_code", "N");
        resultSet.put("invite_season", "1");
        resultSet.put("bonus_point", "0");
        resultSet.put("gender", "");
        resultSet.put("birth_year", "");
        resultSet.put("invite_url", "");
        return resultSet;
    }

    public Map<String, String> signIn(AppPreferences prefs) {
        Map<String, String> resultSet = success();
        // Echoes the stored user's own values back, so a mock sign-in changes nothing in the
        // preferences it is saved to.
        resultSet.put("user_id", prefs.getUserId());
        resultSet.put("birth_year", prefs.getBirthYear());
        resultSet.put("interest", prefs.getUserInterests());
        resultSet.put("gender", prefs.getUserGender());
        return resultSet;
    }

    public Map<String, String> signUp() {
        Map<String, String> resultSet = success();
        resultSet.put("user_id", "1");
        return resultSet;
    }

    public Map<String, String> updateProfile() {
        return success();
    }

    public Map<String, String> getRedemption(AppPreferences prefs) {
        Map<String, String> resultSet = success();
        // The remaining points equal the stored current point, so a mock redemption shows no
        // deduction.
        resultSet.put("remain_point", prefs.getCurrentPoint());
        return resultSet;
    }

    public Map<String, String> sendInviteCode() {
        return success();
    }

    public ApiResult getAdList() {
        ApiResult result = new ApiResult();
        result.resultCode = ResultCode.SUCCESS;
        result.message = "";
        // An empty, non-null list: callers get no ads but can iterate without a null check.
        result.ads = new ArrayList<AD>();
        return result;
    }
}
