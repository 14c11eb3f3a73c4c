/*
 * Base application class that holds the process-wide setup and the static state other classes
 * read: the singleton, debug flags, a cached locale, a dex optimization state counter, the launch
 * intent and the attach time. attachBaseContext runs first and installs MultiDex. Below API 21,
 * without the stored dexoptdone marker, it first launches the home screen and blocks until that
 * marker is written. onCreate then, in the main process only, loads a native library, sets up MMKV
 * storage with recovery on file errors, and initializes request handling, API hosts, crash
 * handling and image loading. initAds is a separate static entry that configures the ad SDK with
 * callbacks for the request queue, click intents and blocking.
 */
package com.quaderel.news;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.news.common.activity.AdDownloadActivity;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.DownloadModel;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.util.ActivityTracker;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.CrashHandler;
import com.quaderel.news.util.EmojiManager;
import com.quaderel.news.util.LocaleUtils;
import com.allfootballapp.news.core.scheme.HomeScheme;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.android.volley.VolleyLog;
import com.android.volley.RequestQueue;
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.model.AdsInitModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.getkeepsafe.relinker.ReLinker;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseApplication extends Application {
    /**
     * Set in attachBaseContext in every process and again in onCreate; getInstance returns null
     * before attach.
     */
    private static BaseApplication instance = null;
    public static boolean debugMode;
    /**
     * Copied from debugMode once, during class initialization, when debugMode still has its
     * default false; later changes to debugMode do not reach it.
     */
    public static boolean debugFlag = debugMode;
    /**
     * Filled lazily by getLocale; setLocale replaces it, and setting null makes the next getLocale
     * read the system default again.
     */
    private static Locale locale;
    /**
     * Starts at 0 and is read or written only through getDexOptState and setDexOptState.
     */
    private static AtomicInteger dexOptState = new AtomicInteger(0);
    private Toast toast;
    public static Intent launchIntent = null;
    /**
     * Wall-clock milliseconds taken in attachBaseContext; stays 0 in processes other than the main
     * one.
     */
    public static long attachTime = 0;
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public static int getDexOptState() {
        return dexOptState.get();
    }

    public static void setDexOptState(int i) {
        dexOptState.set(i);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!AppUtils.isMainProcess(this)) {
            return;
        }
        instance = this;
        // The listener only logs the outcome, so startup goes on even when the native library
        // fails to load.
        ReLinker.loadLibrary(getInstance(), "c++_shared", new ReLinker.LoadListener() {
            @Override
            public void success() {
                AppLogger.logError("BaseApplication", "relinker success");
            }

            @Override
            public void failure(Throwable th) {
                AppLogger.logError("BaseApplication", "relinker failure");
            }
        });
        // MMKV.initialize returns the storage root directory, which is logged below.
        String initialize = MMKV.initialize(this);
        MMKV.registerHandler(new MMKVHandler() {
            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String str) {
                Log.e("BaseApplication", "mmkv onMMKVCRCCheckFail: " + str);
                // On a CRC mismatch or a bad file length the handler returns OnErrorRecover,
                // asking MMKV to try to recover the data rather than discard it.
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String str) {
                Log.e("BaseApplication", "mmkv onMMKVFileLengthError: " + str);
                return MMKVRecoverStrategic.OnErrorRecover;
            }
        });
        Log.i("BaseApplication", "mmkv root: " + initialize);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        RequestManager.getInstance().init(this);
        ApiHosts.init(this);
        new CrashHandler().init(this);
        ImageLoaderHelper.getInstance().init();
        initBackground();
        // Debug logging is applied last, after the components above have been initialized.
        setDebugMode(debugMode);
    }

    @Override
    public void onTerminate() {
        releaseResources();
        super.onTerminate();
    }

    public void showToast(Object obj, int i) {
        // Null or empty text shows nothing.
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            return;
        }
        // A Toast with the view_toast layout is built only when none exists or its view is gone;
        // otherwise the same view gets the new text, so repeated calls reuse one toast.
        if (this.toast == null || this.toast.getView() == null) {
            this.toast = new Toast(getApplicationContext());
            this.toast.setView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_toast, null));
        }
        ((TextView) this.toast.getView().findViewById(R.id.toast_text)).setText(obj.toString());
        this.toast.setDuration(i);
        this.toast.show();
    }

    public void releaseCaches() {
        EmojiManager.release();
        ImageLoaderHelper.getInstance().clearMemoryCache(this);
    }

    public static Locale getLocale() {
        // From API 24 the first entry of the default LocaleList is used, below that
        // Locale.getDefault(); the result is cached, so later system locale changes are not picked
        // up until setLocale(null) clears it.
        if (locale == null) {
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
        }
        return locale;
    }

    public static void setLocale(Locale locale2) {
        locale = locale2;
    }

    public void releaseResources() {
        RequestManager.getInstance().release();
    }

    private void initBackground() {
        try {
            // Forces the AsyncTask class to load and initialize on the thread running onCreate;
            // any error is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable th) {
        }
        registerActivityLifecycleCallbacks(ParallaxHelper.getInstance());
    }

    public static void initAds(Context context) {
        // A non-null context is narrowed to its application context; a null one falls back to the
        // singleton, which is itself null before attachBaseContext.
        if (context != null) {
            context = context.getApplicationContext();
        }
        if (context == null) {
            context = getInstance();
        }
        // Without a push token, a generated uuid is stored in AppGlobals.pushToken and then passed
        // as both uuid and uuidx below.
        if (TextUtils.isEmpty(AppGlobals.pushToken)) {
            AppGlobals.pushToken = AppUtils.getUuid(context);
        }
        Locale appLocale = LocaleUtils.getLocale(context);
        final Context context3 = context;
        AdsManager.init(new AdsInitModel.Builder().initCaller(new AdsManager.InitCaller() {
            @Override
            public RequestQueue getRequestQueue() {
                return RequestManager.getInstance().getRequestQueue();
            }

            @Override
            public Intent buildIntent(Context context4, String str, AdsModel adsModel) {
                if (!TextUtils.isEmpty(str) && str.startsWith("http")) {
                    return new SchemeBuilder.Builder().setUrl(str).build().buildIntent(context4);
                }
                if (adsModel == null || adsModel.ad_source == null || TextUtils.isEmpty(str) || !str.startsWith("quaderel:///apk/")) {
                    return IntentRouter.getIntent(context4, str, null, true);
                }
                Intent intent = IntentRouter.getIntent(context4, str, null, true);
                // When the router has no intent for the apk link, the download activity is opened
                // directly.
                if (intent == null) {
                    intent = new Intent(context4, AdDownloadActivity.class);
                }
                // Without an introduce picture, a DownloadModel already on the router intent only
                // gets the ad's page id and ct; with one, a new model is built from the ad source.
                if (TextUtils.isEmpty(adsModel.ad_source.introduce_picture)) {
                    DownloadModel downloadModel = (DownloadModel) intent.getParcelableExtra("download_model");
                    if (downloadModel != null) {
                        downloadModel.pageId = adsModel.getPageid();
                        downloadModel.ct = adsModel.getCt();
                        // The changed model is put back so the intent holds the updated copy.
                        intent.putExtra("download_model", downloadModel);
                    }
                } else {
                    AdsModel.AdSourceModel adSourceModel = adsModel.ad_source;
                    String trim = str.substring("quaderel:///apk/".length()).trim();
                    DownloadModel downloadModel2 = new DownloadModel();
                    downloadModel2.ct = adsModel.getCt();
                    downloadModel2.pageId = adsModel.getPageid();
                    downloadModel2.setTitle(adSourceModel.app_name);
                    downloadModel2.setDesc(trim);
                    downloadModel2.setUrl(trim);
                    downloadModel2.is_ad = true;
                    downloadModel2.introduce_picture = adSourceModel.introduce_picture;
                    downloadModel2.icon_picture = adSourceModel.icon_picture;
                    downloadModel2.file_size = adSourceModel.file_size;
                    downloadModel2.downloads = adSourceModel.downloads;
                    intent.putExtra("download_model", downloadModel2);
                }
                return intent;
            }

            @Override
            public void block(String str) {
                try {
                    // Empty ids are ignored, and exceptions from the analytics call are printed
                    // instead of reaching the ad SDK.
                    if (!TextUtils.isEmpty(str)) {
                        AnalyticsManager.getInstance().block(context3, str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isBlocked(String str) {
                try {
                    if (!TextUtils.isEmpty(str)) {
                        // The id must be a decimal integer and non-zero values are negated before
                        // the lookup, e.g. "12" checks -12; "0", empty or unparsable text returns
                        // false.
                        int parseInt = Integer.parseInt(str);
                        if (parseInt != 0) {
                            return AnalyticsManager.getInstance().isBlocked(-parseInt);
                        }
                        return false;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }).app(context).uuid(AppGlobals.pushToken).uuidx(AppGlobals.pushToken).ua(AppUtils.getUserAgent(context)).debug(false).app(context).language(LocaleUtils.formatCode(appLocale.getLanguage())).languageContry(LocaleUtils.formatCode(appLocale.getCountry())).builder());
    }

    private void setDebugMode(boolean debug) {
        // Debug mode sets log level 5, otherwise -1, and turns Volley's debug logging on or off to
        // match.
        AppLogger.setLogLevel(debug ? 5 : -1);
        VolleyLog.DEBUG = debug;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // instance is set before the process check, so getInstance works in every process, while
        // the rest runs only in the main process.
        instance = this;
        if (!AppUtils.isMainProcess(this)) {
            return;
        }
        attachTime = System.currentTimeMillis();
        AppLogger.logError("BaseApplication", "-==time attach:" + attachTime);
        // Below API 21 with a marker under 207, the home screen is launched and this thread waits
        // before MultiDex.install; in every other case MultiDex is installed at once. Both paths
        // log the install time.
        if (Build.VERSION.SDK_INT < 21 && getDexOptDone(context) < 207) {
            AppLogger.logInfo("BaseApplication", "step 1");
            long currentTimeMillis = System.currentTimeMillis();
            waitForDexOpt(context);
            MultiDex.install(this);
            AppLogger.logInfo("BaseApplication", "dextime1:" + (System.currentTimeMillis() - currentTimeMillis));
            return;
        }
        AppLogger.logInfo("BaseApplication", "step 2");
        long currentTimeMillis2 = System.currentTimeMillis();
        MultiDex.install(this);
        AppLogger.logInfo("BaseApplication", "dextime2:" + (System.currentTimeMillis() - currentTimeMillis2));
    }

    /**
     * Starts the home screen in a new task (FLAG_ACTIVITY_NEW_TASK, which a
     * non-Activity context needs), then polls once a second with no timeout. It returns only once
     * something writes dexoptdone of at least 207; an interrupt is logged and polling continues.
     */
    public void waitForDexOpt(Context context) {
        Intent intent = new HomeScheme().buildIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Blocks until the stored dex optimization marker reaches the expected value.
        while (getDexOptDone(context) < 207) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public int getDexOptDone(Context context) {
        // MODE_MULTI_PROCESS, so a value written by another process is reread. A missing
        // key reads as 0.
        return context.getSharedPreferences("af_install", Context.MODE_MULTI_PROCESS).getInt("dexoptdone", 0);
    }
}
