package com.ixmenex.lattescreen.china.util;

import android.util.Log;

/**
 * Debug log, written only while DEBUG is on.
 */
public class DebugLog {
    /**
     * Public and not final, so callers can switch the logging off while the app runs.
     */
    public static boolean DEBUG = true;

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
