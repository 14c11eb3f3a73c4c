// Stand-in for Urban Airship's Autopilot: takes Airship off with the
// Autopilot class named by the manifest meta-data "com.urbanairship.autopilot" (this class when
// none is named), then tells it Airship is ready.
package com.urbanairship;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Autopilot {

    private static final String AUTOPILOT_META_DATA = "com.urbanairship.autopilot";
    private static final String CONFIG_ASSET = "airshipconfig.properties";

    /** Does nothing once Airship is flying. */
    public static synchronized void automaticTakeOff(Context context) {
        if (UAirship.shared() != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Autopilot autopilot = loadAutopilot(appContext);
        UAirship airship = UAirship.takeOff(appContext, autopilot.createAirshipConfigOptions(appContext));
        autopilot.onAirshipReady(airship);
    }

    public void onAirshipReady(UAirship airship) {
    }

    /** The airshipconfig.properties asset, or null when there is none. */
    public AirshipConfigOptions createAirshipConfigOptions(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return new AirshipConfigOptions(properties);
    }

    private static Autopilot loadAutopilot(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString(AUTOPILOT_META_DATA);
            if (className != null) {
                return (Autopilot) Class.forName(className).getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            Logger.error("Unable to load the autopilot class: " + e);
        }
        return new Autopilot();
    }
}
