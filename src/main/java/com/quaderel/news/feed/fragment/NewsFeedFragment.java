/*
 * Shows a channel's news feed in a pull-to-refresh RecyclerView and, while the fragment is
 * attached, asks the presenter for a recommended match every 30 seconds. Pull-to-refresh and
 * scrolling to the end call the presenter's loadFeeds with offset 0 or 1. Its callbacks all pass
 * through handData, which replaces or extends the shared data list, stores the next-page and
 * refresh URLs, sets the adapter's load status and reports load timing once. A handler holding a
 * weak reference reposts mRunnable to drive match polling; onPause and onDestroyView remove it.
 * Item taps build an Intent per item kind and remember the tapped row so onResume can redraw it.
 */
package com.quaderel.news.feed.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.contract.FeedContract;
import com.quaderel.news.feed.adapter.FeedNewsAdapter;
import com.quaderel.news.feed.presenter.FeedsPresenter;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.FeedMatchModel;
import com.quaderel.news.model.FeedsModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.NewsHeadGalleryView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.allfootballapp.news.core.event.TabReselectEvent;
import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 带刷新列表的Fragment
 */
@NBSInstrumented
public class NewsFeedFragment extends BaseLazyFragment<FeedContract.FeedContractView, FeedContract.FeedContractPresenter> implements View.OnClickListener, FeedContract.FeedContractView, XListView.OnXListViewListener {
    private static final String TAG = "NewsFeedFragment";
    /**
     * Interval in milliseconds between recommended-match requests in mRunnable, so 30000 means one
     * request every 30 seconds.
     */
    private static final int DELAY = 30000;
    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    //列表
    private MyRecyclerView mListView;
    //空布局
    private EmptyView mEmptyView;
    /**
     * URL of the next page taken from the last feed response; empty or null means no more pages,
     * which sets load status 3 and makes onLoadMore do nothing.
     */
    private String nextUrl;
    /**
     * Refresh URL returned by the server; onRefresh prefers it over the channel URL it builds, and
     * update clears it so a channel change rebuilds the URL.
     */
    private String mRefreshUrl;
    /**
     * Same list instance handed to the adapter's constructor and to updateNews; on a refresh
     * handData inserts a null at index 0 ahead of the items.
     */
    private List<NewsGsonModel> data = new ArrayList<>();
    private FeedNewsAdapter adapter;
    /**
     * Set by the scroll listener before onLoadMore and cleared by the feed OK, not-modified and
     * error callbacks, so only one page load starts per scroll-to-end.
     */
    private boolean isLoading = false;
    private View view;
    private FragmentHandler mHandle = new FragmentHandler(this);
    private String mTeamId;
    private String mChannelId;
    private int position;
    private long mFeedStartTimestamp;
    private long mPageConsumeTime;
    private TextView mUpdate;
    private BaseLinearLayoutManager mLayoutManager;
    /**
     * Set when an item is tapped and consumed in onResume, which redraws the row at
     * mNotifyPosition once when the user comes back.
     */
    private AtomicBoolean mNeedNotify = new AtomicBoolean(false);
    private int mNotifyPosition;
    /**
     * True from requestMatchDetail until a match OK, not-modified or error callback arrives;
     * onResume does not start polling while it is set.
     */
    private boolean mIsRequesting;
    /**
     * Holds the last cached feed response; the methods here only assign it.
     */
    private FeedsModel mFeedsModel;
    /**
     * Last cached match response, reused by requestMatchNotModify when the server reports no
     * change.
     */
    private FeedMatchModel mFeedMatchModel;


    /**
     * Packs the ids and tab position into the arguments bundle, where onCreate reads them back
     * under the same keys.
     */
    public static NewsFeedFragment newInstance(String teamId, String channelId, int position) {
        NewsFeedFragment feedFragment = new NewsFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("team_id", teamId);
        bundle.putString("channel_id", channelId);
        bundle.putInt("position", position);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time of this fragment's first load, used by handData or requestFeedError to report
        // load time once and then reset to 0.
        mFeedStartTimestamp = System.currentTimeMillis();
        // Arguments take priority; the saved state bundle is read only when no arguments were set,
        // using the keys written by onSaveInstanceState.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mTeamId = bundle.getString("team_id");
            position = bundle.getInt("position");
            mChannelId = bundle.getString("channel_id");
        } else if (savedInstanceState != null) {
            mTeamId = savedInstanceState.getString("team_id");
            mChannelId = savedInstanceState.getString("channel_id");
            position = savedInstanceState.getInt("position");
        }
        // Registers onEvent(TabReselectEvent) with EventBus; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("team_id", mTeamId);
        outState.putString("channel_id", mChannelId);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);

    }

    @Override
    public FeedContract.FeedContractPresenter createMvpPresenter() {
        // The presenter is tagged with this fragment's request tag and delivers its results to the
        // request* callbacks below.
        return new FeedsPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_feed;
    }

    @Override
    protected void initView(View view) {
        // The adapter must exist before initListView attaches it, and before onRefresh starts the
        // first load.
        adapter = new FeedNewsAdapter(getActivity(), data, mOnItemClickListener);
        initListView(view);
        onRefresh();
    }

    private void initListView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mListView = (MyRecyclerView) view.findViewById(R.id.listview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        // A user pull starts the load through the same path as a programmatic refresh, then keeps
        // the spinner showing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewsFeedFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setRefreshing(false);
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(adapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the list has come to rest with the last adapter
                // position visible. For example, with 21 items, the last visible position must be
                // 20, and no earlier load may still be in progress.
                if (!isLoading && adapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                }
            }
        });
        mListView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder == null) {
                    return;
                }
                // When a video row is recycled while it owns the player that is currently active,
                // releases that player so playback does not continue for a row that is off screen.
                if (holder instanceof FeedNewsAdapter.VideoViewHolder) {
                    FeedNewsAdapter.VideoViewHolder viewHolder = (FeedNewsAdapter.VideoViewHolder) holder;
                    // Compares the recycled holder's player with the current player by identity. The first
                    // holder type that matches returns.
                    if (viewHolder.player != null && viewHolder.player == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        return;
                    }
                }
                if (holder instanceof FeedNewsAdapter.ExternalViewHolder) {
                    FeedNewsAdapter.ExternalViewHolder viewHolder = (FeedNewsAdapter.ExternalViewHolder) holder;
                    if (viewHolder.player != null && viewHolder.player == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                        return;
                    }
                }
            }
        });
        // With no view cache, rows that scroll off screen go straight to the recycled pool, so the
        // recycler listener above runs as soon as a row leaves the screen.
        mListView.setItemViewCacheSize(0);
        mUpdate = (TextView) view.findViewById(R.id.update);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        // Uses the server-supplied refresh URL if one is stored, otherwise builds the first-page
        // URL from FEED_HOST and mChannelId.
        String urlFeed = !TextUtils.isEmpty(mRefreshUrl) ? mRefreshUrl : ApiHosts.FEED_HOST + "/team/feeds?channel_id=" + mChannelId;
        // Starts match polling only while the fragment is still attached to an activity; mRunnable
        // removes any pending copy of itself, so calling this on every refresh does not stack up
        // timers.
        if (mHandle != null && mHandle.fragmentRef != null && mHandle.fragmentRef.get() != null && mHandle.fragmentRef.get().getActivity() != null) {
            mHandle.post(mRunnable);
        }
        // Offset 0 marks a first-page load; handData then clears the list, shows the update banner
        // and stops the spinner.
        getMvpPresenter().loadFeeds(urlFeed, 0);
    }

    @Override
    public void onLoadMore() {
        // With no next URL nothing is requested and the footer is left as it was.
        if (!TextUtils.isEmpty(nextUrl)) {
            // Status 2 is set before the request so the footer redraws at once; handData or
            // requestFeedError later sets it to 0 or 3.
            adapter.setLoadStatus(2);
            adapter.notifyDataSetChanged();
            getMvpPresenter().loadFeeds(nextUrl, 1);
        }
    }

    public void update(String channel_id, String team_id) {
        // Acts only when both current ids are non-empty and at least one of the new ids differs;
        // the new ids are then stored and the first page is reloaded.
        if (!TextUtils.isEmpty(mTeamId) && !TextUtils.isEmpty(mChannelId)
                && (!mTeamId.equals(team_id) || !mChannelId.equals(channel_id))) {
            mChannelId = channel_id;
            mTeamId = team_id;
            mRefreshUrl = null;
            onRefresh();
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops match polling and releases any active video player while the fragment is not in
        // the foreground; onResume posts the runnable again.
        if (mHandle != null && mHandle.fragmentRef != null && mHandle.fragmentRef.get() != null && mHandle.fragmentRef.get().getActivity() != null) {
            mHandle.removeCallbacks(mRunnable);
        }
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandle != null && mHandle.fragmentRef != null && mHandle.fragmentRef.get() != null && mHandle.fragmentRef.get().getActivity() != null) {
            mHandle.removeCallbacks(mRunnable);
        }
        // Stops the spinner when the view is torn down; the check is on mListView while
        // swipeRefreshLayout is the view that gets stopped.
        if (mListView != null) swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handler that only carries posted runnables; its weak reference lets the runnables check that
     * the fragment and its activity still exist before they touch the fragment.
     */
    static class FragmentHandler extends Handler {
        WeakReference<NewsFeedFragment> fragmentRef;

        FragmentHandler(NewsFeedFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    /**
     * Applies one feed response to the list. offset is 0 for a first page and non-zero for a later
     * page, and isCache marks a response read from the cache. It returns early when the fragment
     * is detached.
     */
    private void handData(FeedsModel result, int offset, boolean isCache) {
        if (getActivity() == null)
            return;
        mEmptyView.show(false);
        // A cached first page is dropped once the list already has items, so stale cache never
        // overwrites rows that are already on screen.
        if (isCache && offset == 0 && adapter.getDataCount() > 0) {
            return;
        }
        // With no usable response, the empty view appears only if the list is still empty;
        // otherwise the current rows stay and the footer is set to status 3.
        if (result == null || result.data == null) {
            if (adapter.getDataCount() == 0) {
                mEmptyView.onEmpty();
            }
            adapter.setLoadStatus(3);
        } else {
            // A server error message returns before nextUrl and mRefreshUrl are touched, so
            // paging continues from the previous state. The toast shows only while the
            // fragment is visible.
            if (!TextUtils.isEmpty(result.errmsg) && getActivity() != null) {
                if (isVisible)
                    AppUtils.showToast(result.errmsg);
                adapter.setLoadStatus(TextUtils.isEmpty(nextUrl) ? 3 : 0);
                adapter.notifyDataSetChanged();
                if (!isCache && offset == 0) swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // Shows the update count only for first-page loads and caps it at 99+. For example,
            // 150 updates show "99+" followed by the updated text, and 7 show "7" followed by it.
            if (result.data.updates > 0 && offset == 0) {
                mUpdate.setText((result.data.updates > 99 ? "99+" : result.data.updates) + getString(R.string.news_updated));
                startFirstAnimation(mUpdate);
            }
            // Both URLs are replaced even when the page has no items, so an empty page with a null
            // next URL ends paging.
            nextUrl = result.data.next;
            mRefreshUrl = result.data.refresh;
            if (result.data.data != null && !result.data.data.isEmpty()) {
                // A first page replaces the list; the adapter is notified right after the clear,
                // before the new items are added.
                if (offset == 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                data.addAll(result.data.data);
                if (offset == 0) {
                    // The null at index 0 takes the top row on each first page; the item click
                    // handler returns without doing anything when the model it gets for a row is
                    // null.
                    data.add(0, null);
                }
                adapter.updateNews(data);
            }
        }
        // Footer status 0 means more pages can be loaded and 3 means there are none; onLoadMore
        // sets 2 while a request runs.
        if (!TextUtils.isEmpty(nextUrl)) {
            adapter.setLoadStatus(0);
        } else {
            adapter.setLoadStatus(3);
        }
        adapter.notifyDataSetChanged();
        // APM功能
        if (BaseFeedFragment.sMainFeedStartTimestamp != 0) {
            long loadComplet = System.currentTimeMillis();
            long requestTime = loadComplet - BaseFeedFragment.sMainFeedStartTimestamp;
            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("page_time", String.valueOf(mPageConsumeTime))
                    .putProperty("request_time", String.valueOf(requestTime - mPageConsumeTime))
                    .putProperty("type", "follow_page")
                    .putProperty("channel_id", mChannelId)
                    .putProperty("af_init", "1")
                    .setEventName("af_apm_pages_time")
                    .track(BaseApplication.getInstance());
            BaseFeedFragment.sMainFeedStartTimestamp = 0;
            mFeedStartTimestamp = 0;
        } else if (mFeedStartTimestamp != 0) {
            long loadComplet = System.currentTimeMillis();
            long requestTime = loadComplet - mFeedStartTimestamp;
            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("page_time", String.valueOf(mPageConsumeTime))
                    .putProperty("request_time", String.valueOf(requestTime - mPageConsumeTime))
                    .putProperty("type", "follow_page")
                    .putProperty("channel_id", mChannelId)
                    .putProperty("af_init", "0")
                    .setEventName("af_apm_pages_time")
                    .track(BaseApplication.getInstance());
            mFeedStartTimestamp = 0;
        }

        // Cached data never changes the empty view or the spinner, because the network response
        // that follows handles them.
        if (isCache) return;
        // A network response that leaves the adapter empty shows the no-data message; otherwise
        // the empty view is hidden.
        if (adapter.getDataCount() <= 0) {
            mEmptyView.show(true);
            mEmptyView.onFailed(getString(R.string.no_data));
        } else {
            mEmptyView.show(false);
        }
        if (offset == 0) swipeRefreshLayout.setRefreshing(false);
    }

    private void requestMatchDetail() {
        // Marked as in flight before the request so a resume during the request does not start a
        // second polling chain; match callbacks clear the flag.
        mIsRequesting = true;
        getMvpPresenter().loadRecommendMatch(mTeamId);
    }

    private void hideRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Polling loop for the recommended match. Each run removes pending copies of itself, requests
     * the match and reposts itself DELAY milliseconds later, so only one timer stays queued. It
     * stops once the fragment or its activity is gone, or when onPause or onDestroyView removes
     * it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandle != null && mHandle.fragmentRef != null && mHandle.fragmentRef.get() != null && mHandle.fragmentRef.get().getActivity() != null) {
                mHandle.removeCallbacks(this);
                requestMatchDetail();
                mHandle.postDelayed(this, DELAY);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the tapped row once after the user returns from the opened item, using the
        // position saved by the click listener.
        if (adapter != null && mNeedNotify.get()) {
            adapter.notifyItemChanged(mNotifyPosition);
            mNeedNotify.set(false);
        }
        // Restarts polling after onPause stopped it, unless a match request is still in flight.
        if (!mIsRequesting && mHandle != null && mHandle.fragmentRef != null && mHandle.fragmentRef.get() != null && mHandle.fragmentRef.get().getActivity() != null) {
            mHandle.post(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logError(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TabReselectEvent tabReselectEvent) {
        // Reacts only to reselect events of type 2 while this fragment is visible to the user; the
        // scroll is posted to the list's queue and a refresh starts at once.
        if (tabReselectEvent.type == 2 && getUserVisibleHint()) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.smoothScrollToPosition(0);
                }
            });
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Slides the update banner down from one view-height above its place over 200 ms, then after a
     * 1.5 second pause calls startSecAnimation, but only if the fragment is still attached.
     */
    private void startFirstAnimation(final View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {//延时1.5S开始动画
                        if (mHandle != null && mHandle.fragmentRef != null && mHandle.fragmentRef.get() != null && mHandle.fragmentRef.get().getActivity() != null) {
                            startSecAnimation(view);
                        }
                    }
                }, 1500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Slides the banner back up by its height over 200 ms and hides it with GONE at the end, so it
     * takes no layout space until the next update count.
     */
    private void startSecAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mUpdate.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped row's adapter position is stored so onResume can redraw that row after
            // the opened screen closes.
            mNotifyPosition = mListView.getChildAdapterPosition(v);
            Intent intent = null;
            NewsGsonModel newsDetailSimple = adapter.getNewsAt(mNotifyPosition);
            if (newsDetailSimple == null) {
                return;
            }
            mNeedNotify.set(true);
            // Redirect items open through SchemeBuilder using the url, title and id, and skip the
            // title and headline extras of the other branch.
            if (newsDetailSimple.redirect) {
                intent = new SchemeBuilder.Builder()
                        .setUrl(newsDetailSimple.url)
                        .setTitle(newsDetailSimple.title)
                        .setId(newsDetailSimple.id + "").build().toIntent(getActivity());
            } else {
                // Items in the "wall" channel open through their scheme when IntentRouter resolves
                // one; in that case the activity starts at once and the shared extras and the read
                // mark below are skipped.
                if (!TextUtils.isEmpty(newsDetailSimple.channel) && newsDetailSimple.channel.equals("wall")) {
                    intent = IntentRouter.getIntent(getActivity(), newsDetailSimple.scheme, null, false);
                    if (intent != null) {
                        startActivity(intent);
                        return;
                    }
                }
                if (!TextUtils.isEmpty(newsDetailSimple.url)) {
                    // http or https URLs open the built-in news screen with preload on; any other
                    // URL goes to IntentRouter. If neither produces an intent, the news screen
                    // intent below is built instead.
                    if (newsDetailSimple.url.startsWith("http://") || newsDetailSimple.url.startsWith("https://")) {
                        intent = new NewsSchemer.Builder().setId(newsDetailSimple.id)
                                .setUrl(newsDetailSimple.url)
                                .setTitle(newsDetailSimple.title)
                                .setSourceUrl(newsDetailSimple.source_url)
                                .setDisplayUrl(newsDetailSimple.display_url)
                                .setQuickView(newsDetailSimple.quickview)
                                .setPreload(true)
                                .build()
                                .toIntent(getActivity());
                    } else {
                        intent = IntentRouter.getIntent(getActivity(), newsDetailSimple.url, newsDetailSimple.title, true);
                    }
                }
                if (intent == null) {
                    intent = new NewsSchemer.Builder().setId(newsDetailSimple.id)
                            .setUrl(newsDetailSimple.url)
                            .setTitle(newsDetailSimple.title)
                            .setSourceUrl(newsDetailSimple.source_url)
                            .setDisplayUrl(newsDetailSimple.display_url)
                            .setQuickView(newsDetailSimple.quickview)
                            .setPreload(true)
                            .build()
                            .toIntent(getActivity());
                }
                intent.putExtra("NEWSDATA_TITLE_KEY", newsDetailSimple.title);
                // Adds the headline flag only when the stored main page position is 0.
                if (AppPreferences.getMainPagePosition(getContext()) == 0) {//首页
                    intent.putExtra("headline", true);
                }
            }
            intent.putExtra("news_template", newsDetailSimple.template);
            intent.putExtra("body", newsDetailSimple.body);
            intent.putExtra("NEWS_ID_KEY", String.valueOf(newsDetailSimple.id));
            intent.putExtra("hide_bottom_bar", newsDetailSimple.hide_bottom_bar);
            if (newsDetailSimple.real_video_info != null) {
                intent.putExtra("video_size", newsDetailSimple.real_video_info.video_size);
                intent.putExtra("video_time", newsDetailSimple.real_video_info.video_duration);
            }
            intent.putExtra("Preloading", true);
            startActivity(intent);
            // Marks the item as read unless the intent carries scheme_msg_read set to true.
            boolean isScheme = intent.getBooleanExtra("scheme_msg_read", false);
            if (!isScheme)
                AnalyticsManager.getInstance().markNewsRead(getContext(), newsDetailSimple.id);
        }
    };

    @Override
    public void requestFeedOk(FeedsModel response, int offset, boolean isCache) {
        // Network results always go to handData as non-cache, whatever isCache the presenter
        // passes, and the flag clears so the next scroll-to-end can load again.
        handData(response, offset, false);
        isLoading = false;
    }

    @Override
    public void requestFeedCache(FeedsModel response, int offset, boolean isCache) {
        // Cached results are passed to handData with isCache true, so they neither replace rows
        // already shown nor change the empty view.
        mFeedsModel = response;
        handData(response, offset, true);
    }

    public void requestFeedNotModify(int offset, boolean isCache) {
        // Nothing is redrawn when the server reports no change; only the spinner and the load flag
        // are reset.
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    @Override
    public void requestFeedError(VolleyError error, int offset) {
        // A failed first page stops the spinner. If rows exist, the footer is set to 0 so loading
        // can be retried; if none exist, the parsed error code and message are reported once,
        // following the same af_init rule as handData.
        if (offset == 0) {
            swipeRefreshLayout.setRefreshing(false);
            if (adapter.getDataCount() > 0) {
                adapter.setLoadStatus(0);
            } else {
                // Defaults to code 0 and a null message when AppUtils.parseError returns no
                // entity.
                int retCode = 0;
                String errorMsg = null;
                ErrorEntity errorEntity = AppUtils.parseError(error);
                if (errorEntity != null) {
                    retCode = errorEntity.getErrCode();
                    errorMsg = errorEntity.getMessage();
                }
                if (BaseFeedFragment.sMainFeedStartTimestamp != 0) {
                    new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("error_code", String.valueOf(retCode))
                            .putProperty("error_msg", errorMsg)
                            .putProperty("type", "follow_page")
                            .putProperty("channel_id", mChannelId)
                            .putProperty("af_init", "1")
                            .setEventName("af_apm_page_error")
                            .track(BaseApplication.getInstance());
                    BaseFeedFragment.sMainFeedStartTimestamp = 0;
                    mFeedStartTimestamp = 0;
                } else if (mFeedStartTimestamp != 0) {
                    new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("error_code", String.valueOf(retCode))
                            .putProperty("error_msg", errorMsg)
                            .putProperty("type", "follow_page")
                            .putProperty("channel_id", mChannelId)
                            .putProperty("af_init", "0")
                            .setEventName("af_apm_page_error")
                            .track(BaseApplication.getInstance());
                    mFeedStartTimestamp = 0;
                }
            }
            if (isVisible)
                AppUtils.showToast(getActivity(), getString(R.string.request_failed_retrynodata));
        } else {
            // A failed later page resets the footer to 0, so the next scroll to the end can retry
            // the same nextUrl.
            adapter.setLoadStatus(0);
            adapter.notifyDataSetChanged();
        }
        // Runs for first-page and later-page failures alike, after either branch above.
        mEmptyView.onFailed(getString(R.string.no_data));
        // Cleared on every error so the scroll listener can start another load.
        isLoading = false;
    }

    @Override
    public void requestMatchOk(FeedMatchModel response) {
        if (response != null && response.data != null) {
            adapter.setMatch(response.data);
        } else {
            adapter.setMatch(null);
        }
        mIsRequesting = false;
    }

    @Override
    public void requestMatchCache(FeedMatchModel response) {
        mFeedMatchModel = response;
        if (response != null && response.data != null) {
            adapter.setMatch(response.data);
        } else {
            adapter.setMatch(null);
        }
    }

    public void requestMatchNotModify() {
        // On a not-modified reply the adapter shows the match last stored by requestMatchCache, or
        // nothing if there was none.
        if (mFeedMatchModel != null && mFeedMatchModel.data != null) {
            adapter.setMatch(mFeedMatchModel.data);
        } else {
            adapter.setMatch(null);
        }
        mIsRequesting = false;
    }

    @Override
    public void requestMatchError(VolleyError error) {
        // A failed match request clears the match row and the in-flight flag; the next scheduled
        // run of mRunnable tries again.
        adapter.setMatch(null);
        mIsRequesting = false;
    }

    /**
     * Turns pull-to-refresh off while the gallery view intercepts a touch and back on when it
     * stops; nothing changes while a refresh is running.
     */
    private NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerInterceptTouchEventListener = new NewsHeadGalleryView.ViewPagerInterceptTouchEventListener() {
        @Override
        public void onIntercept(boolean isIntercept) {
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setEnabled(!isIntercept);
            }
        }
    };
}
