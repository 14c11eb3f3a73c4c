// Stand-in for Urban Airship's logger (obfuscated Logger, com.urbanairship.f): writes to logcat.
package com.urbanairship;

import android.util.Log;

public class f {

    /** error. */
    public static void a(String message) {
        Log.e("UALib", message);
    }
}
