// Stand-in for the Facebook core SDK entry (obfuscated FacebookSdk, com.facebook.f): there is no
// Facebook server here, so initialising has nothing to set up.
package com.facebook;

import android.content.Context;

public class f {

    /** sdkInitialize. */
    public static void a(Context context) {
    }
}
