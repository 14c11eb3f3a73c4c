// Stand-in for AppsFlyer's public entry class; the work is done by AppsFlyerLibCore.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public abstract class AppsFlyerLib {

    public static AppsFlyerLib getInstance() {
        return AppsFlyerLibCore.getInstance();
    }

    public abstract void trackEvent(Context context, String eventName, Map<String, Object> eventValues);
}
