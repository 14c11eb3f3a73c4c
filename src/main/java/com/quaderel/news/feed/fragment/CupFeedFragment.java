/*
 * Shows a vertical list of cup items with pull-to-refresh, loaded through CupFeedPresenter, which
 * reports back through setData, onEmpty, showEmptyView and setSwipeRefresh. Loading starts in
 * onActivityCreated and runs again on a swipe, on retry from the empty view, and on a
 * TabReselectEvent for tab type 2 while the fragment is visible. Tapping a news item opens its
 * scheme and marks the list for a redraw on the next resume; a DataChangedEvent redraws it at
 * once.
 */
package com.quaderel.news.feed.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.adapter.CupFeedAdapter;
import com.quaderel.news.feed.contract.cup.CupFeedContract;
import com.quaderel.news.feed.contract.cup.CupFeedView;
import com.quaderel.news.feed.model.CupUiModel;
import com.quaderel.news.feed.presenter.CupFeedPresenter;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.SimpleDividerItemDecoration;
import com.allfootballapp.news.core.event.DataChangedEvent;
import com.allfootballapp.news.core.event.TabReselectEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CupFeedFragment extends MvpFragment<CupFeedView, CupFeedContract> implements CupFeedView {

    SwipeRefreshLayout mSwipeRefreshLayout;
    EmptyView mEmptyView;
    RecyclerView mRecyclerView;

    CupFeedAdapter mAdapter;
    /**
     * Set when a news item is opened and cleared in onResume once the adapter has redrawn.
     */
    AtomicBoolean mNeedNotify = new AtomicBoolean(false);

    public static CupFeedFragment newInstance() {
        CupFeedFragment f = new CupFeedFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering twice when onActivityCreated runs again before onDestroy
        // has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        request();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws only after an item was opened, so changes made on the opened screen show when
        // the user comes back.
        if (mAdapter != null && mNeedNotify.get()) {
            mAdapter.notifyDataSetChanged();
            mNeedNotify.set(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(DataChangedEvent e) {
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(TabReselectEvent e) {
        // Reacts only to tab type 2 and only while the fragment is visible. The scroll is posted
        // so it runs after pending layout, and the spinner is turned on before the reload starts.
        if (e.tabType == 2 && getUserVisibleHint()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            });
            mSwipeRefreshLayout.setRefreshing(true);
            request();
        }
    }

    @Override
    public CupFeedContract createMvpPresenter() {
        return new CupFeedPresenter(getRequestTag(), getActivity());
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refersh);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Vertical divider with zero inset values.
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 0.0f, 0));
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CupFeedAdapter(getActivity(), onItemClickListener, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cupfeed;
    }

    View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mRecyclerView.getChildAdapterPosition(v);
            CupUiModel model = mAdapter.getItem(position);
            if (model == null) {
                return;
            }
            // Only type 13 with a non-null news entry does anything; types 16, 10 and 14, and any
            // other type, are ignored.
            switch (model.itemType) {
                case 13:
                    if (model.news != null) {
                        mNeedNotify.set(true);
                        // The router may return no intent for the scheme, and nothing is started
                        // in that case.
                        Intent intent = IntentRouter.getIntent(getActivity(), model.news.scheme, null, true);
                        if (intent != null) {
                            getActivity().startActivity(intent);
                        }
                    }
                    break;
                case 16:
                case 10:
                case 14:
                    break;
            }
        }
    };

    private void request() {
        getMvpPresenter().loadData();
    }

    @Override
    public void setData(List<CupUiModel> data) {
        mAdapter.setItems(data);
    }

    @Override
    public void onEmpty() {
        // Always shows the network-disabled message, with a retry that re-shows the empty view and
        // loads again.
        mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyView.show(true);
                request();
            }
        });
    }

    @Override
    public void showEmptyView(boolean show) {
        mEmptyView.show(show);
    }

    @Override
    public void setSwipeRefresh(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public int getAdapterCount() {
        // Reports 0 until initView has created the adapter.
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }
}
