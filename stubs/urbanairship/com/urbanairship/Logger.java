// Stand-in for Urban Airship's logger (Logger): writes to logcat.
package com.urbanairship;

import android.util.Log;

public class Logger {

    public static void error(String message) {
        Log.e("UALib", message);
    }
}
