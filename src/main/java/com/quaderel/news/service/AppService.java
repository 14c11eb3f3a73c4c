/*
 * Runs the app's background network and housekeeping jobs on an IntentService worker thread. The
 * static send helpers and startOnLaunch each build an Intent whose action string, plus extras,
 * names one job; dispatch starts the service, and onHandleIntent matches the action and calls the
 * private method for that job. Most jobs build a URL from ApiHosts, send it through a new MvpModel
 * with a callback, and then store the result in AppPreferences or AppGlobals or post it on the
 * EventBus. Work that must touch UI objects goes through one static main-thread Handler.
 * attachBaseContext applies the saved locale, so strings read here come out in the user's
 * language.
 */
package com.quaderel.news.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.NotifyEntity;
import com.quaderel.news.entity.UpdateEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.model.CheckRecommendModel;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.HomeTeamModel;
import com.quaderel.news.model.PhotoAuthorityModel;
import com.quaderel.news.model.RegionsListModel;
import com.quaderel.news.model.ShareFeedbackModel;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DataCleanManager;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.ImClientHelper;
import com.quaderel.news.util.LocaleContextWrapper;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.MainPopupManager;
import com.quaderel.news.util.SensorsStatUtils;
import com.allfootballapp.news.core.event.CollectStateChangedEvent;
import com.allfootballapp.news.core.event.FollowExistEvent;
import com.allfootballapp.news.core.event.HomeTeamChangedEvent;
import com.allfootballapp.news.core.event.MatchFavEvent;
import com.allfootballapp.news.core.event.MatchUnfavEvent;
import com.allfootballapp.news.core.event.PhotoAuthorityEvent;
import com.allfootballapp.news.core.event.ShareSucceededEvent;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.listener.IMSessionListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Intents are handled one at a time on a single worker thread, in the order they were started.
 * Requests are given callbacks, so a job's result is handled in its callback and may arrive after
 * onHandleIntent has returned and later intents have begun.
 */
@NBSInstrumented
public class AppService extends IntentService {
    /**
     * Static, so every instance of the service shares it. getMainHandler creates it on first use,
     * bound to the main looper. WebView, cookie, toast and IM-connect work is posted to it.
     */
    private static Handler mainHandler;

    /**
     * The name given to IntentService labels its worker thread; the service needs no other setup.
     */
    public AppService() {
        super("HttpService");
    }

    /**
     * Hands the intent to startService, which queues it for onHandleIntent; a null intent is
     * dropped without error.
     */
    private static void dispatch(Context context, Intent intent, int messageType) {
        if (intent != null) {
            context.startService(intent);
        }
    }

    /**
     * Saves the share platform record locally and sends no request. The model must be Parcelable
     * so it survives the intent, and the extra key must match the one onHandleIntent reads.
     */
    public static void sendShareSave(Context context, ShareFeedbackModel shareFeedbackModel) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("action_platform_share_save");
        intent.putExtra("ShareFeedbackModel", shareFeedbackModel);
        dispatch(context, intent, 1);
    }

    /**
     * 清空缓存
     */
    public static void sendClearCache(Context context, Boolean clearFavourite){
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("CLEAR_CACHE");
        // Read back with getBooleanExtra, defaulting to false, and passed to
        // DataCleanManager.clearAll, which decides from it whether the database is wiped too.
        intent.putExtra("clear_database", clearFavourite);
        dispatch(context, intent, 6);
    }

    /**
     * With needFeedBack true, checkUpdate skips its 72-hour limit and tells the user the outcome
     * by toast or by starting the upgrade download. With false it runs the silent, throttled check
     * used at launch.
     */
    public static void sendCheckVersion(Context context, boolean needFeedBack) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.quaderel.news.service.action.CHECK_VERSION");
        intent.putExtra("newest_version_code_feedback", needFeedBack);
        dispatch(context, intent, 7);
    }

    /**
     * onHandleIntent ignores this intent when the "share_feedback_model" extra is absent, so the
     * model must be set here.
     */
    public static void sendShareFeedback(Context context, ShareFeedbackModel feedbackModel) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.quaderel.news.service.action.share_feedback");
        intent.putExtra("share_feedback_model", feedbackModel);
        dispatch(context, intent, 8);
    }

    public static void sendUpdateRegion(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("update_region");
        dispatch(context, intent, 10);
    }

    public static void sendCheckUserFollow(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("check_user_follow");
        dispatch(context, intent, 11);
    }

    /**
     * Queues addFavourite for one id. An empty or null type sends the request to the match
     * favourites path.
     */
    public static void sendAddTag(Context context, String id, String type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ADD_TAG");
        intent.putExtra("TAG", id);
        intent.putExtra("TYPE", type);
        dispatch(context, intent, 16);
    }

    /**
     * Queues deleteFavourite. As with adding, an empty type selects the match favourites path.
     */
    public static void sendDeleteTag(Context context, String id, String type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("DELETE_TAG");
        intent.putExtra("TAG", id);
        intent.putExtra("TYPE", type);
        dispatch(context, intent, 18);
    }

    /**
     * Queues fetchFavourites, which replaces the stored favourite ids with the server's list.
     */
    public static void sendGetTags(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("GET_TAGS");
        dispatch(context, intent, 19);
    }

    /**
     * The file saved on disk takes its name from the last path segment of url.
     */
    public static void sendDownloadRaceMusic(Context context, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("DOWNLOAD_RACE_MUSIC");
        intent.putExtra("url", url);
        dispatch(context, intent, 23);
    }

    public static void sendFollowTeamGuide(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("FOLLOW_TEAM_GUIDE");
        dispatch(context, intent, 24);
    }

    /**
     * Each value travels as its own extra, and reportAds adds only the non-empty ones to the
     * request. The uuid's extra key must match the key onHandleIntent reads for this action.
     */
    public static void sendAdsReport(Context context, String uuid, String module, String position, String sub, String action) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_ADS_REPORT");
        intent.putExtra("", uuid);
        intent.putExtra("module", module);
        intent.putExtra("position", position);
        intent.putExtra("sub", sub);
        intent.putExtra("action", action);
        dispatch(context, intent, 36);
    }

    /**
     * sendTime and timestamp must be in the same unit, because reportPushPoint sends their
     * difference as the duration. The uuid's extra key must match the key onHandleIntent reads for
     * this action.
     */
    public static void sendPushPoint(final Context context, String action, String url, String msgId, String platform, String uuid, long sendTime, long timestamp) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_REPORT_PUSH_POINT");
        intent.putExtra("action", action);
        intent.putExtra("url", url);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("platform", platform);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("send_time", sendTime);
        intent.putExtra("", uuid);
        dispatch(context, intent, 37);
    }

    /**
     * Queues storeHtmlSource, which downloads and records the url only when its content type is
     * CSS or JavaScript.
     */
    public static void sendStoreHtmlSource(Context context, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_STORE_HTML_SOURCE");
        intent.putExtra("url", url);
        dispatch(context, intent, 40);
    }

    /**
     * The answer does not come back to the caller. checkPhotoAuthority posts it as a
     * PhotoAuthorityEvent on the EventBus.
     */
    public static void sendImageAuthority(Context context, String url) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_IMAGE_AUTHORITY");
        intent.putExtra("url", url);
        dispatch(context, intent, 44);
    }

    /**
     * type becomes the last path segment of the device notify URL.
     */
    public static void sendSetNotify(Context context, String type){
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_SET_NOTIFY");
        intent.putExtra("type", type);
        dispatch(context, intent, 45);
    }

    /**
     * items must be an ArrayList of Parcelable FavModel so that getParcelableArrayListExtra can
     * read it back. deleted chooses removal from the stored favourite id set rather than addition
     * to it. This job sends no request.
     */
    public static void sendEditFav(Context context, ArrayList<FavModel> items, boolean deleted) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_EDIT_FAV");
        intent.putExtra("delete", deleted);
        intent.putExtra("list", items);
        dispatch(context, intent, 46);
    }

    /**
     * Queues fetchHomeTeam, whose result reaches listeners as a HomeTeamChangedEvent.
     */
    public static void sendHomeTeam(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_GET_HOME_TEAM");
        dispatch(context, intent, 47);
    }

    /**
     * Queues checkTranslateWhitelist, which sets AppGlobals.isTranslate from the server's answer.
     */
    public static void sendCheckTranslate(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.quaderel.news.service.action.check_can_translate");
        dispatch(context, intent, 50);
    }

    /**
     * Queues initImClient, which needs a positive peer id to connect.
     */
    public static void sendInitImClient(Context context){
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_INIT_IM_CLIENT");
        dispatch(context, intent, 51);
    }

    /**
     * Queues uploadFcmToken, which sends nothing while the Firebase token is not yet available.
     */
    public static void sendUploadFcmToken(Context context){
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_UPLOAD_FCM_TOKEN");
        dispatch(context, intent, 57);
    }

    /**
     * openDirect is carried under the "post_event" extra and handed to fetchFlowWindow.
     */
    public static void sendAdDialogData(Context context, boolean openDirect){
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("MAIN_ARTICAL_AD_DIALOG_DATA");
        intent.putExtra("post_event", openDirect);
        dispatch(context, intent, 59);
    }

    /**
     * The launch work: version check, followed tags, home team, translation whitelist, team guide,
     * pop-up article data, recommendation check, notification counts and the daily-open report.
     */
    public static void startOnLaunch(Context context) {
        // Each send call starts the service once, so these jobs are taken up in this order on the
        // single worker thread, but their network replies may come back in any order. The version
        // check passes false, so it stays silent and throttled.
        sendCheckVersion(context, false);
        sendGetTags(context);
        sendHomeTeam(context);
        sendCheckTranslate(context);
        sendFollowTeamGuide(context);
        sendAdDialogData(context, false);
        // These three actions need no extras, so bare intents are built for them here instead of
        // dedicated send helpers.
        String[] actions = {"com.quaderel.news.service.action.CHECK_RECOMMEND", "REQUEST_NOTIFY", "ACTION_REPORT_UM_UUID"};
        for (String action : actions) {
            dispatch(context, new Intent(context, AppService.class).setAction(action), 0);
        }
    }

    /**
     * Fetches the global config and menus, and uploads the device info (forced when asked).
     */
    public static void requestStartupConfig(Context context, boolean forceUpdate) {
        // Both jobs are scheduled through AppJobService, not this service. forceUpdate is the only
        // value from the caller that is passed on.
        AppJobService.requestUpdateMenus(context);
        AppJobService.requestUploadDeviceInfo(context, false, forceUpdate, "", "");
    }

    /**
     * Runs on the worker thread once for each queued intent and picks the job by an exact match on
     * the action string. An action that matches no branch does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can hand a null intent when the system restarts the service after its
        // process was killed; it is ignored.
        if (intent == null) return;
        // Any exception from a job is caught and only printed, so one failing job does not stop
        // the service from handling the next queued intent.
        try {
            final Context context = this;
            AppLogger.logInfo("AppService", "onHandleIntent:" + intent.getAction());
            final String action = intent.getAction();
            // An intent with no action cannot match any branch, so it is dropped before the
            // comparisons.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.quaderel.news.service.action.CHECK_RECOMMEND".equals(action)) {
                checkRecommend(context);
            } else if ("com.quaderel.news.service.action.CHECK_VERSION".equals(action)) {
                boolean needFeedback = intent.getBooleanExtra("newest_version_code_feedback", false);
                checkUpdate(context, needFeedback);
            } else if ("com.quaderel.news.service.action.share_feedback".equals(action)) {
                // Without the extra nothing is sent, because postShareFeedback reads fields from
                // the model right away.
                if (intent.hasExtra("share_feedback_model")) {
                    ShareFeedbackModel model = intent.getParcelableExtra("share_feedback_model");
                    postShareFeedback(context, model);
                }
            } else if ("action_platform_share_save".equals(action)) {
                // The share platform is stored only in preferences; no request is made for it.
                ShareFeedbackModel model = intent.getParcelableExtra("ShareFeedbackModel");
                AppPreferences.saveSharePlatform(context, model);
            } else if ("action_platform_share_delete".equals(action)) {
                // The "platform" extra holds the id of the saved share record to delete.
                String shareId = intent.getStringExtra("platform");
                AppPreferences.deleteSharePlatform(context, shareId);
            } else if ("CLEAR_CACHE".equals(action)) {
                // Each news tab keeps a preference entry under its numeric id. These entries are
                // removed before the bulk clean so that tab state does not outlive it.
                if (AppGlobals.newsTabs != null && !AppGlobals.newsTabs.isEmpty()) {
                    for (TabsDbModel item : AppGlobals.newsTabs) {
                        AppPreferences.remove(getApplicationContext(), String.valueOf(item.id));
                    }
                }
                // The flag decides whether DataCleanManager also wipes the database. The image
                // loader is then initialised again against the application instance.
                DataCleanManager.clearAll(context, intent.getBooleanExtra("clear_database", false));
                ImageLoaderHelper.getInstance().init(BaseApplication.getInstance());
                final Context appContext = getApplicationContext();
                // WebView and CookieManager work must run on the main thread, so it is posted
                // there. Because it is only posted, it may still be pending while the steps after
                // it run on the worker thread.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new WebView(appContext).clearCache(true);
                        //清除数据
                        appContext.deleteDatabase("");
                        appContext.deleteDatabase("");
                        // CookieSyncManager.createInstance is called before CookieManager is used,
                        // as older Android versions require.
                        CookieSyncManager.createInstance(appContext);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                    }
                });
                // After local data is cleared, pending network requests are cancelled and
                // listeners learn of the clear through CacheClearedEvent. Offline downloading is
                // then stopped, and its stored news and flags are reset.
                RequestManager.getInstance().cancelAll();
                EventBus.getDefault().post(new CacheClearedEvent());
                OfflineService.stopOffline(AppService.this);
                AppPreferences.clearOfflineNews(AppService.this);
                AppPreferences.setOfflineDownloading(AppService.this, false);
                // Offline notifications are switched back on, so the cleared state has them
                // enabled.
                AppPreferences.setOfflineEnableNotify(AppService.this, true);
            } else if ("update_region".equals(action)) {
                fetchRegions(context);
            } else if ("check_user_follow".equals(action)) {
                checkFollowExist(context);
            } else if ("collect_state_chagne".equals(action)) {
                // Only relays the action to EventBus listeners as a CollectStateChangedEvent;
                // nothing else is done.
                EventBus.getDefault().post(new CollectStateChangedEvent());
            } else if ("REQUEST_NOTIFY".equals(action)) {
                fetchNotify(context);
            } else if ("ADD_TAGS".equals(action)) {
                // Reads a list of ids from the "TAG" extra, which addFavourites joins into one
                // request.
                addFavourites(getApplicationContext(),
                        intent.getStringArrayListExtra("TAG"), intent.getStringExtra("TYPE"));
            } else if ("ADD_TAG".equals(action)) {
                addFavourite(context, intent.getStringExtra("TAG"), intent.getStringExtra("TYPE"));
            } else if ("DELETE_TAG".equals(action)) {
                deleteFavourite(getApplicationContext(), intent.getStringExtra("TAG"), intent.getStringExtra("TYPE"));
            } else if ("GET_TAGS".equals(action)) {
                fetchFavourites(getApplicationContext());
            } else if ("ACTION_ADS_REPORT".equals(action)) {
                // Reads the same extra keys that sendAdsReport wrote, including the uuid's key.
                reportAds(context, intent.getStringExtra(""), intent.getStringExtra("module"), intent.getStringExtra("position"), intent.getStringExtra("sub"), intent.getStringExtra("action"));
            } else if ("ACTION_REQUEST_URL".equals(action)) {
                String url = intent.getStringExtra("url");
                // The url is taken as given; simpleRequest only checks that it is not empty.
                simpleRequest(url);
            } else if ("ACTION_REPORT_PUSH_POINT".equals(action)) {
                // The intent itself is passed along so that reportPushPoint can release its wake
                // lock once the request finishes.
                reportPushPoint(context, intent, intent.getStringExtra("action"), intent.getStringExtra("url"), intent.getStringExtra("msg_id"), intent.getStringExtra("platform"), intent.getStringExtra(""), intent.getLongExtra("send_time", 0), intent.getLongExtra("timestamp", 0));
            } else if ("ACTION_STORE_HTML_SOURCE".equals(action)) {
                storeHtmlSource(context, intent.getStringExtra("url"));
            } else if ("ACTION_IMAGE_AUTHORITY".equals(action)) {
                checkPhotoAuthority(intent.getStringExtra("url"));
            } else if ("ACTION_SET_NOTIFY".equals(action)) {
                setDeviceNotify(intent.getStringExtra("type"));
            } else if ("ACTION_EDIT_FAV".equals(action)) {
                // If the "list" extra is missing it reads as null, and applyFavEdit treats null as
                // no change.
                applyFavEdit(intent.<FavModel>getParcelableArrayListExtra("list"), intent.getBooleanExtra("delete", false));
            } else if ("ACTION_GET_HOME_TEAM".equals(action)) {
                fetchHomeTeam();
            } else if ("com.quaderel.news.service.action.check_can_translate".equals(action)) {
                checkTranslateWhitelist();
            } else if ("DOWNLOAD_RACE_MUSIC".equals(action)) {
                downloadMusicFile(intent.getStringExtra("url"));
            } else if ("ACTION_INIT_IM_CLIENT".equals(action)) {
                initImClient(context);
            } else if ("ACTION_UPLOAD_FCM_TOKEN".equals(action)) {
                uploadFcmToken(context);
            } else if ("ACTION_REPORT_UM_UUID".equals(action)) {
                reportUmUuid(context);
            } else if ("FOLLOW_TEAM_GUIDE".equals(action)){
                fetchTeamGuide();
            } else if ("MAIN_ARTICAL_AD_DIALOG_DATA".equals(action)){
                // A missing "post_event" extra reads as false.
                fetchFlowWindow(context, intent.getBooleanExtra("post_event", false));
            } else if ("DELETE_HOME_TEAM".equals(action)){
                prefetchHomeTeam();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the IM client for the stored peer id and records each stage of the session as an
     * "af_init_im_client" analytics event with a "state" property.
     */
    private void initImClient(final Context context) {
        final int peerId = AppUtils.getPeerId(context);
        // A peer id of zero or below means there is no usable identity, so only the error is
        // logged and no connection is tried.
        if (peerId<=0){
            AppLogger.logError("AppService", "initIMClient: peerId can't be "+peerId);
            return;
        }
        // The "start" event is tracked before the connect is posted, so every attempt logs it even
        // if the session never reports back.
        new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client").putProperty("type", "").putProperty("state", "start").track(context);
        // ImClientHelper.connect runs on the main thread through the shared handler. The peer id
        // is passed as a string, and the listener below reports connect, failure, resume, pause
        // and close.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ImClientHelper.connect(context, new IMSessionListener() {
                    @Override
                    public void onSessionConnectSuccess(IMClient imClient) {
                        // 连接成功
                        new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client").putProperty("type", "").putProperty("state", "success").track(context);
                    }

                    @Override
                    public void onSessionConnectFailed(IMClient imClient, IMSessionFailedModel model) {
                        // 连接失败
                        new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client").putProperty("state", "failed").track(context);
                    }

                    @Override
                    public void onSessionResume(IMClient imClient) {
                        // 重新连接成功
                        new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client").putProperty("type", "").putProperty("state", "resume").track(context);
                    }

                    @Override
                    public void onSessionPaused(IMClient imClient) {
                        new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client").putProperty("type", "").putProperty("state", "paused").track(context);
                    }

                    @Override
                    public void onSessionClosed(IMClient imClient) {
                        new SensorsStatUtils.SensorsEventBuilder().setEventName("af_init_im_client").putProperty("type", "").putProperty("state", "closed").track(context);
                    }
                }, String.valueOf(peerId));
            }
        });

    }

    /**
     * Posts one push-delivery record to the stats host. The JSON content-type header is added to
     * the common app headers.
     */
    private void reportPushPoint(final Context context, final Intent intent, final String action, String url, final String msgId, final String platform, String uuid, long sendTime, long timestamp) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("action", action);
        // timestamp is formatted into a full date string for the "date" field and is also sent as
        // a raw number.
        String pushTime = DateFormatUtils.formatFullDateTime(timestamp);
        params.put("date", pushTime);
        params.put("platform", platform);
        params.put("msg_id", msgId);
        params.put("", uuid);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("send_time", String.valueOf(sendTime));
        // duration is timestamp minus sendTime, in the same unit as both: a push sent at 1,000 and
        // reported at 4,500 gives 3500. A time missing from the intent was read as 0, so the
        // duration then becomes the other value or its negative.
        params.put("duration", String.valueOf(timestamp - sendTime));
        String pushPointUrl = ApiHosts.statHost + "analyse/push";
        Map<String, String> headers = AppUtils.getHeaders(context);
        // Adds to the map that getHeaders returned, so that map has to be mutable.
        headers.put("Content-Type", "application/json; charset=utf-8");
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpPostAsyn(pushPointUrl, String.class, params, headers, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String response) {
                AppLogger.logDebug("AppService", "reportPushPoint onResponse:" + response);
                // Only for the "airship_gcm" platform is the intent released with
                // completeWakefulIntent. This happens on success and on error alike, so the wake
                // lock held for that delivery is dropped however the request ends.
                if ("airship_gcm".equals(platform)) {
                    WakefulBroadcastReceiver.completeWakefulIntent(intent);
                }
            }

            @Override
            public void onResult(String result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logDebug("AppService", "reportPushPoint onErrorResponse:" + error);
                if ("airship_gcm".equals(platform)) {
                    WakefulBroadcastReceiver.completeWakefulIntent(intent);
                }
            }

            @Override
            public void onCache(String result) {
            }
        });
    }

    /**
     * Asks the server whether this user has already been recommended. With errno 0, the
     * invite-code entry is shown exactly when is_recommended is false; any other errno or an error
     * leaves the preference as it was.
     */
    private void checkRecommend(final Context context) {
        String url = ApiHosts.apiHost + "/score/app/recommended/check";
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, CheckRecommendModel.class, null, AppUtils.getHeaders(context), false, new Callbacks.ListCallback<CheckRecommendModel>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, CheckRecommendModel result) {
                if (result.errno == 0) {
                    AppPreferences.setShowInviteCode(context, !result.data.is_recommended);
                }
            }

            @Override
            public void onCache(CheckRecommendModel result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(CheckRecommendModel result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Compares the server's newest version with the installed versionCode. Depending on the
     * branch, it stores the upgrade info for a later prompt, starts the upgrade download, or tells
     * the user the app is current.
     */
    private void checkUpdate(final Context context, final boolean needFeedBack) {
        long timestamp = AppPreferences.getCheckVersionTimestamp(BaseApplication.getInstance());
        // A silent check runs only when at least 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms (72
        // hours) have passed since the stored timestamp. A check with feedback ignores this limit.
        if (System.currentTimeMillis() - timestamp < 3 * 24 * 60 * 60 * 1000L && !needFeedBack) { //两次更新提示时间间隔不小于72h
            return;
        }
        PackageManager packageManager = getPackageManager();
        try {
            // versionCode is read from the installed package. If that lookup throws
            // NameNotFoundException, the request is never sent.
            final int versionCode = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
            String url = ApiHosts.apiHost + "/upgrade" + "?platform=android&app=quaderel_mixed";
            MvpModel mvpModel = new MvpModel("");
            mvpModel.httpGetAsyn(url, String.class, null, AppUtils.getHeaders(context), false, new Callbacks.ListCallback<String>() {
                @Override
                public void onResponse(NetworkResponse networkResponse, String response) {
                    // An empty body ends the check with no toast, even when feedback was asked
                    // for.
                    if (TextUtils.isEmpty(response))
                        return;

                    // Whether Google Play is installed is tracked as an analytics event on every
                    // non-empty reply, before the body is parsed.
                    boolean hasGooglePlay = AppUtils.hasGooglePlay(context);
                    final SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context);
                    if (sensorsDataAPI != null) {
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("has_google_play", hasGooglePlay);
                        } catch (Exception e) {

                        }
                        sensorsDataAPI.track("has_google_play", properties);
                    }
                    UpdateEntity entity = null;
                    try {
                        // The newest version is stored even when it is not newer than the
                        // installed one. A parse error leaves entity null, and a null entity lands
                        // in the already-up-to-date branch below.
                        entity = JSON.parseObject(response, UpdateEntity.class);
                        if (entity != null) {
                            AppPreferences.setNewestVersionCode(BaseApplication.getInstance(), entity.getVersion());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This first branch handles a newer version whose not_google_play is "true" on
                    // a device without Google Play, and it ignores isUpdate and isAlert. Example:
                    // installed 118, server 120, isUpdate false, no Google Play, so this branch
                    // still acts. With Google Play present, the same entity falls to the next
                    // test, where isUpdate false means no upgrade.
                    if (entity != null && entity.getVersion() > versionCode && !TextUtils.isEmpty(entity.not_google_play) && entity.not_google_play.equals("true") && !hasGooglePlay) {
                        if (needFeedBack)
                            MainPopupManager.getInstance().startUpgradeDownload(context, entity);
                        else
                            AppPreferences.setAppVersionInfo(BaseApplication.getInstance(), response);
                    } else if (entity == null || entity.getVersion() <= versionCode || !entity.isUpdate() || (!entity.isAlert() && !needFeedBack)) {
                        if (needFeedBack) {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showToast(context, getString(R.string.app_version_upgrade_allready_new));
                                }
                            });
                        }
                    } else {
                        // This branch covers a newer, updatable version that is an alert, or any
                        // such version on a feedback check. A feedback check starts the download;
                        // a silent check keeps the raw reply for a later prompt.
                        if (needFeedBack)
                            MainPopupManager.getInstance().startUpgradeDownload(context, entity);
                        else
                            AppPreferences.setAppVersionInfo(BaseApplication.getInstance(), response);
                    }
                }

                @Override
                public void onResult(String result) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    // Errors are shown only on feedback checks. The server's message replaces the
                    // generic failure text when the parsed error has a non-zero code and a
                    // non-empty message.
                    if (needFeedBack) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ErrorEntity entity = AppUtils.parseError(error);
                                    String msg = getString(R.string.app_version_upgrade_failed);
                                    if (entity != null && entity.getErrCode() != 0 && !TextUtils.isEmpty(entity.getMessage())) {
                                        msg = entity.getMessage();
                                    }
                                    AppUtils.showToast(context, msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCache(String result) {
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When api is 0 it posts to share/create; any other api value posts to share/update/0. Only
     * api 1 adds the status parameter, so api 2 would update without one. An empty id is sent as
     * "0".
     */
    private void postShareFeedback(final Context context, final ShareFeedbackModel model) {
        String url = ApiHosts.apiHost + "/share/" + (model.api == 0 ? "create" : "update/0");
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", model.platform);
        params.put("type", model.type);
        if (model.api == 1) {
            params.put("status", model.status);
        }
        params.put("", TextUtils.isEmpty(model.id) ? "0" : model.id);
        params.put("timestamp", model.timestamp);
        Map<String, String> headers = AppUtils.getHeaders(context);
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpPostAsyn(url, String.class, params, headers, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                // ShareSucceededEvent carries the model id. It is posted only after a response
                // arrives and the status is "succ"; errors post nothing.
                if (model.status != null && "succ".equals(model.status)) {
                    AppLogger.logError("AppService", "-==share result:" + model.platform + ":" + model.status);
                    EventBus.getDefault().post(new ShareSucceededEvent(model.id));
                }
            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onCache(String s) {

            }
        });
    }

    /**
     * Makes an HTTP conditional request: the Last-Modified value saved from the previous reply is
     * sent as If-Modified-Since, so the server may answer without a new list.
     */
    private void fetchRegions(final Context context) {
        HashMap<String, String> headers = new HashMap<>();
        // The common headers are copied into a fresh map, so adding If-Modified-Since leaves the
        // map from getHeaders unchanged.
        headers.putAll(AppUtils.getHeaders(context));
        String dt = AppPreferences.getRegionLastModify(context);
        if (!TextUtils.isEmpty(dt)) headers.put("If-Modified-Since", dt);
        String url = ApiHosts.apiHost + "/regions";
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, RegionsListModel.class, null, headers, false, new Callbacks.ListCallback<RegionsListModel>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, RegionsListModel model) {
                NetworkResponse response = networkResponse;
                // Last-Modified is saved only when the response has both data and headers. It is
                // saved before the model is checked, so it is updated even when the body did not
                // map to a model.
                if ((response != null) && (response.data != null) && (response.headers != null) && response.headers.containsKey("Last-Modified")) {
                    String lastModified = response.headers.get("Last-Modified");
                    if (!TextUtils.isEmpty(lastModified))
                        AppPreferences.setRegionLastModify(context, lastModified);
                }

                if (model == null) return;
                // A position of zero or below keeps the stored position. A missing or empty
                // regions list keeps the stored regions, so only real new values overwrite old
                // ones.
                if (model.position > 0)
                    AppPreferences.setRegionPosition(context, model.position);
                if ((model.regions == null) || model.regions.isEmpty()) return;
                AppPreferences.setAllRegions(context, model.regions);
            }

            @Override
            public void onCache(RegionsListModel result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(RegionsListModel result) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Reads the "existed" boolean from the JSON reply. The preference is written, and
     * FollowExistEvent posted, only when the value differs from the stored flag, so repeated
     * identical answers cause no event. A reply without the key, or one that fails to parse,
     * changes nothing.
     */
    private void checkFollowExist(final Context context) {
        String url = ApiHosts.apiHost + "/user/follow_exist";
        Map<String, String> headers = AppUtils.getHeaders(context);
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, String.class, null, headers, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                if (TextUtils.isEmpty(s))
                    return;
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                    if (jsonObject.has("existed")) {
                        boolean existed = jsonObject.getBoolean("existed");
                        boolean oldFlag = AppPreferences.isFollowFlag(context);
                        if (oldFlag != existed) {
                            AppPreferences.setFollowFlag(context, existed);
                            EventBus.getDefault().post(new FollowExistEvent(existed));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onCache(String s) {

            }
        });
    }

    /**
     * Adds up the unread counts and stores the total. follow and message are numbers, while
     * mention, quote and up are strings parsed as decimal ints: follow 2, mention "3", quote "0",
     * message 1 and up "4" give 10. The request is sent with no headers.
     */
    private void fetchNotify(final Context context) {
        String url = ApiHosts.apiHost + "/users/notify";
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, NotifyEntity.class, null, null, false, new Callbacks.ListCallback<NotifyEntity>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, NotifyEntity result) {
                if (result != null) {
                    int count = result.getFollow() + Integer.parseInt(result.getMention()) + Integer.parseInt(result.getQuote()) + result.getMessage() + Integer.parseInt(result.getUp());
                    AppPreferences.setNotifyCount(context, count);
                }
            }

            @Override
            public void onCache(NotifyEntity result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(NotifyEntity result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Adds several favourites in one POST by putting the ids in the path, each followed by a
     * comma: tags 12 and 34 give the segment "12,34,". An empty type selects the match path. tags
     * must not be null, since it is iterated directly.
     */
    private void addFavourites(final Context context, ArrayList<String> tags, String type) {
        String urlPath;
        if (TextUtils.isEmpty(type))
            urlPath = "/v2/favourites/match/";
        else
            urlPath = "/v2/favourites/" + type + "/";
        StringBuilder builder = new StringBuilder();
        for (String tag : tags) {
            builder.append(tag + ",");
        }
        String url = ApiHosts.apiHost + urlPath + builder.toString();
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpPostAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                AppLogger.logError("AppService", s);
                // The reply is a JSON array of favourites. Each entry's id and type fill a
                // FavModel, and the ids are also collected into idSet.
                List<FavModel> data = new ArrayList<>();
                Set<String> idSet = new HashSet<>();
                if (TextUtils.isEmpty(s))
                    return;
                try {
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(s);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        FavModel model = new FavModel();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        model.id = obj.getString("");
                        model.type = obj.getString("type");
                        data.add(model);
                        idSet.add(obj.getString(""));
                    }
                    // This makes two writes. saveFavourites stores the previous set plus these
                    // ids, then setFavMatchIds is called with only this reply's ids. With {1,9}
                    // stored and a reply of [1,2], the first write passes {1,2,9} and the second
                    // passes {1,2}.
                    if (!data.isEmpty()) {
                        saveFavourites(context, data);
                    }
                    if (!idSet.isEmpty()) {
                        AppPreferences.setFavMatchIds(context, idSet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onCache(String s) {

            }
        });
    }

    /**
     * Posts one favourite to the server, and a successful reply is only logged. On error the id is
     * taken out of the stored favourite set and a MatchFavEvent for it is posted, so local state
     * drops the favourite the server did not accept.
     */
    private void addFavourite(final Context context, final String id, final String type) {
        String urlPath;
        if (TextUtils.isEmpty(type))
            urlPath = "/v2/favourites/match/";
        else
            urlPath = "/v2/favourites/" + type + "/";
        String url = ApiHosts.apiHost + urlPath + id;
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpPostAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                AppLogger.logError(id, s);
            }

            @Override
            public void onResult(String s) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLogger.logError(id, "" + volleyError);
                // 出错时需要清除记录
                try {
                    AppPreferences.removeFavMatchId(context, id);
                    EventBus.getDefault().post(new MatchFavEvent(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCache(String s) {
            }
        });
    }

    /**
     * Sends a DELETE for one favourite. On error the id is put back into the stored favourite set
     * and a MatchUnfavEvent is posted, mirroring addFavourite's error path. The FavModel built
     * there only carries the id into addFavMatchId.
     */
    private void deleteFavourite(final Context context, final String id, final String type) {
        String urlPath;
        if (TextUtils.isEmpty(type))
            urlPath = "/v2/favourites/match/";
        else
            urlPath = "/v2/favourites/" + type + "/";
        String url = ApiHosts.apiHost + urlPath + id;
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpAsyn(Request.Method.DELETE, url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                AppLogger.logError(id, s);
            }

            @Override
            public void onResult(String s) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                AppLogger.logError(id, "" + volleyError);
                FavModel model = new FavModel();
                model.id = id;
                model.type = type;
                AppPreferences.addFavMatchId(context, String.valueOf(model.id));
                EventBus.getDefault().post(new MatchUnfavEvent(id));
            }

            @Override
            public void onCache(String s) {
            }
        });
    }

    /**
     * Loads the full favourite list from the server and stores its ids. The push-tags-initialised
     * flag is set first, so any response, even an empty one, marks it; an error leaves it unset.
     */
    private void fetchFavourites(final Context context) {
        String url = ApiHosts.apiHost + "/v2/favourites/items";
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                AppPreferences.setAppPushTagsInit(context, true);
                AppLogger.logError("AppService", "GET_TAGS:" + s);
                Set<String> idSet = new HashSet<>();
                List<FavModel> data = new ArrayList<>();
                if (TextUtils.isEmpty(s))
                    return;
                try {
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(s);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        FavModel model = new FavModel();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        model.id = obj.getString("");
                        model.type = obj.getString("type");
                        data.add(model);
                        idSet.add(obj.getString(""));
                    }
                    // Makes the same two writes as addFavourites, so the final call passes only
                    // the ids in this reply.
                    if (!data.isEmpty()) {
                        saveFavourites(context, data);
                    }
                    if (!idSet.isEmpty()) {
                        AppPreferences.setFavMatchIds(context, idSet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(String s) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

            @Override
            public void onCache(String s) {
            }
        });
    }

    /**
     * Reads the stored id set, adds each item's id, and writes it back; duplicate ids collapse
     * because it is a Set. This relies on getFavMatchIds returning a set that accepts add.
     */
    private void saveFavourites(Context context, List<FavModel> items) {
        Set<String> idSet = AppPreferences.getFavMatchIds(context);
        for (FavModel item : items) {
            idSet.add(item.id);
        }
        AppPreferences.setFavMatchIds(context, idSet);
    }

    /**
     * Reports one ad interaction twice: as an analytics event and as a GET to ads/touch on the
     * stats host. The id parameter is always in the URL, even when empty. Each other value is
     * appended only when non-empty: module "home", empty position, sub "3" and action "click" give
     * ads/touch?id=…&module=home&sub=3&action=click.
     */
    private void reportAds(final Context context, String uuid, String module, String position, String sub, String action) {
        StringBuilder urlBuilder = new StringBuilder(ApiHosts.statHost + "ads/touch?id=" + uuid);
        SensorsStatUtils.SensorsEventBuilder builder = new SensorsStatUtils.SensorsEventBuilder();
        builder.setEventName("");
        Map<String, String> props = new HashMap<>();
        if (!TextUtils.isEmpty(module)) {
            urlBuilder.append("&module=" + module);
            builder.putProperty("af_module", module);
        }
        if (!TextUtils.isEmpty(position)) {
            urlBuilder.append("&position=" + position);
            props.put("position", position);
            builder.putProperty("af_position", position);
        }
        if (!TextUtils.isEmpty(sub)) {
            urlBuilder.append("&sub=" + sub);
            props.put("sub", sub);
            builder.putProperty("af_sub", sub);
        }

        if (!TextUtils.isEmpty(action)) {
            urlBuilder.append("&action=" + action);
            props.put("action", action);
            builder.putProperty("af_action", action);
        }

        if (!TextUtils.isEmpty(uuid)) {
            props.put("", uuid);
            builder.putProperty("", uuid);
        }
        // The analytics event is tracked before the request is sent, so it is recorded even if the
        // request fails.
        builder.track(context);

        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(urlBuilder.toString(), String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                AppLogger.logDebug("AppService", "requestAdsReport onResponse: " + s);
            }

            @Override
            public void onResult(String s) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onCache(String s) {
            }
        });

    }

    /**
     * Sends a GET to any given URL with no headers and only logs the body. A null or empty url
     * sends nothing.
     */
    private void simpleRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                AppLogger.logInfo("AppService", "simple request:" + s);
            }

            @Override
            public void onResult(String s) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onCache(String s) {
            }
        });

    }

    /**
     * Posts PhotoAuthorityEvent(true) only when the server's allow_comment_image is "true" and the
     * local image-support preference is also "true". Any other reply, including a null model,
     * posts false. A network error posts no event, so listeners get no answer in that case.
     */
    private void checkPhotoAuthority(String url) {
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, PhotoAuthorityModel.class, null, null, false, new Callbacks.ListCallback<PhotoAuthorityModel>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, PhotoAuthorityModel photoAuthorityModel) {
                if ((photoAuthorityModel != null) && (photoAuthorityModel.getAllow_comment_image() != null) && photoAuthorityModel.getAllow_comment_image().equals("true") && AppPreferences.getSpImageSupport(BaseApplication.getInstance()).equals("true")) {
                    EventBus.getDefault().post(new PhotoAuthorityEvent(true));
                } else {
                    EventBus.getDefault().post(new PhotoAuthorityEvent(false));
                }
            }

            @Override
            public void onCache(PhotoAuthorityModel photoAuthorityModel) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(PhotoAuthorityModel photoAuthorityModel) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Carries no data. Its arrival on the EventBus means the CLEAR_CACHE job has run its
     * worker-thread clearing steps.
     */
    public static class CacheClearedEvent {

    }

    /**
     * Creates the static handler lazily from this service's main looper; every later call, from
     * any instance, reuses it.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Opens a connection first only to read the Content-Type. An exact, case-insensitive match of
     * the whole value with "text/css" or "application/javascript" lets the bytes be fetched; on a
     * non-null body, the content type is stored as a preference keyed by the url. Other types are
     * skipped without downloading. The connection blocks on the worker thread, not the main
     * thread.
     */
    private void storeHtmlSource(final Context context, final String url) {
        try {
            URL targetUrl = new URL(url);
            final String contentType = NBSInstrumentation.openConnection(targetUrl.openConnection()).getContentType();
            if ("text/css".equalsIgnoreCase(contentType) || "application/javascript".equalsIgnoreCase(contentType)) {
                MvpModel mvpModel = new MvpModel("");
                mvpModel.httpBytes(Request.Method.GET, url, null, null, null, true, new Callbacks.BytesCallback() {
                    @Override
                    public void onResponse(com.android.volley2.toolbox.ByteArrayRequest.Body data) {
                        if ((data != null) && (data.bytes != null)) {
                            AppLogger.logDebug("AppService", "storeHtmlSource success:" + url);
                            AppPreferences.setStringValue(context, url, contentType);
                        } else {
                            AppLogger.logDebug("AppService", "storeHtmlSource null:" + url);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AppLogger.logDebug("AppService", "storeHtmlSource failed:" + url);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCache(com.android.volley2.toolbox.ByteArrayRequest.Body data) {
                    }
                });
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the notify path ending in the given type. The reply and any error are ignored, so
     * nothing local records the setting.
     */
    private void setDeviceNotify(String notify){
        String url = ApiHosts.apiHost + "/v2/device/notify/" + notify;
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpPostAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {

            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onCache(String s) {

            }
        });
    }

    /**
     * Changes only the locally stored favourite id set and sends no request. When deleted is true,
     * each non-null item's id is removed; otherwise each item's id is added. A null or empty list
     * leaves the set untouched, and like saveFavourites it needs a modifiable set from
     * getFavMatchIds.
     */
    private void applyFavEdit(ArrayList<FavModel> items, boolean deleted) {
        if ((items != null) && (items.size() > 0)) {
            if (deleted) {
                Set<String> matchIds = AppPreferences.getFavMatchIds(this);
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    if (items.get(i) != null) {
                        matchIds.remove(items.get(i).id);
                    }
                }
                AppPreferences.setFavMatchIds(this, matchIds);
            } else {
                Set<String> idSet = AppPreferences.getFavMatchIds(this);
                for (FavModel item : items) {
                    idSet.add(item.id);
                }
                AppPreferences.setFavMatchIds(this, idSet);
            }
        }
    }

    /**
     * Reads the device's home team from the feed host. It stores the team as the major team, marks
     * the home team as requested, and posts HomeTeamChangedEvent.
     */
    private void fetchHomeTeam() {
        String url = ApiHosts.feedHost + "/device/hometeam";
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, HomeTeamModel.class, null, null, false, new Callbacks.ListCallback<HomeTeamModel>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, HomeTeamModel result) {
                if (result != null) {
                    if (result.data != null) {
                        // A team with an id but channel_id 0 takes the id as its channel, so id 50
                        // with channel 0 becomes channel 50; a non-zero channel_id is kept.
                        if (result.data.id != 0 && result.data.channel_id == 0) {
                            result.data.channel_id = result.data.id;
                        }
                        AppPreferences.setMajorTeam(BaseApplication.getInstance(), result.data);
                        AppPreferences.setHomeTeamRequested(BaseApplication.getInstance(), true);
                        EventBus.getDefault().post(new HomeTeamChangedEvent(result.data));
                    } else {
                        // No team with code 0 means the device has none, so the stored team is
                        // cleared and a null event is posted. No team with any other code, a null
                        // result, or an error changes nothing.
                        if (result.code == 0) {
                            AppPreferences.setMajorTeam(com.quaderel.news.BaseApplication.getInstance(), null);
                            AppPreferences.setHomeTeamRequested(BaseApplication.getInstance(), true);
                            EventBus.getDefault().post(new HomeTeamChangedEvent(null));
                        }
                    }
                }
            }

            @Override
            public void onCache(HomeTeamModel result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(HomeTeamModel result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before the service runs, so getString calls
        // here, such as the upgrade toasts, use the user's chosen language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase,
                LocaleUtils.getSavedLocale(newBase)));
    }

    private void checkTranslateWhitelist() {
        // When a username is known it is appended after "username="; otherwise the parameter is
        // sent empty.
        String url = ApiHosts.apiHost + "/v2/device/translation_whitelist?username=";
        UserEntity user = AppUtils.getUserEntity(this);
        if ((user != null) && !TextUtils.isEmpty(user.getUsername())) {
            url = url + user.getUsername();
        }
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            // The flag is set in onResult, not onResponse, and only the exact body "true" turns
            // translation on. An error turns it off.
            @Override
            public void onResult(String result) {
                String trueString = "true";
                boolean isTranslate = trueString.equals(result);
                AppGlobals.isTranslate = isTranslate;
            }

            @Override
            public void onCache(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(NetworkResponse networkResponse, String result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppGlobals.isTranslate = false;
            }
        });
    }

    /**
     * Saves the file in the app's music directory under the url's last path segment: a url ending
     * in /goal.mp3 saves goal.mp3. "race.mp3" is used only when split returns no pieces, as for a
     * url made only of slashes. The path is stored in preferences only after a successful
     * download.
     */
    private void downloadMusicFile(String url) {
        if (TextUtils.isEmpty(url))
            return;
        final String[] pathArray = url.split("/");
        String fileName = "race.mp3";
        if (pathArray != null && pathArray.length > 0) {
            fileName = pathArray[pathArray.length - 1];
        }
        final String path = AppUtils.getMusicDir(getApplicationContext()) + "/" + fileName;
        MvpModel mvpModel = new MvpModel("");
        mvpModel.download(url, path, new Callbacks.DownloadCallback() {
            @Override
            public void onSuccess(String url) {
                AppLogger.logDebug("AppService", "music download:" + path);
                AppPreferences.setRaceMusicFilePath(getApplicationContext(), path);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logError("AppService", error.toString());
            }

            @Override
            public void onFinish(String url) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Sends the current Firebase token to the server, and nothing is sent when no instance exists
     * or the token is empty. getToken returns null before registration finishes.
     */
    private void uploadFcmToken(final Context context){
        if (FirebaseInstanceId.getInstance()==null){
            return;
        }

        String token = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(token)){
            return;
        }
        // The stored token is cleared before the request and written back only on a successful
        // response, so after a failed upload no token is stored.
        AppPreferences.setAfFcmToken(context, null);
        final String saveToken = token;

        AppLogger.logDebug("AppService", "uploadFCMToken");
        new SensorsStatUtils.SensorsEventBuilder().putProperty("", saveToken).setEventName("").track(context);
        String url = ApiHosts.apiHost + "/afuser/app/device/updatePush";
        MvpModel mvpModel = new MvpModel("");
        Map<String, String> params = new HashMap<>();
        params.put("", saveToken);
        params.put("platform", "airship");
        mvpModel.httpPostAsyn(url, String.class, params, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String response) {
                AppPreferences.setAfFcmToken(context, saveToken);
                AppLogger.logDebug("AppService", "uploadFCMToken onResponse:"+response);
            }

            @Override
            public void onResult(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logDebug("AppService", "uploadFCMToken onErrorResponse:"+error);
            }

            @Override
            public void onCache(String result) {

            }
        });



    }

    /**
     * Sends the daily-open report, pairing the app's own uuid with the analytics SDK's id. Nothing
     * is sent while that id is empty.
     */
    private void reportUmUuid(final Context context) {
        String uid = UMConfigure.getUMIDString(context);
        if (TextUtils.isEmpty(uid))
            return;

        MvpModel mvpModel = new MvpModel("");
        Map<String, String> params = new HashMap<>();
        params.put("af_uuid", AppUtils.getAfUuid(context));
        params.put("um_uuid", uid);
        params.put("action", "");
        mvpModel.httpPostAsyn(ApiHosts.apiHost + "/afuser/app/open/daily", String.class, params, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String response) {
                AppLogger.logDebug("AppService", "reportUMUUID onResponse:" + response);
            }

            @Override
            public void onResult(String result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onCache(String result) {

            }
        });
    }

    /**
     * Fetches the team-follow guide only when at least the stored interval, in milliseconds, has
     * passed since the last show time. The query sends the elapsed time in whole seconds along
     * with the show count: 90,000 ms elapsed gives interval=90.
     */
    private void fetchTeamGuide(){
        long lastTime = AppPreferences.getTeamGuideLastShowTime(BaseApplication.getInstance());
        long interval = AppPreferences.getTeamGuideShowInterval(BaseApplication.getInstance());
        long currentTime = System.currentTimeMillis();
        int showCount = AppPreferences.getTeamGuideShowCount(BaseApplication.getInstance());
        int maxShowCount = AppPreferences.getTeamGuideMaxShowCount(BaseApplication.getInstance());
        if ((currentTime - lastTime) < interval)
            return;

        String url = ApiHosts.feedHost + "/catalog/channelsFollow?interval=" + (currentTime - lastTime) / 1000L + "&num=" + showCount;
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                if (s != null){
                    // The raw reply is stored before parsing, so it is kept even when parsing
                    // fails.
                    AppPreferences.setTeamGuideData(BaseApplication.getInstance(), s);
                    try {
                        TeamGuideModel model = JSON.parseObject(s, TeamGuideModel.class);
                        if (model != null && model.data != null && model.data.strategy != null){
                            // The server's min_interval is in seconds and is stored in
                            // milliseconds: 3600 becomes 3,600,000, so the next fetch waits an
                            // hour.
                            AppPreferences.setTeamGuideShowInterval(BaseApplication.getInstance(), model.data.strategy.min_interval*1000L);
                            AppPreferences.setTeamGuideMaxShowCount(BaseApplication.getInstance(), model.data.strategy.max_num);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onCache(String s) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Stores the pop-up window data from the activity host for later display. An empty body or an
     * error keeps what was stored before.
     */
    private void fetchFlowWindow(final Context context, boolean openDirect){
        String url = ApiHosts.activityHost + "/flow_window/index";
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpGetAsyn(url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {
                if (!TextUtils.isEmpty(s)){
                    AppPreferences.setMainArticalAdDialogData(BaseApplication.getInstance(), s);
                }
            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onCache(String s) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Sends a DELETE to the same device home-team URL that fetchHomeTeam reads, and ignores the
     * reply. Unlike fetchHomeTeam, it neither changes the stored team nor posts an event.
     */
    private void prefetchHomeTeam(){
        String url = ApiHosts.feedHost + "/device/hometeam";
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpAsyn(Request.Method.DELETE, url, String.class, null, null, false, new Callbacks.ListCallback<String>() {
            @Override
            public void onResponse(NetworkResponse networkResponse, String s) {

            }

            @Override
            public void onResult(String s) {

            }

            @Override
            public void onCache(String s) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }
}
