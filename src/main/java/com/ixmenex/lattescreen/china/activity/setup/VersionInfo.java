package com.ixmenex.lattescreen.china.activity.setup;

import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dto.ResultCode;

import java.util.Map;

/**
 * The newest app version known from the server (about/version). Run as a task, it asks the
 * server off the main thread, keeps the answer for every later reader and has SetupVersion show
 * it; until an answer has come the latest known version is code 0 with no name.
 */
final class VersionInfo extends AsyncTaskBase {
    /**
     * Static, so the values are shared by every instance and kept for the life of the process. A
     * new process starts again at 0 and "".
     */
    private static int latestVersionCode = 0;
    private static String latestVersionName = "";

    final SetupVersion activity;

    VersionInfo(SetupVersion activity) {
        super(activity);
        this.activity = activity;
    }

    static int getLatestVersionCode() {
        return latestVersionCode;
    }

    static String getLatestVersionName() {
        return latestVersionName;
    }

    @Override
    public Object call() throws BaseException {
        Map<String, String> result = new ApiClient2(activity).getVersion();
        // Without a success the answer holds no version fields.
        if (!ResultCode.SUCCESS.equals(result.get("result_code")))
            throw new BaseException(result.get("message"));
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(Object result) {
        super.onResult(result);
        Map<String, String> version = (Map<String, String>) result;
        // A missing or non-numeric app_code throws here, before the name is stored or the page is
        // updated.
        latestVersionCode = Integer.parseInt(version.get("app_code"));
        latestVersionName = version.get("app_version");
        // Called only after both values are stored.
        activity.showLatestVersion();
    }
}
