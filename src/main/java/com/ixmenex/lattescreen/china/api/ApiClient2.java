/*
 * Wraps the app's server endpoints, with one method per endpoint. Each request method builds a URL
 * from the localized base URL in ServerUrls plus a fixed path, opens a connection through the base
 * class, and posts either a JSON body of encoded fields or, for the version check, no body. It
 * then parses a JSON reply that carries message and result_code, and copies chosen result_set
 * fields into a string map or a DTO. Some calls also have side effects: they rewrite the local ad
 * database and prefs, or queue image downloads into the cache folders. A static useMockData switch
 * sends some calls to MockApi instead, and a socket timeout is turned into NETWORK_ERROR with a
 * localized message.
 */
package com.ixmenex.lattescreen.china.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.dto.ApiResult;
import com.ixmenex.lattescreen.china.dto.BonusItem;
import com.ixmenex.lattescreen.china.dto.BonusListResponse;
import com.ixmenex.lattescreen.china.dto.ResultCode;
import com.ixmenex.lattescreen.china.dto.UserInfo;
import com.ixmenex.lattescreen.china.util.DebugLog;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for the lattescreen server API.
 */
public class ApiClient2 extends ApiClient {

    /**
     * Each path is appended to serverUrls.getLocalizedBaseUrl() when the request is made, so the
     * host and locale come from ServerUrls while the path stays fixed.
     */
    private final String signUpPath = "/lattescreen/sign/up";

    private final String profileUpdatePath = "/lattescreen/profile/update";

    private final String signInPath = "/lattescreen/sign/in";

    private final String autoLoginPath = "/lattescreen/sign/auto";

    private final String profileInfoPath = "/lattescreen/profile/info";

    private final String aboutVersionPath = "/lattescreen/about/version";

    private final String inviteFriendPath = "/lattescreen/profile/invite_friend";

    /**
     * This absolute base is not combined with ServerUrls; loadProfileImage appends the caller's
     * image name directly to it.
     */
    private final String profileImageBaseUrl = "http://static.media-service.example/lattescreen/images/profile/";

    private final String redemptionPath = "/lattescreen/profile/redemption";

    private final String adListPath = "/lattescreen/ad/lists";

    private final String adSavingPath = "/lattescreen/ad/saving";

    private final String viewCountPath = "/lattescreen/ad/update_view_count";

    private final String changePasswordPath = "/lattescreen/sign/change_passwd";

    private final String bonusRewardRemovePath = "/lattescreen/ad/bonus_reward_remove";

    private final String cpiSavingPath = "/lattescreen/ad/cpi_saving";

    private final String cpiSavingStatusPath = "/lattescreen/ad/check_cpi_saving_status";

    private final String bonusRewardListPath = "/lattescreen/ad/bonus_reward_list";

    private final String bonusRewardSavingPath = "/lattescreen/ad/bonus_reward_saving";

    private final String checkEmailPath = "/lattescreen/sign/check_email";

    private final String forgotPasswordPath = "/lattescreen/sign/forgot_passwd";

    private final String thirdpartyTokenPath = "/lattescreen/sign/update_thirdparty_access_token";

    public static String DEFAULT_OTHER = "other";

    public static String STATUS_OK = "OK";

    public static String NOT_AVAILABLE = "N/A";

    /**
     * Static, so switching it affects every ApiClient2 instance at once. Only getVersion,
     * autoLogin, getAdList, signIn, loadProfileImage, signUp, updateProfile, requestCashout and
     * sendInviteCode check it. The remaining calls always go to the server.
     */
    public static boolean useMockData = false;

    /**
     * Created once per instance from the constructor's context and read by every server request
     * method to get the localized base URL.
     */
    private final ServerUrls serverUrls;

    /**
     * Every instance creates a MockApi, but only the methods that check useMockData call it.
     */
    MockApi mockApi = new MockApi();

    /**
     * The base constructor receives the context; the methods below read context and prefs as
     * fields inherited from ApiClient.
     */
    public ApiClient2(final Context context) {
        super(context);
        serverUrls = new ServerUrls(context);
    }

    /**
     * Returns Locale.toString() of the current configuration, in the form language_COUNTRY such as
     * "en_US". Only signUp sends it, as the lang field.
     */
    private String getLocale() {
        return context.getResources().getConfiguration().locale.toString();
    }

    /**
     * Get the latest version available
     */
    public Map<String, String> getVersion() {
        // Returns a map that holds at least message and result_code. On SUCCESS it also holds
        // app_code, app_version, ga_switch and invite_url. A socket timeout after the map exists
        // gives a map with the network error text, and any other failure on the outer path returns
        // null.
        Map<String, String> resultSet = null;
        if (useMockData) {
            resultSet = mockApi.getVersion();
        } else {
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + aboutVersionPath);
                // This is the only GET in the class, and postForm(null) sends no form fields, so
                // only the path selects the response.
                openConnection(url, "GET");
                resultSet = new HashMap<String, String>();
                final String result = postForm(null);
                DebugLog.log("crom", "version = " + result);
                final JSONObject jsonObj = new JSONObject(result);
                resultSet.put("message", jsonObj.getString("message"));
                resultSet.put("result_code", jsonObj.getString("result_code"));
                // result_set is read outside the inner try. A reply that lacks it therefore goes
                // to the outer catch and returns null, even though message and result_code were
                // already parsed.
                final JSONObject jsonSet = jsonObj.getJSONObject("result_set");
                // Failures while reading the android block or the image list are swallowed, so the
                // caller still gets message and result_code with whichever SUCCESS fields were
                // stored before the failure.
                try {
                    final String resultCode = jsonObj.getString("result_code");
                    if (resultCode.equals(ResultCode.SUCCESS)) {
                        final JSONObject androidObj = jsonSet.getJSONObject("android");
                        resultSet.put("app_code", androidObj.getString("app_code"));
                        resultSet.put("app_version", androidObj.getString("app_version"));
                        resultSet.put("ga_switch", androidObj.getString("ga_switch"));
                        // The server field is "apk_link_no_market_id", but callers read it under
                        // the key "invite_url". The same mapping is used in autoLogin.
                        resultSet.put("invite_url", androidObj.getString("apk_link_no_market_id"));

                        // Each URL in img_url1 is queued for download into the data cache folder
                        // unless AdCache already holds it there, so repeated version checks do not
                        // fetch the same image twice.
                        final JSONArray jsonImgUrls = jsonSet.getJSONArray("img_url1");
                        for (int i = 0; i < jsonImgUrls.length(); i++) {
                            if (!AdCache.hasDataCachedImage(jsonImgUrls.getString(i))) {
                                ImageDownloadManager.enqueueDownload(jsonImgUrls.getString(i), AdCache.getDataCacheDir());
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return resultSet;
            } catch (SocketTimeoutException e) {
                // Overwrites any parsed values with the localized network error text and the
                // NETWORK_ERROR code, so callers can tell a timeout apart from a null failure.
                resultSet.put("message", context.getString(R.string.network_error_msg));
                resultSet.put("result_code", ResultCode.NETWORK_ERROR);
            } catch (Exception e) {
                // Any other error, including unparsable JSON or a missing result_set, is logged
                // and returns null rather than a partial map.
                DebugLog.log("http", "version Exception = " + e.toString());
                return null;
            }
        }
        return resultSet;
    }

    public Map<String, String> autoLogin(final String user_id) {
        // Sends the stored user id and push token. It returns a map with message and result_code,
        // plus the full profile fields when the code is SUCCESS; a timeout returns the network
        // error map, and every other failure returns null.
        Map<String, String> resultSet = null;
        if (useMockData) {
            resultSet = mockApi.autoLogin();
        } else {
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + autoLoginPath);
                openConnection(url, "POST");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", encodeString(user_id));
                // The push token comes from prefs, not from a parameter, so the server receives
                // whatever token was last stored.
                jsonObject.put("push_token", encodeString(prefs.getPushTokenDecoded()));

                resultSet = new HashMap<String, String>();
                final String result = postEncryptedBody(jsonObject);
                DebugLog.log("crom", "autoLogin = " + result);
                final JSONObject jsonObj = new JSONObject(result);
                resultSet.put("message", jsonObj.getString("message"));
                resultSet.put("result_code", jsonObj.getString("result_code"));
                // The map is returned from inside this try. If any expected SUCCESS field is
                // missing, getString throws, the stack trace is printed and control falls through
                // to the null assignment below, so the whole result is dropped.
                try {
                    if (jsonObj.getString("result_code").equals(ResultCode.SUCCESS)) {
                        final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                        resultSet.put("total_point", resultObj.getString("total_point"));
                        resultSet.put("current_point", resultObj.getString("current_point"));
                        resultSet.put("invite_code", resultObj.getString("invite_code"));
                        resultSet.put("profile_image", resultObj.getString("profile_image"));
                        resultSet.put("country_code", resultObj.getString("country_code"));
                        resultSet.put("use_invite_code", resultObj.getString("use_invite_code"));
                        resultSet.put("invite_season", resultObj.getString("invite_season"));
                        resultSet.put("bonus_point", resultObj.getString("bonus_point"));
                        resultSet.put("gender", resultObj.getString("gender"));
                        resultSet.put("birth_year", resultObj.getString("birth_year"));
                        resultSet.put("invite_url", resultObj.getString("apk_link_no_market_id"));
                    }
                    return resultSet;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (SocketTimeoutException e) {
                resultSet.put("message", context.getString(R.string.network_error_msg));
                resultSet.put("result_code", ResultCode.NETWORK_ERROR);
                return resultSet;
            } catch (Exception e) {
                DebugLog.log("http", "autoLogin Exception = " + e.toString());
            }
            // Reached only after an exception other than a timeout, so every non-timeout failure
            // in the real path ends as null.
            resultSet = null;
        }
        return resultSet;
    }

    /**
     * Tells backend the user has unlocked with a specific ad
     *
     * @param adId
     * @param unlockType
     * @return a status response after validation
     */
    public Map<String, String> saveAd(final String adId, final String unlockType) {
        // Reports an unlock of one ad for the user whose id is in prefs. There is no mock branch,
        // so this always calls the server. The map holds message and result_code, and also valid
        // and next_min when the server accepts the saving.
        Map<String, String> resultSet = null;

        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + adSavingPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_id", encodeString(adId));
            jsonObject.put("user_id", encodeString(prefs.getUserId()));
            jsonObject.put("unlock", encodeString(unlockType));
            resultSet = new HashMap<String, String>();
            String result = postEncryptedBody(jsonObject);

            DebugLog.log("crom", "adSaving = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("message", jsonObj.getString("message"));
            resultSet.put("result_code", jsonObj.getString("result_code"));
            try {
                // Both SUCCESS and AD_SAVING_ACCEPTED carry a result_set with valid and next_min.
                // Any other code returns only message and result_code.
                if (jsonObj.getString("result_code").equals(ResultCode.SUCCESS)
                        || jsonObj.getString("result_code")
                                .equals(ResultCode.AD_SAVING_ACCEPTED)) {
                    final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                    resultSet.put("valid", resultObj.getString("valid"));
                    resultSet.put("next_min", resultObj.getString("next_min"));
                }
            } catch (Exception e) {
            }
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            // whatever map was built so far is returned
            DebugLog.log("http", "Exception = " + e.toString());
        }
        return resultSet;
    }

    /**
     * Tells backend a list of screens the user has viewed
     * 
     * @param jsonObject view counts to report
     */
    public void updateViewCount(final JSONObject jsonObject) {
        // Posts the caller's view counts as they are, with no extra fields added. Nothing is
        // returned; errors are logged and dropped.
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + viewCountPath);
            openConnection(url, "POST");
            // The database helper is created before posting so that the stored views can be
            // cleared right after a successful reply.
            final AdDatabase adDatabase = new AdDatabase(context);
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "viewCount = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            final String resultCode = jsonObj.getString("result_code");
            // Views are cleared only on SUCCESS. After a failure or a different code they stay
            // stored and can be sent in a later report.
            if (resultCode.equals(ResultCode.SUCCESS)) {
                adDatabase.clearViews();
            }
        } catch (Exception e) {
            DebugLog.log("http", "Exception = " + e.toString());
        }
    }

    /**
     * Update the list of available ads the user can view.
     * 
     * @param userId
     * @return API result containing the server message and array list of ads
     */
    public ApiResult getAdList(final String userId) {
        // Fetches the user's ad list and, on SUCCESS or NO_DATA, replaces the ads stored in
        // AdDatabase. The returned ApiResult always holds resultCode, and holds message unless the
        // failure was neither a timeout nor a parsed reply. result.ads is filled only on SUCCESS;
        // the mock branch returns MockApi's result instead.
        ApiResult result;
        if (useMockData) {
            result = mockApi.getAdList();
        } else {
            result = new ApiResult();
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + adListPath);
                openConnection(url, "POST");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", encodeString(userId));
                final String response = postEncryptedBody(jsonObject);
                DebugLog.log("crom", "adList = " + response);
                final JSONObject jsonObj = new JSONObject(response);
                result.resultCode = jsonObj.getString("result_code");
                result.message = jsonObj.getString("message");

                try {
                    // The time sync and invite URL are read for any result code that carries a
                    // result_set, before the NO_DATA and SUCCESS branches, so prefs are updated
                    // even when there are no ads.
                    final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                    final JSONObject serverTime = resultObj.getJSONObject("server_time");
                    // Passes the server's time object to the base class so that it can work out
                    // its time offset before the ads' start times are stored.
                    syncTimeOffset(serverTime);
                    prefs.setInviteUrl(resultObj.getString("apk_link_no_market_id"));

                    // NO_DATA clears every stored ad and records the list's app_code, so the
                    // device keeps no ads the server no longer offers.
                    if (result.resultCode.equals(ResultCode.NO_DATA)) {
                        AdDatabase adDb = new AdDatabase(context);
                        adDb.clearAds();
                        // Called with "-1" after the stored ads change, in both this branch and
                        // the SUCCESS branch.
                        adDb.onAdSaved("-1");
                        prefs.setListAppCode(resultObj.getInt("app_code"));
                    } else if (result.resultCode.equals(ResultCode.SUCCESS)) {
                        result.ads = new ArrayList<AD>();

                        AdDatabase adDb = new AdDatabase(context);

                        final JSONArray jsonList = resultObj.getJSONArray("ad_list");

                        // app_code is stored and the old ads cleared before the loop, so the
                        // stored list ends up holding exactly the ads parsed from this reply.
                        prefs.setListAppCode(resultObj.getInt("app_code"));
                        adDb.clearAds();
                        for (int i = 0; i < jsonList.length(); i++) {
                            final JSONObject objectJSON = jsonList.getJSONObject(i);
                            final AD Ad = new AD();
                            Ad.adId = objectJSON.getString("ad_id");
                            Ad.adType = objectJSON.getString("ad_type");
                            // Optional numeric fields fall back to fixed defaults when the server
                            // sends null: next_min 100, point_per_hour_cnt 1,
                            // point_per_hour_interval 60, img_count 1, execute_check_min 10,
                            // bonus_point_min 1440, bonus_point 1. A missing non-null field, such
                            // as ad_id, throws instead.
                            if (!objectJSON.isNull("next_min")) {
                                Ad.savingValidMinute = objectJSON.getInt("next_min");
                            } else {
                                Ad.savingValidMinute = 100;
                            }
                            Ad.startTime = objectJSON.getString("ad_start_dt");
                            if (!objectJSON.isNull("point_per_hour_cnt")) {
                                Ad.savingCountPerHour = objectJSON.getInt("point_per_hour_cnt");
                            } else {
                                Ad.savingCountPerHour = 1;
                            }
                            if (!objectJSON.isNull("point_per_hour_interval")) {
                                Ad.savingInterval = objectJSON.getInt("point_per_hour_interval");
                            } else {
                                Ad.savingInterval = 60;
                            }
                            if (!objectJSON.isNull("img_count")) {
                                Ad.imgCount = objectJSON.getInt("img_count");
                            } else {
                                Ad.imgCount = 1;
                            }

                            Ad.unlock = objectJSON.getString("unlock_point");
                            Ad.event = objectJSON.getString("landing_point");
                            Ad.webUrl = objectJSON.getString("landing_url");
                            Ad.valid = objectJSON.getString("valid");

                            // Each ad image is queued into the ad cache folder unless it is
                            // already cached there. The check is done per URL, so only missing
                            // images are downloaded.
                            final JSONArray jsonImgs = objectJSON.getJSONArray("img_url");
                            for (int j = 0; j < jsonImgs.length(); j++) {
                                if (!AdCache.hasAdCachedImage(jsonImgs.getString(j))) {
                                    ImageDownloadManager.enqueueDownload(jsonImgs.getString(j), AdCache.getAdCacheDir());
                                }
                            }
                            // The whole array is stored as JSON text, for example
                            // ["a.jpg","b.jpg"], so readers have to parse imgUrl back into an
                            // array.
                            Ad.imgUrl = jsonImgs.toString();

                            Ad.premiumCheck = objectJSON.getString("premium_time_fl");
                            Ad.appPackage = objectJSON.getString("package_nm");
                            Ad.adName = objectJSON.getString("app_nm");
                            Ad.appImgUrl = objectJSON.getString("thumbnail_url");
                            // When thumbnail_url is JSON null, getString yields the text "null"
                            // and the array parse is skipped. Otherwise the same field is read as
                            // an array, and each thumbnail is queued into the general cache
                            // folder.
                            if (!Ad.appImgUrl.equals("null")) {
                                final JSONArray jsonThumbs = objectJSON.getJSONArray("thumbnail_url");
                                for (int j = 0; j < jsonThumbs.length(); j++) {
                                    if (!AdCache.hasCachedImage(jsonThumbs.getString(j))) {
                                        ImageDownloadManager.enqueueDownload(jsonThumbs.getString(j), AdCache.getCacheDir());
                                    }
                                }
                            }
                            if (!objectJSON.isNull("execute_check_min")) {
                                Ad.isCheckTime = objectJSON.getInt("execute_check_min");
                            } else {
                                Ad.isCheckTime = 10;
                            }
                            if (!objectJSON.isNull("bonus_point_min")) {
                                Ad.eventSavingLimitTime = objectJSON.getInt("bonus_point_min");
                            } else {
                                Ad.eventSavingLimitTime = 1440;
                            }
                            if (!objectJSON.isNull("bonus_point")) {
                                Ad.eventSavingAddMoney = objectJSON.getDouble("bonus_point");
                            } else {
                                Ad.eventSavingAddMoney = 1;
                            }
                            Ad.savingMessage = objectJSON.getString("reward_message");
                            // statusFlag becomes "1" only when cpd_status is exactly "4"; any
                            // other value, for example "3", becomes "0".
                            Ad.statusFlag = objectJSON.getString("cpd_status").equals("4") ? "1" : "0";
                            Ad.extraInfo = objectJSON.getString("reward_user_ad_exposure_fl");
                            // Each ad is written to the database and added to the returned list in
                            // the same step, so the two stay in the same order.
                            adDb.insertAd(Ad);
                            result.ads.add(Ad);
                        }
                        // Skipped if any ad fails to parse. In that case the catch below leaves
                        // the ads inserted so far in the database and in result.ads.
                        adDb.onAdSaved("-1");
                    }
                } catch (Exception e) {
                    // Parse failures inside result_set keep the resultCode and message already
                    // read, so a caller can see SUCCESS with only part of the list filled.
                    DebugLog.log("http", "list object Exception = " + e.toString());
                }
            } catch (SocketTimeoutException e) {
                result.resultCode = ResultCode.NETWORK_ERROR;
                result.message = context.getString(R.string.network_error_msg);
            } catch (Exception e) {
                // Other failures set REQUEST_FAILED but do not touch message, which stays null if
                // the failure came before the reply was parsed.
                result.resultCode = ResultCode.REQUEST_FAILED;
            }
        }
        return result;
    }

    /**
     * Cache an image in the local file system
     */
    public void cacheImage(final String imageUrl) {
        // Queues a single image into the ad cache folder without first checking whether it is
        // already cached, unlike the list parsing in getAdList.
        ImageDownloadManager.enqueueDownload(imageUrl, AdCache.getAdCacheDir());
    }

    /**
     * Signs a user in
     * 
     * @param userInfo
     * @return result map by key/value
     */
    public Map<String, String> signIn(final UserInfo userInfo) {
        // Signs in with email or third-party credentials from userInfo. It returns a map with
        // message and result_code, plus user_id, birth_year, interest and gender on SUCCESS; a
        // timeout gives the network error map and any other outer failure gives null.
        Map<String, String> resultSet = null;
        if (useMockData) {
            resultSet = mockApi.signIn(prefs);
        } else {
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + signInPath);
                openConnection(url, "POST");

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", encodeString(userInfo.email));
                jsonObject.put("password", encodeString(userInfo.password));
                jsonObject.put("country", encodeString(userInfo.country));
                // The device id is produced by the base class's getEncryptedDeviceId and then
                // encoded like every other field.
                jsonObject.put("device_id", encodeString(getEncryptedDeviceId(context)));
                jsonObject.put("push_token", encodeString(prefs.getPushTokenDecoded()));
                jsonObject.put("thirdparty", encodeString(userInfo.thirdpartyName));
                jsonObject.put("thirdparty_id", encodeString(userInfo.thirdpartyId));
                jsonObject.put("thirdparty_token", encodeString(userInfo.thirdpartyToken));
                jsonObject.put("thirdparty_token_expires", encodeString(userInfo.thirdpartyTokenExpires));

                resultSet = new HashMap<String, String>();
                String result = postEncryptedBody(jsonObject);
                DebugLog.log("crom", "adSignIn = " + result);
                final JSONObject jsonObj = new JSONObject(result);
                resultSet.put("message", jsonObj.getString("message"));
                resultSet.put("result_code", jsonObj.getString("result_code"));
                // If a SUCCESS field is missing, the failure is swallowed, so the caller keeps
                // message and result_code with only the fields read before it.
                try {
                    if (jsonObj.getString("result_code").equals(ResultCode.SUCCESS)) {
                        final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                        resultSet.put("user_id", resultObj.getString("user_id"));
                        resultSet.put("birth_year", resultObj.getString("birth_year"));
                        resultSet.put("interest", resultObj.getString("interest"));
                        resultSet.put("gender", resultObj.getString("gender"));
                    }
                } catch (Exception e) {
                }
            } catch (SocketTimeoutException e) {
                resultSet.put("message", context.getString(R.string.network_error_msg));
                resultSet.put("result_code", ResultCode.NETWORK_ERROR);
            } catch (Exception e) {
                // Errors in building, posting or parsing the top-level reply discard the map and
                // return null.
                DebugLog.log("http", "adLogin Exception = " + e.toString());
                resultSet = null;
            }
        }
        return resultSet;
    }

    /**
     * Download a user's profile image
     * 
     * @param urlString
     * @param noCache
     */
    public Bitmap loadProfileImage(final String urlString, final boolean noCache) {
        // Downloads the image named by urlString and decodes it with AdCache's decode options. Any
        // exception, like mock mode, returns the bundled "nobody" drawable decoded with the same
        // options. The noCache flag is not read here.
        final BitmapFactory.Options options = AdCache.createDecodeOptions();
        if (useMockData) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.nobody, options);
        }
        try {
            // urlString is appended as it is, so a name such as "abc.png" becomes the profile base
            // followed by "abc.png"; callers must pass any folder part themselves.
            final URL url = new URL(profileImageBaseUrl + urlString);
            InputStream iStream = url.openStream();
            Bitmap decodedStream = BitmapFactory.decodeStream(iStream, null, options);
            iStream.close();
            // Only an exception leads to the placeholder. If BitmapFactory cannot decode the bytes
            // it returns null, and that null is returned to the caller.
            return decodedStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.nobody, options);
    }

    /**
     * Creates a user account
     * 
     * @param info
     * @param gender
     * @param birthYear
     * @param interest
     * @return a status response after account creation
     */
    public Map<String, String> signUp(final UserInfo info, final String gender,
            final String birthYear, final String interest) {
        // Creates an account from info and the profile fields. It returns a map with message and
        // result_code, plus user_id on SUCCESS; a timeout gives the network error map and any
        // other outer failure gives null.
        Map<String, String> resultSet = null;
        if (useMockData) {
            resultSet = mockApi.signUp();
        } else {
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + signUpPath);
                openConnection(url, "POST");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("email", encodeString(info.email));
                jsonObject.put("password", encodeString(info.password));
                jsonObject.put("country", encodeString(info.country));
                jsonObject.put("device_id", encodeString(getEncryptedDeviceId(context)));
                jsonObject.put("push_token", encodeString(prefs.getPushTokenDecoded()));
                // The current locale string, for example "zh_CN", is sent as lang. Of the calls
                // here, only sign-up sends it.
                jsonObject.put("lang", encodeString(getLocale()));
                jsonObject.put("gender", encodeString(gender));
                jsonObject.put("birth_year", encodeString(birthYear));
                jsonObject.put("interest", encodeString(interest));
                jsonObject.put("thirdparty", encodeString(info.thirdpartyName));
                jsonObject.put("thirdparty_id", encodeString(info.thirdpartyId));
                jsonObject.put("thirdparty_token", encodeString(info.thirdpartyToken));
                jsonObject.put("thirdparty_token_expires", encodeString(info.thirdpartyTokenExpires));

                resultSet = new HashMap<String, String>();
                final String result = postEncryptedBody(jsonObject);
                DebugLog.log("crom", "adSignUpAndroid = " + result);
                final JSONObject jsonObj = new JSONObject(result);
                resultSet.put("message", jsonObj.getString("message"));
                resultSet.put("result_code", jsonObj.getString("result_code"));
                // A SUCCESS reply without a user_id keeps message and result_code, and the caller
                // then finds no user_id key in the map.
                try {
                    if (jsonObj.getString("result_code").equals(ResultCode.SUCCESS)) {
                        final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                        resultSet.put("user_id", resultObj.getString("user_id"));
                    }
                } catch (Exception e) {
                }
            } catch (SocketTimeoutException e) {
                resultSet.put("message", context.getString(R.string.network_error_msg));
                resultSet.put("result_code", ResultCode.NETWORK_ERROR);
            } catch (Exception e) {
                DebugLog.log("http", "Exception = " + e.toString());
                resultSet = null;
            }
        }
        return resultSet;
    }

    /**
     * Updates user profile details for a user
     * 
     * @param user_id
     * @param gender
     * @param birthYear
     * @param interest
     * @return a status message
     */
    public Map<String, String> updateProfile(final String user_id, final String gender,
            final String birthYear, final String interest) {
        // Sends the profile fields for the given user and returns only message and result_code. A
        // timeout gives the network error map, and any other failure returns null.
        Map<String, String> resultSet = null;
        if (useMockData) {
            resultSet = mockApi.updateProfile();
        } else {
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + profileUpdatePath);
                openConnection(url, "POST");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", encodeString(user_id));
                jsonObject.put("gender", encodeString(gender));
                jsonObject.put("birth_year", encodeString(birthYear));
                jsonObject.put("interest", encodeString(interest));

                resultSet = new HashMap<String, String>();
                final String result = postEncryptedBody(jsonObject);
                DebugLog.log("crom", "adUpdateProfile = " + result);
                final JSONObject jsonObj = new JSONObject(result);
                resultSet.put("message", jsonObj.getString("message"));
                resultSet.put("result_code", jsonObj.getString("result_code"));
            } catch (SocketTimeoutException e) {
                resultSet.put("message", context.getString(R.string.network_error_msg));
                resultSet.put("result_code", ResultCode.NETWORK_ERROR);
            } catch (Exception e) {
                DebugLog.log("http", "Exception = " + e.toString());
                resultSet = null;
            }
        }
        return resultSet;
    }

    /**
     * Requests a redemption (cash out) of points
     * 
     * @param product_id
     * @param amount
     * @param cell_number
     * @return a status message after cash out
     */
    public Map<String, String> requestCashout(final String product_id, final String amount,
            final String cell_number) {
        // Requests a redemption for the user id stored in prefs. It returns message and
        // result_code, plus remain_point on SUCCESS; the mock branch passes prefs to MockApi
        // instead.
        Map<String, String> resultSet = null;
        if (useMockData) {
            resultSet = mockApi.getRedemption(prefs);
        } else {
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + redemptionPath);
                openConnection(url, "POST");
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", encodeString(prefs.getUserId()));
                jsonObject.put("product_id", encodeString(product_id));
                jsonObject.put("amount", encodeString(amount));
                // The cell number is sent under the key recipient.
                jsonObject.put("recipient", encodeString(cell_number));
                resultSet = new HashMap<String, String>();
                final String result = postEncryptedBody(jsonObject);
                DebugLog.log("crom", "adRequestCashout = " + result);
                final JSONObject jsonObj = new JSONObject(result);
                resultSet.put("message", jsonObj.getString("message"));
                resultSet.put("result_code", jsonObj.getString("result_code"));
                try {
                    if (jsonObj.getString("result_code").equals(ResultCode.SUCCESS)) {
                        final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                        resultSet.put("remain_point", resultObj.getString("remain_point"));
                    }
                } catch (Exception e) {
                    // Unlike signIn, a SUCCESS reply whose result_set cannot be read makes the
                    // whole result null, so callers cannot see a success code without
                    // remain_point.
                    resultSet = null;
                }
            } catch (SocketTimeoutException e) {
                resultSet.put("message", context.getString(R.string.network_error_msg));
                resultSet.put("result_code", ResultCode.NETWORK_ERROR);
            } catch (Exception e) {
                DebugLog.log("http", "Exception = " + e.toString());
                resultSet = null;
            }
        }
        return resultSet;
    }

    /**
     * Send an invite code to the server for validation
     * 
     * @param user_id
     * @param invite_code
     * @return a status message after invite code validation
     */
    public Map<String, String> sendInviteCode(final String user_id, final String invite_code) {
        // Submits an invite code together with the encrypted device id. It returns only message
        // and result_code; a timeout gives the network error map and any other failure returns
        // null.
        Map<String, String> resultSet = null;
        if (useMockData) {
            resultSet = mockApi.sendInviteCode();
        } else {
            try {
                final URL url = new URL(serverUrls.getLocalizedBaseUrl() + inviteFriendPath);
                openConnection(url, "POST");
                final JSONObject jsonObject = new JSONObject();
                // The user id in the body comes from prefs, not from the user_id argument.
                jsonObject.put("user_id", encodeString(prefs.getUserId()));
                jsonObject.put("invite_code", encodeString(invite_code));
                jsonObject.put("device_id", encodeString(getEncryptedDeviceId(context)));

                resultSet = new HashMap<String, String>();
                final String result = postEncryptedBody(jsonObject);
                DebugLog.log("crom", "adSendInviteCode = " + result);
                final JSONObject jsonObj = new JSONObject(result);
                resultSet.put("message", jsonObj.getString("message"));
                resultSet.put("result_code", jsonObj.getString("result_code"));
            } catch (SocketTimeoutException e) {
                resultSet.put("message", context.getString(R.string.network_error_msg));
                resultSet.put("result_code", ResultCode.NETWORK_ERROR);
            } catch (Exception e) {
                DebugLog.log("http", "Exception = " + e.toString());
                resultSet = null;
            }
        }
        return resultSet;
    }

    /**
     * Change the password
     * 
     * @param user_id
     * @param oldPassword
     * @param newPassword
     * @return a status message after changing the account password
     */
    public Map<String, String> changePassword(String user_id, String oldPassword, String newPassword) {
        // Sends the old and new passwords for the given user id and returns only message and
        // result_code. It has no mock branch, and any failure other than a timeout returns null.
        Map<String, String> resultSet = null;
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + changePasswordPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", encodeString(user_id));
            jsonObject.put("password_old", encodeString(oldPassword));
            jsonObject.put("password_new", encodeString(newPassword));
            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "changePasswd = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("message", jsonObj.getString("message"));
            resultSet.put("result_code", jsonObj.getString("result_code"));
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            DebugLog.log("http", "Exception = " + e.toString());
            resultSet = null;
        }
        return resultSet;
    }

    /**
     * Report an app installation for a CPI ad to the server
     * 
     * @param adId
     * @return Result map of any validation messages after app install
     */
    public HashMap<String, String> cpiSaving(String adId) {
        // Reports an install for a CPI ad. The returned map has result_code and message only; the
        // server's valid flag is written straight to AdDatabase and is not passed back to the
        // caller.
        HashMap<String, String> resultSet = null;

        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + cpiSavingPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_id", encodeString(adId));
            jsonObject.put("user_id", encodeString(prefs.getUserId()));
            jsonObject.put("device_id", encodeString(getEncryptedDeviceId(context)));
            jsonObject.put("os", encodeString("android"));
            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "adCpiSaving = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("result_code", jsonObj.getString("result_code"));
            resultSet.put("message", jsonObj.getString("message"));
            try {
                // NO_DATA and CPI_NO_RESULT carry no result_set and are left as they are. Every
                // other code, including error codes, tries to read result_set.valid, and if it is
                // missing the failure is swallowed.
                if (jsonObj.get("result_code").equals(ResultCode.NO_DATA)
                        || jsonObj.get("result_code").equals(ResultCode.CPI_NO_RESULT)) {
                } else {
                    final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                    // Keeps the stored ad's valid flag in line with the server, so later local
                    // checks on this ad use the server's answer.
                    new AdDatabase(context).updateAdValid(adId, resultObj.getString("valid"));
                }
            } catch (Exception e) {
            }
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            DebugLog.log("http", "Exception = " + e.toString());
            resultSet = null;
        }
        return resultSet;
    }

    /**
     * Ask the server for what validation we have at this point in install.
     * 
     * @param ad_id
     * @param installed_already
     * @return Result map of any validation messages after app install
     */
    public HashMap<String, String> checkCpiStatus(final String ad_id, final String installed_already) {
        // Asks the server for the install status of a CPI ad, sending whether the app was already
        // installed. On codes other than NO_DATA or CPI_NO_RESULT the map also gets valid and
        // install_status.
        HashMap<String, String> resultSet = null;

        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + cpiSavingStatusPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_id", encodeString(ad_id));
            jsonObject.put("user_id", encodeString(prefs.getUserId()));
            jsonObject.put("device_id", encodeString(getEncryptedDeviceId(context)));
            jsonObject.put("os", encodeString("android"));
            jsonObject.put("installed_already", encodeString(installed_already));

            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "adCheckCpiStatus = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("result_code", jsonObj.getString("result_code"));
            resultSet.put("message", jsonObj.getString("message"));
            try {
                if (jsonObj.get("result_code").equals(ResultCode.NO_DATA)
                        || jsonObj.get("result_code").equals(ResultCode.CPI_NO_RESULT)) {
                } else {
                    final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                    resultSet.put("valid", resultObj.getString("valid"));
                    // install_status is "1" only when the server status is exactly "4", matching
                    // the cpd_status mapping in getAdList. Any other value gives "0".
                    resultSet.put("install_status",
                            (resultObj.getString("status").equals("4")) ? "1" : "0");
                }
            } catch (Exception e) {
            }
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            DebugLog.log("http", "Exception = " + e.toString());
            resultSet = null;
        }
        return resultSet;
    }

    /**
     * Get a list of CPI apps for bonus cash
     * 
     * @return the bonus list response, or null on error
     */
    public BonusListResponse getBonusAdList() {
        // Fetches the user's bonus reward list. On SUCCESS the response holds the parsed items and
        // their count. Any parse failure on SUCCESS, or any non-timeout error, returns null, while
        // a timeout returns the response marked NETWORK_ERROR.
        final BonusListResponse result = new BonusListResponse();
        BonusItem bonusItem;
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + bonusRewardListPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", encodeString(prefs.getUserId()));
            final String response = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "bonusAdList = " + response);
            final JSONObject jsonObj = new JSONObject(response);
            result.resultCode = jsonObj.getString("result_code");
            result.message = jsonObj.getString("message");

            try {
                if (ResultCode.SUCCESS.equals(jsonObj.getString("result_code"))) {
                    final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                    result.bonusList = new ArrayList<BonusItem>();

                    final JSONArray jsonList = resultObj.getJSONArray("bonus_reward_list");
                    // Counted during the loop. It matches the array length whenever the loop ends
                    // normally, because a failed item leaves the method through the null return.
                    int listSize = 0;
                    for (int i = 0; i < jsonList.length(); i++) {
                        final JSONObject objectJSON = jsonList.getJSONObject(i);
                        bonusItem = new BonusItem();
                        bonusItem.adId = objectJSON.getString("ad_id");
                        bonusItem.title = objectJSON.getString("title");
                        bonusItem.bonusPoint = objectJSON.getString("bonus_point");
                        bonusItem.savingPointDate = objectJSON.getString("saving_point_dt");
                        result.bonusList.add(bonusItem);
                        listSize += 1;
                    }
                    result.count = listSize;
                }
            } catch (Exception e) {
                DebugLog.log("http", "bonusAdList object Exception = " + e.toString());
                // A single bad item discards the whole response, so callers never get a partial
                // bonus list.
                return null;
            }
        } catch (SocketTimeoutException e) {
            // Only the timeout path returns a non-null response without a parsed reply, so callers
            // check resultCode for NETWORK_ERROR.
            result.resultCode = ResultCode.NETWORK_ERROR;
            result.message = context.getString(R.string.network_error_msg);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Attempt to signal to backend that an app was installed and try to get
     * bonus cash
     * 
     * @param ad_id
     * @return a result map containing the status of the bonus award and
     *         applicable error message
     */
    public HashMap<String, String> bonusSaving(String ad_id) {
        // Claims the bonus for an installed ad. It returns result_code and message, plus
        // total_point, current_point and bonus_point on SUCCESS; a SUCCESS reply with an
        // unreadable result_set returns null.
        HashMap<String, String> resultSet = null;
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + bonusRewardSavingPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_id", encodeString(ad_id));
            jsonObject.put("user_id", encodeString(prefs.getUserId()));
            jsonObject.put("device_id", encodeString(getEncryptedDeviceId(context)));
            jsonObject.put("os", encodeString("android"));

            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "bounsSaving = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("result_code", jsonObj.getString("result_code"));
            resultSet.put("message", jsonObj.getString("message"));
            try {
                if (jsonObj.getString("result_code").equals(ResultCode.SUCCESS)) {
                    final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                    resultSet.put("total_point", resultObj.getString("total_point"));
                    resultSet.put("current_point", resultObj.getString("current_point"));
                    resultSet.put("bonus_point", resultObj.getString("bonus_point"));
                }
            } catch (Exception e) {
                // As in requestCashout, a success that cannot be fully read is reported as null
                // rather than as a partial map.
                resultSet = null;
            }
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            DebugLog.log("http", "bounsSaving Exception = " + e.toString());
            resultSet = null;
        }
        return resultSet;
    }

    /**
     * Remove the bonus reward of an ad for the user
     * 
     * @param ad_id
     * @return a result map containing the status of bonus removal and
     *         applicable error message
     */
    public HashMap<String, String> bonusRemove(String ad_id) {
        // Asks the server to remove the user's bonus reward for an ad. It returns result_code and
        // message, plus result on SUCCESS; a failed read of result_set keeps the map.
        HashMap<String, String> resultSet = null;
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + bonusRewardRemovePath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_id", encodeString(ad_id));
            jsonObject.put("user_id", encodeString(prefs.getUserId()));

            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "bounsRemove = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("result_code", jsonObj.getString("result_code"));
            resultSet.put("message", jsonObj.getString("message"));
            try {
                if (ResultCode.SUCCESS.equals(jsonObj.getString("result_code"))) {
                    final JSONObject resultObj = jsonObj.getJSONObject("result_set");
                    resultSet.put("result", resultObj.getString("result"));
                }
            } catch (Exception e) {
            }
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            // Unlike most methods here, a non-timeout error does not set the map to null, so the
            // caller gets whatever map existed at that point, or null if the failure came before
            // it was created.
            DebugLog.log("http", "bounsRemove Exception = " + e.toString());
        }
        return resultSet;
    }

    /**
     * Check if email is in use by a different user.
     * 
     * @param email
     * @param country
     * @return a result set with the server's status message
     */
    public Map<String, String> checkEmail(String email, String country) {
        // Asks whether the email is already registered for the country. It returns only message
        // and result_code; a timeout gives the network error map and any other failure gives null.
        Map<String, String> resultSet = null;
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + checkEmailPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", encodeString(email));
            jsonObject.put("country", encodeString(country));

            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "checkEmail = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("message", jsonObj.getString("message"));
            resultSet.put("result_code", jsonObj.getString("result_code"));
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            DebugLog.log("http", "Exception = " + e.toString());
            resultSet = null;
        }
        return resultSet;
    }

    public Map<String, String> forgotPassword(String email, String country) {
        // Sends a password reset request for the email and country. The result is the same as
        // checkEmail: message and result_code, the network error map on timeout, or null on any
        // other failure.
        Map<String, String> resultSet = null;
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + forgotPasswordPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", encodeString(email));
            jsonObject.put("country", encodeString(country));

            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "forgotPasswd = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("message", jsonObj.getString("message"));
            resultSet.put("result_code", jsonObj.getString("result_code"));
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            DebugLog.log("http", "Exception = " + e.toString());
            resultSet = null;
        }
        return resultSet;
    }

    /**
     * Update the third-party access token.
     * 
     * @param thirdpartyId
     * @param token
     * @param tokenExpires
     * @return a status message
     */
    public Map<String, String> updateThirdpartyToken(String thirdpartyId, String token,
            String tokenExpires) {
        // Sends new third-party token details for the user stored in prefs. It returns only
        // message and result_code, with the same timeout and null handling as the other profile
        // calls.
        Map<String, String> resultSet = null;
        try {
            final URL url = new URL(serverUrls.getLocalizedBaseUrl() + thirdpartyTokenPath);
            openConnection(url, "POST");
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", encodeString(prefs.getUserId()));
            // The third-party name comes from prefs, so only the id, token and expiry can be
            // changed through the arguments.
            jsonObject.put("thirdparty", encodeString(prefs.getThirdpartyName()));
            jsonObject.put("thirdparty_id", encodeString(thirdpartyId));
            jsonObject.put("thirdparty_token", encodeString(token));
            jsonObject.put("thirdparty_token_expires", encodeString(tokenExpires));

            resultSet = new HashMap<String, String>();
            final String result = postEncryptedBody(jsonObject);
            DebugLog.log("crom", "updateThirdpartyToken = " + result);
            final JSONObject jsonObj = new JSONObject(result);
            resultSet.put("message", jsonObj.getString("message"));
            resultSet.put("result_code", jsonObj.getString("result_code"));
        } catch (SocketTimeoutException e) {
            resultSet.put("message", context.getString(R.string.network_error_msg));
            resultSet.put("result_code", ResultCode.NETWORK_ERROR);
        } catch (Exception e) {
            DebugLog.log("http", "Exception = " + e.toString());
            resultSet = null;
        }
        return resultSet;
    }
}
