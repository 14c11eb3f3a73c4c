/*
 * Adds analytics and attribution SDK setup on top of the base startup, and only in the main
 * process, after super.onCreate has done the shared initialization. onCreate starts the network
 * monitoring agent, then initThirdPartySdks activates Facebook app events and tags Firebase
 * Analytics with the device id, package and version. It then starts AppsFlyer, initializes Umeng
 * with the Walle channel and registers the feed component with the Router. When AppsFlyer delivers
 * install conversion data, the listener stores it in preferences as a JSON string and then asks
 * AppJobService to upload device info.
 */
package com.quaderel.news;

import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.router.Router;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLibCore;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.networkbench.agent.impl.NBSAppAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class AppApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all SDK setup here, as they do in the superclass.
        if (!AppUtils.isMainProcess(this)) {
            return;
        }
        // The agent starts before every other SDK, with location service off and logging tied to
        // debugMode.
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(false).enableLogging(BaseApplication.debugMode).start(getApplicationContext());
        initThirdPartySdks();
    }

    private void initAppsFlyer() {
        AppsFlyerLibCore.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                // Copies each attribution entry into one JSON object and logs each key and value,
                // so the whole map can be saved as a single string.
                JSONObject jSONObject = new JSONObject();
                for (String str : map.keySet()) {
                    AppLogger.logError("AppsFlyerTest", "attribute: " + str + " = " + map.get(str));
                    jSONObject.put(str, map.get(str));
                }
                AppLogger.logError("AppApplication", "AppsFlyer:" + jSONObject.toString());
                // The data is saved before the upload is requested, so it is already stored when
                // the request is made; a later conversion callback overwrites it.
                AppPreferences.setNewAppsflyerData(BaseApplication.getInstance(), jSONObject.toString());
                AppJobService.requestUploadDeviceInfo(AppApplication.this, "", "");
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onInstallConversionFailure(String str) {
                AppLogger.logError("AppApplication", "failed:" + str);
            }

            @Override
            public void onAttributionFailure(String str) {
            }
        }, this);
        AppsFlyerLibCore.getInstance().setDebugLog(BaseApplication.debugMode);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void initThirdPartySdks() {
        com.facebook.FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        // The device id goes through String.valueOf, so a null result becomes the text "null"
        // rather than failing.
        instance.setUserProperty("af_uuid", String.valueOf(AppPreferences.getSpDeviceId(this, false)));
        instance.setUserProperty("af_package", getPackageName());
        instance.setUserProperty("af_version_name", AppGlobals.versionName);
        instance.setUserProperty("af_version_code", String.valueOf(AppGlobals.versionCode));
        initAppsFlyer();
        // The channel passed to Umeng is read from the installed APK by WalleChannelReader.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", com.meituan.android.walle.WalleChannelReader.getChannel(getApplicationContext()), 0, null);
        Router.registerComponent("com.quaderel.news.feed.applike.FeedAppLike");
    }
}
