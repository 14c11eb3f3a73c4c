// Stand-in for the volley2 fork's log switch: turns the served Volley's debug log on or off.
package com.android.volley2.b;

import com.android.volley.VolleyLog;

public class l {
    public static void a(boolean enabled) {
        VolleyLog.DEBUG = enabled;
    }
}
