/*
 * Runs the app's background chores through a JobIntentService queue. Each static request* helper
 * packs one chore into an Intent, using an action string plus extras. enqueueIntent submits the
 * Intent under a single job id, and onHandleWork matches the action and calls the private worker.
 * Most workers start an HTTP call through MvpModel or a Volley request; their callbacks write
 * results into AppPreferences and the static fields of AppGlobals, then post events on the
 * EventBus default bus. The global-config worker, updateMenus, is the hub: it refreshes tabs,
 * config flags and modules, and from there starts emoji package downloads, the template download
 * and unzip, and sometimes a forced device-info upload.
 */
package com.quaderel.news.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.codec.DataEncoder;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.entity.UserCheckEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.AnalysisModel;
import com.quaderel.news.model.CheckFCMModel;
import com.quaderel.news.model.ConfigTraceModel;
import com.quaderel.news.model.DNSLookupModel;
import com.quaderel.news.model.EmojiPackageModel;
import com.quaderel.news.model.EmojiPackagesModel;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.JsTemplateModel;
import com.quaderel.news.model.ModuleModel;
import com.quaderel.news.model.TeamAndHomeTeamModel;
import com.quaderel.news.model.UpdateDeviceInfoModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.GlobalGsonModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.CrashHandler;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.EmojiDownloadHelper;
import com.quaderel.news.util.EmojiManager;
import com.quaderel.news.util.EmojiManagerWrapper;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.util.SerialRequestQueue;
import com.allfootballapp.news.core.event.GlobalConfigFailedEvent;
import com.allfootballapp.news.core.event.HomeTeamChangedEvent;
import com.allfootballapp.news.core.event.LanguageChangedEvent;
import com.allfootballapp.news.core.event.LanguageUpdateFailedEvent;
import com.allfootballapp.news.core.event.LaunchAdsEvent;
import com.allfootballapp.news.core.event.LocalTabEvent;
import com.allfootballapp.news.core.event.ModulesUpdatedEvent;
import com.allfootballapp.news.core.event.RefreshEvent;
import com.allfootballapp.news.core.event.UserInfoUpdatedEvent;
import com.allfootballapp.news.core.event.VideoTabsUpdatedEvent;
import com.allfootballapp.news.core.executor.BackgroundExecutor;
import com.android.volley.NetworkResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLibCore;
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.google.firebase.iid.FirebaseInstanceId;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each work item is one Intent whose action picks the worker in onHandleWork. The extra keys
 * written by the request helpers, such as "url", "tab_id" and "REFER", must match the keys read
 * back there character for character.
 */
@NBSInstrumented
public class AppJobService extends JobIntentService {
    /**
     * Log tag for this class, also passed as the tag of every MvpModel created here.
     */
    private final String TAG = "AppJobService";

    /**
     * Enqueues the work intent for this service.
     */
    private static void enqueueIntent(Context context, Intent intent) {
        // Null intents are dropped. Every item uses job id 2001 because JobIntentService requires
        // one fixed job id for all work sent to the same service class.
        if (intent != null) {
            enqueueWork(context, AppJobService.class, 2001, intent);
        }
    }

    /**
     * Queues a plain GET of the given URL; reportTimeUrl only logs the outcome and stores nothing.
     */
    public static void requestTimeReport(Context context, String url) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_TIME_REPORT");
        intent.putExtra("url", url);
        enqueueIntent(context, intent);
    }

    /**
     * With deleteAll false, the crash log is removed only when it exceeds one million bytes; see
     * deleteLogFile for the threshold.
     */
    public static void requestDeleteLog(Context context, boolean deleteAll) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("action_delete_log");
        intent.putExtra("delete", deleteAll);
        enqueueIntent(context, intent);
    }

    /**
     * Short form that passes lan and needForceUpdate as false.
     */
    public static void requestUploadDeviceInfo(Context context, String languageName, String registrationID) {
        requestUploadDeviceInfo(context, false, languageName, registrationID);
    }

    /**
     * Short form that passes needForceUpdate as false.
     */
    public static void requestUploadDeviceInfo(Context context, boolean lan, String languageName, String registrationID) {
        requestUploadDeviceInfo(context, lan, false, languageName, registrationID);
    }

    /**
     * lan marks a language change made by the user: it selects init_language=0 in the upload URL
     * and makes a failed upload post LanguageUpdateFailedEvent. needForceUpdate travels in the
     * intent as trigger_update.
     */
    public static void requestUploadDeviceInfo(Context context, boolean lan, boolean needForceUpdate, String languageName, String registrationID) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_UPLOAD_DEVICE_INFO");
        intent.putExtra("registration_id", registrationID);
        intent.putExtra("language", languageName);
        intent.putExtra("trigger_update", needForceUpdate);
        intent.putExtra("is_user_language_change", lan);
        enqueueIntent(context, intent);
    }

    /**
     * for update menus
     *
     * @param context
     */
    public static void requestUpdateMenus(Context context) {
        // The worker is updateMenus, which fetches the global config and fans out to tabs, config
        // flags, modules, emoji packages and the article template.
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("com.quaderel.news.service.action.UPDATE_MENUS");
        enqueueIntent(context, intent);
    }

    /**
     * This path always passes loadAfterDownload as true, so the old unpacked copy of templateName
     * is deleted before the new zip is unpacked.
     */
    public static void requestDownloadTemplate(Context context, String url, String templateName) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_DOWNLOAD_TEMPLATE");
        intent.putExtra("url", url);
        intent.putExtra("template", templateName);
        enqueueIntent(context, intent);
    }

    /**
     * Requests the download of the given expression package.
     */
    public static void requestResumeExpressions(Context context, int packageID) {
        // The worker looks the id up in the stored package list; an id with no stored entry posts
        // EmojiUpdateEvent(false) instead of downloading anything.
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_RESUME_EXPRESSIONS");
        intent.putExtra("NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID", packageID);
        enqueueIntent(context, intent);
    }

    /**
     * for update userinfo
     *
     * @param context
     */
    public static void requestUpdateUserInfo(Context context) {
        // checkLoginStatus returns at once when no user is logged in, so queueing this while
        // signed out costs only that check.
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("com.quaderel.news.service.action.UPDATE_USERINFO");
        enqueueIntent(context, intent);
    }

    /**
     * Fetches the server's notify and mute settings and stores them as a UserNotificationModel.
     */
    public static void requestInitNotification(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_INIT_NOTIFICATION");
        enqueueIntent(context, intent);
    }

    /**
     * The list travels as a parcelable extra. tabId arrives in reportNewsShow as its pageIndex
     * parameter and is sent as tab_id in the analytics event and as stat_tab_id in the CTR items.
     */
    public static void requestNewsShowReport(Context context, ArrayList<NewsGsonModel> newsList, int tabId) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("REQUEST_NEWS_SHOW_REPORT");
        intent.putParcelableArrayListExtra("news_list", newsList);
        intent.putExtra("tab_id", tabId);
        enqueueIntent(context, intent);
    }

    /**
     * Same as the show report but for one tapped cell; the worker builds click items only and
     * tracks no separate analytics event.
     */
    public static void requestCtrClickReport(Context context, NewsGsonModel news, int tabId) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("REQUEST_CTR_CLICK_REPORT");
        intent.putExtra("news", news);
        intent.putExtra("tab_id", tabId);
        enqueueIntent(context, intent);
    }

    /**
     * The four strings are forwarded unchanged as form fields of a POST to the pay host's trace
     * log, with a device-info field added by the worker.
     */
    public static void requestPayReport(Context context, String userId, String transId, String matchId, String errorMsg) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_PAY_REPORT");
        intent.putExtra("transId", transId);
        intent.putExtra("userId", userId);
        intent.putExtra("matchId", matchId);
        intent.putExtra("errorMessage", errorMsg);
        enqueueIntent(context, intent);
    }

    /**
     * Reloads the emoji parser through EmojiManagerWrapper on the job thread.
     */
    public static void requestInitExpressionParser(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("INIT_EXPRESSION_PARSER");
        enqueueIntent(context, intent);
    }

    /**
     * The URL is stored under the extra key REQUSET_LAUNCH_IMAGES_TAG, spelled exactly as
     * onHandleWork reads it; the two spellings must stay identical.
     */
    public static void requestLaunchImages(String url, Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_REQUEST_LAUNCH_IMAGES");
        intent.putExtra("REQUSET_LAUNCH_IMAGES_TAG", url);
        enqueueIntent(context, intent);
    }

    /**
     * The lookup runs on its own new thread, so this work item completes before the DNS response
     * arrives.
     */
    public static void requestDnsDomainList(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_REQUEST_DNS_DOMAIN_LIST");
        enqueueIntent(context, intent);
    }

    /**
     * Compares the local FCM token with the server's copy and either uploads it or resets the
     * instance id.
     */
    public static void requestCheckFcmToken(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_REQUEST_CHECK_FCM_TOKEN");
        enqueueIntent(context, intent);
    }

    /**
     * task and referer are posted to the registerCampaign endpoint; every callback of that request
     * is empty, so the response is ignored.
     */
    public static void requestExecuteTask(Context context, String task, String referer) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_EXECUTE_TASK");
        intent.putExtra("TASK", task);
        intent.putExtra("REFER", referer);
        enqueueIntent(context, intent);
    }

    /**
     * Fetches the server device id and chat peer id. uploadDeviceInfo also queues this whenever
     * either stored id is not positive.
     */
    public static void requestDeviceDetail(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("ACTION_REQUEST_DEVICE_DETAIL");
        enqueueIntent(context, intent);
    }

    /**
     * Fetches a URL list from /analysis and passes it to a SerialRequestQueue.
     */
    public static void requestAnalysis(Context context) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("analysis");
        enqueueIntent(context, intent);
    }

    /**
     * Prefetches the next related video for newsId. A newsId that is empty or not digits only
     * makes the worker return without a request.
     */
    public static void requestRelatedNextVideo(Context context, String refer, String newsId) {
        Intent intent = new Intent(context, AppJobService.class);
        intent.setAction("REQUEST_RELATED_NEXT_VIDEO");
        intent.putExtra("NEWS_ID", newsId);
        intent.putExtra("REFER", refer);
        enqueueIntent(context, intent);
    }

    /**
     * The launch jobs: push-token check, HTTP-DNS list, emoji parser, crash-log cleanup.
     */
    public static void scheduleJobs(Context context) {
        // JobIntentService hands these items to onHandleWork one at a time in enqueue order, but
        // the network calls they start report back through callbacks, so completions need not
        // follow this order.
        requestCheckFcmToken(context);
        requestDnsDomainList(context);
        requestInitExpressionParser(context);
        requestDeleteLog(context, false);
    }

    /**
     * Refreshes the signed-in user's info and the notification settings.
     */
    public static void scheduleRefreshJob(Context context) {
        // User info is checked only when someone is logged in, while notification settings are
        // fetched for any device.
        requestUpdateUserInfo(context);
        requestInitNotification(context);
    }

    /**
     * The launch reports: analysis URLs and device detail.
     */
    public static void scheduleReportJob(Context context) {
        requestAnalysis(context);
        requestDeviceDetail(context);
    }

    /**
     * Runs on JobIntentService's background thread, one item at a time. deleteLogFile does its
     * file work here directly, while the network workers return once their request is handed off
     * and finish later in callbacks.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // @NonNull is not enforced at run time, so a null intent is still checked and ignored.
        if (intent == null) {
            return;
        }
        try {

            AppLogger.logInfo(TAG, "onHandleIntent:" + intent.getAction());
            String action = intent.getAction();
            // An intent without an action has no worker and is dropped; an unknown action falls
            // through every branch below and does nothing.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("ACTION_TIME_REPORT".equals(action)) {
                reportTimeUrl(intent.getStringExtra("url"));
            } else if ("action_delete_log".equals(action)) {
                deleteLogFile(intent.getBooleanExtra("delete", false));
            } else if ("ACTION_UPLOAD_DEVICE_INFO".equals(action)) {
                uploadDeviceInfo(this, intent.getBooleanExtra("is_user_language_change", false), intent.getBooleanExtra("trigger_update", false), intent.getStringExtra("language"), intent.getStringExtra("registration_id"));
            } else if ("com.quaderel.news.service.action.UPDATE_MENUS".equals(action)) {
                updateMenus(this);
            } else if ("ACTION_DOWNLOAD_TEMPLATE".equals(action)) {
                downloadTemplate(intent.getStringExtra("url"), intent.getStringExtra("template"), true);
            } else if ("ACTION_RESUME_EXPRESSIONS".equals(action)) {
                // A missing id extra reads as 0 and is then looked up like any other id.
                downloadEmojiPackage(getApplicationContext(), intent.getIntExtra("NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID", 0));
            } else if ("com.quaderel.news.service.action.UPDATE_USERINFO".equals(action)) {
                checkLoginStatus(this);
            } else if ("ACTION_INIT_NOTIFICATION".equals(action)) {
                requestNotifySettings();
            } else if ("ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE".equals(action)) {
                // Retries downloads of the emoji packages already stored in preferences that are
                // not yet marked downloaded.
                downloadSmallEmojiPackages(getApplicationContext());
            } else if ("REQUEST_NEWS_SHOW_REPORT".equals(action)) {
                reportNewsShow(this, intent.getParcelableArrayListExtra("news_list"), intent.getIntExtra("tab_id", 0));
            } else if ("REQUEST_CTR_CLICK_REPORT".equals(action)) {
                final NewsGsonModel news = intent.getParcelableExtra("news");
                reportNewsClick(this, news, intent.getIntExtra("tab_id", 0));
            } else if ("ACTION_PAY_REPORT".equals(action)) {
                sendPayTraceLog(intent.getStringExtra("transId"), intent.getStringExtra("userId"), intent.getStringExtra("matchId"), intent.getStringExtra("errorMessage"));
            } else if ("INIT_EXPRESSION_PARSER".equals(action)) {
                initExpressionParser();
            } else if ("ACTION_REQUEST_LAUNCH_IMAGES".equals(action)) {
                loadLaunchAds(intent.getStringExtra("REQUSET_LAUNCH_IMAGES_TAG"), getApplicationContext());
            } else if ("ACTION_REQUEST_DNS_DOMAIN_LIST".equals(action)) {
                requestDnsLookup(getApplicationContext());
            } else if ("ACTION_REQUEST_CHECK_FCM_TOKEN".equals(action)) {
                checkFcmToken(getApplicationContext());
            } else if ("ACTION_EXECUTE_TASK".equals(action)) {
                registerCampaign(this, intent.getStringExtra("TASK"), intent.getStringExtra("REFER"));
            } else if ("ACTION_REQUEST_DEVICE_DETAIL".equals(action)) {
                fetchDeviceDetail(this);
            } else if ("ACTION_FOLLOW_HOME_TEAM".equals(action)) {
                // A missing HOME_TEAM_ID reads as 0, which followHomeTeam rejects before sending
                // any request.
                final int homeTeamId = intent.getIntExtra("HOME_TEAM_ID", 0);
                followHomeTeam(this, homeTeamId);
            } else if ("analysis".equals(action)) {
                requestAnalysis();
            } else if ("REQUEST_RELATED_NEXT_VIDEO".equalsIgnoreCase(action)) {
                final String refer = intent.getStringExtra("REFER");
                final String newsId = intent.getStringExtra("NEWS_ID");
                requestNextVideo(refer, newsId);
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously by a worker land here, so one bad item does not
            // stop later ones. Failures inside network callbacks happen later and are handled, or
            // not, in those callbacks.
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget GET. The empty onStart and onProgress only satisfy the DownloadCallback
     * interface, and neither outcome changes any state.
     */
    private void reportTimeUrl(final String url) {
        MvpModel model = new MvpModel(TAG);
        model.httpGetStr(url, null, false, new Callbacks.DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                AppLogger.logDebug(TAG, response);
                AppLogger.logError(TAG, "-==url:" + url);
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.logError(TAG, "-==error:" + error);
                AppLogger.logError(TAG, "-==error:" + url);
            }

            @Override
            public void onProgress(String progress) {

            }
        });
    }

    /**
     * Works on the single file at CrashHandler.logFilePath. With all false the cap is 1000 * 1000
     * = 1,000,000 bytes, so a 1,200,000-byte log is deleted and a 999,999-byte log is kept. A
     * missing file is a no-op, and the result of delete is ignored.
     */
    private void deleteLogFile(boolean all) {
        File deleteFile = new File(CrashHandler.logFilePath);
        if (deleteFile.exists()) {
            if (all) {
                deleteFile.delete();
            } else {
                long fileSize = deleteFile.length();
                if (fileSize > 1000 * 1000) {
                    deleteFile.delete();
                }
            }
        }
    }

    /**
     * Builds a scope list naming each field group that changed since the last successful upload,
     * sends the changed values as form fields, and on success stores what the server echoes.
     * Example: after an app upgrade, with a changed timezone and a non-empty languageName, scope
     * becomes "ua,timezone,timestamp,language,push,". The trailing comma is cut, and with lan
     * false the URL ends "/device/info?scope=ua,timezone,timestamp,language,push&init_language=1".
     */
    private void uploadDeviceInfo(final Context context, final boolean lan, final boolean needForceUpdate, final String languageName, final String registrationID) {
        HashMap<String, String> map = new HashMap<>();
        String scope = "";
        // isUpdated is false after an app upgrade because the stored version is rewritten only
        // after a successful upload. Either that or the pending user-agent flag puts ua in scope.
        boolean isUpdated = AppPreferences.getDeviceInfoVersion(context) == AppUtils.getVersionCode(context);
        String timeZone = DateFormatUtils.getTimeZoneOffsetString();
        // Milliseconds are divided by 1000 with integer division, so the timestamp is whole
        // seconds with the remainder dropped.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (!isUpdated || AppPreferences.isUpdateUserAgent(context)) {
            scope = scope + "ua,";
        }
        // The stored timezone string is replaced only after a successful upload whose response
        // carries a timezone, so a failed upload resends these fields next time. getRawOffset is
        // in milliseconds and ignores daylight saving.
        if (!AppPreferences.getTimeZone(context).equals(timeZone)) {
            map.put("timezone", timeZone);
            TimeZone timeZoneInfo = TimeZone.getDefault();
            if (timeZoneInfo != null) {
                map.put("timezone_offset", String.valueOf(timeZoneInfo.getRawOffset()));
                map.put("timezone_display", timeZoneInfo.getDisplayName(false, TimeZone.SHORT));
            }
            scope = scope + "timezone,";
            map.put("timestamp", timeStamp);
            scope = scope + "timestamp,";
        }
        // sys_language may be put again below with the same value when the system language
        // changed; the HashMap keeps the last put.
        if (!TextUtils.isEmpty(languageName)) {
            map.put("language", languageName);
            map.put("sys_language", LocaleUtils.getSystemLanguage(context));
            scope = scope + "language,";
        }
        // The reported copy is saved before the request is sent. After a failed upload the same
        // appsflyer data is therefore not resent unless it changes again.
        String appsflyer = AppPreferences.getNewAppsflyerData(context);
        if (!TextUtils.isEmpty(appsflyer)) {
            if (!AppPreferences.getReportAppsflyer(context).equals(appsflyer)) {
                AppPreferences.setReportAppsflyer(BaseApplication.getInstance(), appsflyer);
                map.put("appsflyer_id", AppsFlyerLibCore.getInstance().getAppsFlyerUID(context));
                map.put("appsflyer", appsflyer);
                scope = scope + "appsflyer,";
            }
        }
        // The channel comes from WalleChannelReader, with "googleplay" used when none is found.
        // Like the appsflyer data, it is saved before the request is sent.
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel(this.getApplicationContext());
        if (TextUtils.isEmpty(channel)) {
            channel = "googleplay";
        }
        if (!channel.equals(AppPreferences.getChannel(context))) {
            AppPreferences.setChannel(context, channel);
            map.put("channel", channel);
            scope = scope + "channel,";
        }
        String systemLanguage = LocaleUtils.getSystemLanguage(context);
        if (!systemLanguage.equals(AppPreferences.getSystemLanguage(context))) {
            AppPreferences.setSystemLanguage(context, systemLanguage);
            map.put("sys_language", systemLanguage);
            scope = scope + "sys_language,";
        }
        // platform and an empty registration_id are sent on every call, and push is added to scope
        // on every call.
        map.put("platform", "airship_android_mixed");
        String pushRegisterId = "";
        map.put("registration_id", pushRegisterId);
        scope = scope + "push,";
        // checkPushRegisterId receives both the stored registration id and the one passed in with
        // the intent.
        AppUtils.checkPushRegisterId(context, AppPreferences.getPushRegisterId(context), registrationID);
        // An empty scope without a forced update would end the call here with no request.
        // Otherwise one trailing comma is cut, so "ua,push," becomes "ua,push".
        if (TextUtils.isEmpty(scope)) {
            if (!needForceUpdate) {
                return;
            }
        } else {
            if (scope.endsWith(",")) {
                scope = scope.substring(0, scope.length() - 1);
            }
        }
        // Called before the URL and the request headers are built below.
        AppUtils.refreshDeviceInfo(context);
        String newDate = AppPreferences.getNewAppsflyerData(context);
        String requestUrl = ApiHosts.apiHost + "/device/info?scope=" + scope;
        // init_language is added only when a language is sent: "0" for a change made by the user
        // (lan true), "1" otherwise.
        if (!TextUtils.isEmpty(languageName)) {
            requestUrl += "&init_language=" + (lan ? "0" : "1");
        }

        MvpModel model = new MvpModel(TAG);
        Map<String, String> headerMap = AppUtils.getHeaders(context);
        model.httpPostAsyn(requestUrl,
                UpdateDeviceInfoModel.class, map, headerMap, false,
                new Callbacks.ListCallback<UpdateDeviceInfoModel>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(NetworkResponse response, UpdateDeviceInfoModel result) {
                        // A null result or a non-zero code counts as failure. The server message
                        // is toasted if present, a user language change is reported as failed, and
                        // a registration event with an empty id is tracked. Returning here skips
                        // the version and user-agent updates at the end, so ua stays in scope for
                        // the next call.
                        if (null == result || result.getCode() != 0) {
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.getMessage())) {
                                    AppUtils.showToast(result.getMessage());
                                }
                            }
                            if (lan) {
                                EventBus.getDefault().post(new LanguageUpdateFailedEvent());
                            }
                            JSONObject param = new JSONObject();
                            try {
                                param.put("registration_id", "");
                                param.put("type", "airship_android_mixed");
                                param.put("from", "response");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "event_registration_id", param);
                            return;
                        }
                        // After a successful user language change, the global config is fetched
                        // again through updateMenus.
                        if (lan) {
                            updateMenus(context);
                        }
                        UpdateDeviceInfoModel.Data data = result.getData();
                        if (data != null) {
                            // hasUploadLanguage records that a language report not made by the
                            // user went through; user-made changes (lan true) do not set it.
                            if (!TextUtils.isEmpty(languageName) && !lan) {
                                AppPreferences.setHasUploadLanguage(context, true);
                            }
                            if (!TextUtils.isEmpty(data.getLanguage())) {
                                String dataLan = data.getLanguage();
                                // The server language is adopted only if, lowercased and split on
                                // "-", it has fewer than three parts and the first part equals the
                                // current locale language. "pt-BR" gives ["pt","br"] and is
                                // adopted under a "pt" locale; "zh-hans-cn" gives three parts and
                                // is ignored.
                                String[] lanStr = dataLan.toLowerCase().split("-");
                                if (lanStr.length < 3) {
                                    if (lanStr[0].equals(LocaleUtils.getLocale(AppJobService.this).getLanguage())) {
                                        AppGlobals.locale = data.getLanguage();
                                        AppPreferences.setLocalLanguage(BaseApplication.getInstance(), data.getLanguage());
                                        AppLogger.logError(TAG, "-==server language:" + AppGlobals.locale);
                                        EventBus.getDefault().post(new LanguageChangedEvent());
                                    }
                                }
                            }
                            // The stored push registration id is replaced by whatever the
                            // response's data carries.
                            AppPreferences.setPushRegisterId(BaseApplication.getInstance(), data.getRegistration_id());
                            // The local timezone string is stored only when the server echoes a
                            // timezone. This keeps the timezone fields in scope until the server
                            // confirms them.
                            if (!TextUtils.isEmpty(data.getTimezone())) {
                                AppPreferences.setUserTimezone(BaseApplication.getInstance(), data.getTimezone());
                                AppPreferences.setTimeZone(BaseApplication.getInstance(), timeZone);
                            }
                            try {
                                // Tracks each request value beside the matching response value, so
                                // mismatches between sent and stored device info show up in
                                // analytics.
                                JSONObject param = new JSONObject();
                                param.put("req_language", languageName);
                                param.put("res_language", data.getLanguage());
                                param.put("req_appsflyer", appsflyer);
                                param.put("res_appsflyer", data.getAppsflyer());
                                param.put("req_registration_id", registrationID);
                                param.put("res_registration_id", data.getRegistration_id());
                                param.put("req_timezone", timeZone);
                                param.put("local_timestamp", timeStamp);
                                param.put("res_timezone", data.getTimezone());
                                SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "device_info_difference", param);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject param = new JSONObject();
                            try {
                                param.put("registration_id", data.getRegistration_id() + "");
                                param.put("type", "airship_android_mixed");
                                param.put("from", "response");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "event_registration_id", param);
                        }
                        // Runs for every successful response, even one without data. It clears
                        // both conditions that put ua in scope.
                        AppPreferences.setDeviceInfoVersion(context, AppUtils.getVersionCode(context));
                        AppPreferences.setUpdateUserAgent(context, false);
                        /* request device detail */
                        if (AppPreferences.getSpDeviceId(context) <= 0 || AppUtils.getPeerId(context) <= 0) {
                            // A stored device id or peer id that is not positive means
                            // fetchDeviceDetail has not stored them yet. This queues a new work
                            // item rather than calling the worker directly.
                            requestDeviceDetail(context);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network failure changes no stored state, so every changed field stays
                        // in scope for the next call.
                        if (lan) {
                            EventBus.getDefault().post(new LanguageUpdateFailedEvent());
                        }
                    }

                    @Override
                    public void onResult(UpdateDeviceInfoModel result) {

                    }

                    @Override
                    public void onProgress(UpdateDeviceInfoModel progress) {

                    }
                });
    }

    /**
     * Fetches the global config with a conditional GET and spreads it over AppGlobals,
     * AppPreferences and the event bus. A null result or a transport error instead falls back to
     * downloading the already stored emoji packages and posts GlobalConfigFailedEvent.
     */
    private void updateMenus(final Context context) {
        Map<String, String> headerMap = AppUtils.getHeaders(context);
        // The stored Last-Modified value is sent back as If-Modified-Since. Each response that
        // carries Last-Modified refreshes the stored value below.
        headerMap.put("If-Modified-Since", AppPreferences.getMenuLastModify(context));
        String url = ApiHosts.apiHost + "/app/global/2/android.json?mark=gif&version="
                + AppGlobals.versionCode + "&app=";
        // On the first fetch after the init flag is set, init=1 and a random UUID are appended, so
        // the URL is unique to this call. The flag is cleared at once, before any response, so a
        // failed first fetch is not retried with init=1.
        if (AppPreferences.isInitGlobal(context)) {
            url += "&init=1&unique=" + UUID.randomUUID();
            AppPreferences.setInitGlobal(context, false);
        }
        MvpModel model = new MvpModel(TAG);
        model.httpGetAsyn(url, GlobalGsonModel.class, null, headerMap, false,
                new Callbacks.ListCallback<GlobalGsonModel>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(NetworkResponse response, GlobalGsonModel result) {
                        // Last-Modified is saved before the parsed result is checked, so it is
                        // kept even when the result is null.
                        if (response != null && response.data != null
                                && response.headers != null) {
                            if (response.headers.containsKey("Last-Modified")) {
                                String time = response.headers.get("Last-Modified");
                                if (!TextUtils.isEmpty(time)) {
                                    AppPreferences.setMenuLastModify(context, time);
                                }
                            }
                        }
                        // A null result ends the callback here, leaving all stored config below
                        // untouched.
                        if (null == result) {
                            downloadSmallEmojiPackages(getApplicationContext());
                            EventBus.getDefault().post(new GlobalConfigFailedEvent());
                            return;
                        }
                        // News tabs are replaced only by a non-empty list. The first tab of type
                        // "local" is announced with its index, so a local tab at position 3 posts
                        // LocalTabEvent(tab, 3); with no such tab an empty LocalTabEvent is
                        // posted.
                        if (null != result.menus
                                && null != result.menus.news
                                && !result.menus.news.isEmpty()) {
                            AppGlobals.newsTabs = result.menus.news;
                            boolean exitsLocationTab = false;
                            if (null != AppGlobals.newsTabs) {
                                for (int i = 0; i < AppGlobals.newsTabs.size(); i++) {
                                    TabsDbModel tab = AppGlobals.newsTabs.get(i);
                                    if ("local".equals(tab.type)) {
                                        exitsLocationTab = true;
                                        EventBus.getDefault().post(
                                                new LocalTabEvent(tab, i));
                                        break;
                                    }
                                }
                            }
                            if (!exitsLocationTab) {
                                EventBus.getDefault().post(
                                        new LocalTabEvent());
                            }
                        }
                        // Video tabs follow the same rule: only a non-empty list replaces them and
                        // posts VideoTabsUpdatedEvent.
                        if (null != result.menus && null != result.menus.video
                                && !result.menus.video.isEmpty()) {
                            AppGlobals.videoTabs = result.menus.video;
                            EventBus.getDefault().post(new VideoTabsUpdatedEvent());
                        }
                        // Ranking groups are flattened into one list, and each item takes its
                        // group's title. Null groups, empty groups and null items are skipped.
                        // Groups "A" with two items and "B" with one give three items titled A, A
                        // and B. The flat list also replaces result.menus.ranking_new, so the menu
                        // saved below holds it.
                        if (null != result.menus && null != result.menus.ranking_new
                                && !result.menus.ranking_new.isEmpty()) {
                            List<RankingGsonModel> data = new ArrayList<>();
                            for (RankingGsonModel m : result.menus.ranking_new) {
                                if (m == null) {
                                    continue;
                                }
                                List<RankingGsonModel> lstData = m.getData();
                                if (lstData == null || lstData.isEmpty()) {
                                    continue;
                                }
                                for (RankingGsonModel rModel : lstData) {
                                    if (rModel == null) {
                                        continue;
                                    }
                                    rModel.setTitle(m.title);
                                    data.add(rModel);
                                }
                            }
                            AppGlobals.rankingList = data;
                            result.menus.ranking_new = data;
                            EventBus.getDefault().post(new RefreshEvent());
                        }
                        // Match tabs are kept only in AppGlobals here; the whole menus object is
                        // saved to preferences just below.
                        if (null != result.menus && null != result.menus.match_tab
                                && !result.menus.match_tab.isEmpty()) {
                            AppGlobals.matchTabs = result.menus.match_tab;
                        }
                        AppPreferences.setGlobalMenu(AppJobService.this, result.menus);
                        AppPreferences.setMatchUrlNew(context, result.match_url_new);
                        if (null != result.config) {
                            // The per-upload file limit is stored only when positive, while the
                            // total size limit is stored as sent, even when it is zero.
                            if (result.config.max_upload_files > 0) {
                                AppPreferences.setUploadLimit(getApplicationContext(), result.config.max_upload_files);
                            }
                            AppPreferences.setUploadLimitTotal(getApplicationContext(), result.config.max_upload_files_size);
                            if (result.config.comment != null) {
                                AppPreferences.setSpImageSupport(getApplicationContext(), result.config.comment.image_support);
                            }
                            // A zero refresh interval or zero chat timeout keeps the value already
                            // stored.
                            if (result.config.match_refresh_interval != 0) {
                                AppPreferences.setMatchRefresh(getApplicationContext(), result.config.match_refresh_interval);
                            }
                            if (result.config.chat_connect_timeout != 0) {
                                AppPreferences.setTimeout(context, result.config.chat_connect_timeout);
                            }
                            if (result.config.player != null) {
                                AppPreferences.setLiveMatcher(context, result.config.player.live);
                                AppPreferences.setAdMatcher(context, result.config.player.ad);
                            }
                            if (result.config.trace != null) {
                                ConfigTraceModel traceModel = result.config.trace;
                                AppPreferences.setConfigSwitch(context, traceModel.switch_on);
                                AppPreferences.setConfigTimeLimit(context, traceModel.time_limit);
                            }
                            if (result.config.room_trace != null) {
                                AppPreferences.setConfigRoomSwitch(context, result.config.room_trace.switch_on);
                            }
                            AppPreferences.setDefaultScheme(context, result.config.default_scheme);
                            if (result.config.fake_browser != null) {
                                AppPreferences.setNewsFakeBrowser(context, result.config.fake_browser.android_news);
                                AppPreferences.setChatFakeBrowser(context, result.config.fake_browser.android_chatroom);
                            }
                            if (result.config.chatroom != null) {
                                AppPreferences.setChatLinkType(context, result.config.chatroom.android_link_type);
                            }
                            // Without default_tab settings, remember is set to 1 and the default
                            // tab to 0.
                            if (result.config.default_tab != null) {
                                AppPreferences.setRememberTab(context, result.config.default_tab.is_remember);
                                AppPreferences.setDefaultTab(context, result.config.default_tab.default_tab);
                            } else {
                                AppPreferences.setRememberTab(context, 1);
                                AppPreferences.setDefaultTab(context, 0);
                            }
                            AppLogger.logError(TAG, "is_show_share_guide:" + result.config.is_show_share_guide);
                            // The share guide can only be switched on here. Once it is stored as
                            // shown, a later false from the server does not clear it, and the tips
                            // and scheme are written only at that first switch.
                            if (!AppPreferences.isShowShareGuide(context) && result.config.is_show_share_guide) {
                                AppPreferences.setShowShareGuide(context, result.config.is_show_share_guide);
                                AppPreferences.setShareGuideTips(context, result.config.share_guide_tips);
                                AppPreferences.setShareGuideScheme(context, result.config.share_guide_scheme);
                            }
                            AppPreferences.setMatchGamble(context, result.config.match_gamble);
                            AppPreferences.setSlidingMenuHeadUrl(context, result.config.sliding_menu_head_url);
                            AppPreferences.setShowMatchLottery(context, result.config.match_lottery);
                            // set soc is open
                            AppPreferences.setSocOpen(context, result.config.soc_is_open);
                            AppPreferences.setOpenCoach(context, result.config.open_coach);
                            // set money open flag
                            AppPreferences.setShowMoney(context, result.config.money_open);
                            // The world cup flag is both stored and mirrored into AppGlobals for
                            // readers in this process.
                            if (result.config.world_cup != null) {
                                AppPreferences.setWorldCupTime(context, result.config.world_cup.open);
                                AppGlobals.isWorldCupTime = result.config.world_cup.open;
                            }
                            // google_play_review is parsed as an integer, and a value that fails
                            // to parse counts as 0. Only exactly 207 stores "true" for show-SSL:
                            // "207" gives "true", while "208", "" or "abc" give "false".
                            int googleReviewSwitch = 0;
                            if (!TextUtils.isEmpty(result.config.google_play_review)) {
                                try {
                                    googleReviewSwitch = Integer.parseInt(result.config.google_play_review);
                                } catch (Exception e) {

                                }
                            }
                            if (googleReviewSwitch == 207) {
                                AppPreferences.setShowSsl(context, "true");
                            } else {
                                AppPreferences.setShowSsl(context, "false");
                            }


                            //操作系统信息是否更新上报服务端
                            String up_device_info = result.config.up_device_info;
                            // up_device_info acts as a trigger. When it is digits only, non-zero
                            // and different from the stored value, it is stored and a forced
                            // device-info upload is queued with lan false and an empty language
                            // and registration id. A server that sends 5 after a stored 4 triggers
                            // once; sending 5 again does nothing.
                            if (!TextUtils.isEmpty(up_device_info)
                                    && TextUtils.isDigitsOnly(up_device_info)) {
                                try {
                                    long timeSTamp = Long.parseLong(up_device_info);
                                    if (timeSTamp != AppPreferences.getDeviceInfoUpdate(context) && timeSTamp != 0) {
                                        AppPreferences.setDeviceInfoUpdate(context, timeSTamp);
                                        requestUploadDeviceInfo(context, false, true, "", "");
                                        JSONObject param = new JSONObject();
                                        param.put("timestamp", up_device_info);
                                        SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "device_info_update", param);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AppPreferences.setTeamThemeType(BaseApplication.getInstance(), result.config.team_theme_is_open);
                            AppPreferences.setChatOpen(BaseApplication.getInstance(), result.config.groupchat_is_open);
                            // The boolean tool_version is stored as 1 for true and 0 for false.
                            int isTool = 0;
                            if (result.config.tool_version) {
                                isTool = 1;
                            }
                            AppPreferences.setToolVersion(BaseApplication.getInstance(), isTool);
                            AppPreferences.setPopNewsInterval(BaseApplication.getInstance(), result.config.relate_news_interval);
                        }
                        // Runs whether or not config was present; a null emoji section makes
                        // downloadEmojiPackages return without doing anything.
                        AppJobService.this.downloadEmojiPackages(context, result.emoji);

                        // The module mark is cleared only when both the stored and the new id
                        // lists are non-empty and every new id was already stored. Stored [1,2,3]
                        // with new [2,3] clears it, new [2,4] sets it, and an empty stored list
                        // sets it.
                        if (null != result.modules && !result.modules.isEmpty()) {
                            List<ModuleModel> oldData = AppPreferences.getAppMenuModules(AppJobService.this.getApplicationContext());
                            List<Integer> newData = new ArrayList<>();
                            List<Integer> oldIds = new ArrayList<>();
                            for (int i = 0; i < result.modules.size(); i++) {
                                if (result.modules.get(i) == null) {
                                    continue;
                                }
                                newData.add(result.modules.get(i).id);
                            }
                            if (null != oldData) {
                                for (int i = 0; i < oldData.size(); i++) {
                                    if (oldData.get(i) == null) {
                                        continue;
                                    }
                                    oldIds.add(oldData.get(i).id);
                                }
                            }
                            if (oldIds.size() > 0 && newData.size() > 0) {
                                if (oldIds.containsAll(newData)) {
                                    AppPreferences.setShowMark(AppJobService.this.getApplicationContext(), false);
                                } else {
                                    AppPreferences.setShowMark(AppJobService.this.getApplicationContext(), true);
                                }
                            } else {
                                AppPreferences.setShowMark(AppJobService.this.getApplicationContext(), true);
                            }
                            // A module flagged firstTip 1 has the flag reset to 0 when
                            // getMenuModuleTip returns false for its id; this happens before the
                            // list is saved.
                            for (ModuleModel item : result.modules) {
                                if (item == null) {
                                    continue;
                                }
                                if (item.firstTip == 1) {
                                    if (!AppPreferences.getMenuModuleTip(AppJobService.this.getApplicationContext(), item.id)) {
                                        item.setFirstTip(0);
                                    }
                                }
                            }
                            // fastjson serialization errors are caught, so ModulesUpdatedEvent and
                            // the template check below still run.
                            try {
                                AppPreferences.setAppMenuModules(AppJobService.this.getApplicationContext(), JSON.toJSONString(result.modules));
                            } catch (com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A missing or empty module list clears the stored modules.
                            // ModulesUpdatedEvent is posted in both cases.
                            AppPreferences.setAppMenuModules(AppJobService.this.getApplicationContext(), null);
                        }
                        EventBus.getDefault().post(new ModulesUpdatedEvent());

                        // Template check for "af". When a current version is stored, the template
                        // is enabled and the server names a version, an equal version ends the
                        // callback. A different version downloads cdnHost/zip/<new>/<current> with
                        // loadAfterDownload false, so current "12" and server "13" give
                        // ".../zip/13/12". In every other case the base ".../zip/" is downloaded
                        // with loadAfterDownload true, which wipes the unpacked folder first.
                        String currentTemplate = AppPreferences.getCurrentTemplateVersion(context);
                        boolean setEuropeCupEnable = AppUtils.isTemplateEnabled("af");
                        if (!TextUtils.isEmpty(currentTemplate) && setEuropeCupEnable && !TextUtils.isEmpty(result.template_version)) {
                            if (!TextUtils.isEmpty(result.template_version)) {
                                if (currentTemplate.equals(result.template_version)) {
                                    return;
                                }
                                String newUrl = ApiHosts.cdnHost + "/zip/" + result.template_version;
                                if (!TextUtils.isEmpty(AppPreferences.getCurrentTemplateVersion(context))) {
                                    newUrl += "/" + AppPreferences.getCurrentTemplateVersion(context);
                                }
                                downloadTemplate(newUrl, "af", false);
                                // The chosen URL is recorded per template name, alongside the URL
                                // that downloadTemplate stores on success.
                                AppPreferences.putArticleTemplateDownloadUrl(getApplicationContext(), "af", newUrl);
                            }
                        } else {
                            downloadTemplate(ApiHosts.cdnHost + "/zip/", "af", true);
                            AppPreferences.putArticleTemplateDownloadUrl(getApplicationContext(), "af", ApiHosts.cdnHost + "/zip/");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Transport errors take the same fallback as a null result.
                        AppLogger.logError(TAG, error.getMessage());
                        downloadSmallEmojiPackages(context);
                        EventBus.getDefault().post(new GlobalConfigFailedEvent());
                    }

                    @Override
                    public void onResult(GlobalGsonModel result) {

                    }

                    @Override
                    public void onProgress(GlobalGsonModel progress) {

                    }
                });
        // Runs after httpGetAsyn returns and outside the callbacks, so the stored download-id list
        // is cleared whatever the request's outcome.
        AppPreferences.clearDownloadEmojiPackageIds(context);
    }

    /**
     * Fallback used when no fresh config is available. Every stored package not yet marked
     * downloaded is queued on one EmojiDownloadHelper, and downloadNext starts the queue. A null
     * stored list does nothing.
     */
    private void downloadSmallEmojiPackages(Context context) {
        List<EmojiPackagesModel> modelList = AppPreferences.getEmojiPackages(context);
        if (modelList != null) {
            EmojiDownloadHelper helper = new EmojiDownloadHelper(context);
            for (EmojiPackagesModel model : modelList) {
                if (model == null || model.downloaded) {
                    continue;
                }
                helper.enqueue(model);
            }
            helper.downloadNext();
        }
    }

    /**
     * The server list is reconciled with the stored one by filterEmojiPackages, which also saves
     * the result. Packages still not downloaded are then queued on one helper and started. An
     * empty server list is saved as the stored list before filtering.
     */
    private void downloadEmojiPackages(Context context, EmojiPackageModel emojiPackageModel) {
        if (emojiPackageModel != null) {
            List<EmojiPackagesModel> emojiPackagesModelList = new ArrayList<>();
            if (emojiPackageModel.emojis != null && !emojiPackageModel.emojis.isEmpty()) {
                emojiPackagesModelList.addAll(emojiPackageModel.emojis);
            } else {
                AppPreferences.setEmojiPackages(context, emojiPackagesModelList);
            }
            List<EmojiPackagesModel> modelList = filterEmojiPackages(context, emojiPackagesModelList);
            if (modelList != null) {
                EmojiDownloadHelper helper = new EmojiDownloadHelper(context);
                for (EmojiPackagesModel model : modelList) {
                    if (model == null || model.downloaded) {
                        continue;
                    }
                    helper.enqueue(model);
                }
                helper.downloadNext();
            }
        }
    }

    /**
     * Reconciles the server package list with the stored one and returns the list that was saved.
     * A server entry matching a stored, downloaded package by id has its version compared; a
     * version change deletes that package's folder and marks it for download. Example: stored {1
     * v1 downloaded, 2 v1 downloaded} and server {1 v2, 3 v1} give [1 not downloaded, 3 as sent],
     * and folders 1 and 2 are deleted.
     */
    private List<EmojiPackagesModel> filterEmojiPackages(Context context, List<EmojiPackagesModel> otherList) {
        List<EmojiPackagesModel> cacheModelList = AppPreferences.getEmojiPackages(context);
        // A null or empty server list removes every stored package's folder, clears the emoji
        // cache and returns null, so the caller queues nothing.
        if (otherList == null || otherList.isEmpty()) {
            if (cacheModelList != null && !cacheModelList.isEmpty()) {
                for (EmojiPackagesModel item : cacheModelList) {
                    deleteDirectory(AppUtils.getEmojiDir(context) + "/" + item.id + "/");
                }
                AppPreferences.clearEmojiCache(context);
            }
            return null;
        }

        List<EmojiPackagesModel> resultDataList = new ArrayList<>();
        // Each matched stored entry is removed from cacheModelList, so what remains after the loop
        // is exactly the unmatched set. Every removal is followed at once by break, so the index
        // loop never runs on past a removed element.
        for (int i = 0, sizei = otherList.size(); i < sizei; i++) {
            boolean isNewData = true;
            EmojiPackagesModel otherModel = otherList.get(i);
            if (cacheModelList != null && !cacheModelList.isEmpty()) {
                for (int j = 0, sizej = cacheModelList.size(); j < sizej; j++) {
                    EmojiPackagesModel dbModel = cacheModelList.get(j);
                    if (otherModel.id == dbModel.id && dbModel.downloaded) {
                        // exist data
                        if (otherModel.version != dbModel.version) {
                            // server version upgrade
                            deleteDirectory(AppUtils.getEmojiDir(context) + "/" + otherModel.id + "/");
                            otherModel.downloaded = false;
                        } else {
                            // server version is same
                            if (AppUtils.isEmojiPackageExists(otherModel.id)) {
                                // When the versions agree but AppUtils does not find the package
                                // on disk, downloaded keeps whatever value the server entry
                                // carried.
                                otherModel.downloaded = true;
                            }
                        }
                        // add downloaded
                        resultDataList.add(otherModel);
                        // remove
                        cacheModelList.remove(j);
                        isNewData = false;
                        break;
                    }
                }
            }
            if (isNewData) {
                // new data
                // add
                resultDataList.add(otherModel);
            }
        }
        // Stored packages that the server no longer lists, or that share an id but were never
        // marked downloaded, lose their folders. Their entries disappear because only
        // resultDataList is saved.
        if (cacheModelList != null && !cacheModelList.isEmpty()) {
            for (EmojiPackagesModel item : cacheModelList) {
                deleteDirectory(AppUtils.getEmojiDir(context) + "/" + item.id + "/");
            }
        }
        AppPreferences.setEmojiPackages(context, resultDataList);
        return resultDataList;
    }

    /**
     * Queues one stored package by id on a fresh helper and starts it, even when the package is
     * already marked downloaded. A null stored list is iterated as empty. When no entry matches,
     * EmojiUpdateEvent(false) is posted.
     */
    private void downloadEmojiPackage(Context context, int emojiPackageID) {
        List<EmojiPackagesModel> modelList = AppPreferences.getEmojiPackages(context);
        boolean exist = false;
        for (EmojiPackagesModel model : modelList != null ? modelList : new ArrayList<EmojiPackagesModel>()) {
            if (model == null) {
                continue;
            }
            if (model.id != emojiPackageID) {
                continue;
            }
            EmojiDownloadHelper helper = new EmojiDownloadHelper(context);
            helper.enqueue(model);
            helper.downloadNext();
            exist = true;
            break;
        }
        if (!exist) {
            EventBus.getDefault().post(new EmojiManager.EmojiUpdateEvent(false));
        }
    }

    /**
     * Downloads a template zip to the template download dir under templateName, replacing the
     * previous zip of that name, then unzips it on BackgroundExecutor. An empty url or name
     * returns without a request.
     */
    private void downloadTemplate(final String url, final String templateName
            , final boolean loadAfterDownload) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(templateName)) {
            return;
        }
        final String savePath = AppUtils.getTemplateDownloadDir(getApplicationContext())
                + "/" + templateName;
        MvpModel model = new MvpModel(TAG);
        // Volley retry policy: a 10,000 ms initial timeout, 3 retries, and a backoff multiplier of
        // 2. Each retry adds twice the current timeout, giving about 10 s, 30 s, 90 s and 270 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10 * 1000, 3, 2f);
        model.download(url, savePath, new Callbacks.DownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                AppLogger.logDebug(TAG, "download:" + savePath);
                // The URL is recorded as this template's download URL only after the zip has been
                // saved.
                AppPreferences.putDownloadTemplateUrl(getApplicationContext(), templateName, url);
                JSONObject param = new JSONObject();
                try {
                    param.put("download", 1);
                    param.put("template_name", templateName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "template", param);
                // Unzipping and the directory scans run on BackgroundExecutor, off the thread that
                // delivers this callback.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadTemplate(savePath, templateName, loadAfterDownload);
                    }
                });
            }

            @Override
            public void onProgress(String progress) {

            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.logError(TAG, error.toString());
                if (null == error) {
                    return;
                }
                // A failure is tracked with download 0, the error message and, when a response
                // came back, its HTTP status code.
                JSONObject param = new JSONObject();
                try {
                    param.put("download", 0);
                    param.put("template_name", templateName);
                    if (null != error) {
                        param.put("template_error_message", error.getMessage());
                        if (error.networkResponse != null) {
                            param.put("template_error_code", error.networkResponse.statusCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "template", param);
            }
        }, retryPolicy);
    }

    /**
     * Unpacks the zip into the template dir under templateName, records the version and file list
     * from version.json, then indexes the HTML pages. Any exception is caught and printed; values
     * already written before it stay written.
     */
    private void loadTemplate(String filePath, String templateName
            , boolean loadAfterDownload) {
        try {
            // A full download replaces the template, so the old unpacked folder is removed first;
            // the other path unpacks over the existing files.
            if (loadAfterDownload) {
                deleteDirectory(AppUtils.getTemplateDir(getApplicationContext())
                        + "/" + templateName);
            }
            String unzipFolder = AppUtils.getTemplateDir(getApplicationContext())
                    + "/" + templateName;
            // The returned path is used as the unpacked folder, and a "/" is appended so the file
            // names below join onto it.
            String targetUnzipFolder = AppUtils.unzip(filePath, unzipFolder
                    , "");
            targetUnzipFolder += "/";
            if (TextUtils.isEmpty(targetUnzipFolder)) {
                return;
            }
            File folder = new File(targetUnzipFolder);
            if (!folder.exists()) {
                return;
            }
            // version.json is searched for anywhere under the unpacked folder. When it is missing,
            // or parses to null, the stored current version is cleared; read back as empty, that
            // sends updateMenus down its full-download branch next time.
            Map<String, String> versionFileMap = findFilesNamed(targetUnzipFolder
                    , "version.json");
            if (versionFileMap != null && versionFileMap.size() > 0
                    && versionFileMap.containsKey("version.json")) {
                JsTemplateModel jsTemplateModel = JSON.parseObject(AppUtils.readFile(versionFileMap.get("version.json"))
                        , JsTemplateModel.class);
                if (jsTemplateModel == null) {
                    AppPreferences.setCurrentTemplateVersion(BaseApplication.getInstance(), null);
                } else {
                    AppPreferences.setCurrentTemplateVersion(BaseApplication.getInstance(), jsTemplateModel.version);
                    // Each listed file name is rewritten in place to a full path under the
                    // unpacked folder, so "a.js" becomes "<folder>/a.js". The list is then stored
                    // as JSON under templateName.
                    for (int i = 0, size = jsTemplateModel.files.size()
                            ; i < size; i++) {
                        String fileName = jsTemplateModel.files.get(i);
                        jsTemplateModel.files.set(i, targetUnzipFolder + fileName);
                    }
                    String dataJson = JSON.toJSONString(jsTemplateModel.files);
                    AppPreferences.putTemplateFilePath(BaseApplication.getInstance(), templateName, dataJson);
                }
            } else {
                AppPreferences.setCurrentTemplateVersion(BaseApplication.getInstance(), null);
            }

            // Indexes the HTML pages by locating a directory named AppGlobals.templateDirName
            // under the unpacked folder.
            findTemplateDirs(targetUnzipFolder, AppGlobals.templateDirName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks directories depth first until it meets one named nodeName, then treats that
     * directory's parent as the templates root. Each directory in the root is searched with
     * findHtmlFiles, and the merged name-to-path map is stored with putArticleTemplatePaths. Plain
     * files are skipped, and only directories are descended into.
     */
    public void findTemplateDirs(String filePath, String nodeName) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File sourceFile = new File(filePath);
        if (!sourceFile.exists()) {
            return;
        }
        if (sourceFile.isDirectory()) {
            File[] files = sourceFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    if (file.isDirectory()) {
                        if (file.getName().equals(nodeName)) {
                            // find
                            File[] allTemplates = file.getParentFile().listFiles();
                            // Keys are directory names, so each template directory contributes at
                            // most one page path.
                            Map<String, String> map = new HashMap<>();
                            for (File item : allTemplates) {
                                if (item.isDirectory()) {
                                    Map<String, String> tmp = findHtmlFiles(item.getAbsolutePath(), item.getName());
                                    if (tmp != null) {
                                        map.putAll(tmp);
                                    }
                                }
                            }
                            // put in db
                            AppPreferences.putArticleTemplatePaths(this, map);
                            // Returns only from this level of the recursion; callers higher up
                            // continue with their remaining entries.
                            return;
                        }
                    } else {
                        continue;
                    }
                    findTemplateDirs(file.getAbsolutePath(), nodeName);
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Finds a file whose absolute path ends with name and returns {name: path}. An empty or
     * missing root returns null. Within a directory, entries are checked in listFiles order and
     * the first matching file returns at once; subdirectories met earlier are searched recursively
     * and their hits merged. Because every hit uses the same key, the map holds at most one entry.
     * Matching is by suffix, so "old_version.json" also matches "version.json".
     */
    public Map<String, String> findFilesNamed(String rootPath, final String name) {
        Map<String, String> map = null;
        if (TextUtils.isEmpty(rootPath)) {
            return map;
        }
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            return map;
        }
        if (rootFile.isFile()) {
            if (rootFile.getAbsolutePath().endsWith(name)) {
                // Double-brace initialisation creates an anonymous HashMap subclass. rootFile can
                // be read inside it because it is never reassigned.
                map = new HashMap<String, String>() {
                    {
                        put(name, rootFile.getAbsolutePath());
                    }
                };
                return map;
            }
            return map;
        }
        if (rootFile.isDirectory()) {
            map = new HashMap<>();
            File[] files = rootFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    if (file.isFile()) {
                        if (file.getAbsolutePath().endsWith(name)) {
                            map.put(name, file.getAbsolutePath());
                            return map;
                        }
                    } else {
                        if (file.isDirectory()) {
                            Map<String, String> temp = findFilesNamed(file.getAbsolutePath(), name);
                            if (temp != null && !temp.isEmpty()) {
                                map.putAll(temp);
                            }
                        } else {
                            continue;
                        }
                    }
                }
            } else {
                return map;
            }
        } else {
            return map;
        }
        return map;
    }

    /**
     * Same walk as findFilesNamed, but it matches paths ending in ".html" and keys the hit by the
     * given name rather than the file name. findTemplateDirs passes each template directory's
     * name, so "article" holding "index.html" yields {"article": ".../article/index.html"}.
     */
    public static Map<String, String> findHtmlFiles(String rootPath, final String name) {
        Map<String, String> map = null;
        if (TextUtils.isEmpty(rootPath)) {
            return map;
        }
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            return map;
        }
        if (rootFile.isFile()) {
            if (rootFile.getAbsolutePath().endsWith(".html")) {
                map = new HashMap<String, String>() {
                    {
                        put(name, rootFile.getAbsolutePath());
                    }
                };
                return map;
            }
            return map;
        }
        if (rootFile.isDirectory()) {
            map = new HashMap<>();
            File[] files = rootFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file == null) {
                        continue;
                    }
                    if (file.isFile()) {
                        if (file.getAbsolutePath().endsWith(".html")) {
                            map.put(name, file.getAbsolutePath());
                            return map;
                        }
                    } else {
                        if (file.isDirectory()) {
                            Map<String, String> temp = findHtmlFiles(file.getAbsolutePath(), name);
                            if (temp != null && !temp.isEmpty()) {
                                map.putAll(temp);
                            }
                        } else {
                            continue;
                        }
                    }
                }
            } else {
                return map;
            }
        } else {
            return map;
        }
        return map;
    }


    /**
     * 删除制定目录下所有文件
     */
    public boolean deleteDirectory(String targetPath) {
        // Empties targetPath but keeps the directory itself. Returns false for a missing path, a
        // plain file or a null listing. Otherwise it returns true only when at least one
        // subdirectory was found, so a folder holding only files returns false even after those
        // files are deleted.
        File file = new File(targetPath);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] filePath = file.list();

        if (filePath == null) {
            return false;
        }
        boolean isEmpty = false;


        for (int i = 0; i < filePath.length; i++) {
            try {
                File temp;
                // Child names are joined with or without an added separator depending on how
                // targetPath ends, so callers may pass either "dir" or "dir/".
                if (targetPath.endsWith(File.separator)) {
                    temp = new File(targetPath + filePath[i]);
                } else {
                    temp = new File(targetPath + File.separator + filePath[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                } else if (temp.isDirectory()) {
                    deleteDirectory(targetPath + "/" + filePath[i]);//先删除文件夹里面的文件
                    deleteFolder(targetPath + "/" + filePath[i]);//再删除空文件夹

                    // isEmpty only records that a subdirectory was handled; it does not report
                    // whether the folder ended up empty.
                    isEmpty = true;
                }
            } catch (Exception e) {
                // An error on one entry is logged and the loop moves on to the next entry.
                AppLogger.logError(TAG, e.getMessage());
            }
        }
        return isEmpty ? true : false;
    }

    /**
     * 删除文件夹
     *
     * @param filePath
     */
    public void deleteFolder(String filePath) {
        // File.delete removes only an empty directory, so the contents are cleared first. If
        // anything is left behind, delete returns false and that result is ignored.
        try {
            deleteDirectory(filePath);
            String path = filePath.toString();
            File files = new File(path);
            files.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for a logged-in user. The response string is parsed with fastjson into
     * UserCheckEntity, merged into the stored UserEntity through update, saved and announced. A
     * missing user in the response or in storage ends the callback without changes.
     */
    public void checkLoginStatus(final Context context) {
        if (!AppUtils.isLogin(context)) {
            return;
        }

        String users_detail = ApiHosts.apiHost + "/v2/user/is_login";
        Map<String, String> headerMap = AppUtils.getHeaders(context);

        MvpModel model = new MvpModel(TAG);
        model.httpGetAsyn(users_detail, String.class, null, headerMap, false,
                new Callbacks.ListCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NetworkResponse response, String json) {
                        try {
                            UserCheckEntity userCheckEntity = JSON.parseObject(json, UserCheckEntity.class);
                            UserEntity userEntity = AppPreferences.getUserEntity(BaseApplication.getInstance());
                            if (userCheckEntity == null || userCheckEntity.user == null || userEntity == null) {
                                return;
                            }
                            userEntity.update(userCheckEntity.user);
                            AppPreferences.setUserEntity(BaseApplication.getInstance(), userEntity);
                            EventBus.getDefault().post(new UserInfoUpdatedEvent(userCheckEntity));
                            AppPreferences.setFollowFlag(context, userCheckEntity.user.isFollow_flag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onResult(String result) {

                    }

                    @Override
                    public void onProgress(String progress) {

                    }
                });
    }

    /**
     * Reads notify and mute from /v2/device/notify. notice is false only when notify is non-empty
     * and not "true"; silent is true only when mute is non-empty and not "false". So
     * {"notify":"false","mute":"1"} stores notice false and silent true. A missing key makes
     * org.json getString throw, which is caught, and nothing is stored.
     */
    private void requestNotifySettings() {
        String url = ApiHosts.apiHost + "/v2/device/notify";
        MvpModel model = new MvpModel(TAG);
        model.httpGetAsyn(url, String.class, null
                , AppUtils.getHeaders(this), false, new Callbacks.ListCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NetworkResponse response, String data) {
                        AppLogger.logError(TAG, data);
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(data);
                            if (jsonObject != null) {
                                String notify = jsonObject.getString("notify");
                                String mute = jsonObject.getString("mute");

                                UserNotificationModel model = new UserNotificationModel();
                                if (!TextUtils.isEmpty(notify) && !notify.equals("true")) {
                                    model.setNotice(false);
                                } else {
                                    model.setNotice(true);
                                }
                                if (!TextUtils.isEmpty(mute) && !mute.equals("false")) {
                                    model.setSilent(true);
                                } else {
                                    model.setSilent(false);
                                }
                                AppPreferences.setNotificationSetting(getApplicationContext(), model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResult(String result) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onProgress(String progress) {

                    }
                });
    }

    /**
     * Tracks one af_cell_stat analytics event for each non-null item and builds CTR items, all
     * sent together in one request at the end. Match cells expand into one item per non-null
     * match, and sub_position counts only those matches, so [m1, null, m2] gives "0" and "1".
     * Other cells give one article item, and a subPosition of -1 leaves sub_position out.
     */
    private void reportNewsShow(Context context, List<NewsGsonModel> newsList, int pageIndex) {
        if (null == newsList || newsList.isEmpty()) {
            return;
        }
        NewsGsonModel news = null;
        JSONArray newsData = new JSONArray();
        for (int i = 0; i < newsList.size(); i++) {
            news = newsList.get(i);
            if (null == news) {
                continue;
            }
            SensorsStatUtils.SensorsEventBuilder builder = new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("tab_id", String.valueOf(pageIndex))
                    .putProperty("position", String.valueOf(news.pos))
                    .putProperty("statistics_type", news.statistics_type)
                    .putProperty("article_id", String.valueOf(news.id))
                    .putProperty("relate_parent_id", news.relate_parent_id);
            if (news.subPosition != -1) {
                builder.putProperty("sub_position", String.valueOf(news.subPosition));
            }
            builder.setEventName("af_cell_stat")
                    .track(context);

            // A JSON error skips only the rest of this item; its analytics event above has already
            // been tracked.
            try {
                if (news.isMatch()) {
                    int number = 0;
                    for (MatchEntity match : news.matchMap) {
                        if (match == null) {
                            continue;
                        }
                        JSONObject item = new JSONObject();
                        item.put("relate_id", String.valueOf(match.getMatch_id()));
                        item.put("relate_type", "match");
                        item.put("sub_position", String.valueOf(number));
                        item.put("event", "show");
                        newsData.put(item);
                        number++;
                    }
                } else {
                    JSONObject item = new JSONObject();
                    item.put("stat_tab_id", String.valueOf(pageIndex));
                    item.put("stat_position", String.valueOf(news.pos));
                    item.put("stat_type", news.statistics_type);
                    item.put("relate_id", String.valueOf(news.id));
                    item.put("relate_parent_id", news.relate_parent_id);
                    if (news.subPosition != -1) {
                        item.put("sub_position", String.valueOf(news.subPosition));
                    }
                    item.put("relate_type", "article");
                    item.put("event", "show");
                    newsData.put(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // No request is sent when every item was null or produced no CTR entry.
        if (newsData.length() > 0) {
            sendCtrReport(context, newsData);
        }
    }

    /**
     * Builds the same items as reportNewsShow, but with event "click" and for a single cell, and
     * tracks no analytics event. A match cell with no non-null matches yields an empty array,
     * which sendCtrReport drops.
     */
    private void reportNewsClick(Context context, NewsGsonModel news, int pageIndex) {
        if (null == news) {
            return;
        }
        JSONArray newsData = new JSONArray();
        try {
            if (news.isMatch()) {
                int number = 0;
                for (MatchEntity match : news.matchMap) {
                    if (match == null) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put("relate_id", String.valueOf(match.getMatch_id()));
                    item.put("relate_type", "match");
                    item.put("sub_position", String.valueOf(number));
                    item.put("event", "click");
                    newsData.put(item);
                    number++;
                }
            } else {
                JSONObject item = new JSONObject();
                item.put("stat_tab_id", String.valueOf(pageIndex));
                item.put("stat_position", String.valueOf(news.pos));
                item.put("stat_type", news.statistics_type);
                item.put("relate_id", String.valueOf(news.id));
                item.put("relate_parent_id", news.relate_parent_id);
                if (news.subPosition != -1) {
                    item.put("sub_position", String.valueOf(news.subPosition));
                }
                item.put("relate_type", "article");
                item.put("event", "click");
                newsData.put(item);
            }
            sendCtrReport(context, newsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends all items as one form field: the JSON array text is encoded by DataEncoder and sent as
     * "data" to ApiHosts.ctrReportUrl with the common headers. Both outcomes are only logged.
     */
    private void sendCtrReport(Context context, final JSONArray dataArray) {
        if (null == dataArray || dataArray.length() < 1) {
            return;
        }
        com.android.volley2.toolbox.StringRequest request = new com.android.volley2.toolbox.StringRequest(
                1,
                ApiHosts.ctrReportUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppLogger.logDebug(TAG, "requestCTRReport:" + response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logDebug(TAG, "requestCTRReport error:" + error);
                    }
                });
        String targetStr = dataArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(dataArray) : dataArray.toString();
        // String.getBytes with no argument uses the platform default charset, which is UTF-8 on
        // Android.
        String data = DataEncoder.encode(targetStr.getBytes());
        AppLogger.logDebug(TAG, "requestCTRReport:" + data);
        request.addHeaders(AppUtils.getHeaders(context));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("data", data);
        request.addParams(paramsMap);
        RequestManager.getInstance().add(request);
    }

    /**
     * Posts the payment failure details as form fields to payHost/app/trace/log, adding device
     * info from AppUtils. Both outcomes are only logged and no retry is made here.
     */
    private void sendPayTraceLog(final String transId, String userId, String matchId, String errorMessage) {
        com.android.volley2.toolbox.StringRequest request = new com.android.volley2.toolbox.StringRequest(
                1,
                ApiHosts.payHost + "/app/trace/log",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppLogger.logInfo(TAG, response);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppLogger.logInfo(TAG, "error");
                    }
                });
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("transId", transId);
        paramsMap.put("matchId", matchId);
        paramsMap.put("errorMessage", errorMessage);
        paramsMap.put("device", AppUtils.getDeviceInfo(BaseApplication.getInstance()));
        request.addParams(paramsMap);
        RequestManager.getInstance().add(request);
    }

    private void initExpressionParser() {
        // init lib
        EmojiManagerWrapper.getInstance().reload();
    }

    /**
     * Asks AdsManager for launch ads at url. On load it posts LaunchAdsEvent with the list, even
     * an empty or null one; on failure it posts LaunchAdsEvent with null. Listeners receive the
     * event before any image preloading starts.
     */
    private void loadLaunchAds(String url, final Context context) {
        AdsManager.requestAds(new AdsManager.LoadCallback() {
            @Override
            public void onLoaded(List<AdsModel> list) {
                EventBus.getDefault().post(new LaunchAdsEvent(list));
                if (null == list || list.isEmpty()) {
                    return;
                }
                try {
                    AdsModel currentModel = null;
                    AdsModel.AdSourceModel source = null;
                    ArrayList<String> imgUrl = new ArrayList<>();
                    // Only ads of type "af_app_loading" with at least one image contribute a
                    // picture. imgUrl is shared across the loop and keeps growing, and the whole
                    // list is handed to preloadImages on every pass, including passes for skipped
                    // ads.
                    for (int i = 0, len = list.size(); i < len; i++) {
                        currentModel = list.get(i);
                        if (null == currentModel) {
                            continue;
                        }
                        if (null == currentModel.ad_source) {
                            preloadImages(imgUrl);
                            continue;
                        }
                        if (!"af_app_loading".equals(currentModel.ad_type)) {
                            preloadImages(imgUrl);
                            continue;
                        }
                        source = currentModel.ad_source;
                        if (source.image == null || source.image.isEmpty()) {
                            preloadImages(imgUrl);
                            continue;
                        }
                        List<AdsModel.AdSourceModel.ImageModel> imageModelList = source.image;
                        // -1 means the screen type has not been read yet. It is computed once and
                        // cached in AppGlobals.screenType.
                        if (AppGlobals.screenType == -1) {
                            AppGlobals.screenType = AppUtils.getScreenType(context);
                        }
                        AdsModel.AdSourceModel.ImageModel imageModel;
                        // Image choice by the cached screen type: type 0 with at least two images
                        // takes index 1, type 2 with at least three takes index 2, and anything
                        // else takes index 0. So type 2 with only two images falls back to index
                        // 0.
                        if ((AppGlobals.screenType == 0)
                                && (imageModelList.size() > 1)) {
                            imageModel = imageModelList.get(1);
                        } else if (AppGlobals.screenType == 2
                                && (imageModelList.size() > 2)) {
                            imageModel = imageModelList.get(2);
                        } else {
                            imageModel = imageModelList.get(0);
                        }
                        if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                            imgUrl.add(imageModel.pic);
                        }
                        preloadImages(imgUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                AppLogger.logError("launch", "---Load Fail----");
                EventBus.getDefault().post(new LaunchAdsEvent(null));
            }
        }, url, new AdsRequestModel("lanch", "1"));
    }

    /**
     * Hands each non-empty URL to ImageLoaderHelper.download with a listener that only calls the
     * base onDownloaded.
     */
    private void preloadImages(ArrayList<String> imgList) {
        if (null == imgList || imgList.isEmpty()) {
            return;
        }
        for (String item : imgList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            ImageLoaderHelper.getInstance().download(this, item, new ImageLoaderHelper.DownloadListener(){
                @Override
                public void onDownloaded(String url, String savePath) {
                    super.onDownloaded(url, savePath);
                }
            });
        }
    }

    /**
     * Fetches HTTP-DNS records with HttpURLConnection on a new raw Thread, so this job item ends
     * before the lookup does. Common headers with an empty name or value are skipped. Connect and
     * read timeouts are 10,000 ms and redirects are not followed, so a 3xx reply counts as a miss
     * like any other non-200 code.
     */
    private void requestDnsLookup(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                InputStream is = null;
                ByteArrayOutputStream baos = null;
                try {
                    URL url = new URL(ApiHosts.dnsHost + "/dnslookup");
                    con = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    Map<String, String> headerMap = AppUtils.getHeaders(context);
                    for (String item : headerMap.keySet()) {
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        String val = headerMap.get(item);
                        if (TextUtils.isEmpty(val)) {
                            continue;
                        }
                        con.addRequestProperty(item, val);
                    }
                    con.setRequestMethod("GET");
                    con.setReadTimeout(10000);
                    con.setConnectTimeout(10000);
                    con.setInstanceFollowRedirects(false);
                    con.connect();
                    int responseCode = con.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = con.getInputStream();
                        baos = new ByteArrayOutputStream();
                        int len = -1;
                        byte[] buffer = new byte[1024];
                        while ((len = is.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                        }
                        // ByteArrayOutputStream.toString decodes the body with the platform
                        // default charset.
                        String data = baos.toString();
                        AppLogger.logDebug(TAG, "requestDnsDomainList:" + data);
                        DNSLookupModel model = JSON.parseObject(data, DNSLookupModel.class);
                        if (null != model) {
                            // The switch is on only for the exact value "on". It is kept in
                            // AppGlobals.dnsDomainSwitch and stored.
                            AppGlobals.dnsDomainSwitch = ("on".equals(model.on_off));
                            AppPreferences.setDnsDomainSwitch(context, AppGlobals.dnsDomainSwitch);
                            // originalMap collects every valid record for storage, while domainMap
                            // collects only the records that differ from what is held in memory.
                            Map<String, String> domainMap = new HashMap<>();
                            Map<String, String> originalMap = new HashMap<>();
                            if (null != model.records && !model.records.isEmpty()) {
                                for (DNSLookupModel.RecordsModel item : model.records) {
                                    if (null == item) {
                                        continue;
                                    }
                                    if (TextUtils.isEmpty(item.domain)
                                            || TextUtils.isEmpty(item.ip)) {
                                        continue;
                                    }
                                    originalMap.put(item.domain, item.ip);
                                    // Only new or changed domain-to-ip pairs are merged into
                                    // AppGlobals.httpDnsIps. Domains missing from the response
                                    // are not removed from it.
                                    if (AppGlobals.httpDnsIps.containsKey(item.domain)
                                            && item.ip.equals(AppGlobals.httpDnsIps.get(item.domain))) {
                                        continue;
                                    }
                                    domainMap.put(item.domain, item.ip);
                                }
                                // Each record is stored by domain, and the saved domain set is
                                // exactly the domains in this response.
                                if (!originalMap.isEmpty()) {
                                    Set<String> domains = originalMap.keySet();
                                    for (String domain : domains) {
                                        AppPreferences.putDnsRecord(context, domain, originalMap.get(domain));
                                    }
                                    AppPreferences.setDnsDomainSet(context, domains);
                                }
                                if (!domainMap.isEmpty()) {
                                    AppGlobals.httpDnsIps.putAll(domainMap);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream, the buffer and the connection are released on every path,
                    // including parse errors and non-200 replies.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Compares the local FCM token with the one the server holds. Nothing happens when there is no
     * token yet, the reply is missing, its errno is not "0", data is absent, or status is "1". An
     * empty or different server id queues a token upload through AppService; an equal one deletes
     * the instance id and asks for a fresh token.
     */
    private void checkFcmToken(final Context context) {
        if (null == FirebaseInstanceId.getInstance()) {
            return;
        }
        final String token = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        AppLogger.logDebug(TAG, "FCM TOKEN:" + token);
        Map<String, String> headerMap = AppUtils.getHeaders(context);
        // The token is sent in a header named fcm_token rather than as a query parameter.
        headerMap.put("fcm_token", token);
        MvpModel model = new MvpModel(TAG);
        model.httpGetAsyn(ApiHosts.apiHost + "/afuser/app/device/getPushStatus",
                CheckFCMModel.class,
                null,
                headerMap,
                false,
                new Callbacks.ListCallback<CheckFCMModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NetworkResponse networkResponse, CheckFCMModel result) {
                        if (null == result) {
                            return;
                        }
                        if (!"0".equals(result.errno)) {
                            return;
                        }
                        if (null == result.data) {
                            return;
                        }
                        if ("1".equals(result.data.status)) {
                            return;
                        }
                        String fcmId = result.data.fcm_id;
                        AppLogger.logDebug(TAG, "FCM TOKEN Server:" + fcmId);
                        if (TextUtils.isEmpty(fcmId)) {
                            AppService.sendUploadFcmToken(context);
                            return;
                        }
                        if (!fcmId.equals(token)) {
                            AppService.sendUploadFcmToken(context);
                        } else {
                            if (fcmId.equals(token)) {
                                try {
                                    // deleteInstanceId can throw IOException, which is caught and
                                    // printed.
                                    FirebaseInstanceId.getInstance().deleteInstanceId();
                                    if (null != FirebaseInstanceId.getInstance()) {
                                        FirebaseInstanceId.getInstance().getToken();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onResult(CheckFCMModel data) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onProgress(CheckFCMModel progress) {

                    }
                });
    }

    /**
     * Posts task and referer as form fields with the common headers. Every callback is empty, so
     * success and failure alike leave no trace.
     */
    private void registerCampaign(final Context context, String task, String referer) {
        String url = ApiHosts.apiHost + "/afuser/app/device/registerCampaign";
        MvpModel model = new MvpModel(TAG);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("task", task);
        paramsMap.put("referer", referer);
        model.httpPostAsyn(url, String.class, paramsMap, AppUtils.getHeaders(context), false, new Callbacks.ListCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetworkResponse networkResponse, String s) {

            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onProgress(String s) {

            }
        });
    }

    /**
     * Parses the reply with fastjson and proceeds only when code is 0. A digits-only device_id
     * that fits in an int is stored; one such as "99999999999" overflows Integer.parseInt, is
     * caught, and is skipped. A peer_id under data.im is stored as well.
     */
    private void fetchDeviceDetail(final Context context) {
        String url = ApiHosts.apiHost + "/v2/device/detail";
        MvpModel model = new MvpModel(TAG);
        model.httpGetAsyn(url, String.class, null, AppUtils.getHeaders(context), false, new Callbacks.ListCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetworkResponse networkResponse, String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(s);
                    int code = object.getInteger("code");
                    if (code != 0) {
                        return;
                    }
                    if (object.containsKey("data")) {
                        com.alibaba.fastjson.JSONObject dataObj = object.getJSONObject("data");
                        if (dataObj.containsKey("device_id")) {
                            String deviceId = dataObj.getString("device_id");
                            if (!TextUtils.isEmpty(deviceId) && TextUtils.isDigitsOnly(deviceId)) {
                                try {
                                    int id = Integer.parseInt(deviceId);
                                    // The parsed id is kept in AppGlobals.spDeviceId and stored as
                                    // the device id.
                                    AppGlobals.spDeviceId = id;
                                    AppPreferences.setSpDeviceId(context, AppGlobals.spDeviceId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AppLogger.logDebug(TAG, "============" + deviceId);
                        }

                        if (dataObj.containsKey("im")) {
                            com.alibaba.fastjson.JSONObject im = dataObj.getJSONObject("im");
                            if (im.containsKey("peer_id")) {
                                int peerId = im.getInteger("peer_id");
                                AppPreferences.setSpPeerId(context, peerId);
                            }
                        }
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onProgress(String s) {

            }
        });
    }

    /**
     * Auto-follows the home team once. It returns early when the auto-follow flag is already set,
     * when the id is not positive, or when a major team is known in memory or in storage. The id
     * is sent both as channel_ids and as hometeam_id, with type 3.
     */
    private void followHomeTeam(final Context context, final int homeTeamId) {
        if (AppPreferences.isAutoFollowHomeTeam(context)) {
            return;
        }
        if (homeTeamId <= 0) {
            return;
        }
        if (AppGlobals.majorTeam != null || AppPreferences.getMajorTeam(context) != null) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("channel_ids", String.valueOf(homeTeamId));
        paramsMap.put("hometeam_id", String.valueOf(homeTeamId));
        paramsMap.put("type", String.valueOf(3));
        MvpModel model = new MvpModel(TAG);
        model.httpPostAsyn(ApiHosts.feedHost + "/device/hfteam", TeamAndHomeTeamModel.class, paramsMap,
                AppUtils.getHeaders(context), false,
                new Callbacks.ListCallback<TeamAndHomeTeamModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NetworkResponse networkResponse, TeamAndHomeTeamModel result) {
                        // Any reply with data sets the auto-follow flag, even without a home team;
                        // a reply without data or an error leaves it unset, so a later call may
                        // try again. Follow additions go to AppService.sendEditFav with false, and
                        // removals with true.
                        if (result != null && result.data != null) {
                            if (result.data.hometeam != null && result.data.hometeam.channel_id != 0) {
                                AppPreferences.setMajorTeam(BaseApplication.getInstance(), result.data.hometeam);
                                EventBus.getDefault().post(new HomeTeamChangedEvent(result.data.hometeam));
                            }
                            if (null != result.data.followchannel) {
                                ArrayList<FavModel> addList = result.data.followchannel.add;
                                ArrayList<FavModel> deleteList = result.data.followchannel.delete;
                                if (null != addList && addList.size() > 0) {
                                    AppService.sendEditFav(context, addList, false);
                                }
                                if (null != deleteList && deleteList.size() > 0) {
                                    AppService.sendEditFav(context, deleteList, true);
                                }
                            }
                            AppPreferences.setAutoFollowHomeTeam(context, true);
                        }
                    }

                    @Override
                    public void onResult(TeamAndHomeTeamModel data) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onProgress(TeamAndHomeTeamModel progress) {

                    }
                });
    }

    /**
     * Fetches a URL list, hands every non-empty entry to a new SerialRequestQueue and starts it
     * with requestNext. An empty or missing list does nothing.
     */
    private void requestAnalysis() {
        String url = ApiHosts.apiHost + "/analysis";
        MvpModel model = new MvpModel(TAG);
        model.httpGetAsyn(url, AnalysisModel.class, null, AppUtils.getHeaders(this), false,
                new Callbacks.ListCallback<AnalysisModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NetworkResponse networkResponse, AnalysisModel result) {
                        if (result == null) {
                            return;
                        }
                        if (result.urls == null || result.urls.size() <= 0) {
                            return;
                        }
                        SerialRequestQueue queue = new SerialRequestQueue();
                        for (String item : result.urls) {
                            if (TextUtils.isEmpty(item)) {
                                continue;
                            }
                            queue.enqueue(item);
                        }
                        queue.requestNext();
                    }

                    @Override
                    public void onResult(AnalysisModel data) {

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    @Override
                    public void onProgress(AnalysisModel progress) {

                    }
                });
    }

    /**
     * Prefetches the item that follows newsId, sending refer in a prevdata header. The id must be
     * non-empty and digits only, so "123" is requested and "12a" is not.
     */
    private void requestNextVideo(final String refer, final String newsId) {
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        if (!TextUtils.isDigitsOnly(newsId)) {
            return;
        }
        String url = ApiHosts.apiHost + "/app/archives/next?id=" + newsId;
        Map<String, String> initHeaders = AppUtils.getHeaders(this);
        initHeaders.put("prevdata", refer);
        MvpModel model = new MvpModel(TAG);
        model.httpGetAsyn(url, NewsGsonModel.class, null, initHeaders, false, new Callbacks.ListCallback<NewsGsonModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetworkResponse networkResponse, NewsGsonModel data) {
                // The reply is kept only if it is a video cell (compared ignoring case), has
                // real_video_info, and has an id AnalyticsManager has not recorded. Kept items are
                // appended to AppGlobals.relatedVideos under the source newsId, creating the list
                // on first use, so repeated calls build up a list per source.
                if (data == null) {
                    return;
                }
                if (!"video".equalsIgnoreCase(data.cell_style)) {
                    return;
                }
                if (data.real_video_info == null) {
                    return;
                }
                if (AnalyticsManager.getInstance().isRecorded(data.id)) {
                    return;
                }
                if (AppGlobals.relatedVideos.get(newsId) == null) {
                    AppGlobals.relatedVideos.put(newsId, new ArrayList<NewsGsonModel>());
                }
                AppGlobals.relatedVideos.get(newsId).add(data);
            }

            @Override
            public void onResult(NewsGsonModel data) {

            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onProgress(NewsGsonModel progress) {

            }
        });
    }
}
