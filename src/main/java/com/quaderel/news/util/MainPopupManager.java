/*
 * Decides which single popup the main screen shows: a marketing article dialog, an upgrade
 * download screen, a notification-settings prompt, a team guide, a related-article dialog, or
 * one-time overlays. checkUpdate chains several of these in priority order: ad dialog on the first
 * tab, then upgrade, then the notification prompt. The shared popupShowing flag keeps a second
 * popup from opening while one is up; dismiss or click listeners clear it again. Each popup is
 * throttled by counts, timestamps and id lists kept in AppPreferences, so the decisions persist
 * across launches.
 */
package com.quaderel.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.common.activity.DownloadActivity;
import com.quaderel.news.entity.UpdateEntity;
import com.quaderel.news.model.DownloadModel;
import com.quaderel.news.model.MainArticalAdDialogModel;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.view.MainArticalAdDialog;
import com.quaderel.news.view.NotificationSettingDialog;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.allfootballapp.news.core.scheme.TeamGuideSchemer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton whose two public flags are the only in-memory state shared by all popup
 * methods.
 */
public class MainPopupManager {
    private static MainPopupManager instance;
    /**
     * Set to true whenever a popup is shown and checked first by most show methods; the dialog
     * dismiss listeners and the match guide click handler reset it to false.
     */
    public boolean popupShowing;
    /**
     * Once showTeamGuide launches the guide, this goes false and checkUpdate does nothing for the
     * rest of this instance's life.
     */
    public boolean guideEnabled = true;

    /**
     * Creates the instance on first use; resetInstance drops it so the next call starts with fresh
     * flags.
     */
    public static MainPopupManager getInstance() {
        if (instance == null) {
            instance = new MainPopupManager();
        }
        return instance;
    }

    /**
     * 检查更新
     *
     * @param activity 当前页面
     * @param index    当前页签，为0时优先展示营销弹框
     */
    public void checkUpdate(Activity activity, int index) {
        // Nothing runs while another popup is up or after the team guide has disabled guides.
        if (popupShowing || !guideEnabled) {
            return;
        }
        // 显示营销弹框
        if (index == 0 && showAdDialog(activity)) {
            // showAdDialog is only tried on tab 0 because of short-circuit evaluation; when it
            // shows a dialog, the upgrade and notification checks are skipped.
            return;
        }
        // Cached version info is stored as JSON text; an empty value skips straight to the
        // notification prompt.
        String update = AppPreferences.getAppVersionInfo(activity);
        if (!TextUtils.isEmpty(update)) {
            try {
                UpdateEntity updateEntity = JSON.parseObject(update, UpdateEntity.class);
                if (updateEntity != null) {
                    // 下载升级
                    startUpgradeDownload(activity, updateEntity);
                    // Returns even when startUpgradeDownload declines because of its own three-day
                    // throttle, so the notification prompt is not tried in that case.
                    return;
                }
            } catch (JSONException e) {
                // Unparseable version info is logged and control falls through to the notification
                // prompt.
                e.printStackTrace();
            }
        }
        //检查是否关闭通知，并展示通知设置弹框
        showNotificationGuide(activity);

    }

    /**
     * 按配置的间隔和次数展示球队引导页，没有配置时使用内置的球队列表
     *
     * @param activity 当前页面
     */
    public boolean showTeamGuide(Activity activity) {
        long time = AppPreferences.getTeamGuideLastShowTime(BaseApplication.getInstance());
        long frequency = AppPreferences.getTeamGuideShowInterval(BaseApplication.getInstance());
        int showCount = AppPreferences.getTeamGuideShowCount(BaseApplication.getInstance());
        int count = AppPreferences.getTeamGuideMaxShowCount(BaseApplication.getInstance());
        // Shows only when the configured interval has passed since the last show and the show
        // count is below the maximum. For example, last shown at 1000, interval 500 and now 1600
        // gives 600 >= 500, so with 1 of 3 shows used the guide is eligible.
        if (System.currentTimeMillis() - time >= frequency && showCount < count) {
            TeamGuideModel model = AppPreferences.getTeamGuideData(BaseApplication.getInstance());
            // No stored configuration, so a built-in list of fifteen teams with skip enabled is
            // parsed instead.
            if (model == null) {
                try {
                    model = JSON.parseObject("{\"code\":0,\"message\":\"\",\"data\":{\"list\":[{\"id\":\"1717\",\"name\":\"Barcelona\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/2017.png\",\"type\":\"team\",\"sort\":0},{\"id\":\"1716\",\"name\":\"Real Madrid\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/2016.png\",\"type\":\"team\",\"sort\":1},{\"id\":\"507\",\"name\":\"Man Utd\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/662.png\",\"type\":\"team\",\"sort\":2},{\"id\":\"506\",\"name\":\"Chelsea\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/661.png\",\"type\":\"team\",\"sort\":3},{\"id\":\"505\",\"name\":\"Arsenal\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/660.png\",\"type\":\"team\",\"sort\":4},{\"id\":\"508\",\"name\":\"Liverpool\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/663.png\",\"type\":\"team\",\"sort\":5},{\"id\":\"521\",\"name\":\"Man City\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/676.png\",\"type\":\"team\",\"sort\":6},{\"id\":\"713\",\"name\":\"PSG\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/886.png\",\"type\":\"team\",\"sort\":7},{\"id\":\"786\",\"name\":\"Bayern Munich\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/soccer\\/data\\/logo\\/team\\/804.png\",\"type\":\"team\",\"sort\":8},{\"id\":\"1020\",\"name\":\"Juventus\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/1242.png\",\"type\":\"team\",\"sort\":9},{\"id\":\"1018\",\"name\":\"Milan\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/1240.png\",\"type\":\"team\",\"sort\":10},{\"id\":\"520\",\"name\":\"Tottenham\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/675.png\",\"type\":\"team\",\"sort\":11},{\"id\":\"789\",\"name\":\"Dortmund\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/964.png\",\"type\":\"team\",\"sort\":12},{\"id\":\"1720\",\"name\":\"Atletico\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/2020.png\",\"type\":\"team\",\"sort\":13},{\"id\":\"1022\",\"name\":\"Inter\",\"avatar\":\"http:\\/\\/img-static.newsapp.example\\/data\\/pic\\/1244.png\",\"type\":\"team\",\"sort\":14}],\"show_skip\":true}}", TeamGuideModel.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A guide with an empty team list is not launched and the method reports false.
            if (model != null && model.data != null && model.data.list != null && model.data.list.size() > 0) {
                activity.startActivity(new TeamGuideSchemer.Builder().setModel(model).build().toIntent(activity));
                popupShowing = true;
                // Marks a popup as showing and blocks later checkUpdate runs for this instance.
                guideEnabled = false;
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean showAdDialog(Activity activity) {
        if (popupShowing) {
            return false;
        }
        // Cached marketing response as JSON text; missing data means there is no dialog to show.
        String data = AppPreferences.getMainArticalAdDialogData(activity);
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        MainArticalAdDialogModel model = null;
        try {
            model = JSON.parseObject(data, MainArticalAdDialogModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (model == null) {
            return false;
        }
        // Only a successful response (errno 0) with at least one entry counts.
        if (model.errno != 0 || model.data == null || model.data.isEmpty()) {
            return false;
        }
        // Only the first entry is considered, and only when its act_type is 2.
        final NewsGsonModel newsGsonModel = model.data.get(0);
        if (newsGsonModel == null || newsGsonModel.act_type != 2) {
            return false;
        }
        // Per-activity show count, stored under a key suffixed with act_id so each campaign counts
        // separately.
        int page = AppPreferences.getIntWithSuffix(activity, "" + newsGsonModel.act_id);
        // With show_total 3, counts 0, 1 and 2 allow a show; after the third show the stored count
        // is 3 and 3 > 3 fails.
        if (newsGsonModel.show_total > page) {
            // Converted to seconds because start_time and end_time are compared in seconds; both
            // ends of the window are inclusive.
            long currentTime = System.currentTimeMillis() / 1000;
            if (newsGsonModel.start_time <= currentTime && currentTime <= newsGsonModel.end_time) {
                String shownArticlesStr = AppPreferences.getShowArticlesId(activity);
                List<String> shownArticles = null;
                // The already-seen check only runs for a real article id (non-empty, not "0") and
                // when a shown-article list is stored.
                if (!TextUtils.isEmpty(newsGsonModel.aid) && !"0".equals(newsGsonModel.aid) && !TextUtils.isEmpty(shownArticlesStr)) {
                    try {
                        shownArticles = JSON.parseArray(shownArticlesStr, String.class);
                        if (shownArticles != null && !shownArticles.isEmpty()) {
                            // An article the user has read, or one already shown in a popup,
                            // suppresses the dialog.
                            if (ReadHistoryManager.getInstance().isRead(newsGsonModel.aid) || shownArticles.contains(newsGsonModel.aid)) {
                                return false;
                            }
                        }
                    } catch (JSONException e) {
                        // If the stored list fails to parse, shownArticles stays null and the
                        // dialog is still shown.
                        e.printStackTrace();
                    }
                }
                MainArticalAdDialog dialog = new MainArticalAdDialog(activity, newsGsonModel, null, 0);
                // Clears the busy flag when the user closes the dialog, so later popups can
                // appear.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        popupShowing = false;
                    }
                });
                dialog.show();
                popupShowing = true;
                // Pre-increment stores the new count, for example 2 becomes 3.
                AppPreferences.setIntWithSuffix(activity, ++page, "" + newsGsonModel.act_id);
                // Shares the timestamp that showRelationAdDialog uses for its interval, so showing
                // this dialog also delays the related-article dialog.
                AppPreferences.setShowAssociatedArticlesDialogTime(activity, System.currentTimeMillis());
                if (shownArticles == null) {
                    shownArticles = new ArrayList<>();
                }
                // Appends the article id once and writes the whole list back as JSON, so neither
                // popup method shows it again.
                if (!TextUtils.isEmpty(newsGsonModel.aid) && !"0".equals(newsGsonModel.aid) && !shownArticles.contains(newsGsonModel.aid)) {
                    shownArticles.add(newsGsonModel.aid);
                    try {
                        AppPreferences.setShowArticlesId(activity, JSON.toJSONString(shownArticles));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SensorsStatUtils.SensorsEventBuilder sensorsEventBuilder = new SensorsStatUtils.SensorsEventBuilder();//营销弹窗统计
                sensorsEventBuilder.putProperty("action", "show")
                        .putProperty("af_id", newsGsonModel.act_id)
                        .putProperty("scheme", newsGsonModel.scheme)
                        .setEventName("af_pop_window").track(BaseApplication.getInstance());

                // 新闻展现统计
                final NewsGsonModel newsGsonModel1 = new NewsGsonModel();
                // The exposure report needs a numeric id, so non-numeric article ids are not
                // reported.
                if (!TextUtils.isEmpty(newsGsonModel.aid) && TextUtils.isDigitsOnly(newsGsonModel.aid)) {
                    newsGsonModel1.setId(Long.parseLong(newsGsonModel.aid));
                    // Falls back to "flow_window_article" when the entry has no statistics type.
                    newsGsonModel1.statistics_type = TextUtils.isEmpty(newsGsonModel.statistics_type) ? "flow_window_article" : newsGsonModel.statistics_type;
                    // Anonymous ArrayList subclass whose initializer adds the single model, giving
                    // a one-element list for the report.
                    ArrayList<NewsGsonModel> models = new ArrayList<NewsGsonModel>() {
                        {
                            add(newsGsonModel1);
                        }
                    };
                    AppJobService.requestNewsShowReport(BaseApplication.getInstance(), models, 0);
                }
                return true;
            }
        }
        return false;
    }

    public boolean showRelationAdDialog(Activity activity, List<NewsGsonModel> relationNewsList, String main_id) {
        // Needs a main article id and no popup currently showing.
        if (TextUtils.isEmpty(main_id) || popupShowing) {
            return false;
        }
        if (relationNewsList == null || relationNewsList.isEmpty()) {
            return false;
        }
        // Collects a JSON record for every related article that was skipped because it was read or
        // already shown; the error event reports these records.
        JSONArray infos = new JSONArray();
        NewsGsonModel newsGsonModel = null;
        boolean isRepeat = false;
        String limitStr = AppPreferences.getShowAssociatedArticlesId(activity);
        String shownArticlesStr = AppPreferences.getShowArticlesId(activity);
        long lastTime = AppPreferences.getShowAssociatedArticlesDialogTime(activity);
        long intervalTime = AppPreferences.getPopNewsInterval(activity);
        // The interval is in seconds and is scaled to milliseconds to match lastTime.
        long diff = lastTime + intervalTime * 1000L;
        try {
            long now = System.currentTimeMillis();
            // True while the interval has not yet elapsed. For example, lastTime 1,000,000 ms and
            // a 60 s interval give 1,060,000; at now 1,030,000 this is true and the dialog is
            // blocked.
            boolean isOutInterval = diff > now;
            List<String> shownArticles = null;
            if (!TextUtils.isEmpty(shownArticlesStr)) {
                shownArticles = JSON.parseArray(shownArticlesStr, String.class);
            }
            // The first related article that is neither read nor shown becomes the candidate;
            // later eligible ones are ignored and are not added to infos.
            for (NewsGsonModel item : relationNewsList) {
                if (item == null) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                boolean isRead = ReadHistoryManager.getInstance().isRead(item.aid);
                obj.put("id", item.aid);
                boolean isShown = false;
                if (isRead) {
                    obj.put("is_read", "1");
                } else {
                    obj.put("is_read", "0");
                }
                if (shownArticles != null && !shownArticles.isEmpty() && shownArticles.contains(item.aid)) {
                    obj.put("is_show", "1");
                    isShown = true;
                } else {
                    obj.put("is_show", "0");
                }
                if (!isRead && !isShown) {
                    if (newsGsonModel == null) {
                        newsGsonModel = item;
                    }
                } else {
                    infos.add(obj);
                }
            }
            List<String> limits = null;
            String repeat = "0";
            if (!TextUtils.isEmpty(limitStr)) {
                limits = JSON.parseArray(limitStr, String.class);
                // A main article that already had a related popup is marked as a repeat.
                if (limits != null && !limits.isEmpty() && limits.contains(main_id)) {
                    isRepeat = true;
                    repeat = "1";
                }
            }
            String outInterval = "0";
            if (isOutInterval) {
                outInterval = "1";
            }

            // Blocks on a repeat, on a too-recent previous popup, or when no candidate exists; the
            // error event is only tracked when a candidate existed.
            if (isRepeat || isOutInterval || newsGsonModel == null) {
                String info = JSON.toJSONString(infos);
                if (newsGsonModel != null) {
                    SensorsStatUtils.SensorsEventBuilder sensorsEventBuilder = new SensorsStatUtils.SensorsEventBuilder();//营销弹窗统计
                    sensorsEventBuilder.putProperty("action", "show")
                            .putProperty("main_id", main_id)
                            .putProperty("count", relationNewsList.size())
                            .putProperty("info", info)
                            .putProperty("is_repeat", repeat)
                            .putProperty("is_time", outInterval)
                            .putProperty("statistics_type", newsGsonModel.statistics_type)
                            .setEventName("af_relation_pop_window_error")
                            .track(BaseApplication.getInstance());
                }
                return false;
            }

            // Mode 1 with main_id marks the related-article variant, whereas showAdDialog passes
            // null and 0.
            MainArticalAdDialog dialog = new MainArticalAdDialog(activity, newsGsonModel, main_id, 1);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popupShowing = false;
                }
            });
            popupShowing = true;
            // Restarts the interval that the next related popup, and isOutInterval, will measure
            // from.
            AppPreferences.setShowAssociatedArticlesDialogTime(activity, now);

            if (limits == null) {
                limits = new ArrayList<>();
            }
            // Records main_id (unless it is "0") so the same main article never triggers a second
            // related popup.
            if (!TextUtils.isEmpty(main_id) && !"0".equals(main_id) && !limits.contains(main_id)) {
                limits.add(main_id);
                AppPreferences.setShowAssociatedArticlesId(activity, JSON.toJSONString(limits));
            }
            if (shownArticles == null) {
                shownArticles = new ArrayList<>();
            }
            // Adds the shown article to the list showAdDialog also checks, keeping the two popups
            // from repeating each other's articles.
            if (!TextUtils.isEmpty(newsGsonModel.aid) && !"0".equals(newsGsonModel.aid) && !shownArticles.contains(newsGsonModel.aid)) {
                shownArticles.add(newsGsonModel.aid);
                AppPreferences.setShowArticlesId(activity, JSON.toJSONString(shownArticles));
            }
            SensorsStatUtils.SensorsEventBuilder sensorsEventBuilder = new SensorsStatUtils.SensorsEventBuilder();//营销弹窗统计
            sensorsEventBuilder.putProperty("action", "show")
                    .putProperty("main_id", main_id)
                    .putProperty("af_id", newsGsonModel.aid)
                    .putProperty("scheme", newsGsonModel.scheme)
                    .putProperty("statistics_type", newsGsonModel.statistics_type)
                    .setEventName("af_relation_pop_window")
                    .track(BaseApplication.getInstance());

            // 新闻展现统计
            final NewsGsonModel newsGsonModel1 = new NewsGsonModel();
            if (!TextUtils.isEmpty(newsGsonModel.aid) && TextUtils.isDigitsOnly(newsGsonModel.aid)) {
                newsGsonModel1.setId(Long.parseLong(newsGsonModel.aid));
                // Falls back to "relation_article" when the article has no statistics type.
                newsGsonModel1.statistics_type = TextUtils.isEmpty(newsGsonModel.statistics_type) ? "relation_article" : newsGsonModel.statistics_type;
                ArrayList<NewsGsonModel> models = new ArrayList<NewsGsonModel>() {
                    {
                        add(newsGsonModel1);
                    }
                };
                AppJobService.requestNewsShowReport(BaseApplication.getInstance(), models, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 显示通知设置弹框 逻辑：弹框3次，间隔至少7天
     *
     * @param activity 当前页面
     */
    public void showNotificationGuide(Activity activity) {
        if (popupShowing) {
            return;
        }
        // The show count and the last time persist across launches and enforce at most three
        // prompts at least seven days apart.
        int guideCount = AppPreferences.getNotificationDialogShowTimes(activity);
        long lastTime = AppPreferences.getLatestNotificationDialogTime(activity);
        long now = System.currentTimeMillis();
        // 通知是否关闭
        int state = AppUtils.getNotificationState(activity);
        // 神策埋点
        new SensorsStatUtils.SensorsEventBuilder()
                .setEventName("af_notification_state")
                .putProperty("af_state", String.valueOf(state))
                .track(activity);
        // A state of 0 is the only value that prompts, and only while fewer than 3 prompts have
        // been shown.
        if (state == 0 && guideCount < 3) {
            // The first eligible visit only stamps the time without showing anything, so the first
            // prompt comes at least seven days later.
            if (lastTime == 0) {
                AppPreferences.setLatestNotificationDialogTime(activity, System.currentTimeMillis());
            } else {
                // Seven days is 604,800,000 ms; the long suffix keeps the product from overflowing
                // int arithmetic.
                if (now - lastTime > 7 * 24 * 60 * 60 * 1000L) {
                    NotificationSettingDialog dialog = new NotificationSettingDialog(activity, "", activity.getString(R.string.notification_guide_text)) {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            try {
                                // From API 21, unless AppUtils says otherwise, this opens the
                                // app's notification settings with package and uid extras;
                                // otherwise it opens the general app details screen for the
                                // package.
                                if (Build.VERSION.SDK_INT >= 21 && !AppUtils.shouldUseAppDetailsSettings()) {
                                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                    intent.putExtra("app_package", getContext().getPackageName());
                                    intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
                                } else {
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                                }
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                // A settings screen that cannot be opened is logged instead of
                                // crashing the dialog.
                                e.printStackTrace();
                            }
                        }
                    };
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            popupShowing = false;
                        }
                    });
                    dialog.show();
                    // The time and count are recorded only when the dialog is actually shown.
                    AppPreferences.setLatestNotificationDialogTime(activity, now);
                    AppPreferences.setNotificationDialogShowTimes(activity, guideCount + 1);
                    popupShowing = true;
                }
            }
        }
    }

    /**
     * 升级弹框提示 三天弹一次
     *
     * @param activity
     */
    public void startUpgradeDownload(Context activity, UpdateEntity updateEntity) {
        if (popupShowing) {
            return;
        }
        // Time since the last upgrade prompt; anything under 72 hours (259,200,000 ms, which fits
        // in int) returns without prompting.
        long time = System.currentTimeMillis() - AppPreferences.getCheckVersionTimestamp(BaseApplication.getInstance());
        if (time < 72 * 60 * 60 * 1000) {
            return;
        }
        AppPreferences.setNewestVersionCode(BaseApplication.getInstance(), updateEntity.getVersion());
        // The version and timestamp are saved before the screen opens, so the three-day wait
        // starts even if the user ignores the prompt.
        AppPreferences.setCheckVersionTimestamp(BaseApplication.getInstance(), System.currentTimeMillis());
        String title = activity.getString(com.quaderel.news.businessbase.R.string.app_version_upgrade_title);

        // Appends the display version in parentheses, for example " (2.1.0)", but a
        // server-supplied title replaces the whole string.
        title += TextUtils.isEmpty(updateEntity.getVersion_display()) ? "" : " (" + updateEntity.getVersion_display() + ")";
        if (!TextUtils.isEmpty(updateEntity.getTitle())) {
            title = updateEntity.getTitle();
        }
        DownloadModel model = new DownloadModel();
        model.setDesc(updateEntity.getDesc());
        model.setTitle(title);
        model.setUpgrade(true);
        model.setNotificationTitle(title);
        model.setNotificationDesc(activity.getString(com.quaderel.news.businessbase.R.string.app_version_upgrade_notif_desc));
        // The APK file is named after the raw version value, for example version 210 gives
        // newsapp_210.apk.
        model.setFilename("newsapp_" + updateEntity.getVersion() + ".apk");
        model.setUrl(updateEntity.getUrl());
        model.setMarket_url(updateEntity.getMarket_url());
        model.setMarket_upgrade(updateEntity.isMarket_upgrade());
        // The server's button labels win; empty ones fall back to the built-in upgrade-now and
        // next-time strings.
        model.setConfirm_button(TextUtils.isEmpty(updateEntity.getConfirm_button()) ?
                activity.getString(com.quaderel.news.businessbase.R.string.upgrade_currently) : updateEntity.getConfirm_button());
        model.setCancel_button(TextUtils.isEmpty(updateEntity.getCancel_button()) ?
                activity.getString(com.quaderel.news.businessbase.R.string.upgrade_next_time) : updateEntity.getCancel_button());
        Intent intent = new Intent(activity, DownloadActivity.class);
        // Required because the caller may pass a non-Activity Context, and Android only starts an
        // activity from such a context with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("download_model", model);
        intent.putExtra("action_has_googleplay", AppUtils.hasGooglePlay(activity));
        activity.startActivity(intent);
        popupShowing = true;
    }

    public void showMatchGuide(Activity activity) {
        if (popupShowing) {
            return;
        }
        // A one-time overlay: the preference flag turns false as soon as it is shown.
        if (!AppPreferences.isShowMatchGuide(activity)) {
            return;
        }
        final ViewGroup contentView = (ViewGroup) com.xiao.nicevideoplayer.NiceUtil.scanForActivity(activity).findViewById(android.R.id.content);
        // Avoids stacking a second overlay when one with the same id is already attached.
        if (contentView.findViewById(R.id.match_guide) != null) {
            return;
        }
        final View guideView = LayoutInflater.from(activity).inflate(R.layout.match_guide, null);
        // The id is set so the duplicate check above can find this view on a later call.
        guideView.setId(R.id.match_guide);
        contentView.addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AppPreferences.setShowMatchGuide(activity, false);
        // Tapping anywhere on the overlay removes it and frees the busy flag for other popups.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.removeView(guideView);
                popupShowing = false;
            }
        });
        popupShowing = true;
    }

    /**
     * Unlike showMatchGuide, this neither checks nor sets popupShowing, so it can appear alongside
     * other popups.
     */
    public void showFeedGuide(Activity activity) {
        if (!AppPreferences.isShowCloseNewsGuide(activity)) {
            return;
        }
        final ViewGroup contentView = (ViewGroup) com.xiao.nicevideoplayer.NiceUtil.scanForActivity(activity).findViewById(android.R.id.content);
        if (contentView.findViewById(R.id.feed_guide) != null) {
            return;
        }
        final View guideView = LayoutInflater.from(activity).inflate(R.layout.main_feed_guide_layout, null);
        guideView.setId(R.id.feed_guide);
        contentView.addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Cleared right after attaching, so the guide shows once even if the user never taps it.
        AppPreferences.setShowCloseNewsGuide(activity, false);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.removeView(guideView);
            }
        });
        MajorTeamGsonModel team = AppPreferences.getMajorTeam(activity);
        String url = null;
        if (team != null && !TextUtils.isEmpty(team.avatar)) {
            url = team.avatar;
        }
        View iconView = guideView.findViewById(R.id.feed_guide_follow);
        UnifyImageView imView = (UnifyImageView) guideView.findViewById(R.id.icon);
        TextView textView = (TextView) guideView.findViewById(R.id.feed_guide_text);
        // With a followed team that has an avatar, the default follow icon is hidden and the team
        // image is shown in its place.
        if (!TextUtils.isEmpty(url)) {
            iconView.setVisibility(View.GONE);
            imView.setImageURI(url);
            imView.setVisibility(View.VISIBLE);
        }
        textView.setText(R.string.news_close_guide);
    }

    /**
     * Discards the singleton; the next getInstance returns a new manager with popupShowing false
     * and guideEnabled true.
     */
    public void resetInstance() {
        instance = null;
    }
}
