/*
 * Gates Android logcat output by a static level: verbose needs 5, debug 3, info 2 and error 0, so
 * the default of 5 lets everything through and setLogLevel(2) keeps only info and error. A null
 * message is logged as a placeholder text.
 */
package com.quaderel.news.util;

import android.util.Log;

public class AppLogger {
    private static int logLevel = 5;

    public static void setLogLevel(int logLevel) {
        AppLogger.logLevel = logLevel;
    }

    public static void logDebug(String tag, String msg) {
        if (logLevel >= 3) {
            Log.d(tag, (msg == null ? "msg is Null" : msg));
        }
    }

    public static void logError(String tag, Object msg) {
        if (logLevel >= 0) {
            Log.e(tag, msg == null ? "msg is Null" : msg.toString());
        }
    }

    public static void logVerbose(String tag, Object msg) {
        if (logLevel >= 5) {
            Log.v(tag, msg == null ? "msg is Null" : msg.toString());
        }
    }

    public static void logInfo(String tag, Object msg) {
        if (logLevel >= 2) {
            Log.i(tag, msg == null ? "msg is Null" : msg.toString());
        }
    }
}
