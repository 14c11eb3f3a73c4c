// Stand-in for the Shumei SDK's error logger: writes to logcat only.
package com.ishumei.logging;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ShumeiError";

    public static void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    public static void logMessage(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }
}
