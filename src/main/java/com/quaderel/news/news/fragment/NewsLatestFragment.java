/*
 * Shows one news tab as a pull-to-refresh list that pages by a next URL and is wrapped in a MoPub
 * ad adapter, and reports views, clicks and timings to analytics. A refresh or load-more goes
 * through request to the presenter, whose callbacks (onResponseNews, onCacheNews, onNotModifyNews,
 * onErrorResponse) feed handleNewsRequest. That method reshapes hot-date and headline-module
 * lists, inserts recommend, match and menu rows, and counts those leading rows in mOffsetIndex.
 * EventBus events and visibility changes drive refreshes, the 30-second match poll for tab id 1,
 * related-article insertion and module closing. RecyclerView positions include ads and are mapped
 * with getOriginalPosition before indexing the news models.
 */
package com.quaderel.news.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.HotNewsModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.ModulesArticlesModel;
import com.quaderel.news.model.gson.ModulesTitleModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.activity.NewsModuleListActivity;
import com.quaderel.news.news.adapter.LatestNewsAdapter;
import com.quaderel.news.news.animator.NewsItemAnimator;
import com.quaderel.news.news.contract.NewsListContract;
import com.quaderel.news.news.holder.NewsItemViewHolders;
import com.quaderel.news.news.model.NewsColumnHolder;
import com.quaderel.news.news.presenter.NewsPresenter;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.MainPopupManager;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.util.ViewSlider;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.ModuleCloseDialog;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.NewsHeadGalleryView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.allfootballapp.news.core.event.AppVisibilityEvent;
import com.allfootballapp.news.core.event.CloseModuleEvent;
import com.allfootballapp.news.core.event.FollowChangedEvent;
import com.allfootballapp.news.core.event.ScrollToTopEvent;
import com.allfootballapp.news.core.event.TabVisibleEvent;
import com.allfootballapp.news.core.scheme.ArticleSchemeBuilder;
import com.allfootballapp.news.core.scheme.CcoverSchemeBuilder;
import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.allfootballapp.news.core.scheme.SpecialSchemeBuilder;
import com.allfootballapp.news.core.scheme.VideoSchemeBuilder;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLibCore;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubRecyclerViewHolder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View2 side of the news list contract: the presenter created in createMvpPresenter
 * loads data and answers through the onResponse, onCache, onNotModify and onError methods below,
 * and the XListView listener methods onRefresh and onLoadMore are also called directly by the
 * swipe layout, the scroll listener and the event handlers.
 */
public class NewsLatestFragment extends MvpFragment<NewsListContract.View2, NewsListContract.Presenter> implements NewsListContract.View2, XListView.OnXListViewListener {
    private static String TAG = "NewsLatestFragment";

    LinearLayout mParent;
    /**
     * Next-page URL from the latest non-cached or cached response; request uses it for any type
     * other than 0, and an empty value makes load-more end with load status 3.
     */
    private String nextUrl;
    private LatestNewsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once a tab request is handed to the presenter and cleared by onResponseNews,
     * onNotModifyNews and onErrorResponse; onRefresh, onLoadMore, request and the event handlers
     * check it so a second tab request does not start while one is pending. Requests built from
     * mUrl never set it.
     */
    private AtomicBoolean requestRunning = new AtomicBoolean(false);
    /**
     * Null or empty on the news tab; otherwise "all" and any other value pick different analytics
     * event names, and any non-empty value sends statistics under the video tag.
     */
    private String extra;
    private EmptyView mEmptyView;
    private RelativeLayout mSuspensionBar;
    private TextView mSuspensionTextView;
    /**
     * Index of this page among its sibling tabs; compared with the position in ScrollToTopEvent
     * and TabVisibleEvent, and only index 0 sends the tab-click statistic in onCreate.
     */
    private int position;
    private boolean mRecommend;
    private String mUrl;
    /**
     * Time of the last visibility change stored by onFragmentStateChanged; it starts at 0.
     */
    private long mOnPauseTimeStamp;
    /**
     * Set when the fragment is created and zeroed after the first page-time or page-error report,
     * so each of those reports is sent at most once per fragment through this timestamp.
     */
    private long mNewsStartTimestamp;
    private MyRecyclerView mRecyclerView;
    private BaseLinearLayoutManager mLayoutManager;
    private TabsDbModel mTabsDbModel;

    private View mUpdateContainer;
    private TextView mUpdateCountView;
    private ViewSlider mUpdateCountAnimtor;
    private Handler mMainHandler;
    /**
     * Day of the last hot group handled by handHot; during load-more a first group with the same
     * day gets no second date header.
     */
    private String mLatestHotNewsDate;
    /**
     * True only after handHot built a hot list; updateSuspensionBar shows the floating date bar
     * only while it is set.
     */
    private boolean mIsHotType;
    /**
     * Height of the floating bar, re-read on every scroll-state change and used by onScrolled to
     * push the bar up.
     */
    private int mSuspensionHeight;
    /**
     * First visible wrapped position as last seen by onScrolled.
     */
    private int mCurrentPosition = 0;
    private MoPubRecyclerAdapter mMoPubRecyclerAdapter;
    /**
     * False while an AppVisibilityEvent reports the app hidden; visibility changes of this page
     * are then not passed to onFragmentStateChanged.
     */
    private boolean mParentFragmentShowing = true;
    /**
     * Id that reportNewsShow records for a match row, whose own id is not used, so the match row
     * can be tracked in mShowedNewsIds like a news item.
     */
    private static final int MATCH_FAKE_NEWS_ID = -100;
    private ModuleCloseDialog mDialog;
    /**
     * Module id from the latest CloseModuleEvent; the dialog listener reads this field because
     * that listener is built only on the first showCloseDialog call.
     */
    private String mCloseModuleId;
    /**
     * Set by the scroll listener when it starts a load-more; besides blocking further scroll
     * triggers, it stops checkAutoPlayVideo and FollowChangedEvent refreshes until cleared.
     */
    private boolean isLoading = false;
    private int mVideoHeight;
    /**
     * Number of non-article rows such as gallery, match and menu in front of the articles; rebuilt
     * on every network or cached refresh, adjusted by onResponseMatchOk, given to MoPub as the ad
     * start offset, and subtracted from wrapped rows when reportNewsShow sets positions.
     */
    private int mOffsetIndex = 0;
    /**
     * Given to the adapter for the head gallery: while its pager intercepts touches, swipe refresh
     * is disabled, and it is re-enabled when interception ends; while a refresh is showing, the
     * enabled state is left unchanged.
     */
    private NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerInterceptTouchEventListener = new NewsHeadGalleryView.ViewPagerInterceptTouchEventListener() {

        @Override
        public void onIntercept(boolean intercept) {
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setEnabled(!intercept);
            }
        }
    };
    /**
     * Static, so the mute choice made on one autoplayed video carries to later autoplays in any
     * instance; mVideoSilenceListener writes it and autoPlay applies it.
     */
    private static boolean mKeepVideoSilence = true;
    private long mPlayVideoDuration;// 视频播放的时长
    private long mPlayVideoTimestamp;// 视频播放的时间戳
    private long mPlayVideoStartTimestamp;// 视频开始显示的时间戳

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Main-thread handler for match polling, delayed refreshes, the update banner and deferred
        // reporting; created on attach so it exists before onActivityCreated posts to it.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsStartTimestamp = System.currentTimeMillis();
        // Arguments take precedence; the saved bundle is read only when no arguments were set, and
        // both use the keys that onSaveInstanceState writes.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            mTabsDbModel = arg.getParcelable("model");
            position = arg.getInt("position");
            extra = arg.getString("extra");
            mRecommend = arg.getBoolean("recommend");
            mUrl = arg.getString("url");
        } else if (savedInstanceState != null) {
            mTabsDbModel = savedInstanceState.getParcelable("model");
            position = savedInstanceState.getInt("position");
            extra = savedInstanceState.getString("extra");
            mRecommend = savedInstanceState.getBoolean("recommend");
            mUrl = savedInstanceState.getString("url");
        }

        // Without a tab model, as in the URL-only page from newInstance(String), EventBus
        // registration and the tab statistics are skipped.
        if (mTabsDbModel == null) {
            return;
        }

        TAG = TAG + mTabsDbModel.label;
        EventBus.getDefault().register(this);
        /* 神策统计 tab 点击 */
        if (position == 0){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tab_name", mTabsDbModel.label);
                // An empty extra sends news_tab_click, any other value sends video_tab_click, with
                // the tab label as tab_name.
                String tag = TextUtils.isEmpty(extra) ? "news" : "video";
                SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(getActivity());
                if (sensorsDataAPI != null) {
                    sensorsDataAPI.track(tag + "_tab_click", jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Video height.
        int screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Height of a 16:9 box across the screen minus 24dp of margin, in integer math: on a 1080
        // px screen where dpToPx gives 72 px, (1080 − 72) × 9 / 16 = 567 px. The ad wrapper gives
        // ad media views this height.
        mVideoHeight = (screenWidth - AppUtils.dpToPx(getContext(), 24.0f)) * 9 / 16;
    }

    @Override
    public NewsListContract.Presenter createMvpPresenter() {
        return new NewsPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_latest_layout;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run first, since request, the events and the callbacks all use the
        // adapter, the RecyclerView and swipeRefreshLayout that it creates.
        setupViews();
        if (mTabsDbModel != null) {
            // Posting through the decor view and then the handler puts creation of the
            // update-count slider on a later main-loop turn, after setupViews has found
            // mUpdateContainer.
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    mMainHandler.post(mDelayRunnable);
                }
            });
            adapter.setTabId(mTabsDbModel.id);
            // The first load passes the stored launch flag, which request turns into an
            // app_status=launch parameter; handleNewsRequest clears the stored flag after the
            // first network response.
            request(this, 0, AppPreferences.getLaunchStatus(getActivity()));
            swipeRefreshLayout.setRefreshing(true);
        } else if (!TextUtils.isEmpty(mUrl)){
            request(this, 0, AppPreferences.getLaunchStatus(getActivity()));
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        if (mTabsDbModel == null) {
            return;
        }
        // Show or hide scores gallery.
        if (mTabsDbModel.id == 1) {
            // mMatchRunnable reposts itself every 30 seconds until onPause, a TabVisibleEvent for
            // another tab or a hidden-app event removes it.
            mMainHandler.post(mMatchRunnable);
        }
        // A page counts as becoming visible only when both its parent and the page itself are
        // shown.
        if (mParentFragmentShowing && getUserVisibleHint()) {
            onFragmentStateChanged(true);
        }

        // Delay from app foreground, or from fragment creation when no foreground time is held, up
        // to this resume; handleNewsRequest reports it as page_time and subtracts it to get
        // request_time.
        long currentTime = System.currentTimeMillis();
        if (AppGlobals.appForegroundTime != 0){
            mPageConsumeTime = currentTime - AppGlobals.appForegroundTime;
        } else if (mNewsStartTimestamp != 0) {
            mPageConsumeTime = currentTime - mNewsStartTimestamp;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logError(TAG, " newslates onpause");
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

        // Stops the match poll for tab 1 while the page is paused.
        if (mTabsDbModel != null && mTabsDbModel.id == 1) {
            mMainHandler.removeCallbacks(mMatchRunnable);
        }
        if (adapter != null) {
            adapter.pauseHeadGallery();
        }
        // Stores the pause time that onFragmentStateChanged compares on the next visible call.
        if (mParentFragmentShowing) {
            onFragmentStateChanged(false);
        }

        // Suspends whatever player the shared manager holds, including one that autoPlay started.
        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.logError(TAG, "newslates onDestroyView");
        if (mRecyclerView != null && adapter != null) {
            // Stops the spinner and sets load status 6 on the adapter; onActivityCreated builds a
            // new adapter through setupViews if the view is created again.
            swipeRefreshLayout.setRefreshing(false);
            adapter.setLoadStatus(6);
        }
        if (adapter != null) {
            adapter.hideHeadGallery();
            adapter.clearPendingFlag();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; mMoPubRecyclerAdapter is assigned in
        // setupViews, so this expects the view to have been created.
        EventBus.getDefault().unregister(this);
        mMoPubRecyclerAdapter.destroy();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page releases the player and forgets the shown ids, so every item still on
        // screen is reported again when the page returns; becoming visible reports at once.
        if (!isVisibleToUser) {
            com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            mShowedNewsIds.clear();
        } else {
            reportNewsShow();
        }
        // With the parent hidden, the visibility change is not recorded, so the 30-minute check
        // keeps the older timestamp.
        if (!mParentFragmentShowing) {
            return;
        }
        onFragmentStateChanged(isVisibleToUser);
    }

    /**
     * Tab page with a recommend flag; extra stays unset, so the statistics use the news names.
     */
    public static NewsLatestFragment newInstance(TabsDbModel model, int position, boolean recommend) {
        NewsLatestFragment fragment = new NewsLatestFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("position", position);
        args.putBoolean("recommend", recommend);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tab page whose extra chooses the analytics names and sends statistics under the video tag.
     */
    public static NewsLatestFragment newInstance(TabsDbModel model, int position, String extra) {
        NewsLatestFragment fragment = new NewsLatestFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("position", position);
        args.putString("extra", extra);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page without a tab model that loads the given URL and pages through next URLs from its
     * responses.
     */
    public static NewsLatestFragment newInstance(String url) {
        NewsLatestFragment fragment = new NewsLatestFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate, so a recreated page without arguments restores the
        // same tab or URL.
        outState.putParcelable("model", mTabsDbModel);
        outState.putInt("position", position);
        outState.putBoolean("recommend", mRecommend);
        outState.putString("extra", extra);
        outState.putString("url", mUrl);

        super.onSaveInstanceState(outState);
    }

    public void onEvent(ScrollToTopEvent event) {
        // Only the page at the event's position reacts, and not while a refresh shows; the scroll
        // is posted to run after pending layout, and the refresh follows 800 ms later through
        // refreshDelay.
        if (event.position == position && !swipeRefreshLayout.isRefreshing()) {
            // 滑动到顶部
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            });
            swipeRefreshLayout.setRefreshing(true);
            refreshDelay();
        }
    }

    public void onEvent(CloseModuleEvent event) {
        // Module closing exists only on tab 1, where handleHeadLineModules builds the closable
        // module rows.
        if (mTabsDbModel == null || mTabsDbModel.id != 1) {
            return;
        }

        showCloseDialog(event.moduleId, event.moduleName, event.position, event.count);
    }

    /**
     * related article
     */
    public void onEventMainThread(NewsColumnHolder columnHolder) {
        // Only the page the user sees takes related articles; columnHolder.description is the key
        // that, once stored in preferences, stops the same related set from being inserted again.
        if (!getUserVisibleHint()) {
            return;
        }

        if (columnHolder == null || columnHolder.newsList == null || columnHolder.newsList.isEmpty()) {
            return;
        }

        boolean contains = false;
        Set<String> relateArticleIds = AppPreferences.getRelateArticleIds(getContext());
        if (relateArticleIds == null || relateArticleIds.isEmpty()) {
            relateArticleIds = new HashSet<>();
            contains = false;
        } else if (relateArticleIds.contains(columnHolder.description)) {
            contains = true;
        }

        if (contains) {
            // if contains, don't report again.
            return;
        }


        // The loop below edits columnHolder.newsList in place and may remove rows from the
        // adapter's own list.
        List<NewsGsonModel> adapterNews = adapter.getModels();
        List<NewsGsonModel> relateNews = columnHolder.newsList;

        boolean isNeedNotify = false;
        boolean hasRelate = false;
        // Drops related entries that are null, have id 0, are already read, or are already in the
        // feed. A feed copy that lies after columnHolder.page and is not a related container is
        // removed from the feed instead, so the entry moves up to sit after the page; those
        // removals all lie after page, so page stays the right index for the insert below.
        Iterator<NewsGsonModel> iterator = relateNews.iterator();
        while (iterator.hasNext()) {
            NewsGsonModel relateNewsModel = iterator.next();

            if (relateNewsModel == null || relateNewsModel.id == 0) {
                iterator.remove();
                continue;
            }

            if (AnalyticsManager.getInstance().isRead(relateNewsModel.id)) {
                iterator.remove();
                continue;
            }

            if (adapterNews.contains(relateNewsModel)) {
                int index = adapterNews.indexOf(relateNewsModel);
                NewsGsonModel existModel = adapterNews.get(index);
                if (index > columnHolder.page && !existModel.isRelateModuleNews()
                        && !existModel.isRelateVideos()
                        && !existModel.isRelatePhotos()) {
                    adapterNews.remove(index);
                    isNeedNotify = true;
                    continue;
                }
                iterator.remove();
            }
        }


        // Inserts only when something remains and page lies within the feed.
        if (relateNews.size() > 0 && columnHolder.page >= 0 && columnHolder.page <= adapterNews.size()) {
            List<NewsGsonModel> defaultNews = null;
            NewsGsonModel topicRelateNews = null;
            List<NewsGsonModel> videoNews = null;
            List<NewsGsonModel> photoNews = null;
            // Groups by cell_style, ignoring case; entries with an empty or other style are
            // dropped. Topic entries go into one container row titled columnHolder.title, and
            // relateNewsPosition numbers entries from 0 within the default, topic and photo
            // groups, while video entries get none.
            for (NewsGsonModel newsGsonModel : relateNews) {
                newsGsonModel.relate_parent_id = columnHolder.description;
                if (!TextUtils.isEmpty(newsGsonModel.cell_style) && newsGsonModel.cell_style.equalsIgnoreCase("default")) {
                    if (defaultNews == null) {
                        defaultNews = new ArrayList<>();
                    }
                    newsGsonModel.relateNewsPosition = defaultNews.size();
                    defaultNews.add(newsGsonModel);
                } else if (!TextUtils.isEmpty(newsGsonModel.cell_style) && newsGsonModel.cell_style.equalsIgnoreCase("topic")) {
                    if (topicRelateNews == null) {
                        topicRelateNews = new NewsGsonModel();
                        topicRelateNews.related_title = columnHolder.title;
                    }
                    if (topicRelateNews.relateNewsList == null) {
                        topicRelateNews.relateNewsList = new ArrayList<>();
                    }
                    newsGsonModel.relateNewsPosition = topicRelateNews.relateNewsList.size();
                    newsGsonModel.related_title = columnHolder.title;
                    topicRelateNews.relateNewsList.add(newsGsonModel);
                } else if (!TextUtils.isEmpty(newsGsonModel.cell_style) && newsGsonModel.cell_style.equalsIgnoreCase("video")) {
                    if (videoNews == null) {
                        videoNews = new ArrayList<>();
                    }
                    newsGsonModel.related_title = columnHolder.title;
                    videoNews.add(newsGsonModel);
                } else if (!TextUtils.isEmpty(newsGsonModel.cell_style) && newsGsonModel.cell_style.equalsIgnoreCase("photo")) {
                    if (photoNews == null) {
                        photoNews = new ArrayList<>();
                    }
                    newsGsonModel.relateNewsPosition = photoNews.size();
                    newsGsonModel.related_title = columnHolder.title;
                    photoNews.add(newsGsonModel);
                }
            }

            // Rows go in after page in the order topic container, videos, photos, defaults: with
            // page 4, one video and two default entries, the video lands at 5 and the defaults at
            // 6 and 7.
            List<NewsGsonModel> addList = new ArrayList<>();
            if (topicRelateNews != null) {
                addList.add(topicRelateNews);
            }
            if (videoNews != null && videoNews.size() > 0) {
                addList.addAll(videoNews);
            }
            if (photoNews != null) {
                addList.addAll(photoNews);
            }
            if (defaultNews != null) {
                addList.addAll(defaultNews);
            }
            if (!addList.isEmpty()) {
                adapterNews.addAll(columnHolder.page + 1, addList);
                hasRelate = true;
            }
        }

        // The adapter list is pushed back whenever a feed copy was removed or related rows were
        // added.
        if (isNeedNotify || hasRelate) {
            adapter.setModels(adapterNews);
        }

        // Stores the key so this related set is inserted only once, then reports the rows now
        // visible.
        if (hasRelate) {
            relateArticleIds.add(columnHolder.description);
            AppPreferences.setRelateArticleIds(getContext(), relateArticleIds);
            reportNewsShow();
        }
    }

    public void onEvent(TabVisibleEvent event) {
        // A matching position resumes the gallery and the match poll; any other position pauses
        // them.
        if (event.position == position) {
            if (adapter != null) {
                adapter.showHeadGallery();
            }
            if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                mMainHandler.post(mMatchRunnable);
            }
            // Refreshes when the event asks for it or the list is empty, and only with no request
            // pending: a list with items shows the spinner and refreshes after 800 ms, an empty
            // list refreshes at once.
            if ((event.refresh || adapter.getItemCount() <= 0) && !requestRunning.get()) {
                if (adapter.getItemCount() > 0) {
                    swipeRefreshLayout.setRefreshing(true);
                    refreshDelay();
                } else {
                    onRefresh();
                }
            }
        } else {
            if (adapter != null) {
                adapter.pauseHeadGallery();
                if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                    mMainHandler.removeCallbacks(mMatchRunnable);
                }
            }
        }
    }

    public void onEvent(AppVisibilityEvent event) {
        // A hidden app pauses the gallery and the match poll and records the page as hidden;
        // showing it reverses each step, and only a page the user sees passes the change to
        // onFragmentStateChanged.
        if (event != null && event.hidden) {
            if (adapter != null) {
                adapter.pauseHeadGallery();
            }
            mMainHandler.removeCallbacks(mMatchRunnable);
            mParentFragmentShowing = false;
            if (getUserVisibleHint()) {
                onFragmentStateChanged(false);
            }
        } else {
            mParentFragmentShowing = true;
            if (adapter != null) {
                adapter.showHeadGallery();
            }
            if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                mMainHandler.post(mMatchRunnable);
            }
            if (getUserVisibleHint()) {
                onFragmentStateChanged(true);
            }
        }
    }

    public void onEventMainThread(FollowChangedEvent event) {
        // A follow change reloads tab 1 unless a refresh shows, a scroll load is running or a
        // request is pending.
        if (mTabsDbModel == null || mTabsDbModel.id != 1) {
            return;
        }
        if (swipeRefreshLayout == null || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (!isLoading && !requestRunning.get()){
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Integer division turns the gap since the last change into whole minutes and then whole
     * 30-minute spans, so 30 minutes or more away scrolls to the top and refreshes: 45 minutes
     * gives 45, then 1; 29 minutes gives 0. With mOnPauseTimeStamp still 0, the gap is the whole
     * epoch time, so the first visible call refreshes. Each call, visible or not, stores the
     * current time.
     */
    private void onFragmentStateChanged(boolean isVisible) {
        if (mTabsDbModel == null) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (isVisible) {
            long duration = currentTimeMillis - mOnPauseTimeStamp;
            long minute = (duration / 1000) / 60;
            long hour = minute / 30;
            if (hour >= 1) {
                mRecyclerView.smoothScrollToPosition(0);
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
        mOnPauseTimeStamp = currentTimeMillis;
    }

    private void setupViews() {
        View rootView = getView();

        // The news adapter owns the models, but the RecyclerView gets the MoPub wrapper, so view
        // positions include ads and must be mapped back with getOriginalPosition.
        adapter = new LatestNewsAdapter(getActivity(), viewPagerInterceptTouchEventListener, mOnItemClickListener, mRecyclerViewRemoveListener, extra, position);

        mSuspensionBar = (RelativeLayout) rootView.findViewById(R.id.suspensionbar);
        mSuspensionTextView = (TextView) rootView.findViewById(R.id.hot);
        mParent = (LinearLayout) rootView.findViewById(R.id.parent);
        mRecyclerView = (MyRecyclerView) rootView.findViewById(R.id.latest_news_listdata);
        mEmptyView = (EmptyView) rootView.findViewById(R.id.view_list_empty_layout);
        mUpdateCountView = (TextView) rootView.findViewById(R.id.update_count);

        mLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Mopub native ad.
        mMoPubRecyclerAdapter = new MoPubRecyclerAdapter(getActivity(), adapter) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
                if (viewHolder instanceof MoPubRecyclerViewHolder) {
                    View view = viewHolder.itemView.findViewById(R.id.native_ad_media);
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = mVideoHeight;
                        }
                    }
                }
                return viewHolder;
            }
        };
        // Static MoPub ads and Facebook ads each get a renderer with its own layout, binding the
        // same media, title, body and call-to-action view ids.
        final MoPubStaticNativeAdRenderer moPubRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.item_news_mopub_native_ad_unit)
                        .mainImageId(R.id.native_ad_media)
                        .titleId(R.id.native_ad_social_context_tv)
                        .textId(R.id.native_ad_body_tv)
                        .callToActionId(R.id.native_ad_call_to_action_tv)
                        .iconImageId(R.id.native_ad_icon)
                        .build());
        mMoPubRecyclerAdapter.registerAdRenderer(moPubRenderer);

        // Add Facebook Native Ads renderer
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_news_native_ad_unit)
                        .titleId(R.id.native_ad_social_context_tv)
                        .textId(R.id.native_ad_body_tv)
                        .callToActionId(R.id.native_ad_call_to_action_tv)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container_ll)
                        .mediaViewId(R.id.native_ad_media)
                        .build());
        mMoPubRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
        mRecyclerView.setAdapter(mMoPubRecyclerAdapter);

        // Ads load only on tab 1 and are refreshed there by onRefresh.
        if (mTabsDbModel != null && 1 == mTabsDbModel.id) {
            mMoPubRecyclerAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
        }

        // 500 ms add and remove animations, played when related rows are inserted or closed rows
        // are removed.
        NewsItemAnimator itemAnimator = new NewsItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        mRecyclerView.setItemAnimator(itemAnimator);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh goes through the same onRefresh as the event-driven refreshes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewsLatestFragment.this.onRefresh();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more fires when scrolling stops with the last wrapped row (ads included)
                // visible. isLoading blocks further triggers until a response, not-modified or
                // error callback, or a request without a URL, clears it.
                if (!isLoading
                        && (mMoPubRecyclerAdapter.getItemCount() ==
                        mLayoutManager.findLastVisibleItemPosition() + 1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    adapter.setLoadStatus(2);
                    mMoPubRecyclerAdapter.notifyDataSetChanged();
                    onLoadMore();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // auto play.
                    checkAutoPlayVideo();
                }

                // The head gallery runs only while wrapped row 0 is the first visible row.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    adapter.showHeadGallery();
                } else {
                    adapter.pauseHeadGallery();
                }

                mSuspensionHeight = mSuspensionBar.getHeight();

                // Every idle state reports newly visible rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportNewsShow();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // When the list is back at row 0 and the current row has view type 7, the bar text
                // is refreshed for that row.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0
                        && mMoPubRecyclerAdapter.getItemViewType(mCurrentPosition) == 7) {
                    updateSuspensionBar(mCurrentPosition);
                }

                // If the next row has view type 7 and its top has entered the bar's height, the
                // bar moves up by the overlap: a 40 px bar with the row top at 25 px gives Y =
                // −15; once that top is below the bar height, the bar returns to 0.
                if (mMoPubRecyclerAdapter.getItemViewType(mCurrentPosition + 1) == 7) {
                    View view = mLayoutManager.findViewByPosition(mCurrentPosition + 1);
                    if (view != null) {
                        if (view.getTop() <= mSuspensionHeight) {
                            // if scroll down still shows suspensionbar
                            mSuspensionBar.setY(-(mSuspensionHeight - view.getTop()));
                        } else {
                            // if scroll up still shows firstVisibilityView
                            mSuspensionBar.setY(0);
                        }
                    }
                }

                // A new first visible row resets the bar's offset and loads that row's date.
                if (mCurrentPosition != mLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = mLayoutManager.findFirstVisibleItemPosition();
                    mSuspensionBar.setY(0);
                    updateSuspensionBar(mCurrentPosition);
                }
            }
        });

        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                AppLogger.logDebug(TAG, "onViewRecycled:" + holder);
                // A recycled video row stops playback only when its player is the instance
                // that the player manager holds as current. Recycling other video rows leaves the current playback
                // alone.
                if (holder == null) {
                    return;
                }
                if (holder instanceof NewsItemViewHolders.VideoItemHolder || holder instanceof NewsItemViewHolders.VideoCardHolder){
                    NiceVideoPlayer player = holder instanceof NewsItemViewHolders.VideoItemHolder
                            ? ((NewsItemViewHolders.VideoItemHolder) holder).player
                            : ((NewsItemViewHolders.VideoCardHolder) holder).player;
                    if (player == null) {
                        return;
                    }
                    if (player == com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()){
                        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

        mUpdateContainer = rootView.findViewById(R.id.update_container);
        // With no view cache, a row that scrolls off goes straight to the recycled pool, so the
        // recycler listener above sees it as soon as it leaves.
        mRecyclerView.setItemViewCacheSize(0);
    }

    /**
     * Called by the adapter with a row's view; the row is mapped to its model, removed and
     * reported.
     */
    private ItemRemoveListener mRecyclerViewRemoveListener = new ItemRemoveListener() {
        @Override
        public void onItemRemoved(View view) {
            int position = mRecyclerView.getChildAdapterPosition(view);
            if (position >= 0) {
                int originalPosition = mMoPubRecyclerAdapter.getOriginalPosition(position);
                // Wrapped positions that map at or past the model count have no model to remove.
                if (originalPosition >= adapter.getDataCount()) {
                    return;
                }
                // Removes from the adapter's own list, then notifies the wrapper at the wrapped
                // position so ad positions stay in step.
                NewsGsonModel model = adapter.getModels().remove(originalPosition);
                mMoPubRecyclerAdapter.notifyItemRangeRemoved(position, 1);
                if (model == null) {
                    return;
                }
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("af_news_id", model.id)
                        .putProperty("af_news_parent_id", model.relate_parent_id)
                        .putProperty("af_news_type", model.statistics_type)
                        .setEventName("af_news_relate_close")
                        .track(getContext());
            }
        }
    };

    @Override
    public void onRefresh() {
        if (requestRunning.get()) {
            swipeRefreshLayout.setRefreshing(true);
            return;
        }
        request(this, 0, false);

        // Refresh mopub ads.
        if (mTabsDbModel != null && 1 == mTabsDbModel.id) {
            mMoPubRecyclerAdapter.refreshAds("YOUR_MOPUB_AD_UNIT_ID");
        }
        // An empty extra logs the headline name, "all" logs the all name, any other value logs the
        // highlight name.
        if (TextUtils.isEmpty(extra)) {
            AppUtils.logEvent("main_headline_article_refresh");
        } else if (extra.equals("all")) {
            AppUtils.logEvent("all_article_refresh");
        } else {
            AppUtils.logEvent("highlight_article_refresh");
        }

        if (mTabsDbModel == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab_name", mTabsDbModel.label);
            String tag = TextUtils.isEmpty(extra) ? "news" : "video";
            SensorsStatUtils.trackEvent(BaseApplication.getInstance(), tag + "_refresh", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        if (requestRunning.get()) {
            adapter.setLoadStatus(4);
            return;
        }
        request(this, 1, false);

        if (mTabsDbModel == null) {
            return;
        }

        if (TextUtils.isEmpty(extra)) {
            AppUtils.logEvent("main_headline_article_loadmore");
        } else if (extra.equals("all")) {
            AppUtils.logEvent("all_article_loadmore");
        } else {
            AppUtils.logEvent("highlight_article_loadmore");
        }


        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab_name", mTabsDbModel.label);
            String tag = TextUtils.isEmpty(extra) ? "news" : "video";
            SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(getActivity());
            if (sensorsDataAPI != null) {
                sensorsDataAPI.track(tag + "_pagedown", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the wrapped position to a model and shows its suspensionDate, which handHot sets on
     * every date header and article of a hot list; on other tabs the bar is hidden. A position
     * with no model returns and leaves the bar as it was.
     */
    private void updateSuspensionBar(int currentPosition) {
        if (mIsHotType) {
            NewsGsonModel model = adapter.getModel(mMoPubRecyclerAdapter.getOriginalPosition(currentPosition));
            if (model == null) {
                return;
            }
            mSuspensionBar.setVisibility(View.VISIBLE);
            if (model != null && !TextUtils.isEmpty(model.suspensionDate)) {
                mSuspensionTextView.setText(model.suspensionDate);
            } else {
                mSuspensionTextView.setText("");
            }
            return;
        }
        mSuspensionBar.setVisibility(View.GONE);
    }

    /**
     * Type 0 loads the tab API, any other type loads nextUrl; isLaunch appends app_status=launch
     * to the chosen URL.
     */
    private void request(final NewsLatestFragment fragment, final int type, boolean isLaunch) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }


        if (mTabsDbModel != null) {
            String url;
            String tempUrl = "";
            if (type == 0) {
                tempUrl = mTabsDbModel.api;
            } else if (!TextUtils.isEmpty(nextUrl)) {
                tempUrl = nextUrl;
            }
            url = isLaunch ? tempUrl + "&app_status=launch" : tempUrl;

            AppLogger.logDebug(TAG, "request:" + url);

            // An empty URL ends paging with load status 3 and clears both busy flags, so the next
            // idle scroll at the end can try again.
            if (TextUtils.isEmpty(url)) {
                adapter.setLoadStatus(3);

                requestRunning.set(false);
                isLoading = false;
                return;
            }
            boolean isRefresh = type == 0;
            if (requestRunning.get()) {
                return;
            }
            // requestRunning is set only after loadNews is called, and the check just before keeps
            // a second tab request from starting.
            getMvpPresenter().loadNews(this.getActivity(), url, isRefresh, type, mTabsDbModel.id);
            requestRunning.set(true);
        } else if (!TextUtils.isEmpty(mUrl)) {
            String url = null;
            if (type == 0) {
                url = mUrl;
            } else if (!TextUtils.isEmpty(nextUrl)) {
                url = nextUrl;
            }
            if (TextUtils.isEmpty(url)) {
                adapter.setLoadStatus(3);
                isLoading = false;
                return;
            }
            getMvpPresenter().loadNews(this.getActivity(), url, true, type, 0);
        }
    }

    private void handleNewsRequest(NewsListGsonModel newsList, int type, boolean isCache) {
        if (getActivity() == null) {
            return;
        }
        // Cached data only fills an empty list: a cached refresh that arrives when rows already
        // exist just hides the empty view.
        if (isCache && type == 0 &&  adapter.getItemCount() > 0) {
            mEmptyView.show(false);
            return;
        }
        // handHot and handleHeadLineModules rewrite newsList.articles before anything below reads
        // it.
        if (newsList != null) {
            handHot(newsList, type);
            handleHeadLineModules(newsList, type);
        }
        int start = 0;
        int length = 0;
        if (newsList != null && newsList.articles != null && !newsList.articles.isEmpty()) {

            // Counted before replaceModels, so the returned articles are compared with the list
            // still on screen; cached data shows no banner.
            if (!isCache) {
                handleHeadLineCount(newsList, type);
            }

            mEmptyView.show(false);

            if (type == 0) {
                nextUrl = newsList.next;

                // add recommend capability.
                if (newsList.recommend != null && !newsList.recommend.isEmpty()) {
                    NewsGsonModel recommend = new NewsGsonModel();
                    recommend.recommendList = newsList.recommend;
                    newsList.articles.add(0, recommend);
                }

                adapter.replaceModels(newsList.articles);
                // To avoid update the match offset when fragment resuming,
                // we should reset the offset here.
                mOffsetIndex = 0;
                // Held matches, from cache or the last poll, get a row after a gallery at row 0 or
                // else at the top, on network data only. The offset counts the gallery too, so
                // gallery plus match gives 2 and match alone gives 1; with no matches, a gallery
                // at row 0 gives 1.
                if (adapter.getMatches() != null && adapter.getMatches().size() > 0 && !isCache) {
                    NewsGsonModel model = new NewsGsonModel();
                    model.matchMap = adapter.getMatches();
                    if (adapter.getModel(0) != null) {
                        mOffsetIndex++;
                        if (adapter.getModel(0).isGallery()) {
                            adapter.insertModel(model, 1);
                            mOffsetIndex++;
                        } else {
                            adapter.insertModel(model, 0);
                        }
                    }
                } else if (adapter.getDataCount() > 0 && adapter.getModel(0) != null && adapter.getModel(0).isGallery()) {
                    /**
                     * adapter.getMatches() == null 的时候，需要判断 index0 是否是 gallery
                     */
                    mOffsetIndex++;
                }

                // The menu row goes after the recommend row when one exists, or else at row 0, and
                // adds one to the offset.
                if (newsList.menus != null) {
                    NewsGsonModel model = new NewsGsonModel();
                    model.menus = newsList.menus;

                    // have recommend items.
                    int index = (newsList.recommend != null && !newsList.recommend.isEmpty()) ? 1 : 0;
                    adapter.insertModel(model, index);
                    mOffsetIndex++;
                }

                // 第一次加载进行去重
                addDuplicateNews(newsList.articles);
                // A refresh reports the whole list as changed from row 0.
                start = 0;
                length = adapter.getDataCount();

                // MoPub places ads counting from after the mOffsetIndex leading rows.
                mMoPubRecyclerAdapter.resetAdPosition(mOffsetIndex);

            } else {
                // Duplicates are dropped before appending, so start and length cover only the rows
                // added: 20 existing models and 10 new articles of which 2 are duplicates give
                // start 20 and length 8.
                nextUrl = newsList.next;
                start = adapter.getDataCount();
                removeDuplicateNews(newsList.articles);
                adapter.appendModels(newsList.articles);
                length = newsList.articles.size();
            }
        } else {
            // No articles shows the empty state only when nothing is on screen.
            if (adapter.getItemCount() == 0) {
                mEmptyView.onEmpty();
            }

            adapter.setLoadStatus(3);
        }

        // Paging stays open with status 0 only when a next URL exists and this page brought
        // articles; otherwise status 3.
        if (TextUtils.isEmpty(nextUrl) || newsList == null || newsList.articles == null || newsList.articles.isEmpty()) {
            adapter.setLoadStatus(3);
        } else {
            adapter.setLoadStatus(0);
        }
        if (type == 0) {
            mMoPubRecyclerAdapter.notifyItemRangeChanged(start, length);
        } else {
            mMoPubRecyclerAdapter.notifyItemRangeInserted(start, length);
        }

        // Reporting is posted to a later main-loop turn, after the notify calls above.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportNewsShow();
            }
        });

        // Cached data stops here, so spinner, launch flag, match request and timing wait for the
        // network response.
        if (isCache) {
            return;
        }

        // A network refresh of tab 1 also asks for fresh match data, and any refresh stops the
        // spinner.
        if (type == 0) {
            if (mTabsDbModel != null && mTabsDbModel.id == 1){
                requestMatchInfo();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
        AppPreferences.setLaunchStatus(getActivity(), false);

        // 统计首页展现
        if (mTabsDbModel == null) {
            return;
        }

        // page_time is the resume delay from onResume, and request_time is the rest of the wait:
        // foreground at 0, resume at 300 ms and response at 1300 ms give 300 and 1000. af_init is
        // 1 when timed from app foreground or video start and 0 when timed from creation; the
        // stamps are then zeroed so each page reports once.
        if (TextUtils.isEmpty(extra)) {
            // 新闻板块
            if (AppGlobals.appForegroundTime != 0){
                long requestCompleteTimestamp = System.currentTimeMillis() - AppGlobals.appForegroundTime;
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("page_time", String.valueOf(mPageConsumeTime))
                        .putProperty("request_time", String.valueOf(requestCompleteTimestamp - mPageConsumeTime))
                        .putProperty("type", "news_page")
                        .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                        .putProperty("af_init", "1")
                        .setEventName("af_apm_page_time")
                        .track(BaseApplication.getInstance());
                AppGlobals.appForegroundTime = 0;
                mNewsStartTimestamp = 0;
            } else if (mNewsStartTimestamp != 0) {
                long requestCompleteTimestamp = System.currentTimeMillis() - mNewsStartTimestamp;
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("page_time", String.valueOf(mPageConsumeTime))
                        .putProperty("request_time", String.valueOf(requestCompleteTimestamp - mPageConsumeTime))
                        .putProperty("type", "news_page")
                        .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                        .putProperty("af_init", "0")
                        .setEventName("af_apm_page_time")
                        .track(BaseApplication.getInstance());
                mNewsStartTimestamp = 0;
            }
        } else {
            // 视频板块
            if (BaseVideoFragment.sMainVideoStartTimestamp != 0){
                long requestCompleteTimestamp = System.currentTimeMillis() - BaseVideoFragment.sMainVideoStartTimestamp;
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("page_time", String.valueOf(mPageConsumeTime))
                        .putProperty("request_time", String.valueOf(requestCompleteTimestamp - mPageConsumeTime))
                        .putProperty("type", "video_page")
                        .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                        .putProperty("af_init", "1")
                        .setEventName("af_apm_page_time")
                        .track(BaseApplication.getInstance());
                BaseVideoFragment.sMainVideoStartTimestamp = 0;
                mNewsStartTimestamp = 0;
            } else if (mNewsStartTimestamp != 0) {
                long requestCompleteTimestamp = System.currentTimeMillis() - mNewsStartTimestamp;
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("page_time", String.valueOf(mPageConsumeTime))
                        .putProperty("request_time", String.valueOf(requestCompleteTimestamp - mPageConsumeTime))
                        .putProperty("type", "video_page")
                        .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                        .putProperty("af_init", "0")
                        .setEventName("af_apm_page_time")
                        .track(BaseApplication.getInstance());
                mNewsStartTimestamp = 0;
            }
        }

    }

    /**
     * Ids from the latest refresh of tab 1 whose articles carry is_app_remove_duplicate 1;
     * removeDuplicateNews drops articles with these ids from later pages.
     */
    private List<Long> mDuplicateNewsIds = new ArrayList<>();
    /**
     收集去重的文章id
     */
    private void addDuplicateNews(List<NewsGsonModel> articleList) {
        if (mTabsDbModel == null) {
            return;
        }
        if (mTabsDbModel.id != 1) {
            return;
        }
        if (articleList == null || articleList.isEmpty()) {
            return;
        }
        // Each refresh replaces the list, so only the latest first page is used for filtering.
        mDuplicateNewsIds.clear();
        long newsId;
        for (NewsGsonModel article : articleList) {
            if (article == null || article.id == 0) {
                continue;
            }
            if (article.is_app_remove_duplicate == 1) {
                newsId = article.id;
                mDuplicateNewsIds.add(newsId);
            }
        }
    }

    /**
     过滤掉已有新闻中已经去重过的文章
     */
    private void removeDuplicateNews(List<NewsGsonModel> articleList) {
        if (mTabsDbModel == null) {
            return;
        }
        if (mTabsDbModel.id != 1) {
            return;
        }
        if (articleList == null || articleList.isEmpty()) {
            return;
        }
        // With no collected ids nothing is filtered.
        if (mDuplicateNewsIds.isEmpty()) {
            return;
        }
        Iterator<NewsGsonModel> iterator = articleList.iterator();
        long newsId;
        while (iterator.hasNext()) {
            NewsGsonModel article = iterator.next();
            if (article == null || article.id == 0) {
                continue;
            }
            newsId = article.id;
            // contains on boxed Long values compares by value, so equal ids match.
            if (mDuplicateNewsIds.contains(newsId)) {
                iterator.remove();
            }
        }

    }

    /**
     * Turns hot contents, a list of days each with articles, into one flat list: a date-header row
     * per day followed by that day's articles, each stamped with the day's relative title for the
     * floating bar. On load-more a day equal to mLatestHotNewsDate gets no second header, so a day
     * split across pages shows one header. Non-hot tabs or empty contents just clear mIsHotType.
     */
    private void handHot(NewsListGsonModel newsGsonModel, int type) {
        if (mTabsDbModel == null) {
            return;
        }
        if (!"hot".equals(mTabsDbModel.type) ||
                newsGsonModel.contents == null || newsGsonModel.contents.isEmpty()) {
            mIsHotType = false;
            return;
        }
        String hotNewsDate = null;
        List<NewsGsonModel> results = new ArrayList<>();

        for (HotNewsModel hotNewsModel : newsGsonModel.contents) {
            if (hotNewsModel == null) {
                continue;
            }
            hotNewsDate = hotNewsModel.day;
            String dateTitle = DateFormatUtils.formatRelativeDate(getContext(), hotNewsDate);
            if (!TextUtils.isEmpty(hotNewsDate) && !(hotNewsDate.equals(mLatestHotNewsDate) && type == 1)) {
                NewsGsonModel hotDateModel = new NewsGsonModel();
                hotDateModel.setHotDate(dateTitle);
                hotDateModel.setSuspensionDate(dateTitle);
                results.add(hotDateModel);
            }

            if (hotNewsModel.articles == null || hotNewsModel.articles.isEmpty()) {
                continue;
            }

            List<NewsGsonModel> newsList = hotNewsModel.articles;
            for (NewsGsonModel model : newsList) {
                if (model == null) {
                    continue;
                }

                model.setSuspensionDate(dateTitle);
                results.add(model);
            }
        }
        // Articles are replaced only when rows were built; mLatestHotNewsDate takes the last
        // group's day only when that day is non-empty.
        if (!results.isEmpty()) {
            newsGsonModel.setArticles(results);
        }
        if (!TextUtils.isEmpty(hotNewsDate)) {
            mLatestHotNewsDate = hotNewsDate;
        }
        mIsHotType = true;
    }

    /**
     * On a refresh of list id 1, rebuilds articles as the module blocks first, then an archive
     * title row, then the plain articles from the response.
     */
    private void handleHeadLineModules(NewsListGsonModel newsList, int type) {
        if (mTabsDbModel == null) {
            return;
        }
        if (newsList.getId() != 1L || type != 0) {
            return;
        }

        List<NewsGsonModel> articles = newsList.articles;
        newsList.articles = new ArrayList<>();

        if (newsList.modules_articles != null) {
            for(ModulesArticlesModel modulesArticlesModel : newsList.modules_articles) {
                if (modulesArticlesModel == null) {
                    continue;
                }

                ModulesTitleModel modulesTitleModel = modulesArticlesModel.getTitleInfo();
                if (modulesTitleModel == null) {
                    continue;
                }

                if (modulesArticlesModel.articles == null || modulesArticlesModel.articles.isEmpty()) {
                    continue;
                }

                // itemCount counts the title row plus the module's articles, and one more once a
                // more row is added below: 3 articles with more_text give 5.
                modulesTitleModel.itemCount = 1 + modulesArticlesModel.articles.size();

                NewsGsonModel newsGsonModel = new NewsGsonModel();
                newsGsonModel.itemType = 15;
                newsGsonModel.modulesTitleModel = modulesTitleModel;

                newsList.articles.add(newsGsonModel);
                newsList.articles.addAll(modulesArticlesModel.articles);

                // can_be_close "1" marks the title row and each article closable; the more row is
                // always closable, so the dialog's cancel action removes all of them.
                if ("1".equals(modulesTitleModel.can_be_close)) {
                    newsGsonModel.canClose = true;
                }

                // subPosition numbers the module's non-null articles from 0 in order; clicks send
                // it as sub_position.
                int index = 0;
                for(NewsGsonModel news : modulesArticlesModel.articles) {
                    if (news == null) {
                        continue;
                    }

                    news.setSubPosition(index++);
                    if (newsGsonModel.canClose) {
                        news.canClose = true;
                    }
                }

                // A more row copies the text, team id and detail URL, so a click can open the
                // module list by itself.
                if (!TextUtils.isEmpty(modulesTitleModel.more_text)) {
                    // If there are more detail, we must display the more item.
                    ModulesTitleModel moreModulesTitleModel = new ModulesTitleModel();
                    moreModulesTitleModel.more_text = modulesTitleModel.more_text;
                    moreModulesTitleModel.home_team_id = modulesTitleModel.home_team_id;
                    moreModulesTitleModel.more_detail_url = modulesTitleModel.more_detail_url;
                    moreModulesTitleModel.text = modulesTitleModel.text;

                    NewsGsonModel moreNewsGsonModel = new NewsGsonModel();
                    moreNewsGsonModel.itemType = 16;
                    moreNewsGsonModel.modulesTitleModel = moreModulesTitleModel;
                    moreNewsGsonModel.canClose = true;
                    newsList.articles.add(moreNewsGsonModel);

                    modulesTitleModel.itemCount++;
                }
            }
        }

        // The archive title row is added only when the response also had plain articles.
        if (newsList.archives_info != null && articles != null) {
            NewsGsonModel newsGsonModel = new NewsGsonModel();
            newsGsonModel.itemType = 15;

            ModulesTitleModel moreModulesTitleModel = new ModulesTitleModel();
            moreModulesTitleModel.logo = newsList.archives_info.logo;
            moreModulesTitleModel.text = newsList.archives_info.text;

            newsGsonModel.modulesTitleModel = moreModulesTitleModel;
            newsList.articles.add(newsGsonModel);
        }

        if (articles != null) {
            newsList.articles.addAll(articles);
        }
    }

    /**
     * On a tab 1 refresh, counts returned articles whose id already appears in the list and shows
     * the rest as the update count: 20 returned with 15 already shown gives 5 and the plural text,
     * 1 gives the singular text, 0 or fewer give the no-more text. The banner hides after 2 s if
     * the fragment is still attached and the slider exists.
     */
    private void handleHeadLineCount(NewsListGsonModel newsList, int type) {
        if (mTabsDbModel == null) {
            return;
        }
        if (type == 0 && mTabsDbModel.id == 1) {
            int updateSize = 0;
            if (adapter.getModels() != null && adapter.getModels().size() > 0) {
                // The current news
                List<NewsGsonModel> newsGsonModelList = adapter.getModels();
                for (NewsGsonModel newsGsonModel: newsList.articles) {
                    for(NewsGsonModel model: newsGsonModelList) {
                        if (newsGsonModel.id == model.id) {
                            updateSize++;
                            break;
                        }
                    }
                }
            }
            int realUpdateSize = newsList.articles.size() - updateSize;
            String update;
            if(realUpdateSize > 1) {
                update = getString(R.string.has_update_counts, realUpdateSize);
            } else if (realUpdateSize == 1) {
                update = getString(R.string.has_update_count, realUpdateSize);
            } else {
                update = getString(R.string.no_more_article);
            }

            mUpdateCountView.setText(update);
            if (mUpdateCountAnimtor != null) {
                mUpdateCountAnimtor.show();
            }

            mUpdateContainer.setVisibility(View.VISIBLE);
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !isDetached() && mUpdateCountAnimtor != null) {
                        mUpdateCountAnimtor.hide();
                    }
                }
            }, 2000);

        }
    }

    /**
     * Asks the presenter to refresh match data, for tab 1 only.
     */
    private void requestMatchInfo() {
        if (mTabsDbModel == null || mTabsDbModel.id != 1) {
            return;
        }
        getMvpPresenter().refreshNews();
    }

    /**
     * Removing pending copies before reposting keeps one 30-second loop however many times
     * onResume, TabVisibleEvent or AppVisibilityEvent post it; the loop stops once the activity is
     * gone or a caller removes it.
     */
    private Runnable mMatchRunnable = new Runnable() {

        @Override
        public void run() {
            if (mMainHandler == null || getActivity() == null) {
                return;
            }

            mMainHandler.removeCallbacks(mMatchRunnable);
            requestMatchInfo();
            mMainHandler.postDelayed(mMatchRunnable, 30 * 1000);
        }
    };

    /**
     * Builds the update-count slider over mUpdateContainer with a 400 ms animation; until it runs,
     * handleHeadLineCount shows the banner without sliding.
     */
    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdateCountAnimtor = new ViewSlider(getActivity(), mUpdateContainer, true);
            mUpdateCountAnimtor.setDuration(400);
        }
    };

    /**
     * Calls onRefresh after 800 ms; if a request is pending by then, onRefresh only keeps the
     * spinner.
     */
    private void refreshDelay() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewsLatestFragment.this.onRefresh();
            }
        }, 800);
    }

    @Override
    public void onResponseNews(NewsListGsonModel newsGsonModel, int type) {
        requestRunning.set(false);
        String label = "";

        if (TextUtils.isEmpty(extra)) {
            label = "news_tab_";
        } else {
            label = "video_tab_";
        }

        String pdLabel = "";
        if (type == 0) {
            pdLabel = "refresh";
        } else {
            pdLabel = "loadmore";
        }
        String eventId = null;

        if (newsGsonModel != null) {
            eventId = label + newsGsonModel.label + "_show_" + pdLabel;
            AppsFlyerLibCore.getInstance().trackEvent(getActivity(), eventId, null);
            AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
            logger.logEvent(eventId);

        }

        AppsFlyerLibCore.getInstance().trackEvent(getActivity(), label + "_shown", null);
        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
        logger.logEvent(label + "_shown");

        // isLoading is cleared after the list is updated, so the next idle scroll at the end can
        // load again.
        handleNewsRequest(newsGsonModel, type, false);
        adapter.notifyDataSetChanged();
        isLoading = false;
    }

    @Override
    public void onCacheNews(NewsListGsonModel newsGsonModel, int type) {
        // Cached data goes through the same handling with isCache true and leaves the busy flags
        // unchanged.
        handleNewsRequest(newsGsonModel, type, true);
    }

    @Override
    public void onNotModifyNews(int type) {
        if (type == 0) {
            if (mTabsDbModel != null && mTabsDbModel.id == 1) {
                requestMatchInfo();
            }
            swipeRefreshLayout.setRefreshing(false);
        } else {
            adapter.setLoadStatus(4);
        }
        requestRunning.set(false);
        isLoading = false;
    }

    @Override
    public void onErrorResponse(final VolleyError error, int type) {
        if (type == 0) {
            swipeRefreshLayout.setRefreshing(false);
            // With rows on screen the old list stays with status 0; an empty list shows a retry
            // view whose click calls show(true) on the empty view and refreshes.
            if (adapter.getItemCount() > 0) {
                adapter.setLoadStatus(0);
            } else {
                mEmptyView.showNothingData(com.quaderel.news.R.drawable.no_network,
                        getString(com.quaderel.news.R.string.request_fail),
                        getString(com.quaderel.news.R.string.refresh_retry));
                mEmptyView.setOnRefresh(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mEmptyView.show(true);
                        onRefresh();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Statistic request error.
                ErrorEntity errorEntity = AppUtils.parseError(error);
                String message = null;
                int errorCode = 0;
                if (errorEntity != null) {
                    errorCode = errorEntity.getErrCode();
                    message = errorEntity.getMessage();
                }
                // The page error is reported once, with the same af_init rule as the page-time
                // report, and zeroes the stamps.
                if (mTabsDbModel != null) {
                    if (TextUtils.isEmpty(extra)) {
                        // 新闻板块
                        if (AppGlobals.appForegroundTime != 0){
                            AppGlobals.appForegroundTime = 0;
                            mNewsStartTimestamp = 0;
                            new SensorsStatUtils.SensorsEventBuilder()
                                    .putProperty("error_code", String.valueOf(errorCode))
                                    .putProperty("error_msg", message)
                                    .putProperty("type", "news_page")
                                    .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                                    .putProperty("af_init", "1")
                                    .setEventName("af_apm_page_error")
                                    .track(BaseApplication.getInstance());
                        } else if (mNewsStartTimestamp != 0) {
                            mNewsStartTimestamp = 0;
                            new SensorsStatUtils.SensorsEventBuilder()
                                    .putProperty("error_code", String.valueOf(errorCode))
                                    .putProperty("error_msg", message)
                                    .putProperty("type", "news_page")
                                    .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                                    .putProperty("af_init", "0")
                                    .setEventName("af_apm_page_error")
                                    .track(BaseApplication.getInstance());
                        }

                    } else {
                        // 视频版块
                        if (BaseVideoFragment.sMainVideoStartTimestamp != 0){
                            BaseVideoFragment.sMainVideoStartTimestamp = 0;
                            mNewsStartTimestamp = 0;
                            new SensorsStatUtils.SensorsEventBuilder()
                                    .putProperty("error_code", String.valueOf(errorCode))
                                    .putProperty("error_msg", message)
                                    .putProperty("type", "video_page")
                                    .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                                    .putProperty("af_init", "1")
                                    .setEventName("af_apm_page_error")
                                    .track(BaseApplication.getInstance());
                        } else if (mNewsStartTimestamp != 0) {
                            mNewsStartTimestamp = 0;
                            new SensorsStatUtils.SensorsEventBuilder()
                                    .putProperty("error_code", String.valueOf(errorCode))
                                    .putProperty("error_msg", message)
                                    .putProperty("type", "video_page")
                                    .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                                    .putProperty("af_init", "0")
                                    .setEventName("af_apm_page_error")
                                    .track(BaseApplication.getInstance());
                        }
                    }
                }

            }
            AppUtils.showToast(getActivity(), getString(R.string.request_failed_retrynodata));
        } else {
            // A load-more error shows the error message, reopens paging with status 0 and clears
            // isLoading.
            AppUtils.showToast(getActivity(), com.android.volley2.error.VolleyErrorHelper.getMessage(error, getActivity()));
            adapter.setLoadStatus(0);
            isLoading = false;
        }

        requestRunning.set(false);
    }

    @Override
    public void onResponseMatchError(VolleyError error) {

    }

    @Override
    public void onResponseMatchOk(List<MatchEntity> matchEntityList) {
        // An empty result removes the match row (after the gallery when row 0 is one) and undoes
        // its offset. It only does so when matches were held before and a match row is found there.
        if (matchEntityList == null || matchEntityList.isEmpty()) {
            if (adapter.getItemCount() > 0 && adapter.getMatches() != null && adapter.getMatches().size() > 0) {
                NewsGsonModel model = new NewsGsonModel();
                model.matchMap = matchEntityList;
                int matchIndex = (adapter.getModel(0) != null && adapter.getModel(0).isGallery()) ? 1 : 0;
                if (adapter.getModel(matchIndex) != null && adapter.getModel(matchIndex).isMatch()) {
                    adapter.removeModel(matchIndex);
                    mOffsetIndex--;
                }
            }
            adapter.setMatches(null);
        } else if (adapter.getItemCount() > 0) {
            // Non-empty matches are looked for in the first three rows, or fewer if the list is
            // shorter; if none is a match row, one is inserted after a gallery at row 0, or else
            // at the top, and the offset grows by one.
            boolean isMatchExist = false;
            int maxLoop = adapter.getItemCount() > 3 ? 3 : adapter.getItemCount();
            for (int i = 0; i < maxLoop; i++) {
                NewsGsonModel gsonModel = adapter.getModel(i);
                if (gsonModel != null && gsonModel.isMatch()) {
                    isMatchExist = true;
                    break;
                }
            }
            if (!isMatchExist) {
                // Insert the match item if none of the first items holds it.
                AppLogger.logError(TAG, "requestMatchInfo");
                NewsGsonModel model = new NewsGsonModel();
                model.matchMap = matchEntityList;
                if (adapter.getModel(0) != null && adapter.getModel(0).isGallery()) {
                    adapter.insertModel(model, 1);
                } else {
                    adapter.insertModel(model, 0);
                }
                adapter.notifyDataSetChanged();
                mOffsetIndex++;
            }
            adapter.setMatches(matchEntityList);
        }
    }

    @Override
    public void onResponseMatchNotModi() {

    }

    @Override
    public void onResponseMatchCache(List<MatchEntity> matchEntities) {
        // Stores cached matches without touching rows; the next network refresh in
        // handleNewsRequest inserts the match row from them.
        if (matchEntities == null || matchEntities.isEmpty()) {
            adapter.setMatches(null);
        } else {
            adapter.setMatches(matchEntities);
        }
    }

    /**
     * Returns the adapter's own list, or null before setupViews.
     */
    public List<NewsGsonModel> getAdapterData() {
        return adapter == null ? null : adapter.getModels();
    }

    /**
     * Needs the view set up, since swipeRefreshLayout is found in setupViews.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the wrapped view type at a wrapped position, ads included, or 0 before setup.
     */
    public int getItemType(int position) {
        if (mMoPubRecyclerAdapter != null) {
            return mMoPubRecyclerAdapter.getItemViewType(position);
        }
        return 0;
    }

    /**
     * Implemented by a hosting activity that wants the photo-gallery transition views and index 0
     * after a gallery click opens an article.
     */
    public interface ActivityCallback{
        void setCallback(List<View> views, int position);
    }

    /**
     * View holders that implement it get bindClick before the click handler builds and starts the
     * intent.
     */
    public interface ItemBinder{
        void bindClick(Context context, View view);
    }

    private long mPageConsumeTime;// 页面消耗时长

    /**
     * Ids visible at the last report; reportNewsShow reports only ids not in it, then replaces it
     * with the ids now visible.
     */
    private List<Long> mShowedNewsIds = new ArrayList<>();
    /**
     * Visible wrapped rows are mapped to models; rows with no model, or id 0 unless a match, are
     * skipped. Each newly visible model gets pos set to its wrapped row minus mOffsetIndex, so row
     * 5 with offset 2 is reported as 3. Because the set is replaced rather than added to, an item
     * that leaves the screen and comes back is reported again.
     */
    private void reportNewsShow() {
        if (mTabsDbModel == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        if (mLayoutManager == null || adapter == null || adapter.getDataCount() == 0) {
            return;
        }
        int startPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();

        // Nothing is reported when the layout has no rows (−1) or when the last visible row is 0.
        if (startPosition < 0 || lastPosition <= 0) {
            return;
        }

        List<NewsGsonModel> showItems = new ArrayList<>();
        List<Long> showNewsIds = new ArrayList<>();
        for (int i = startPosition; i <= lastPosition; i++) {
            int originalPosition = mMoPubRecyclerAdapter.getOriginalPosition(i);
            NewsGsonModel model = adapter.getModel(originalPosition);
            if (model == null || (model.id == 0 && !model.isMatch())) {
                continue;
            }
            long newsId = model.id;
            if (model.isMatch()) {
                newsId = MATCH_FAKE_NEWS_ID;// match of newsId to -100
            }
            showNewsIds.add(newsId);

            if (!mShowedNewsIds.contains(newsId)) {
                showItems.add(model);
                model.setPos(i - mOffsetIndex);
            }
        }
        mShowedNewsIds.clear();
        mShowedNewsIds.addAll(showNewsIds);
        if (!showItems.isEmpty()) {
            // The job service gets a copy of the new rows with the tab id.
            AppJobService.requestNewsShowReport(BaseApplication.getInstance(), new ArrayList<>(showItems), mTabsDbModel.id);
        }
        AppLogger.logDebug(TAG, "first position:" + startPosition + " last position:" + lastPosition + "   list size:" + showItems.size());
    }

    /**
     * Called by the adapter with a row's view; the fragment removes that row's model.
     */
    public interface ItemRemoveListener {
        void onItemRemoved(View view);
    }

    private void showCloseDialog(final String moduleId, String moduleName, final int position, final int count) {
        // The module id is stored because the listener below is built only once and would
        // otherwise keep the first call's id.
        mCloseModuleId = moduleId;
        // The dialog and its listener are created on the first call only; later calls update its
        // text and show it again.
        if (mDialog == null) {
            mDialog = new ModuleCloseDialog(getActivity(), new ModuleCloseDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View v) {
                    hideCloseDialog();
                    Intent intent = IntentRouter.getIntent(getActivity(), "quaderel:///main/feed", null, false);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel(View v) {
                    // Cancel shows the feed guide, asks the presenter to load matches for the
                    // stored module id, and removes every closable row (titles, articles and more
                    // rows of closable modules) from the list in place.
                    MainPopupManager.getInstance().showFeedGuide(getActivity());

                    getMvpPresenter().loadMatches(mCloseModuleId);
                    hideCloseDialog();
                    if (adapter != null && adapter.getModels() != null) {
                        Iterator<NewsGsonModel> iterator = adapter.getModels().iterator();
                        while (iterator.hasNext()) {
                            NewsGsonModel gsonModel = iterator.next();
                            if (gsonModel.canClose) {
                                iterator.remove();
                            }
                        }
                        mMoPubRecyclerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onClose(View v) {
                    hideCloseDialog();
                }
            });
            // The first dialog is shown before its texts are set; later calls change only the
            // content text and show it again if hidden.
            mDialog.show();
            mDialog.setConfirm(getString(R.string.module_change));
            mDialog.setCancel(getString(R.string.module_remove));
            mDialog.setContent(getString(R.string.remove_home_news, moduleName));
        } else {
            mDialog.setContent(getString(R.string.remove_home_news, moduleName));
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void hideCloseDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int adapterPosition = mRecyclerView.getChildAdapterPosition(v);
            NewsGsonModel newsGsonModel = adapter.getModel(mMoPubRecyclerAdapter.getOriginalPosition(adapterPosition));
            // Rows with no model, date headers, match, menu, GIF gallery and type 15 title rows go
            // to the else branch, where wrapped view type 100 triggers load-more.
            if (newsGsonModel != null && !newsGsonModel.isHotDate()
                    && !newsGsonModel.isMatch()
                    && !newsGsonModel.isMenu()
                    && !newsGsonModel.isGifGallery()
                    && newsGsonModel.itemType != 15
                    ) {

                // The view tag holds the index of the tapped sub-item, which replaces the
                // container model when it is in range.
                if (newsGsonModel.isRelateModuleNews() && v.getTag() instanceof Integer
                        && newsGsonModel.relateNewsList != null) {
                    // Related modules click to record the click position.
                    int position = (int) v.getTag();
                    if (position >= 0 && position < newsGsonModel.relateNewsList.size()) {
                        newsGsonModel = newsGsonModel.relateNewsList.get(position);
                    }
                }

                // A type 16 more row opens the module list for its detail URL and ends the click
                // there.
                if (newsGsonModel.itemType == 16 && newsGsonModel.modulesTitleModel != null) {
                    Intent intent = NewsModuleListActivity.newIntance(getActivity(),
                            newsGsonModel.modulesTitleModel.more_detail_url,
                            newsGsonModel.modulesTitleModel.text);
                    startActivity(intent);

                    // 神策，点击全部精选
                    new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("af_type", "af_fav_load_more")
                            .setEventName("af_favourite_news")
                            .track(BaseApplication.getInstance());
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                /**
                 * recommend 疲劳定制 神策
                 */
                if (newsGsonModel.recommend_large_image == 1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action", "click");
                        jsonObject.put("is_recommend_tag", newsGsonModel.is_recommend_tag);
                        jsonObject.put("article_id", newsGsonModel.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "af_large_image", jsonObject);
                }


                // Facebook ad rows return after the large-image statistic and open nothing here.
                if (newsGsonModel.isFaceBookAd) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The holder's own click work runs before navigation, whatever intent follows.
                if (
                        mRecyclerView.getChildViewHolder(v) != null
                        && mRecyclerView.getChildViewHolder(v) instanceof ItemBinder) {
                    final ItemBinder holder = ((ItemBinder) mRecyclerView.getChildViewHolder(v));
                    holder.bindClick(getContext(), v);

                }
                Intent intent = null;
                ActivityOptionsCompat options = null;
                List<View> transitionViews = null;
                // Redirect rows use the plain scheme with the row's URL, title and id.
                if (newsGsonModel.redirect) {
                    intent = new SchemeBuilder.Builder().setUrl(newsGsonModel.url).setTitle(newsGsonModel.title).setId(String.valueOf(newsGsonModel.id)).build().toIntent(getActivity());
                } else {
                    // Wrapped view types 19 and 10 with autoplay-capable models open the video
                    // screen; from Lollipop on, the player is shared under the hash of its video
                    // URL, or SHOW_VIDEO_VIEW without one, and card holders also share their
                    // description.
                    if (mMoPubRecyclerAdapter.getItemViewType(adapterPosition) == 19 || mMoPubRecyclerAdapter.getItemViewType(adapterPosition) == 10) {

                        if (newsGsonModel.canVideoAutoPlay()) {
                            intent = new VideoSchemeBuilder.Builder().setModel(newsGsonModel).build().toIntent(getActivity());
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(v);

                                if (viewHolder instanceof NewsItemViewHolders.VideoCardHolder) {
                                    NewsItemViewHolders.VideoCardHolder holder = (NewsItemViewHolders.VideoCardHolder) viewHolder;
                                    Pair<View, String> videoPair = new Pair<View, String>(holder.player, TextUtils.isEmpty(holder.videoUrl) ? "SHOW_VIDEO_VIEW" : String.valueOf(holder.videoUrl.hashCode()));
                                    Pair<View, String> descPair = new Pair<View, String>(holder.descView, "SHOW_DESC_VIEW");
                                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), videoPair, descPair);
                                } else if (viewHolder instanceof NewsItemViewHolders.VideoItemHolder) {
                                    NewsItemViewHolders.VideoItemHolder holder = (NewsItemViewHolders.VideoItemHolder) viewHolder;
                                    Pair<View, String> videoPair = new Pair<View, String>(holder.player, TextUtils.isEmpty(holder.videoUrl) ? "SHOW_VIDEO_VIEW" : String.valueOf(holder.videoUrl.hashCode()));
                                    options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), videoPair);
                                }
                            }
                        }
                    }
                    // Wrapped view types 18 and 20 open the article screen at position 0, sharing
                    // the first gallery view under its own transition name.
                    if (mMoPubRecyclerAdapter.getItemViewType(adapterPosition) == 18 || mMoPubRecyclerAdapter.getItemViewType(adapterPosition) == 20) {
                        intent = new ArticleSchemeBuilder.Builder().setPosition(0).setNewsModel(newsGsonModel).build().toIntent(getActivity());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                && mRecyclerView.getChildViewHolder(v) instanceof NewsItemViewHolders.PhotoGalleryHolder) {
                            NewsItemViewHolders.PhotoGalleryHolder holder = (NewsItemViewHolders.PhotoGalleryHolder) mRecyclerView.getChildViewHolder(v);
                            transitionViews = holder.getItemViews();
                            if (transitionViews != null && !transitionViews.isEmpty()) {
                                options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), transitionViews.get(0), transitionViews.get(0).getTransitionName());
                            }
                        }
                    }
                    // Without a URL, special or scover and ccover channels open their own screens;
                    // http or https URLs open the news scheme and set scheme_msg_read; other URLs
                    // go through IntentRouter. If no intent results, the news scheme is used.
                    if (intent == null) {
                        if (TextUtils.isEmpty(newsGsonModel.url)) {
                            if ("special".equals(newsGsonModel.channel)
                                    || "scover".equals(newsGsonModel.channel)) {
                                intent = new SpecialSchemeBuilder.Builder().setId(newsGsonModel.id).setFromMainPage(AppPreferences.getMainPagePosition(getContext()) == 0).build().toIntent(getActivity());
                            } else if ("ccover".equalsIgnoreCase(newsGsonModel.channel)){
                                intent = new CcoverSchemeBuilder.Builder().setFromMainPage(AppPreferences.getMainPagePosition(getContext()) == 0).setId(newsGsonModel.id).build().toIntent(getActivity());
                            }
                        } else if (newsGsonModel.url.startsWith("http://") || newsGsonModel.url.startsWith("https://")) {
                            intent = new NewsSchemer.Builder().setId(newsGsonModel.id).setUrl(newsGsonModel.url).setTitle(newsGsonModel.title).setSourceUrl(newsGsonModel.source_url)
                                    .setDisplayUrl(newsGsonModel.display_url).setQuickView(newsGsonModel.quickview).setTimestamp(String.valueOf(System.currentTimeMillis())).build().toIntent(getActivity());
                            intent.putExtra("scheme_msg_read", true);
                        } else {
                            intent = IntentRouter.getIntent(getActivity(), newsGsonModel.url, newsGsonModel.title, true);
                        }
                    }
                    if (intent == null) {
                        intent = new NewsSchemer.Builder().setId(newsGsonModel.id).setUrl(newsGsonModel.url).setTitle(newsGsonModel.title).setSourceUrl(newsGsonModel.source_url)
                                .setDisplayUrl(newsGsonModel.display_url).setQuickView(newsGsonModel.quickview).setTimestamp(String.valueOf(System.currentTimeMillis())).build().toIntent(getActivity());
                        intent.putExtra("scheme_msg_read", true);
                    }

                    intent.putExtra("NEWSDATA_TITLE_KEY", newsGsonModel.title);

                    // The headline flag and the original click position are added only when the
                    // main page position is 0.
                    if (AppPreferences.getMainPagePosition(getContext()) == 0 && mTabsDbModel != null) {
                        intent.putExtra("headline", (mTabsDbModel != null && mTabsDbModel.id == 1));
                        // Report sensors click position.
                        intent.putExtra("click_position", mMoPubRecyclerAdapter.getOriginalPosition(adapterPosition));
                    }
                }

                if (mTabsDbModel != null) {
                    // For tab 1 and wrapped row 4 this gives 1?position=4&label= followed by the
                    // tab label.
                    intent.putExtra("Referer", mTabsDbModel.id + "?position=" + adapterPosition + "&label=" + mTabsDbModel.label);
                }

                intent.putExtra("extra", extra);
                intent.putExtra("news_template", newsGsonModel.getTemplate());
                intent.putExtra("body", newsGsonModel.getBody());
                intent.putExtra("NEWS_ID_KEY", String.valueOf(newsGsonModel.id));
                intent.putExtra("hide_bottom_bar", newsGsonModel.getHide_bottom_bar());
                intent.putExtra("comment_total", String.valueOf(newsGsonModel.comments_total));
                intent.putExtra("prev_data", String.valueOf(newsGsonModel.prevdata));
                if (newsGsonModel.real_video_info != null) {
                    intent.putExtra("video_size", newsGsonModel.real_video_info.video_size);
                    intent.putExtra("video_time", newsGsonModel.real_video_info.video_duration);
                    intent.putExtra("video", newsGsonModel.real_video_info);
                    intent.putExtra("title", newsGsonModel.getTitle());
                }
                intent.putExtra("Preloading", true);
                intent.putExtra("can_show_dialog", true);
                // A transition bundle is passed only when one was built above.
                if (options != null) {
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }
                // The activity callback runs after the start, with the gallery views and index 0.
                if (transitionViews != null && !transitionViews.isEmpty()
                        && getActivity() instanceof ActivityCallback) {
                    // target position.
                    ((ActivityCallback) getActivity()).setCallback(transitionViews, 0);
                }

                // Only intents without scheme_msg_read mark the article read here.
                if (!intent.getBooleanExtra("scheme_msg_read", false)) {
                    // Mark the news as read.
                    AnalyticsManager.getInstance().markRead(getContext(), newsGsonModel.id);
                }

                // Row 0 clicks log an event named by extra in the same way as refresh and
                // load-more.
                if (adapterPosition == 0) {
                    if (TextUtils.isEmpty(extra)) {
                        AppUtils.logEvent("main_headline_article_click");
                    } else if (extra.equals("all")) {
                        AppUtils.logEvent("all_article_click");
                    } else {
                        AppUtils.logEvent("highlight_article_click");
                    }
                }

                // The position sent is the adjusted position, while click_position above uses the
                // original one; sub_position is added only when subPosition is not −1.
                if (mTabsDbModel != null) {
                    // 神策统计文章阅读
                    SensorsStatUtils.SensorsEventBuilder eventBuilder = new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("tab_id", String.valueOf(mTabsDbModel.id))
                            .putProperty("relate_parent_id", newsGsonModel.relate_parent_id)
                            .putProperty("position", String.valueOf(mMoPubRecyclerAdapter.getAdjustedPosition(adapterPosition)))
                            .putProperty("statistics_type", newsGsonModel.statistics_type)
                            .putProperty("article_id", String.valueOf(newsGsonModel.id));
                    // For related news statistic.
                    if (newsGsonModel.subPosition != -1) {
                        eventBuilder.putProperty("sub_position", String.valueOf(newsGsonModel.subPosition));
                    }
                    eventBuilder.setEventName("af_article_stat")
                            .track(BaseApplication.getInstance());

                    // Read the article, we should post an each article Read track.
                    AppJobService.requestCtrClickReport(BaseApplication.getInstance(), newsGsonModel, mTabsDbModel.id);
                }
            } else {
                if (mMoPubRecyclerAdapter.getItemViewType(mRecyclerView.getChildAdapterPosition(v)) == 100) {
                    onLoadMore();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    /**
     * Runs on each idle scroll that does not start load-more. It needs network type 0, no refresh
     * or scroll load, and no player playing. Child i is taken as wrapped position firstVisible +
     * i; the first fully visible autoplay-capable video row whose player has a controller is
     * started and reported, and the search stops.
     */
    private void checkAutoPlayVideo() {
        if (AppUtils.getNetworkType(getContext()) != 0) {
            return;
        }
        if (swipeRefreshLayout.isRefreshing() || isLoading) {
            //正在刷新或上拉加载，则不自动播放视频
            return;
        }

        if (com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null && com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().isPlaying()) {
            // already play a video.
            return;
        }

        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = mLayoutManager.findLastVisibleItemPosition();

        for (int i = 0; i <= (lastVisible - firstVisible); i++) {
            View view = mRecyclerView.getChildAt(i);
            int position = firstVisible + i;
            NewsGsonModel model = adapter.getModel(mMoPubRecyclerAdapter.getOriginalPosition(position));

            if (view != null && model != null && model.canVideoAutoPlay()) {
                // need autoplay video.
                if (view.getTop() >= 0 && view.getBottom() <= mRecyclerView.getBottom()) {
                    RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof NewsItemViewHolders.VideoItemHolder || viewHolder instanceof NewsItemViewHolders.VideoCardHolder) {
                        NiceVideoPlayer player = viewHolder instanceof NewsItemViewHolders.VideoItemHolder
                                ? ((NewsItemViewHolders.VideoItemHolder) viewHolder).player
                                : ((NewsItemViewHolders.VideoCardHolder) viewHolder).player;
                        if (player.getController() == null) {
                            continue;
                        }
                        autoPlay(player, model, position);

                        // Do statistics.
                        new SensorsStatUtils.SensorsEventBuilder()
                                .putProperty("af_news_id", model.id)
                                .putProperty("af_news_parent_id", model.relate_parent_id)
                                .putProperty("af_news_type", model.statistics_type)
                                .putProperty("af_news_position", position)
                                .setEventName("af_news_video_auto_play")
                                .track(getContext());
                        break;
                    }
                }
            }
        }

    }

    /**
     * Starts the player with the shared mute state and times playback for a report. State 3 stamps
     * a start once; state 6 adds the elapsed time and clears the stamp; state 0 or 7 adds any open
     * time, detaches the listener and reports. States 3 at 0, 6 at 4000, 3 at 6000 and 7 at 9000
     * give 4000 + 3000 = 7000 ms played and 9000 ms total.
     */
    private void autoPlay(final NiceVideoPlayer player, final NewsGsonModel model, final int position) {
        player.getController().autoPlay();
        player.setSilence(mKeepVideoSilence);
        player.getController().setVideoSilenceListener(mVideoSilenceListener);
        player.getController().showSilenceView(true, mKeepVideoSilence);

        mPlayVideoDuration = 0;
        mPlayVideoTimestamp = 0;
        mPlayVideoStartTimestamp = System.currentTimeMillis();
        player.getController().setVideoControllerListener(new NiceVideoPlayerController.VideoControllerListener() {
            @Override
            public void onPlayStateChanged(TxVideoPlayerController controller, int state) {
                if (state == 3) {
                    if (mPlayVideoTimestamp == 0) {
                        mPlayVideoTimestamp = System.currentTimeMillis();
                    }
                } else if (state == 6) {
                    if (mPlayVideoTimestamp != 0) {
                        mPlayVideoDuration += System.currentTimeMillis() - mPlayVideoTimestamp;
                    }
                    mPlayVideoTimestamp = 0;
                } else if (state == 0 || state == 7) {

                    if (mPlayVideoTimestamp != 0) {
                        mPlayVideoDuration += System.currentTimeMillis() - mPlayVideoTimestamp;
                    }

                    if (player != null && player.getController() != null) {
                        player.getController().setVideoControllerListener(null);
                    }

                    new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("af_news_id", model.id)
                            .putProperty("af_news_parent_id", model.relate_parent_id)
                            .putProperty("af_news_type", model.statistics_type)
                            .putProperty("af_news_position", position)
                            .putProperty("af_news_play_duration", mPlayVideoDuration)
                            .putProperty("af_news_play_total_time", System.currentTimeMillis() - mPlayVideoStartTimestamp)
                            .setEventName("af_news_video_auto_play")
                            .track(getContext());
                }
            }

            @Override
            public boolean a() {
                return false;
            }

            @Override
            public void a(boolean isSilence) {

            }
        });
    }


    /**
     * Stores each mute change from the controller, so the next autoPlay starts with the same
     * choice.
     */
    private NiceVideoPlayerController.VideoSilenceListener mVideoSilenceListener = new NiceVideoPlayerController.VideoSilenceListener() {
        @Override
        public void onSilenceChanged(boolean isSilence) {
            mKeepVideoSilence = isSilence;
        }
    };
}
