/*
 * Shows one news tab as a swipe-to-refresh feed list. The first page loads from the tab model's
 * api, and further pages load from the next link stored from the last response. Requests go
 * through FeedPresenter, and results return via onResponseFeed, onCacheFeed, onNotModifyFeed or
 * onErrorFeed, which feed handleRequest and clear the in-flight flags. mRequestRunning blocks
 * overlapping refresh and load-more calls, and isLoading blocks repeated scroll triggers.
 * Visibility comes from setUserVisibleHint, the lifecycle and AppVisibilityEvent, and
 * onFragmentStateChanged combines these to refresh automatically after thirty minutes away.
 */
package com.quaderel.news.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.FeedListModel;
import com.quaderel.news.model.FeedModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.adapter.FeedAdapter;
import com.quaderel.news.news.contract.FeedContract;
import com.quaderel.news.news.presenter.FeedPresenter;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.allfootballapp.news.core.event.ScrollToTopEvent;
import com.allfootballapp.news.core.event.AppVisibilityEvent;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewsExternalFragment extends MvpFragment<FeedContract.View2, FeedContract.Presenter> implements FeedContract.View2, XListView.OnXListViewListener {
    private static final String TAG = "NewsExternalFragment";
    private MyRecyclerView mLv;
    private BaseLinearLayoutManager mLayoutManager;
    private FeedAdapter mAdapter;
    /**
     * Set by onRefresh and onLoadMore, and cleared by the response, not-modified and error
     * callbacks; onCacheFeed leaves it as it is.
     */
    private AtomicBoolean mRequestRunning = new AtomicBoolean(false);
    private EmptyView mEmptyView;
    private Handler mMainHandler;
    /**
     * Time of the last activation change. It starts at 0, so the first activation that reaches the
     * check always refreshes.
     */
    private long mOnPauseTimeStamp;
    private boolean isLoading = false;
    private String nextUrl;
    private ArrayList<FeedListModel> mData = new ArrayList<>();
    private TabsDbModel model;
    /**
     * False only after the startup cache read filled the list; the next setUserVisibleHint(true)
     * then does the deferred network load.
     */
    private boolean mRefreshedAfterCreate = true;
    private SwipeRefreshLayout mRefresh;
    private long mStart;
    private long mEnd;
    /**
     * Follows AppVisibilityEvent from the parent; while false, onResume, onPause and
     * setUserVisibleHint skip onFragmentStateChanged.
     */
    private boolean mParentFragmentShowing = true;
    /**
     * Pager index from newInstance, compared against ScrollToTopEvent.position.
     */
    private int position;
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, model stays null, and the startup load, refresh and automatic refresh
        // are all skipped.
        if (args == null) return;
        model = args.getParcelable("model");
        position = args.getInt("position");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (model != null && !TextUtils.isEmpty(model.api)) {
            // Deferred through the main-thread handler, so getUserVisibleHint is read when the
            // runnable runs, not now.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A page that is not yet visible shows cached data and leaves the network load
                    // to setUserVisibleHint. A visible page, or one without a usable cache, loads
                    // from the network at once.
                    if (!getUserVisibleHint()) {
                        // 读缓存
                        byte[] bytes = RequestManager.getInstance().getCache(model.api);
                        if (bytes != null) {
                            try {
                                FeedModel dataModel = JSON.parseObject(bytes, FeedModel.class);
                                if (dataModel != null) {
                                    // The third argument is true here, so this fills the list only
                                    // while it is empty.
                                    handleRequest(dataModel, 0, true);
                                    mRefreshedAfterCreate = false;
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // 成为活跃Fragment时首次刷新
                    mRefresh.setRefreshing(true);
                    mRefreshedAfterCreate = true;
                    request(model.api, 0);
                }
            });
            return;
        }
    }

    @Override
    public FeedContract.Presenter createMvpPresenter() {
        return new FeedPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mView = view;
        init();
        // Registered after init, so the event handlers can use mRefresh and mLv; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsexternal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming counts as activation only for the visible page of a shown parent;
        // onFragmentStateChanged then checks whether thirty minutes have passed.
        if (mParentFragmentShowing && getUserVisibleHint()) {
            onFragmentStateChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mParentFragmentShowing)
            onFragmentStateChanged(false);
        // Stops any video whenever the page pauses, whatever its visibility.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public static NewsExternalFragment newInstance(TabsDbModel model, int position) {
        NewsExternalFragment fragment = new NewsExternalFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 统计浏览界面
            MobclickAgent.onPageStart("NewsExternalFragment");
            // Only the cache-first startup path leaves this false. Because it starts true, this
            // branch never touches mRefresh before init has run.
            if (!mRefreshedAfterCreate) {
                // 成为活跃Fragment时首次刷新
                mRefresh.setRefreshing(true);
                mRefreshedAfterCreate = true;
                if (model != null && !TextUtils.isEmpty(model.api))
                    request(model.api, 0);
            }
        } else {
            MobclickAgent.onPageEnd("NewsExternalFragment");
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }

        // While the parent is hidden the change is not forwarded; AppVisibilityEvent forwards it
        // when the parent shows again.
        if (!mParentFragmentShowing)
            return;
        onFragmentStateChanged(isVisibleToUser);
    }

    @Override
    protected void setListener() {

    }

    private void init() {
        mRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NewsExternalFragment.this.onRefresh();
            }
        });
        mEmptyView = (EmptyView) mView.findViewById(R.id.view_list_empty_layout);
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLv = (MyRecyclerView) mView.findViewById(R.id.list);
        mLv.setLayoutManager(mLayoutManager);
        mAdapter = new FeedAdapter(getActivity(), mOnItemClick);
        mLv.setAdapter(mAdapter);
        mLv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the last item is visible and scrolling has stopped.
                // isLoading is cleared by the response, not-modified and error callbacks.
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    onLoadMore();
                }
            }
        });

        // With the view cache set to 0 below, rows scrolled off screen are recycled straight away,
        // so this listener runs for them.
        mLv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder == null) return;
                // Releases the shared player only when the recycled row owns the current one, so
                // recycling another video row leaves playback alone.
                if (holder instanceof FeedAdapter.VideoViewHolder) {
                    FeedAdapter.VideoViewHolder viewHolder = (FeedAdapter.VideoViewHolder) holder;
                    if (viewHolder.videoPlayer != null && viewHolder.videoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

        // 禁用缓存
        mLv.setItemViewCacheSize(0);

    }


    /**
     * @param url  请求地址
     * @param type 0 下拉刷新，1 上拉更多
     */
    private void request(String url, int type) {
        // The loading view appears only when the list is empty; a refresh over existing items
        // shows only the swipe indicator.
        if (mAdapter.getDataCount() == 0) {
            mEmptyView.show(true);
            mEmptyView.onLoading();
        }
        // Removes any retry handler that onErrorFeed set, so taps during loading do nothing.
        mEmptyView.setOnClickListener(null);
        // Start time for reportRequestTime in the response and error callbacks.
        mStart = System.currentTimeMillis();
        getMvpPresenter().loadFeed(url, type);
    }

    /**
     * 处理请求数据
     *
     * @param model    响应的Model
     * @param type     0 下拉刷新，1 上拉更多
     * @param fromNet  为true时数据来自缓存
     */
    private void handleRequest(FeedModel model, int type, boolean fromNet) {
        // Callbacks can arrive after the fragment is detached, and nothing is touched then.
        if (getActivity() == null) return;
        // 已有数据时不再用缓存覆盖
        if (fromNet && type == 0 && mAdapter.getDataCount() > 0) return;
        if (model != null) {

            // Replaced whenever a model arrives, even one with no items; a null model keeps the
            // previous link.
            nextUrl = model.next;
            // A null or empty feedlist leaves the existing items in place, even on a refresh.
            if (model.feedlist != null && !model.feedlist.isEmpty()) {
                if (type == 0) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                mData.addAll(model.feedlist);

                mAdapter.setData(mData);
            }
        }

        // Loading state is 3 when there is no next link, 0 only for a network load-more that
        // returned no items while a next link remains, and 2 otherwise.
        if (!TextUtils.isEmpty(nextUrl)) {
            if (type == 1 && !fromNet && (model == null || (model.feedlist == null || model.feedlist.size() == 0))) {
                mAdapter.setLoadingState(0);
            } else {
                mAdapter.setLoadingState(2);
            }
        } else {
            mAdapter.setLoadingState(3);
        }
        // On the cache path the empty view is only hidden; on the network path it shows no_data
        // while the list is still empty.
        if (fromNet) {
            mEmptyView.show(false);
        } else {
            if (mAdapter.getDataCount() <= 0) {
                mEmptyView.show(true);
                mEmptyView.onFailed(getString(R.string.no_data));
            } else if (mEmptyView.isShowing()) {
                mEmptyView.show(false);
            }
        }
    }

    public void onEvent(AppVisibilityEvent event) {
        // A null event is treated as the parent being shown.
        if (event != null && event.hidden) {
            mParentFragmentShowing = false;
            if (getUserVisibleHint())
                onFragmentStateChanged(false);
        } else {
            mParentFragmentShowing = true;
            if (getUserVisibleHint()) {
                if (getUserVisibleHint()) {
                    onFragmentStateChanged(true);
                }
            }

        }
    }

    /**
     * 活跃Fragment状态改变时调用
     *
     * @param activeState 0 被舍弃，1 成为新的活跃Fragment
     */
    private void onFragmentStateChanged(boolean activeState) {
        // Returns unless this page is visible, so mOnPauseTimeStamp advances only for the visible
        // page.
        if (model == null || !getUserVisibleHint())
            return;
        long timeStamp = System.currentTimeMillis();
        if (activeState) {
            // Counts whole half-hours since the last change: 45 minutes is 2,700,000 ms /
            // 1,800,000 = 1, so it refreshes, while 20 minutes gives 0 and does not.
            long subTimeStamp = timeStamp - mOnPauseTimeStamp;
            subTimeStamp /= (1000 * 60 * 30); // 半个小时刷新一次
            if (subTimeStamp >= 1) {
                mLv.smoothScrollToPosition(0);
                mRefresh.setRefreshing(true);
                onRefresh();
            }
        }
        mOnPauseTimeStamp = timeStamp;
    }

    @Override
    public void onRefresh() {
        // A refresh while a request is in flight only stops the spinner; the running request
        // continues.
        if (mRequestRunning.get()) {
            mRefresh.setRefreshing(false);
            return;
        }
        mRequestRunning.set(true);
        if (model != null && !TextUtils.isEmpty(model.api))
            request(model.api, 0);
    }

    @Override
    public void onLoadMore() {
        if (mRequestRunning.get()) {
            return;
        }
        mRequestRunning.set(true);
        // Uses the next link stored by handleRequest, and type 1 makes handleRequest append rather
        // than replace.
        request(nextUrl, 1);
    }

    public void onEvent(ScrollToTopEvent event) {
        // Ignored unless the event targets this page's pager position and no refresh is already
        // showing.
        if (event.position == position && !mRefresh.isRefreshing()) {
            mLv.post(new Runnable() {
                public void run() {
                    mLv.smoothScrollToPosition(0);
                }
            });
            mRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onResponseFeed(FeedModel feedModel, int type, String url) {
        mEnd = System.currentTimeMillis();
        mRefresh.setRefreshing(false);
        mRequestRunning.set(false);
        // false marks the network path, which may replace the list even when it already has items.
        handleRequest(feedModel, type, false);
        AppUtils.reportRequestTime(getActivity(), mStart, mEnd, url);
        isLoading = false;
    }

    /**
     * Cache results never clear mRequestRunning or isLoading.
     */
    @Override
    public void onCacheFeed(FeedModel feedModel, int type) {
        handleRequest(feedModel, type, true);
    }

    @Override
    public void onNotModifyFeed() {
        mRequestRunning.set(false);
        mRefresh.setRefreshing(false);
        // Same empty-view rule as handleRequest's network path: no_data while the list is empty.
        if (mAdapter.getDataCount() <= 0) {
            mEmptyView.show(true);
            mEmptyView.onFailed(getString(R.string.no_data));
        } else if (mEmptyView.isShowing()) {
            mEmptyView.show(false);
        }
        isLoading = false;
    }

    @Override
    public void onErrorFeed(VolleyError error, int type, String url) {
        mEnd = System.currentTimeMillis();
        AppUtils.reportRequestTime(getActivity(), mStart, mEnd, url);
        mRequestRunning.set(false);
        mRefresh.setRefreshing(false);
        isLoading = false;
        if (mAdapter.getDataCount() <= 0) {
            mEmptyView.show(true);
            mEmptyView.onFailed(getString(R.string.request_fail));
            // The retry handler is attached only when the list is empty, and the next request
            // removes it again.
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRefresh.setRefreshing(true);
                    onRefresh();
                }
            });
        }
        // Only refresh errors show a toast; a failed load-more fails silently.
        if (type == 0) {
            try {
                ErrorEntity entity = AppUtils.parseError(error);
                AppUtils.showToast(entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : getString(R.string.request_fail));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the tapped row from its adapter position and opens its scheme through IntentRouter;
     * rows without a scheme, or whose scheme gives no intent, do nothing.
     */
    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FeedListModel itemModel = mAdapter.getItem(mLv.getChildAdapterPosition(v));
            if (itemModel == null)
                return;
            if (itemModel != null && !TextUtils.isEmpty(itemModel.getScheme())) {
                Intent intent = IntentRouter.getIntent(getActivity(), itemModel.getScheme(), null, false);
                if (intent != null) {
                    startActivity(intent);
                }
                return;
            }
        }
    };
}
