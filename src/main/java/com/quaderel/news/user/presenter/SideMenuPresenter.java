package com.quaderel.news.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.common.activity.SwitchLanguageActivity;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.entity.NotifyEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.user.contract.SideMenuContract;
import com.quaderel.news.user.activity.UserInfoEditActivity;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.Callback;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.util.ShareCodeHelper;
import com.allfootballapp.news.core.scheme.FeedbackScheme;
import com.allfootballapp.news.core.scheme.InviteCodeScheme;
import com.allfootballapp.news.core.scheme.LoginScheme;
import com.allfootballapp.news.core.scheme.ProfileScheme;
import com.allfootballapp.news.core.scheme.ResultScheme;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.allfootballapp.news.core.scheme.NotifySchemer;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SideMenuPresenter extends BasePresenter<SideMenuContract.View> implements SideMenuContract.Presenter{
    /**
     * Built with the presenter's tag; used for the notification request and the soc account-init
     * request.
     */
    private MvpModel model;

    public SideMenuPresenter(String tag) {
        super(tag);
        model = new MvpModel(tag);
    }

    @Override
    public void openProfile(Activity activity) {
        activity.startActivity(new ProfileScheme().buildIntent(activity));
    }

    @Override
    public void openTask(Activity activity) {
        String schemeUrl = ApiHosts.newsHost+"/v2/task";
        Intent intent = new SchemeBuilder.Builder()
                .setUrl(schemeUrl)
                .setTitle(activity.getString(R.string.menu_task))
                .setTab(AppGlobals.taskTab)
                .setBackgroundColor("#1e2126")
                .build()
                .buildIntent(activity);
        // The page opens only when buildIntent returns an Intent; on null nothing is started.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openWallet(Activity activity) {
        String schemeUrl = ApiHosts.newsHost+"/v2/wallet";
        // Same steps as openTask, with the wallet path, title and tab.
        Intent intent = (new SchemeBuilder.Builder()).setUrl(schemeUrl).setTitle(activity.getString(R.string.money)).setTab(AppGlobals.walletTab).setBackgroundColor("#1e2126").build().buildIntent(activity);
        if(intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openSignInForResult(Activity activity) {
        // Started for a result under requestCodeCamera, so the caller's onActivityResult has to
        // match on that code.
        activity.startActivityForResult(new ResultScheme().buildIntent(activity), AppGlobals.requestCodeCamera);
    }

    /**
     * Logged-in users go straight to the invite-code check; everyone else gets the login dialog.
     * In both cases a click_share_button event is tracked with source side and login 1 or 0. A
     * JSONException only skips that event.
     */
    public void shareForCoin(final Activity activity) {
        JSONObject jsonObject = new JSONObject();
        if (AppUtils.isLogin(activity)) {
            ensureInviteCode(activity);
            try {
                jsonObject.put("step", "click_share_button");
                jsonObject.put("source", "side");
                jsonObject.put("login", 1);
                SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "af_share_for_coin", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getView().showLoginDialog();
            try {
                jsonObject.put("step", "click_share_button");
                jsonObject.put("source", "side");
                jsonObject.put("login", 0);
                SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "af_share_for_coin", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void ensureInviteCode(final Activity activity) {
        // A request goes out only when no share code is stored; otherwise the share screen opens
        // at once.
        if (TextUtils.isEmpty(AppPreferences.getShareCode(activity))) {
            // The request uses the presenter's request tag. onResult tracks success 1 and onFinish
            // tracks success 0; each of them opens the share screen.
            ShareCodeHelper.requestShareCode(getRequestTag(), activity, new Callback() {
                @Override
                public void onResult(String result) {
                    AppUtils.openShareForCoin(activity);
                    // This path tracks through the SDK instance directly and skips the event when
                    // sharedInstance returns null.
                    SensorsDataAPI sdk = SensorsDataAPI.sharedInstance(activity);
                    if (sdk != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("step", "request_code");
                            jsonObject.put("success", "1");
                        } catch (Exception e2) {
                        }
                        sdk.track("af_share_for_coin", jsonObject);
                    }
                }

                @Override
                public void onFinish() {
                    AppUtils.openShareForCoin(activity);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("step", "request_code");
                        jsonObject.put("success", "0");
                    } catch (Exception e2) {
                    }
                    SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "af_share_for_coin", jsonObject);
                }
            });
        } else {
            AppUtils.openShareForCoin(activity);
        }
    }

    @Override
    public void openLogin(Activity activity) {
        // The login scheme is built with setFlag(false).
        Intent intent = new LoginScheme.Builder()
                .setFlag(false)
                .build()
                .buildIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
        // Logged whether or not an intent was built.
        AppUtils.logEvent("menu_login_click");
    }

    @Override
    public void openLanguageSwitch(Activity activity) {
        // The language screen reports back under requestCodeShare, so result handling has to match
        // that code.
        activity.startActivityForResult(new Intent(activity, SwitchLanguageActivity.class), AppGlobals.requestCodeShare);
    }

    @Override
    public void openCoinRecords(Activity activity) {
        String schemeUrl = ApiHosts.newsHost + "/v2/afCoinsRecords";

        Intent intent = new SchemeBuilder.Builder()
                .setUrl(schemeUrl)
                .setTitle(activity.getString(R.string.coin_vc_title))
                .setTab(AppGlobals.afCoinsRecordsTab)
                .setBackgroundColor("#1e2126")
                .build()
                .buildIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public void shareInviteCode(Activity activity) {
        // The invite-code screen starts unconditionally; the click_side_invitecode step is tracked
        // only when the SDK instance exists.
        activity.startActivity(new InviteCodeScheme.Builder().build().buildIntent(activity));
        SensorsDataAPI sdk = SensorsDataAPI.sharedInstance(activity);
        if (sdk != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("step", "click_side_invitecode");
            } catch (Exception e2) {
            }
            sdk.track("af_share_for_coin", jsonObject);
        }
    }

    @Override
    public void openNotifications(Activity activity) {
        activity.startActivity(new NotifySchemer.Builder().build().buildIntent(activity));
    }

    @Override
    public void openSoc(Activity activity) {
        // Fires the account-init request before opening the page; its response and errors are
        // ignored. Unlike task and wallet, no background color is set on this page.
        requestSocAccountInit();
        String schemeUrl = ApiHosts.newsHost + "/v2/soc";
        Intent intent = new SchemeBuilder.Builder()
                .setUrl(schemeUrl)
                .setTitle(activity.getString(R.string.soc))
                .setTab(AppGlobals.socTab)
                .build()
                .buildIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openFeedback(Activity activity) {
        activity.startActivity(new FeedbackScheme().buildIntent(activity));
    }

    @Override
    public void openUserInfoEdit(Activity activity) {
        // Does nothing when the user is not logged in.
        if (AppUtils.isLogin(activity)) {
            activity.startActivity(new Intent(activity, UserInfoEditActivity.class));
        }
    }

    @Override
    public void refreshUserView() {
        // The stored user is read before the attach check; with no view attached nothing changes.
        UserEntity userEntity = AppPreferences.getUserEntity(BaseApplication.getInstance());
        if (!isViewAttached()) {
            return;
        }
        if (AppUtils.isUserValid(userEntity)) {
            getView().setSOCLayout();
            getView().setMoneyLayout();
            getView().showUserLogin(userEntity);
        } else {
            getView().showUserNotLogin();
        }
        // These three calls run whether or not the user is valid.
        getView().setMoneyTaskLayout();
        getView().setLocalLanguage();
        getView().setHeadImgBkg();
    }

    @Override
    public void fetchNotifications(final Activity activity) {
        String notifyUrl = ApiHosts.apiHost + "/users/notify";
        // Only fresh responses update the counts; cache hits and errors leave the stored counts
        // and badges as they were.
        model.httpGet(notifyUrl, NotifyEntity.class, new Callbacks.ResponseCallback<NotifyEntity>() {
            @Override
            public void onCache(NotifyEntity data) {
                handleCachedNotify(data);
            }

            @Override
            public void onResponse(NotifyEntity data) {
                handleNotify(data);
            }

            void handleNotify(NotifyEntity notifyEntity) {
                applyNotifyCounts(notifyEntity, activity);
            }

            void handleCachedNotify(NotifyEntity notifyEntity) {
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    @Override
    public boolean handleSchemeUrl(Activity activity, String schemeUrl) {
        if ("share_with_friend".equals(extractScheme(schemeUrl))) {
            shareForCoin(activity);
            return true;
        } else if ("invitation_code".equals(extractScheme(schemeUrl))) {
            shareInviteCode(activity);
            return true;
        }
        return false;
    }

    private String extractScheme(String url) {
        // The prefix test ignores case, but the substring keeps the original text. Any other URL
        // yields an empty string, which matches neither name.
        if (!url.toLowerCase().startsWith("quaderel://")) {
            return "";
        }
        String path = url.substring("quaderel://".length()).trim();
        path = AppUtils.splitUrl(path)[0];
        return path;
    }


    // Stores each unread count, then refreshes the badges on the view.
    private void applyNotifyCounts(NotifyEntity notifyEntity, Activity activity) {
        if (notifyEntity != null) {
            int number = 0;
            // Quote, up and mention arrive as strings. Null, empty or "0" stores zero; otherwise
            // the parsed value is stored and added to number. A non-numeric string is printed and
            // leaves both the stored count and number unchanged.
            if (notifyEntity.getQuote() == null || notifyEntity.getQuote().equals("") || notifyEntity.getQuote().equals("0")) {
                AppPreferences.setNotifyReplyCount(BaseApplication.getInstance(), 0);
            } else {
                try {
                    int quoteCount = Integer.parseInt(notifyEntity.getQuote());
                    number += quoteCount;
                    AppPreferences.setNotifyReplyCount(BaseApplication.getInstance(), quoteCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (notifyEntity.getUp() == null || notifyEntity.getUp().equals("") || notifyEntity.getUp().equals("0")) {
                AppPreferences.setNotifyUpCount(BaseApplication.getInstance(), 0);
            } else {
                try {
                    int upCount = Integer.parseInt(notifyEntity.getUp());
                    number += upCount;
                    AppPreferences.setNotifyUpCount(BaseApplication.getInstance(), upCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (notifyEntity.getMention() == null || notifyEntity.getMention().equals("") || notifyEntity.getMention().equals("0")) {
                AppPreferences.setNotifyAtCount(BaseApplication.getInstance(), 0);
            } else {
                try {
                    int mentionCount = Integer.parseInt(notifyEntity.getMention());
                    number += mentionCount;
                    AppPreferences.setNotifyAtCount(BaseApplication.getInstance(), mentionCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // message is already an int, so it needs only a positive check; zero or less stores 0.
            if (notifyEntity.getMessage() > 0) {
                try {
                    int messageCount = notifyEntity.getMessage();
                    number += messageCount;
                    AppPreferences.setNotifySystemCount(BaseApplication.getInstance(), messageCount);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                AppPreferences.setNotifySystemCount(BaseApplication.getInstance(), 0);
            }

            // number drives the main red badge. Example: quote "2", up "1", mention null and
            // message 3 give 2+1+3 = 6.
            if (isViewAttached()) {
                getView().showRed(number);
                getView().showCoinsRed(notifyEntity.coins);
                getView().showMoneyRed(notifyEntity.money);
                getView().showSOCRed(notifyEntity.soc);
            }
            // The three strings are parsed again for the stored total; an empty or unparseable one
            // counts as 0.
            int mentions = 0;
            int quoteCount = 0;
            int upCount = 0;
            try {
                if (!TextUtils.isEmpty(notifyEntity.getMention())) {
                    mentions = Integer.parseInt(notifyEntity.getMention());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(notifyEntity.getQuote())) {
                    quoteCount = Integer.parseInt(notifyEntity.getQuote());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(notifyEntity.getUp())) {
                    upCount = Integer.parseInt(notifyEntity.getUp());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // This total also adds follow and coins, which the badge number leaves out. With the
            // example above plus follow 4 and coins 1, it is 2+1+3+4+1 = 11, stored through the
            // activity.
            int count = notifyEntity.getFollow() + mentions + quoteCount + notifyEntity.getMessage() +
                    upCount + notifyEntity.coins;
            AppPreferences.setNotifyCount(activity, count);
            if (isViewAttached()) {
                getView().showMainMark();
            }
        }
    }

    private void requestSocAccountInit() {
        String url = ApiHosts.apiHost + "/soc/account_init";
        // Response, cache and error callbacks are all empty; only sending the request matters
        // here.
        model.httpGetStr(url, null, false, new Callbacks.DownloadCallback() {
            @Override
            public void onResponse(String data) {

            }

            @Override
            public void onCache(String data) {

            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
