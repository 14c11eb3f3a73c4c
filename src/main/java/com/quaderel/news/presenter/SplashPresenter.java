/*
 * Splash-screen presenter that reads launch intents, prepares the window and starts app-wide
 * services. The Intent helpers turn a null intent or a BadParcelableException into null or false,
 * and getExternalMessage builds on them to choose one message string. initApp runs start-up work
 * in a fixed order, including resolving a device id that is cached both in AppGlobals and in
 * preferences. saveToken stores a push token and then asks the attached view to continue with
 * setupMainThread.
 */
package com.quaderel.news.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BadParcelableException;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.contract.splash.SplashContract;
import com.quaderel.news.contract.splash.SplashView;
import com.quaderel.news.model.BaseSplashModelImpl;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.util.ShortcutHelper;
import com.quaderel.news.view.gestures.ListenerWebView;
import com.quaderel.news.R;

public class SplashPresenter extends BasePresenter<SplashView> implements SplashContract {
    private BaseSplashModelImpl splashModel;

    /**
     * The same public key goes to the base presenter and to the splash model.
     */
    public SplashPresenter(String publicKey) {
        super(publicKey);
        splashModel=new BaseSplashModelImpl(publicKey);
    }

    @Override
    public String getStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(key);
        } catch (BadParcelableException e2) {
            return null;
        }
    }

    @Override
    public String getDataString(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getDataString();
        } catch (BadParcelableException e2) {
            return null;
        }
    }

    @Override
    public boolean getBooleanExtra(Intent intent, String key) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.getBooleanExtra(key, false);
        } catch (BadParcelableException e2) {
            return false;
        }
    }

    @Override
    public boolean hasExtra(Intent intent, String key) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.hasExtra(key);
        } catch (BadParcelableException e1) {
            // Unlike the other helpers, this one also returns false for any other Throwable, not
            // only BadParcelableException.
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Picks the first non-empty source: the intent's data string, then the
     * "flag_extra_external_message" extra, then the "new_msg_type" extra. For example, with no
     * data and no external-message extra but a "new_msg_type" extra, it returns that extra's
     * value; with none of them, it returns the empty or null data string.
     */
    @Override
    public String getExternalMessage(Intent messageReceiverIntent) {
        String externalMessage = getDataString(messageReceiverIntent);
        if (TextUtils.isEmpty(externalMessage) && hasExtra(messageReceiverIntent, "flag_extra_external_message")) {
            externalMessage = getStringExtra(messageReceiverIntent, "flag_extra_external_message");
        }
        if (!TextUtils.isEmpty(externalMessage) ||
                !hasExtra(messageReceiverIntent, "new_msg_type")) {
            return externalMessage;
        } else {
            return getStringExtra(messageReceiverIntent, "new_msg_type");
        }
    }

    /**
     * Caches the WebView user-agent string in preferences once; later calls find it stored and
     * skip inflating a WebView.
     */
    @Override
    public void initUserAgent(Context context) {
        String userAgent = AppPreferences.getUserAgent(context);
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = ((ListenerWebView) LayoutInflater.from(context).inflate(R.layout.view_webview, null)).getSettings().getUserAgentString();
            AppPreferences.setUserAgent(context, userAgent);
        }
    }

    /**
     * Does nothing without an application instance or once the "iscreate_shortcut" preference is
     * true; that flag is not set here.
     */
    @Override
    public void createShortcut() {
        BaseApplication application = BaseApplication.getInstance();
        if (application == null) {
            return;
        }
        if (AppPreferences.getBoolean(application, "iscreate_shortcut", false)) {
            return;
        }
        new ShortcutHelper().createShortcut(application);
    }

    /**
     * From API 21 up, lays content behind the status and navigation bars and makes both bars
     * transparent; on older versions the window is left unchanged.
     */
    @Override
    public void setupStatusBar(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Schedules jobs, starts the service, initialises analytics, clears the stored main-article ad
     * dialog data and requests startup config, then copies the DNS and World Cup flags from
     * preferences into AppGlobals.
     */
    @Override
    public void initApp(Context context) {
        AppJobService.scheduleJobs(context.getApplicationContext());
        AppService.startOnLaunch(context);
        AnalyticsManager.getInstance().init(context.getApplicationContext());
        AppPreferences.setMainArticalAdDialogData(context.getApplicationContext(), "");
        AppService.requestStartupConfig(context.getApplicationContext(), false);
        AppGlobals.dnsDomainSwitch = AppPreferences.isDnsDomainSwitch(context);
        AppGlobals.isWorldCupTime = AppPreferences.isWorldCupTime(context);
        AppUtils.onAppStart(context);
        AppJobService.scheduleRefreshJob(context);
        AppJobService.scheduleReportJob(context);
        initDeviceId(context);
        SensorsStatUtils.flushAll(context);
    }

    /**
     * Resolves the device id in three steps: the in-memory global, then preferences, and only if
     * both are empty the SmAntiFraud SDK.
     */
    private void initDeviceId(Context context) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(AppGlobals.smeiDeviceId)) {
            return;
        }
        AppGlobals.smeiDeviceId = AppPreferences.getSmeiDeviceId(context);
        if (!TextUtils.isEmpty(AppGlobals.smeiDeviceId)) {
            return;
        }
        // The callback keeps the application context, not the given one, so it does not hold on to
        // an Activity.
        final Context appContext = context.getApplicationContext();
        com.ishumei.smantifraud.SmAntiFraud.SmOption deviceIdConfig = new com.ishumei.smantifraud.SmAntiFraud.SmOption();
        deviceIdConfig.setOrganization("YOUR_SHUMEI_ORGANIZATION");
        // The callback is registered before create is called; only a non-empty id is saved to both
        // preferences and the global, and errors leave both empty.
        com.ishumei.smantifraud.SmAntiFraud.registerServerIdCallback(new com.ishumei.smantifraud.SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    AppPreferences.setSmeiDeviceId(appContext, s);
                    AppGlobals.smeiDeviceId = s;
                }
            }

            @Override
            public void onError(int i) {

            }

        });
        com.ishumei.smantifraud.SmAntiFraud.create(BaseApplication.getInstance(), deviceIdConfig);
    }

    /**
     * Saves the token as the uuid preference and the global push token before telling the view to
     * continue; getView must return an attached view here.
     */
    @Override
    public void saveToken(Context context,String token) {
        AppPreferences.setUuid(context, token);
        AppGlobals.pushToken = token;
        getView().setupMainThread();
    }
}
