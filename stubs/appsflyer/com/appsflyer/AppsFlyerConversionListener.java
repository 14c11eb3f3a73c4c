// Stand-in for AppsFlyer's conversion listener.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    /** Install conversion data arrived. */
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    /** App-open attribution arrived. */
    void onAppOpenAttribution(Map<String, String> attributionData);

    /** Conversion data could not be had. */
    void onInstallConversionFailure(String error);

    /** Attribution could not be had. */
    void onAttributionFailure(String error);
}
