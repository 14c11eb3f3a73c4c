// Stand-in for the Facebook core SDK entry (FacebookSdk): there is no
// Facebook server here, so initialising has nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
