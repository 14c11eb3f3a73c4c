/*
 * Hosts a pull-to-refresh news feed list whose type and id come from the fragment arguments and
 * are passed to the presenter on the first load and on each pull-down. The presenter owns the feed
 * list and calls back into the view methods here. Those callbacks update the adapter's load-more
 * state and the empty view, and end either the refresh spinner or the load-more guard. Scroll and
 * layout listeners together decide when pull-to-refresh is enabled and when scrolling to the end
 * asks the presenter for the next page. Item clicks either retry loading or open the tapped feed.
 */
package com.quaderel.news.stats.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quaderel.news.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.gson.FeedGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.adapter.FeedAdapter;
import com.quaderel.news.stats.contract.FeedContract;
import com.quaderel.news.stats.presenter.FeedPresenter;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.SimpleDividerItemDecoration;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class NormalFeedFragment
        extends MvpFragment<FeedContract.FeedView, FeedContract.FeedPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FeedContract.FeedView {

    private static final String TAG = "NormalFeedFragment";
    private RecyclerView mListView;
    private EmptyView mEmptyView;
    private FeedAdapter mAdapter;
    private BaseLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mNextUrl;
    /**
     * Guards against repeated page requests from the scroll listener. It is set before loadFeeds
     * and cleared only by showEmptyView or showError with a non-zero taskType.
     */
    private boolean isLoading = false;

    private Rect mRect = new Rect();
    /**
     * Largest on-screen top edge of the refresh layout seen so far. It only grows, and the scroll
     * listener compares the list's top edge against it.
     */
    private int mListRectTop;
    /**
     * Created at field initialisation so onDestroy can unregister the same instance that
     * setListener registered.
     */
    private GlobalLayoutListener mOnGlobalLayoutListener = new GlobalLayoutListener(this);

    private String mType;
    private String mId;

    @Override
    public FeedContract.FeedPresenter createMvpPresenter() {
        return new FeedPresenter(getRequestTag());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first load uses the same presenter call as pull-to-refresh, so mType and mId must
        // already be read in onCreate.
        getMvpPresenter().loadMoreFeeds(mType, mId);
    }

    @Override
    protected void initView(View root) {
        mListView = (RecyclerView) root.findViewById(R.id.list);
        mEmptyView = (EmptyView) root.findViewById(R.id.view_list_empty_layout);
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(mLayoutManager);
        // The adapter is given the presenter's own feed list, so the presenter must exist before
        // initView runs.
        mAdapter = new FeedAdapter(getActivity(), getMvpPresenter().getFeedList(), this);
        mListView.setAdapter(mAdapter);
        mListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 8.0f
                , 0xFFEFF1F4));
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mEmptyView.showBottom(true);
    }

    @Override
    protected void setListener() {
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only on scroll state changes. Each path through it either enables or
                // disables pull-to-refresh.
                super.onScrollStateChanged(recyclerView, newState);

                // 上拉加载更多
                if (!isLoading && mAdapter.getItemCount() == (mLayoutManager.findLastVisibleItemPosition() + 1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reached when idle and the last item is visible: with 20 items and last
                    // visible position 19, 19 + 1 == 20 triggers the next page.
                    isLoading = true;
                    getMvpPresenter().loadFeeds();
                }
                // RecyclerView的首个item是否已完全滚入屏幕
                else if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    // Only when the first item is fully visible is the list's on-screen top
                    // compared with mListRectTop. If the list sits at or below the highest
                    // refresh-layout top seen, refresh is allowed.
                    mListView.getGlobalVisibleRect(mRect);
                    // 如果RecyclerView的top不小于刷新布局的top,则可以说明内容被全部拖下
                    if (mRect.top >= mListRectTop) {
                        mSwipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                // Any other idle state, including the load-more branch, leaves pull-to-refresh
                // disabled.
                mSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Disabled during motion so a swipe within the list cannot start a refresh until
                // scrolling settles back at the top.
                mSwipeRefreshLayout.setEnabled(false);
            }
        });
        // Keeps mListRectTop current as the layout moves; removed again in onDestroy.
        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_player_news;
    }

    @Override
    public void onRefresh() {
        getMvpPresenter().loadMoreFeeds(mType, mId);
    }

    @Override
    public void showSwipeRefreshLayout(boolean show) {
        mSwipeRefreshLayout.setRefreshing(show);
    }

    @Override
    public void showLoadMore(int action) {
        // Actions 1 to 3 map to adapter load states. Any other value changes nothing but still
        // triggers a redraw.
        if (action == 1) {
            mAdapter.setLoadStatus(2);
        } else if (action == 2) {
            mAdapter.setLoadMoreEnabled(true);
            mAdapter.setLoadStatus(0);
        } else if (action == 3) {
            mAdapter.setLoadMoreEnabled(true);
            mAdapter.setLoadStatus(3);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView(int taskType) {
        // The empty view is shown only when the adapter has no items, and hidden again once items
        // exist.
        if (mAdapter.getItemCount() <= 0) {
            mEmptyView.show(true);
            mEmptyView.onFailed(getString(R.string.no_data));
        } else if (mEmptyView.isShowing()) {
            mEmptyView.show(false);
        }
        // taskType 0 marks a refresh, which ends the spinner. Any other value marks a page load
        // and releases the isLoading guard.
        if (taskType == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = false;
        }
    }

    @Override
    public void showError(int taskType) {
        // On failure the adapter is put back into a load-more state and the list redrawn, then the
        // same taskType split as showEmptyView frees the refresh spinner or the guard.
        mAdapter.setLoadMoreEnabled(true);
        mAdapter.setLoadStatus(0);
        mAdapter.notifyDataSetChanged();
        mEmptyView.onFailed(getString(R.string.no_data));
        if (taskType == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = false;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A child with no feed is either the row with view type 100, which re-requests the page,
        // or is ignored. Instrumentation exit is called on both return paths.
        int position = mListView.getChildAdapterPosition(v);
        FeedGsonModel feed = mAdapter.getFeed(position);
        if(feed == null) {
            if(mAdapter.getItemViewType(position) == 100) {
                // 加载更多  重试
                getMvpPresenter().loadFeeds();
            }
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        startActivity(feed);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startActivity(FeedGsonModel feed) {
        // Feeds without a url open nothing.
        if (!TextUtils.isEmpty(feed.url)) {
            Intent intent;
            // 助手消息
            if (feed.type.equals("assistantmessage")) {
                // Assistant messages pass their title and also carry their id as message_id. Other
                // types pass a null title and true.
                intent = IntentRouter.getIntent(getActivity(), feed.url, feed.title, false);
                intent.putExtra("message_id", feed.id);
            } else {
                intent = IntentRouter.getIntent(getActivity(), feed.url, null, true);
            }

            // When the router yields an intent, the first non-null channel's id is attached.
            // Otherwise a scheme intent is built from the url as a fallback.
            if (intent != null) {
                if (feed.channels != null && !feed.channels.isEmpty()
                        && feed.channels.get(0) != null) {
                    intent.putExtra("channel_id", feed.channels.get(0).id);
                }
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(feed.url)){
                    startActivity(new SchemeBuilder.Builder().setUrl(feed.url).build().buildIntent(getActivity()));
                }
            }
        }
    }

    /**
     * The bundle keys "mType" and "mId" must match those read in onCreate.
     */
    public static NormalFeedFragment newInstance(String type, String id) {
        NormalFeedFragment fragment = new NormalFeedFragment();
        Bundle data = new Bundle();
        data.putString("mType", type);
        data.putString("mId", id);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfo(TAG, "onCreate");
        // Without arguments, mType and mId stay null and are passed to the presenter as null.
        if (getArguments() != null) {
            mType = getArguments().getString("mType");
            mId = getArguments().getString("mId");
        }
    }

    @Override
    public void onDestroy() {
        // Listener removal is skipped when the observer is no longer alive.
        if (mSwipeRefreshLayout.getViewTreeObserver().isAlive()) {
            mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                    mOnGlobalLayoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Holds the fragment only weakly, so the registered listener does not keep the fragment
     * reachable. It updates mListRectTop to the largest refresh-layout top seen.
     */
    private static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<NormalFeedFragment> fragmentRef;

        public GlobalLayoutListener(NormalFeedFragment outerClass) {
            fragmentRef = new WeakReference<>(outerClass);
        }

        @Override
        public void onGlobalLayout() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            NormalFeedFragment fragment = fragmentRef.get();
            Rect rect = new Rect();
            fragment.mSwipeRefreshLayout.getGlobalVisibleRect(rect);
            // Only a larger top replaces the stored value, so it never decreases, e.g. tops 120
            // then 80 leave 120.
            if (fragment.mListRectTop < rect.top) {
                fragment.mListRectTop = rect.top;
            }
        }
    }
}
