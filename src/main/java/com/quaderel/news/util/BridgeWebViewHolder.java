/*
 * Keeps one shared bridge WebView for the app in static weak references, creates it on demand from
 * an activity, and preloads a locally stored home page template into it. createWebView builds the
 * view only when none is still referenced. It attaches a page-finished listener that sets
 * pageFinished, registers the "unloadComplete" bridge handler that sets ready back to true, and
 * then loads the home page. isWebViewAlive gates the load on both references being live and the
 * activity not finishing. destroyWebView detaches, blanks and destroys the view and drops its
 * reference, so the next createWebView builds a new one.
 */
package com.quaderel.news.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.view.AppWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BridgeWebViewHolder {

    /**
     * Weak references, so the holder does not keep the view or the activity alive; once either is
     * collected, getWebView returns null and createWebView rebuilds the view.
     */
    public static WeakReference<BridgeWebView> webViewRef;
    public static WeakReference<Activity> activityRef;
    /**
     * Set by the page-finished callback and cleared whenever a new view is built; callers read it
     * through isPageFinished.
     */
    private static boolean pageFinished = false;
    /**
     * Set to true when a view is built and when the page sends unloadComplete; nothing here sets
     * it to false.
     */
    public static AtomicBoolean ready = new AtomicBoolean(true);

    public static BridgeWebView createWebView(Activity activity) {
        // Replaced on every call, even when the existing view is reused, so later liveness checks
        // and loads use the latest activity.
        activityRef = new WeakReference<>(activity);
        if (webViewRef == null || webViewRef.get() == null) {
            AppWebView appWebView = new AppWebView(activityRef.get());
            appWebView.setWebViewClientListener(new AppWebView.AppWebViewListener() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    pageFinished = true;
                }
            });
            webViewRef = new WeakReference<BridgeWebView>(appWebView.getBridgeWebView());

            // Cleared after the listener is attached and before loadHomePage, so the flag reflects
            // only the load started below.
            pageFinished = false;
            ready.set(true);
            // Must follow the assignment of webViewRef, because registerUnloadHandler returns
            // early while the reference is null or cleared.
            registerUnloadHandler();
            loadHomePage();
        }
        return webViewRef.get();
    }

    public static BridgeWebView getWebView() {
        if (webViewRef == null) {
            return null;
        }

        return webViewRef.get();
    }


    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    public static void registerUnloadHandler() {
        if (webViewRef == null) {
            return;
        }

        if (webViewRef.get() == null) {
            return;
        }

        webViewRef.get().registerHandler("unloadComplete", new BridgeHandler() {

            @Override
            public void handler(JSONObject object,
                          com.github.lzyzsd.jsbridge.CallBackFunction function) {
                ready.set(true);
            }
        });
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private static void loadHomePage() {
        // Loads only when a stored template file exists for homePageUrl; with local templates off
        // or no stored path, getLocalUrl returns null and nothing is loaded.
        if (!TextUtils.isEmpty(getLocalUrl(AppGlobals.homePageUrl))
                && isWebViewAlive()) {
            BridgeWebView webView = webViewRef.get();
            AppUtils.prepareWebView(activityRef.get(), webView, 0);

            webView.loadUrl(BridgeWebViewHolder.getLocalUrl(AppGlobals.homePageUrl),
                    AppUtils.getWebHeaders(BaseApplication.getInstance()));
        }
    }

    public static String getLocalUrl(String link) {
        if (!AppGlobals.useLocalTemplates) {
            return null;
        }

        if (!TextUtils.isEmpty(link)) {
            Map<String, String> templates = AppPreferences
                    .getArticleTemplatePaths(BaseApplication.getInstance());
            if (templates != null && templates.containsKey(link)) {
                String path = templates.get(link);
                File file = new File(path);
                if (file.exists()) {
                    return "file://" + path;
                }
            }
        }

        return null;
    }

    public static boolean isWebViewAlive() {
        if (webViewRef == null || webViewRef.get() == null
                || activityRef == null || activityRef.get() == null
                || activityRef.get().isFinishing()) {
            return false;
        }

        return true;
    }

    public static boolean isPageFinished() {
        return pageFinished;
    }

    /**
     * Detaches the view from its parent before blanking and destroying it; webViewRef is cleared
     * even if the view was already collected.
     */
    public static void destroyWebView() {
        if (webViewRef != null && webViewRef.get() != null) {
            ViewGroup container = (ViewGroup) webViewRef.get().getParent();
            if(container != null) {
                container.removeView(webViewRef.get());
            }
            webViewRef.get().loadUrl("about:blank");
            webViewRef.get().removeAllViews();
            webViewRef.get().destroy();
        }
        webViewRef = null;
    }
}
