// Stand-in for Urban Airship's core object: there is no Airship server here (no channel is
// registered); it holds the config and the push manager that posts pushes handed to the stand-in.
package com.urbanairship;

import android.content.Context;

import com.urbanairship.push.PushManager;

import java.util.Properties;

public class UAirship {

    private static UAirship shared;
    private static Context applicationContext;

    private final AirshipConfigOptions configOptions;
    private final PushManager pushManager;

    private UAirship(Context context, AirshipConfigOptions configOptions) {
        this.configOptions = configOptions;
        this.pushManager = new PushManager(context);
    }

    /** Makes the shared instance once; later calls return it unchanged. */
    static synchronized UAirship takeOff(Context context, AirshipConfigOptions configOptions) {
        if (shared == null) {
            applicationContext = context.getApplicationContext();
            shared = new UAirship(applicationContext,
                    configOptions != null ? configOptions : new AirshipConfigOptions(new Properties()));
        }
        return shared;
    }

    /** The shared instance, or null before take-off. */
    public static synchronized UAirship shared() {
        return shared;
    }

    /** null before take-off. */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
