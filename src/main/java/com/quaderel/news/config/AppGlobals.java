package com.quaderel.news.config;

import android.content.pm.PackageInfo;

import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.RankingGsonModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide state shared by the app.
 */
public class AppGlobals {
    /** Payment signing (PayNotifyPresenter); placeholders like the other keys of the app. */
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_SIGN_KEY = "YOUR_APP_SIGN_KEY";

    /** Tabs handed to SchemeBuilder.setTab for the side-menu web pages. */
    public static int taskTab = 0;
    public static int walletTab = 1;
    public static int afCoinsRecordsTab = 2;
    public static int socTab = 3;
    /** Tabs handed to TournamentVideoFragment.newInstance by the lottery page. */
    public static int lotteryQuizTab = 0;
    public static int socQuizTab = 1;

    /** Request codes of the side menu's startActivityForResult calls. */
    public static int requestCodeCamera = 1001;
    public static int requestCodeShare = 1002;

    public static String pushToken;
    public static int versionCode;
    public static String versionName;

    /** News tabs (menus.news), video tabs (menus.video) and match tabs (menus.match_tab). */
    public static List<TabsDbModel> newsTabs;
    public static List<TabsDbModel> videoTabs;
    public static List<TabsDbModel> matchTabs;
    public static List<RankingGsonModel> rankingList;

    public static String locale;
    public static MajorTeamGsonModel majorTeam;
    public static MajorTeamGsonModel homeTeam;
    public static UserEntity currentUser;
    public static UserNotificationModel notificationModel;

    /** Related videos per news id. */
    public static final Map<String, List<NewsGsonModel>> relatedVideos =
            Collections.synchronizedMap(new HashMap<String, List<NewsGsonModel>>());
    /** HTTP-DNS overrides, domain to ip. */
    public static final Map<String, String> httpDnsIps =
            Collections.synchronizedMap(new HashMap<String, String>());
    /** Favourite match ids; null until first loaded from preferences (CachedListChecker). */
    public static Set<String> favMatchIds;

    /** Screen type cache of AppUtils.getScreenType; -1 = not read yet. */
    public static int screenType = -1;
    /** Device id from /v2/device/detail. */
    public static int spDeviceId;
    /** HTTP-DNS switch. */
    public static boolean dnsDomainSwitch;
    /** Translation whitelist answer. */
    public static boolean isTranslate;
    /** Shumei device id. */
    public static String smeiDeviceId;

    public static String templateDirName;
    /** Tag of the offline archive request (OfflineService requests with tag ""). */
    public static String offlineRequestTag = "";
    public static String homePageUrl;
    /** Gates the local article templates. */
    public static boolean useLocalTemplates;

    public static int fontSize;
    /** Caches of upload_limit_total and upload_limit; 0 = not loaded. */
    public static int uploadLimitTotal;
    public static int uploadLimit;
    /** Most emojis replaced or inserted per text. */
    public static int maxEmojiCount = 20;
    public static String timeZoneString;

    /** When the app last came to the foreground (ms); 0 once consumed. */
    public static long appForegroundTime;
    public static boolean isNetworkAvailable = true;
    /** World Cup season switch of the follow tab. */
    public static boolean isWorldCupTime;

    static {
        // The version is read from the package once the application exists.
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                versionCode = info.versionCode;
                versionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
