// Stand-in for Facebook app events: no Facebook server here, so activation and logged events are
// dropped (nothing is sent or stored).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    /** activateApp. */
    public static void a(Application application) {
    }

    /** newLogger, under its obfuscated name. */
    public static AppEventsLogger a(Context context) {
        return new AppEventsLogger();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** logEvent, under its obfuscated name. */
    public void a(String eventName) {
    }

    public void logEvent(String eventName) {
    }
}
