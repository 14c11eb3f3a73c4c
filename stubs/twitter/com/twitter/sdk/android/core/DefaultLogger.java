// Stand-in for Twitter Kit's default logger (DefaultLogger): writes to logcat
// at or above its level.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    void log(int priority, String message) {
        if (priority >= logLevel) {
            Log.println(priority, "Twitter", message);
        }
    }
}
