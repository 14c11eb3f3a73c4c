/*
 * Shows one user's timeline entries in a RecyclerView, with pull-to-refresh and paging as the user
 * scrolls. initView builds the adapter over the shared data list, wires the refresh and scroll
 * listeners and asks the presenter for the first page with loadType 0. onRefresh does the same,
 * and onLoadMore asks for the next URL with loadType 1. The presenter answers through
 * requestPersonalTimeLineOk or requestPersonalTimeLineError, which replace or extend the list, set
 * the footer and clear either the refresh spinner or isLoading. The layout listener records
 * listRectTop, and the scroll handler compares the list's current top with it to decide whether
 * pull-to-refresh is enabled.
 */
package com.quaderel.news.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.quaderel.news.R;
import com.quaderel.news.adapter.TimeLineAdapter;
import com.quaderel.news.common.contract.PersonalNewsContract;
import com.quaderel.news.common.presenter.PersonalNewsPresenter;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.PersonalTimeLineEntity;
import com.quaderel.news.entity.ProfileUser;
import com.quaderel.news.entity.TimeLineListEntity;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.XListView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.SimpleDividerItemDecoration;
import com.allfootballapp.news.core.scheme.NewsSchemer;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalNewsFragment extends MvpFragment<PersonalNewsContract.View, PersonalNewsContract.Presenter> implements PersonalNewsContract.View, XListView.OnXListViewListener {

    private RecyclerView mListView;
    private EmptyView mEmptyView;
    private TimeLineAdapter mAdapter;
    private BaseLinearLayoutManager layoutManager;
    /**
     * The list handed to the adapter. A loadType 0 response clears it before adding, a later page
     * appends to it, and the adapter is then notified.
     */
    private List<TimeLineListEntity> data = new ArrayList<TimeLineListEntity>();
    private ProfileUser mProfileUser;
    /**
     * The last response. Its next URL drives both onLoadMore and the footer state.
     */
    private PersonalTimeLineEntity mPersonalTimeLineEntity;
    private String mType;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The largest top of the refresh layout seen so far. It is written by GlobalLayoutListener and
     * setListRectTop, and read when deciding whether to enable pull-to-refresh.
     */
    private int listRectTop;
    /**
     * Set while a next-page request is in flight, so that repeated idle scroll states at the
     * bottom do not send it again.
     */
    private boolean isLoading = false;
    /**
     * Reused by the scroll listener on each scroll-state change.
     */
    private Rect mRect = new Rect();


    /**
     * Maps a clicked row to its timeline entry by adapter position and opens an activity chosen by
     * the entry's type. Null entries and types with no target open nothing.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            TimeLineListEntity entity = mAdapter.getItem(mListView.getChildAdapterPosition(view));
            if (entity == null) {
                // Exit is paired with the enter call on every return path.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = null;
            if ("topic".equals(entity.type)) {
                // topics open nothing from this list
            } else if ("article".equals(entity.type)) {
                if (entity.article != null) {
                    // A routed scheme is preferred. Without one, a news intent is built from the
                    // article id.
                    if (!TextUtils.isEmpty(entity.article.scheme)) {
                        intent = IntentRouter.getIntent(getActivity(), entity.article.scheme, null, true);
                    } else {
                        intent = new NewsSchemer.Builder().setId(entity.article.id).build().toIntent(getActivity());
                    }
                }
            } else if (PersonalNewsFragment.REPLY.equals(entity.type)) {

            } else if ("comment".equals(entity.type)) {
                // A comment opens only when it carries a non-empty scheme.
                if (entity.comment != null && !TextUtils.isEmpty(entity.comment.scheme)) {
                    intent = IntentRouter.getIntent(getActivity(), entity.comment.scheme, null, true);
                }
            }
            if (intent != null) {
                startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_news;
    }

    @Override
    public PersonalNewsContract.Presenter createMvpPresenter() {
        return new PersonalNewsPresenter(getRequestTag());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(View parent) {
        mListView = (RecyclerView) parent.findViewById(R.id.personal_info_list);
        mEmptyView = (EmptyView) parent.findViewById(R.id.view_list_empty_layout);
        // The adapter gets the user as it is now. updateProfileUser and each successful response
        // push later values.
        mAdapter = new TimeLineAdapter(getActivity(), data, mProfileUser, listener);
        layoutManager = new BaseLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getActivity(), OrientationHelper.VERTICAL, 1.0F, 0xffeff1f4);
        mListView.addItemDecoration(itemDecoration);
        swipeRefreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the first page with loadType 0 and shows the spinner. Only the loadType
                // 0 response or error handler turns the spinner off.
                PersonalNewsFragment.this.onRefresh();
                swipeRefreshLayout.setRefreshing(true);
                Rect rect = new Rect();
                mListView.getGlobalVisibleRect(rect);
            }
        });
        // Registered so that listRectTop follows every layout pass. onDestroy removes the same
        // listener object.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling stops and the last adapter position is
                // visible. With 21 items, the last visible position 20 gives 21 == 20 + 1.
                // isLoading blocks repeat requests until the response or error handler for
                // loadType 1, or onLoadMore without a next URL, clears it.
                if(!isLoading && mAdapter.getItemCount() == (layoutManager.findLastVisibleItemPosition() + 1) && newState == RecyclerView.SCROLL_STATE_IDLE){
                    isLoading = true;
                    onLoadMore();
                }else if(layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                    mListView.getGlobalVisibleRect(mRect);
                    if(mRect.top >= listRectTop){
                        swipeRefreshLayout.setEnabled(true);
                        return;
                    }
                }
                // Every other state, including a load-more trigger, disables pull-to-refresh.
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement disables refresh until a later idle state turns it back on.
                swipeRefreshLayout.setEnabled(false);
            }
        });
        // First page, loadType 0. For user id 42 and type post, the path is
        // "/users/timeline/42?event=post" on API_HOST.
        getMvpPresenter().loadTimeLine(ApiHosts.API_HOST + "/users/timeline/" + mProfileUser.getId() + "?event=" +  mType, 0);
        mEmptyView.showBottom(true);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Pads the empty view by a third of the display height. For example, 1920 px gives 640 px
        // of bottom padding.
        int height = wm.getDefaultDisplay().getHeight();
        mEmptyView.setPadding(0, 0, 0, height / 3);
    }

    /**
     * POST selects the user_post empty message. Any other type gets user_reply.
     */
    public static final String POST = "post";
    public static final String REPLY = "reply";


    /**
     * Packs the user and event type under the keys that onCreate reads back.
     */
    public static PersonalNewsFragment newInstance(ProfileUser profileUser, String type) {
        PersonalNewsFragment fragment = new PersonalNewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("ProfileUser", profileUser);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mProfileUser and mType stay null.
        if (getArguments() != null) {
            mProfileUser = (ProfileUser) getArguments().getSerializable("ProfileUser");
            mType = getArguments().getString("type");
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed only while the observer is still alive.
        if (swipeRefreshLayout.getViewTreeObserver().isAlive()) {
            swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);

        }
        super.onDestroy();
    }

    // Remembers the lowest top the refresh layout has been laid out at, so pull-to-refresh is only enabled there.
    private static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Weak, so that the registered listener does not keep the fragment reachable through the
         * view tree.
         */
        private WeakReference<PersonalNewsFragment> fragmentRef;

        public GlobalLayoutListener(PersonalNewsFragment fragment) {
            fragmentRef = new WeakReference<PersonalNewsFragment>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            if (fragmentRef == null || fragmentRef.get() == null) return;
            Rect rect = new Rect();
            fragmentRef.get().swipeRefreshLayout.getGlobalVisibleRect(rect);
            // The recorded top only grows. Tops of 0, then 300, then 120 leave 300.
            if (fragmentRef.get().listRectTop < rect.top) {
                fragmentRef.get().listRectTop = rect.top;
            }
        }
    }
    ;


    /**
     * One instance, so that onDestroy removes exactly the object initView registered.
     */
    private GlobalLayoutListener mOnGlobalLayoutListener = new GlobalLayoutListener(this);


    /**
     * Overrides the recorded top. Later layout passes can still raise it again.
     */
    public void setListRectTop(int listRectTop) {
        this.listRectTop = listRectTop;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        getMvpPresenter().loadTimeLine(ApiHosts.API_HOST + "/users/timeline/" + mProfileUser.getId() + "?event=" +  mType, 0);

    }

    /**
     * Stores the user and, once the view is built, passes it to the adapter as well.
     */
    public void updateProfileUser(ProfileUser mProfileUser) {
        this.mProfileUser = mProfileUser;
        if (mAdapter != null) {
            mAdapter.setProfileUser(mProfileUser);
        }
    }


    @Override
    public void onLoadMore() {

        if (mPersonalTimeLineEntity != null && !TextUtils.isEmpty(mPersonalTimeLineEntity.getNext())) {
            getMvpPresenter().loadTimeLine(mPersonalTimeLineEntity.getNext(), 1);
        } else {
            isLoading = false;
        }


    }

    @Override
    public void requestPersonalTimeLineOk(PersonalTimeLineEntity entity, int loadType) {
        mPersonalTimeLineEntity = entity;
        if (mPersonalTimeLineEntity != null && mPersonalTimeLineEntity.timeline != null && !mPersonalTimeLineEntity.timeline.isEmpty()) {
            if (loadType == 0) {
                data.clear();
            }
            data.addAll(mPersonalTimeLineEntity.timeline);
            // Overwrites the profile's id and username with the values returned by the server.
            mProfileUser.setId(String.valueOf(mPersonalTimeLineEntity.id));
            mProfileUser.setUsername(mPersonalTimeLineEntity.username);
            mAdapter.setProfileUser(mProfileUser);
        } else {
            if (loadType == 0) {
                data.clear();
            }
            mEmptyView.show(true);
        }
        // Footer state 2 while a next URL exists, 3 when there is none. The footer is shown in
        // both cases.
        if (mPersonalTimeLineEntity!=null && !TextUtils.isEmpty(mPersonalTimeLineEntity.next)) {
            mAdapter.setShowFooter(true);
            mAdapter.setFooterState(2);
        } else {
            mAdapter.setShowFooter(true);
            mAdapter.setFooterState(3);
        }
        mAdapter.notifyDataSetChanged();

        if (loadType == 0) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = false;
        }
        // The empty message is chosen by mType. Otherwise the empty view is hidden again.
        if (mAdapter.getItemCount() <= 0) {
            mEmptyView.onEmpty(getString(mType.equals(POST) ? R.string.user_post : R.string.user_reply));
        } else {
            mEmptyView.show(false);
        }

    }

    @Override
    public void requestPersonalTimeLineError(VolleyError error, int loadType) {
        mEmptyView.onFailed(getString(R.string.request_fail));
        if (loadType == 0) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            isLoading = false;
            if (mPersonalTimeLineEntity!=null && !TextUtils.isEmpty(mPersonalTimeLineEntity.next)) {
                mAdapter.setShowFooter(true);
                mAdapter.setFooterState(2);
            } else {
                mAdapter.setShowFooter(true);
                mAdapter.setFooterState(3);
            }
            mAdapter.notifyDataSetChanged();
        }

    }
}
