// Stand-in for Crashlytics: no crash-report server here, so nothing is sent; the user identifier
// is only remembered.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static volatile String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
