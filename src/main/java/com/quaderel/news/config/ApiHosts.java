package com.quaderel.news.config;

import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.util.AppPreferences;
import com.ralvador.ads.sdk.AdsUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's server hosts. Each starts at its placeholder default; {@link #init(Context)} replaces
 * it with the host stored under the key that AppPreferences writes (setServerPath, setFeedPath,
 * ...). Upper-case names are aliases of the lower-case ones. Hosts take paths that begin with "/",
 * except statHost, which ends with "/".
 */
public class ApiHosts {
    // Keys as AppPreferences stores them (MMKV, through putString3).
    private static final String KEY_API = "SERVER_PATH";
    private static final String KEY_FEED = "URL_FEED_PATH";
    private static final String KEY_MATCH = "URL_MATCH_PATH";
    private static final String KEY_STAT = "URL_STAT_PATH";
    private static final String KEY_NODE = "URL_NODE_PATH";
    private static final String KEY_MOBILE = "URL_M_PATH";
    private static final String KEY_PAY = "SERVER_PAY_PATH";
    private static final String KEY_SPORT_DATA = "SPORT_DATA_PATH";
    private static final String KEY_ACTIVITY = "ACT_PATH";
    private static final String KEY_AD_DAP = "ad_dap_url";
    private static final String KEY_AD_DAP_DEFAULT = "ad_dap_default_url";
    private static final String KEY_AD_DAB = "ad_dab_url";

    private static final String CTR_REPORT_PATH = "/ctr/report";

    public static String apiHost = "https://api.sportsnews.example";
    public static String API_HOST = apiHost;
    public static String BASE_URL = apiHost;

    public static String feedHost = "https://feed.sportsnews.example";
    public static String FEED_HOST = feedHost;

    public static String matchHost = "https://match.sportsnews.example";

    /** Mobile web pages (task, wallet, coins, SOC). */
    public static String newsHost = "https://m.sportsnews.example";

    public static String statHost = "https://stat.sportsnews.example/";

    public static String activityHost = "https://activity.sportsnews.example";

    public static String payHost = "https://pay.sportsnews.example";

    public static String sportDataHost = "https://sport-data.sportsnews.example";
    public static String SPORT_DATA_HOST = sportDataHost;
    public static String SOCCER_BASE_URL = sportDataHost;

    private static String nodeHost = "https://node.sportsnews.example";
    public static String ctrReportUrl = nodeHost + CTR_REPORT_PATH;

    /** HTTP-DNS lookup and template archive hosts: no stored path, only the setting moves them. */
    private static final String DNS_HOST = "https://api.example";
    private static final String CDN_HOST = "https://cdn.example";
    public static String dnsHost = DNS_HOST;
    public static String cdnHost = CDN_HOST;

    /** Each stored key's default host, so that init can run again from the same start. */
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(KEY_API, apiHost);
        DEFAULTS.put(KEY_FEED, feedHost);
        DEFAULTS.put(KEY_MATCH, matchHost);
        DEFAULTS.put(KEY_MOBILE, newsHost);
        DEFAULTS.put(KEY_STAT, statHost);
        DEFAULTS.put(KEY_ACTIVITY, activityHost);
        DEFAULTS.put(KEY_PAY, payHost);
        DEFAULTS.put(KEY_SPORT_DATA, sportDataHost);
        DEFAULTS.put(KEY_NODE, nodeHost);
        DEFAULTS.put(KEY_AD_DAP, AdsUrls.apiBase);
        DEFAULTS.put(KEY_AD_DAP_DEFAULT, AdsUrls.staticBase);
        DEFAULTS.put(KEY_AD_DAB, AdsUrls.dabBase);
    }

    /**
     * Loads the stored hosts over the defaults; an empty or missing value keeps the default. The
     * setting "quaderel.server" (a system property: set by the start command and the tests, absent
     * on a device) points every host that has no stored value at that one server, each under its
     * own host name as the first path segment (http://127.0.0.1:8089/api.sportsnews.example/...).
     * The ads SDK's hosts follow the same way.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        String server = System.getProperty("quaderel.server");
        apiHost = read(context, KEY_API, server);
        API_HOST = apiHost;
        BASE_URL = apiHost;
        feedHost = read(context, KEY_FEED, server);
        FEED_HOST = feedHost;
        matchHost = read(context, KEY_MATCH, server);
        newsHost = read(context, KEY_MOBILE, server);
        statHost = read(context, KEY_STAT, server) + "/";
        activityHost = read(context, KEY_ACTIVITY, server);
        payHost = read(context, KEY_PAY, server);
        sportDataHost = read(context, KEY_SPORT_DATA, server);
        SPORT_DATA_HOST = sportDataHost;
        SOCCER_BASE_URL = sportDataHost;
        nodeHost = read(context, KEY_NODE, server);
        ctrReportUrl = nodeHost + CTR_REPORT_PATH;
        dnsHost = onServer(DNS_HOST, server);
        cdnHost = onServer(CDN_HOST, server);
        AdsUrls.apiBase = read(context, KEY_AD_DAP, server) + "/";
        AdsUrls.staticBase = read(context, KEY_AD_DAP_DEFAULT, server) + "/";
        AdsUrls.dabBase = read(context, KEY_AD_DAB, server) + "/";
    }

    private static String read(Context context, String key, String server) {
        String value = AppPreferences.getString(context, key, null);
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            value = onServer(DEFAULTS.get(key), server);
        }
        value = value.trim();
        // Paths are appended with a leading "/", so a trailing one is dropped.
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /** The host itself, or the host under the setting's server, named by the first path segment. */
    private static String onServer(String host, String server) {
        return TextUtils.isEmpty(server) ? host : server + "/" + host.replaceFirst("^https?://", "");
    }
}
