/*
 * Chooses a location provider for the ad module. It needs `AdsManager.appContext` to be set, reads
 * the system `LocationManager`, and picks among enabled providers in the order network, then GPS,
 * then passive. It returns early when the context, service or provider list is missing.
 */
package com.ralvador.ads.sdk;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class LocationHelper {
    public static void pickLocationProvider() {
        if (AdsManager.appContext == null) return;
        LocationManager locationManager = (LocationManager) AdsManager.appContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        String provider = null;
        // Exceptions from querying providers are printed and leave `provider` null.
        try {
            List<String> providers = locationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) return;
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                provider = LocationManager.PASSIVE_PROVIDER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (provider == null) return;
    }
}
