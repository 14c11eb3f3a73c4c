// Stand-in for AppsFlyer's conversion listener.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    /** Install conversion data arrived. */
    void a(Map<String, String> conversionData);

    /** App-open attribution arrived. */
    void b(Map<String, String> attributionData);

    /** Conversion data could not be had. */
    void a(String error);

    /** Attribution could not be had. */
    void b(String error);
}
