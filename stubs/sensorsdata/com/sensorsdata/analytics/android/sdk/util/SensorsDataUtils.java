// Stand-in for Sensors Data's device utilities: this app holds no phone-state permission here, so
// there is no IMEI.
package com.sensorsdata.analytics.android.sdk.util;

import android.content.Context;

public class SensorsDataUtils {

    public static String getIMEI(Context context) {
        return null;
    }
}
