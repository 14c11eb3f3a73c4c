// Stand-in for Twitter Kit's default logger (obfuscated DefaultLogger, core.d): writes to logcat
// at or above its level.
package com.twitter.sdk.android.core;

import android.util.Log;

public class d {

    private final int logLevel;

    public d(int logLevel) {
        this.logLevel = logLevel;
    }

    void log(int priority, String message) {
        if (priority >= logLevel) {
            Log.println(priority, "Twitter", message);
        }
    }
}
