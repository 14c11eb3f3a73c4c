/*
 * Base URLs for the ad API, static page lists and feedback tracking.
 */
package com.ralvador.ads.sdk;

public class AdsUrls {
    public static String apiBase = "https://ap.sportsapp.example/";
    public static String staticBase = "https://ap-static.sportsapp.example/ap-api/default/";
    public static String dabBase = "https://dab.sportsapp.example/";
}
