/*
 * Shows one tab of a match list in a RecyclerView and keeps it up to date from the server, from
 * live match updates and from favourite changes. A load starts in onRefresh, in a pull-down or
 * when an idle scroll reaches the bottom. Each of these goes through request, which waits one
 * second and then asks the presenter to load a page. The presenter answers through the view
 * methods here, such as setAdapter, showRefresh, onResponseMatchListOk and
 * onRequestMatchListError. EventBus events update rows in place; the fragment registers in
 * onCreate and unregisters in onDestroy. On tab 1 each refresh can also load three native banner
 * ads, which are handed to the presenter as ad entities.
 */
package com.quaderel.news.match.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.match.contract.MatchPageContract;
import com.quaderel.news.match.adapter.MatchListAdapter;
import com.quaderel.news.match.event.MatchList;
import com.quaderel.news.match.presenter.MatchListPresenterImpl;
import com.quaderel.news.match.view.xcpulltoloadmorelistview.PullDownToLoadMoreListView;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.CachedListChecker;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MatchXListView;
import com.quaderel.news.view.VideoConfirmDialog;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.recyclerview.PinnedHeaderItemDecoration;
import com.allfootballapp.news.core.event.MatchUnfavEvent;
import com.allfootballapp.news.core.event.MatchFavEvent;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.appevents.AppEventsLogger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own MVP view, so the presenter reaches the list only through the overridden
 * view methods below, while the list-view listener interface supplies the onRefresh and onLoadMore
 * entry points.
 */
@NBSInstrumented
public class MatchListFragment extends MvpFragment<MatchPageContract.MatchPageView, MatchPageContract.MatchPagePresenter>
        implements View.OnClickListener, MatchPageContract.MatchPageView, MatchXListView.OnMatchXListViewListener {
    private static final String TAG = "MatchListFragment";
    /**
     * The type string "favor" changes behaviour throughout: on that tab, unfavouriting removes the
     * row and favouriting elsewhere reloads the list.
     */
    String mTabType;
    ImageView mGuidIcon;
    ViewStub mGuidIconVs;
    ViewStub mGuideVs;
    //刷新按钮
    ImageView mRefreshIv;

    MatchListAdapter adapter;
    EmptyView mEmptyView;
    BaseLinearLayoutManager mLayoutManager;
    String mUrl;
    /**
     * Set true when a bottom-of-list load starts and cleared only by onResponseMatchListOk or
     * onRequestMatchListError, so a second load-more cannot start while one is in flight.
     */
    boolean isLoading = false;
    /**
     * Read from the arguments; 0 stops setup in onActivityCreated and only tab 1 loads banner ads.
     */
    int mTabId;
    PullDownToLoadMoreListView mXcPullToLoadMoreListView;
    /**
     * Both dialogs are kept in fields so a dialog still showing from an earlier click can be
     * cancelled before a new one replaces it.
     */
    private VideoConfirmDialog mTurnDialog;
    private VideoConfirmDialog mRemindDialog;
    private int mTabPosition;
    RecyclerView mRecyclerView;


    /**
     * Opens the detail screen of a tapped match and records the click with its list and tab
     * positions.
     */
    MatchListAdapter.OnItemClickListener onItemClickListener = new MatchListAdapter.OnItemClickListener() {
        @Override
        public void onClick(MatchEntity entity, int position) {
            if (entity == null) {
                return;
            }
            // The intent carries both the parsed match and its relate_id, so the detail screen can
            // start from the row's data; a null intent simply skips navigation.
            Intent i = new MatchScheme.Builder().setMatch(MatchEntity.parse(entity)).setMatchId(entity.relate_id).setSource(4).build().toIntent(getActivity());
            if (i != null) {
                startActivity(i);
            }
            // The home team id falls back to 0 when no home team is set globally, so the event
            // always has that property.
            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("match_id", entity.match_id)
                    .putProperty("match_status", entity.status)
                    .putProperty("match_position", position)
                    .putProperty("match_list_tab_id", mTabId)
                    .putProperty("match_list_tab_position", mTabPosition )
                    .putProperty("home_team", AppGlobals.homeTeam != null ? AppGlobals.homeTeam.id : 0)
                    .setEventName("af_match_click_a")
                    .track(getContext());

        }
    };
    // 收藏
    MatchListAdapter.OnFocusClickListener favClickListener = new MatchListAdapter.OnFocusClickListener() {
        // Toggles a match's subscription: the cached list decides whether this click subscribes or
        // unsubscribes, local preferences and the server call are updated together, and after a
        // new subscription the user may be prompted to turn on notifications.
        @Override
        public void onClick(final MatchEntity liveEntity,int position) {
            if (liveEntity == null) {
                return;
            }
            final UserNotificationModel notificationModel = AppPreferences.getNotificationSetting(getActivity());
            // isFav is read before any change is made, so every branch below acts on the state the
            // user saw when tapping.
            final boolean isFav = CachedListChecker.isInCachedList(String.valueOf(liveEntity.relate_id));

            // The toast appears only while the match-notify preference is off; both dialog buttons
            // below set it off, so later clicks show this toast.
            if (!AppPreferences.isNotifiMatch(getActivity())) {
                AppUtils.showToast(getString(isFav ? R.string.unsubscribed : R.string.subscribed));
            }

            if (isFav) {
                AppUtils.unsubscribeMatch(getActivity(), liveEntity.relate_id, liveEntity.relate_type);
                AppPreferences.removeFavMatchId(getActivity(), String.valueOf(liveEntity.relate_id));
                // On the favourites tab the unsubscribed row is removed at the clicked position,
                // and an emptied list triggers a full reload instead of leaving a blank page.
                if ("favor".equals(mTabType)) {
                    if (adapter != null && adapter.getMatchList() != null) {
                        adapter.getMatchList().remove(position);
                        adapter.notifyDataSetChanged();
                        //重新取新数据
                        if (adapter.getMatchList().size() == 0) {
                            onRefresh();
                        }
                        // Returning here skips the analytics and the dialog logic, which are not
                        // needed after an unsubscribe anyway.
                        return;
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                final FavModel favModel = new FavModel();
                favModel.id = "" + liveEntity.relate_id;
                favModel.type = liveEntity.relate_type;
                // The server subscription and the local favourite id are both written, so the
                // cached-list check sees the match as favourited on the next click.
                AppUtils.subscribeMatch(getActivity(), liveEntity.relate_id, liveEntity.relate_type);
                AppPreferences.addFavMatchId(getActivity(), String.valueOf(liveEntity.relate_id));
                // When the user already has notices enabled, a short notice confirms the push
                // instead of the turn-on dialog.
                if (notificationModel != null && notificationModel.isNotice()) {
                    AppUtils.showNotice(getActivity(), getActivity().getResources().getString(R.string.match_push));
                }
                AppsFlyerLib.getInstance().trackEvent(getActivity(), "favorite_match_successed", null);
                AppEventsLogger.newLogger(getActivity()).logEvent("favorite_match_successed");
                adapter.notifyDataSetChanged();
            }
            MobclickAgent.onEvent(BaseApplication.getInstance(), "live_subcribe_click");
            AppEventsLogger.newLogger(getActivity()).logEvent("live_subcribe_click");
            // The dialogs are only for a new subscription by a user whose notices are off; an
            // unsubscribe or notices already on end the handler here.
            if ((notificationModel != null && notificationModel.isNotice()) || isFav) {
                return;
            }

            // Once the user has answered "no" in the reminder dialog this preference is off, and
            // the prompt is never shown again.
            if(!AppPreferences.isMatchRemindNotification(getActivity())) {
                return;
            }

            if(mTurnDialog != null && mTurnDialog.isShowing()) {
                mTurnDialog.cancel();
            }
            // The turn-on dialog's callbacks reach the outer fragment through getActivity(), so
            // they behave according to whether the fragment is still attached when a button is
            // pressed.
            mTurnDialog = new VideoConfirmDialog(getActivity(), new VideoConfirmDialog.ConfirmDialogListener() {

                // Confirming turns notifications on with the saved setting and marks the
                // match-notify preference off.
                @Override
                public void onConfirm(View view) {
                    if(getActivity() != null)
                       AppPreferences.setNotifiMatch(getActivity(), false);
                    mTurnDialog.cancel();
                    AppUtils.turnOnNotification(getActivity(), notificationModel);

                }

                // Declining the turn-on prompt opens a second dialog that offers to stop these
                // reminders altogether.
                @Override
                public void onCancel(View view) {
                    if(getActivity() != null)
                        AppPreferences.setNotifiMatch(getActivity(), false);
                    mTurnDialog.cancel();
                    if(mRemindDialog != null && mRemindDialog.isShowing()) {
                        mRemindDialog.cancel();
                    }
                    // A previous reminder dialog is cancelled before this one is created, so only
                    // one is ever shown.
                    mRemindDialog = new VideoConfirmDialog(getActivity(), new VideoConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View view) {
                            mRemindDialog.cancel();

                        }

                        // Answering "no" here clears the remind preference, which makes the check
                        // above return early for all later subscriptions.
                        @Override
                        public void onCancel(View view) {
                            mRemindDialog.cancel();
                            AppPreferences.setMatchRemindNotification(getActivity(), false);
                        }
                    });
                    // The texts are set after show(), on the dialog that is already visible.
                    mRemindDialog.show();
                    mRemindDialog.setConfirm(getString(R.string.yes));
                    mRemindDialog.setCancel(getString(R.string.no));
                    mRemindDialog.setTitle(getString(R.string.remind));
                    mRemindDialog.setContent(getString(R.string.turn_on_notify_remind));

                }
            });
            mTurnDialog.show();
            mTurnDialog.setConfirm(getString(R.string.turn_on));
            mTurnDialog.setCancel(getString(R.string.cancel));
            mTurnDialog.setTitle(getString(R.string.subscribed_successfully));
            mTurnDialog.setContent(getString(R.string.turn_on_notify_for_match));
        }
    };

    /**
     * Expands a collapsed module row by passing that row's module property to the presenter, which
     * loads the extra matches.
     */
    private MatchListAdapter.OnMoreClickListener mViewMoreClickListener = new MatchListAdapter.OnMoreClickListener() {
        @Override
        public void onClick(MatchEntity entity, int position) {
            if (entity == null) {
                return;
            }
            getMvpPresenter().loadMoreModule(entity.moduleProperty);

        }
    };

    /**
     * The bundle keys written here are the ones onActivityCreated reads back, so they must stay in
     * step.
     */
    public static MatchListFragment newInstance(int tabId, String type, String url, int tabPosition) {
        MatchListFragment fragment = new MatchListFragment();
        Bundle data = new Bundle();
        data.putInt("tab", tabId);
        data.putString("type", type);
        data.putString("url", url);
        data.putInt("tab_position", tabPosition);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the list from the fragment arguments, falling back to the saved state, and starts the
     * first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data;
        // Arguments take precedence, so the saved state is used only when the fragment was created
        // without arguments.
        if (getArguments() != null) {
            data = getArguments();
        } else {
            data = savedInstanceState;
        }
        if (data == null) {
            return;
        }
        mTabId = data.getInt("tab");
        // With tab id 0 the method returns before the layout manager and adapter exist, which is
        // why many view methods below check adapter for null.
        if (mTabId == 0) {
            return;
        }
        mUrl = data.getString("url");
        mTabType = data.getString("type");
        mTabPosition = data.getInt("tab_position");

        // mRecyclerView must already have been found by initView, so this setup relies on initView
        // running before onActivityCreated.
        mLayoutManager = new BaseLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration();
        mRecyclerView.addItemDecoration(decoration);
        // The adapter starts with no list; setAdapter with type 0 gives it an empty list that
        // later pages are added to.
        adapter = new MatchListAdapter(getActivity(), null, onItemClickListener, favClickListener, mViewMoreClickListener);
        mRecyclerView.setAdapter(adapter);
        // The first load also requests banner ads, because onRefresh triggers both.
        onRefresh();
    }

    @Override
    public MatchPageContract.MatchPagePresenter createMvpPresenter() {
        return new MatchListPresenterImpl(getRequestTag());
    }

    /**
     * Finds the views that onActivityCreated and setListener use later; the pull-down view is
     * initialised with the activity before any listener is attached to it.
     */
    @Override
    protected void initView(View view) {
        mRefreshIv = (ImageView) view.findViewById(R.id.refreshMatch);
        mGuideVs = (ViewStub) view.findViewById(R.id.guide_stub);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mGuideVs = (ViewStub) view.findViewById(R.id.guide_stub);
        mXcPullToLoadMoreListView = (PullDownToLoadMoreListView) view.findViewById(R.id.pull_down_view);
        mXcPullToLoadMoreListView.init(getActivity());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void setListener() {
        // A pull-down asks for request type 1, which is the type that setAdapter inserts at the
        // top of the list.
        mXcPullToLoadMoreListView.setOnRefreshListener(new PullDownToLoadMoreListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(getActivity(), 1, mUrl, true);
            }
        });
        // Starts a load-more when scrolling stops on the last row, with isLoading guarding against
        // starting it twice.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isLoading) {
                    //判断是否到达底部
                    if(adapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1){
                        // Example: with 20 items and last visible position 19, 19 + 1 = 20 matches
                        // the count, so a stop here sets footer state 2 and loads the next page.
                        if(newState == RecyclerView.SCROLL_STATE_IDLE){
                         isLoading = true;
                         adapter.setFooterState(2);
                         adapter.notifyDataSetChanged();
                         onLoadMore();
                        }
                    }
                }
            }
        });
        // The refresh icon spins while a reload runs; clearRefreshAnimation stops the spin when
        // the presenter asks for it.
        mRefreshIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Animation mRoteAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_route);
                mRoteAnimation.setInterpolator(new LinearInterpolator());
                if (null != mRoteAnimation) {
                    v.startAnimation(mRoteAnimation);
                }
                onRefresh();
                // The offset is the time in milliseconds from the stored creation timestamp to
                // this click, sent together with the tab and home team.
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("match_list_start", MatchBFragment.mCreateTimestamp)
                        .putProperty("match_list_click_offset", System.currentTimeMillis() - MatchBFragment.mCreateTimestamp)
                        .putProperty("match_list_tab_id", mTabId)
                        .putProperty("match_list_tab_position", mTabPosition)
                        .putProperty("refresh", 1)
                        .putProperty("home_team", AppGlobals.homeTeam != null ? AppGlobals.homeTeam.id : 0)
                        .setEventName("match_refresh_a")
                        .track(BaseApplication.getInstance());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_matchlist;
    }

    /**
     * Delays every page request by 1000 ms on the thread that calls it; the activity is captured
     * when request is called, not when the delayed call runs.
     */
    private void request(final Activity activity, final int type, final String callback, final boolean isNew) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求网络
                getMvpPresenter().loadMatchPage(activity, type, callback, isNew);
            }
        }, 1000);

    }

    /**
     * A full reload: banner ads for tab 1 first, then a type 0 page request, which replaces the
     * list.
     */
    @Override
    public void onRefresh() {
        loadFacebookAds();
        request(getActivity(), 0, mUrl, true);
    }

    /**
     * Type 2 is handled in setAdapter by the non-1 branch, so the page is appended after the
     * current rows.
     */
    @Override
    public void onLoadMore() {
        request(getActivity(), 2, mUrl, true);
    }


    /**
     * Only records the click enter and exit for the instrumentation library; this listener does
     * nothing else.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Adds a page of matches to the adapter list: type 0 first swaps in a new empty list, type 1
     * inserts at the top, and any other type appends at the end.
     */
    @Override
    public void setAdapter(final List<MatchEntity> matchEntities, final int type) {
        if (adapter == null) {
            return;
        }
        if (type == 0) {
            adapter.setMatchList(new ArrayList<MatchEntity>());
        }


        // The list is taken back through getAdapterData, so it is the adapter's own list and the
        // adds below change what the adapter shows.
        List<MatchEntity> matchList = getMvpView().getAdapterData();
        int count = matchList.size();
        if(matchList == null){
            matchList = new ArrayList<>();
        }
        // Type 1 prepends and notifies from position 0; e.g. 4 new matches on top of 10 notify
        // positions 0 to 3.
        if(type == 1){
            matchList.addAll(0,matchEntities);
            adapter.notifyItemRangeInserted(0,matchEntities.size());
        }else{
            // count was taken before the add, so with 5 rows and 3 new matches the insert is
            // notified at positions 5 to 7.
            matchList.addAll(matchEntities);
            adapter.notifyItemRangeInserted(count,matchEntities.size());
        }

    }

    @Override
    public void showEmptyView(boolean show) {
        mEmptyView.show(show);
    }

    @Override
    public void onEmpty() {
        mEmptyView.onEmpty();
    }

    /**
     * Merges live match updates from EventBus into the rows already shown, changing entities in
     * place and redrawing only top-level rows whose fields changed.
     */
    public void onEventMainThread(MatchList matches) {
        // An empty update, a missing adapter or an empty adapter list leaves the screen untouched.
        if (matches.matches != null && !matches.matches.isEmpty() && adapter != null) {
            final List<MatchEntity> matchEntities = adapter.getMatchList();
            if (matchEntities == null || matchEntities.isEmpty()) {
                return;
            }
            // Every update is checked against every row, so the work grows with the product of the
            // two list sizes.
            int len = matches.matches.size();
            for(int i = 0 ; i < len ; i++){
                MatchEntity newEntity = matches.matches.get(i);
                if(newEntity == null){
                    continue;
                }
                int adapterSize = matchEntities.size();
                for(int j = 0; j < adapterSize; j++){
                    final MatchEntity oldEntity = matchEntities.get(j);
                    if(oldEntity == null){
                        continue;
                    }
                    // Matches nested in a row's moreMatchList are updated too, but changes found
                    // there do not trigger a redraw from this loop.
                    if(oldEntity.moreMatchList != null){
                        compareMatchList(newEntity, oldEntity.moreMatchList);
                    }
                    // Only a row with the same relate_id can receive this update's fields.
                    if (oldEntity.relate_id != newEntity.relate_id) {
                        continue;
                    }

                    if(compareMatch(newEntity, oldEntity)){
                        // the header row shifts every item position by one
                        int itemPosition = isShowHeaderView() ? j + 1 : j;
                        // Keeps the shifted position inside the adapter's item range before
                        // notifying, e.g. with the header shown, j = 3 notifies item 4.
                        if(itemPosition >= 0 && itemPosition < adapter.getItemCount())
                            adapter.notifyItemChanged(itemPosition);
                    }


                }
            }



        }
    }

    /**
     * Applies one update to every entry of a nested list that has the same relate_id; a null
     * update or null entries are skipped.
     */
    public void compareMatchList(MatchEntity newEntity, List<MatchEntity> moreMatchList) {
        if(newEntity == null){
            return;
        }
        int len = moreMatchList.size();
        for(int i = 0 ;i<len ; i++){
            MatchEntity entity = moreMatchList.get(i);
            if(entity == null){
                continue;
            }
            if(entity.relate_id != newEntity.relate_id){
                continue;
            }
            // The result is not used, so nested rows show the new values only when their parent
            // row is next bound.
            compareMatch(newEntity,entity);
        }
    }

    /**
     * Copies changed fields from the update into the shown entity and reports whether anything
     * changed. An empty string in the update never erases the fourth field or the three before it.
     */
    public boolean compareMatch(MatchEntity newEntity, MatchEntity oldEntity) {
        boolean isChanged = false;
        // Example: an update score of "2" against a shown "1" sets the shown score to "2" and
        // marks a change; an empty update score keeps "1".
        if (!TextUtils.isEmpty(newEntity.getFs_A()) && !newEntity.getFs_A().equals(oldEntity.getFs_A())) {
            oldEntity.setFs_A(newEntity.getFs_A());
            isChanged = true;
        }
        if (!TextUtils.isEmpty(newEntity.getFs_B()) && !newEntity.getFs_B().equals(oldEntity.getFs_B())) {
            oldEntity.setFs_B(newEntity.getFs_B());
            isChanged = true;
        }

        if(!TextUtils.isEmpty(newEntity.playing_show_time) && !newEntity.playing_show_time.equals(oldEntity.playing_show_time)){
            oldEntity.playing_show_time = newEntity.playing_show_time;
            isChanged = true;
        }

        if (!TextUtils.isEmpty(newEntity.getStatus()) && !newEntity.getStatus().equals(oldEntity.getStatus())) {
            oldEntity.setStatus(newEntity.getStatus());
            isChanged = true;
        }


        // Adopts the update's right redirect when it has a title that the shown entity lacks or
        // that differs from the shown one.
        if (newEntity.redirect_right != null
                && newEntity.redirect_right.text != null
                && !TextUtils.isEmpty(newEntity.redirect_right.text.title)){
           if(oldEntity.redirect_right == null
                    || oldEntity.redirect_right.text == null
                    || TextUtils.isEmpty(oldEntity.redirect_right.text.title)
                    || !newEntity.redirect_right.text.title.equals(oldEntity.redirect_right.text.title)
                   ){
               oldEntity.redirect_right = newEntity.redirect_right;
               isChanged = true;
            }

        }

        // The mirror check: when the shown entity has a title and the update has none or a
        // different one, the shown redirect takes the update's value, which may be null. After a
        // replacement by the block above, both titles are equal and this block changes nothing.
        if (oldEntity.redirect_right != null
                && oldEntity.redirect_right.text != null
                && !TextUtils.isEmpty(oldEntity.redirect_right.text.title)){
            if(newEntity.redirect_right == null
                    || newEntity.redirect_right.text == null
                    || TextUtils.isEmpty(newEntity.redirect_right.text.title)
                    || !oldEntity.redirect_right.text.title.equals(newEntity.redirect_right.text.title)
                    ){
                oldEntity.redirect_right = newEntity.redirect_right;
                isChanged = true;
            }

        }


        // Same two-way title comparison as for the right redirect: a new or changed title replaces
        // the shown one.
        if (newEntity.redirect_middle != null
                && newEntity.redirect_middle.text != null
                && !TextUtils.isEmpty(newEntity.redirect_middle.text.title)){
            if(oldEntity.redirect_middle == null
                    || oldEntity.redirect_middle.text == null
                    || TextUtils.isEmpty(oldEntity.redirect_middle.text.title)
                    || !newEntity.redirect_middle.text.title.equals(oldEntity.redirect_middle.text.title)
                    ){
                oldEntity.redirect_middle = newEntity.redirect_middle;
                isChanged = true;
            }

        }

        // A title present only on the shown entity is cleared by taking the update's value.
        if (oldEntity.redirect_middle != null
                && oldEntity.redirect_middle.text != null
                && !TextUtils.isEmpty(oldEntity.redirect_middle.text.title)){
            if(newEntity.redirect_middle == null
                    || newEntity.redirect_middle.text == null
                    || TextUtils.isEmpty(newEntity.redirect_middle.text.title)
                    || !oldEntity.redirect_middle.text.title.equals(newEntity.redirect_middle.text.title)
                    ){
                oldEntity.redirect_middle = newEntity.redirect_middle;
                isChanged = true;
            }

        }

        // The caller redraws a row only when this is true, so any field copied above must also set
        // isChanged.
        return isChanged;
    }

    /**
     * Reacts to a match being favourited elsewhere: other tabs redraw that row, and the favourites
     * tab reloads completely.
     */
    public void onEventMainThread(MatchFavEvent favMatchEvent) {
        if (isDetached()) {
            return;
        }
        if (adapter == null || adapter.getMatchList() == null || adapter.getMatchList().isEmpty()) {
            return;
        }
        // Only the first row whose relate_id, as a string, equals the event's match id is redrawn.
        if (!"favor".equals(mTabType)) {
            for (int i = 0, size = adapter.getMatchList().size(); i < size; i++) {
                MatchEntity entity = adapter.getMatchList().get(i);
                if (String.valueOf(entity.relate_id).equals(favMatchEvent.matchId)) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else {
            // The favourites tab cannot show a new favourite without fetching it, so it reloads
            // the whole list.
            onRefresh();
        }
    }

    /**
     * Reacts to a match being unfavourited elsewhere by updating the first matching row.
     */
    public void onEventMainThread(MatchUnfavEvent unfavMatchEvent) {
        if (isDetached()) {
            return;
        }
        if (adapter == null || adapter.getMatchList() == null || adapter.getMatchList().isEmpty()) {
            return;
        }
        for (int i = 0, size = adapter.getMatchList().size(); i < size; i++) {
            MatchEntity entity = adapter.getMatchList().get(i);
            if (String.valueOf(entity.relate_id).equals(unfavMatchEvent.matchId)) {
                // The favourites tab drops the row and animates its removal; other tabs only
                // redraw it so its subscribe state updates.
                if ("favor".equals(mTabType)) {
                    adapter.getMatchList().remove(i);
                    adapter.notifyItemRemoved(i);
                } else {
                    adapter.notifyItemChanged( i );
                }
                break;
            }
        }
    }

    /**
     * Only hiding acts: it ends the pull-down refresh; showing needs no work here.
     */
    @Override
    public void showRefresh(boolean show) {
        if(!show){
            mXcPullToLoadMoreListView.onRefreshComplete();
        }
    }

    /**
     * Returns 0 before the adapter exists, so the presenter can call this before setup finishes.
     */
    @Override
    public int getAdapterCount() {
        if(adapter == null)
            return 0;

        return adapter.getItemCount();
    }

    /**
     * Returns null until onActivityCreated has created the adapter.
     */
    @Override
    public List<MatchEntity> getAdapterData() {
        if(adapter == null)
            return null;
        return adapter.getMatchList();
    }

    /**
     * Gives 0 when no adapter exists, otherwise the adapter's view type at that position.
     */
    @Override
    public int getItemType(int position) {
        if(adapter == null){
            return 0;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls so that position pos sits at the top of the list with no offset.
     */
    @Override
    public void redirectPosition(int pos) {
        mLayoutManager.scrollToPositionWithOffset(pos,0);
    }

    /**
     * Tells the presenter whether row positions are shifted by a header row; false before the
     * adapter exists.
     */
    @Override
    public boolean isShowHeaderView() {
        if(adapter == null){
            return false;
        }
        return adapter.hasHeader();
    }

    public String getTabType() {
        return mTabType;
    }

    /**
     * Same list as getAdapterData, for callers outside the MVP view interface.
     */
    public List<MatchEntity> getAdapterList() {
        if(adapter == null)
            return null;
        return adapter.getMatchList();
    }

    @Override
    public void clearRefreshAnimation() {
        mRefreshIv.clearAnimation();
    }

    /**
     * A failed load shows a toast, stops the pull-down, shows the empty state only when there are
     * no rows, and clears isLoading so the next scroll to the bottom can retry.
     */
    @Override
    public void onRequestMatchListError() {
        getMvpView().showMessageToast(R.string.request_fail);
        getMvpView().showRefresh(false);
        if(adapter == null || adapter.getItemCount() == 0){
            mEmptyView.onEmpty();

        }
        isLoading = false;
    }

    /**
     * Clears the load-more guard once a page has arrived.
     */
    @Override
    public void onResponseMatchListOk() {
        isLoading = false;
    }

    /**
     * The three banner ads requested by loadFacebookAds; onDestroyView destroys them and sets them
     * to null.
     */
    NativeBannerAd mNativeBannerAd1;
    NativeBannerAd mNativeBannerAd2;
    NativeBannerAd mNativeBannerAd3;
    /**
     * On tab 1 only, selects the tab in the presenter and, unless all three banners already exist,
     * creates and loads three new banners and records one request event with a count of 3.
     */
    public void loadFacebookAds(){
        if(mTabId != 1){
            return;
        }
        // selectTab runs on every tab 1 refresh, even when the ads are not reloaded.
        getMvpPresenter().selectTab(mTabId);
        // With all three banners present nothing is reloaded, so refreshes reuse the ads until
        // onDestroyView clears them.
        if(mNativeBannerAd1 != null && mNativeBannerAd2 != null && mNativeBannerAd3 != null)return;
        mNativeBannerAd1 = new NativeBannerAd(getContext(), "YOUR_FACEBOOK_PLACEMENT_ID_1");
        mNativeBannerAd1.setAdListener(mNativeAdListener1);
        // Load a new ad from Facebook
        mNativeBannerAd1.loadAd();

        mNativeBannerAd2 = new NativeBannerAd(getContext(), "YOUR_FACEBOOK_PLACEMENT_ID_2");
        mNativeBannerAd2.setAdListener(mNativeAdListener2);
        // Load a new ad from Facebook
        mNativeBannerAd2.loadAd();

        mNativeBannerAd3 = new NativeBannerAd(getContext(), "YOUR_FACEBOOK_PLACEMENT_ID_3");
        mNativeBannerAd3.setAdListener(mNativeAdListener3);
        // Load a new ad from Facebook
        mNativeBannerAd3.loadAd();

        new SensorsStatUtils.SensorsEventBuilder()
                .putProperty("af_facebook_ads_type", "match_list")
                .putProperty("af_facebook_ads_action", "request")
                .putProperty("af_facebook_ads_count", 3)
                .setEventName("af_facebook_ads")
                .track(getContext())
        ;

    }



    /**
     * When the first banner has loaded, it is wrapped in an ad entity and handed to the presenter;
     * a no-fill error is only recorded.
     */
    private NativeAdListener mNativeAdListener1 = new NativeAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // Only the no-fill error code is tracked; any other error is ignored.
            if (adError != null && adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("af_facebook_ads_type", "match_list")
                        .putProperty("af_facebook_ads_action", "no_fill")
                        .putProperty("af_facebook_ads_count", 1)
                        .setEventName("af_facebook_ads")
                        .track(BaseApplication.getInstance());
            }

        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The entity is marked with relate_type "ad" and the Facebook flag so it can be told
            // apart from real matches, and it carries the loaded banner.
            MatchEntity entity = new MatchEntity();
            entity.relate_type = "ad";
            entity.isFaceBookAd = true;
            entity.setNativeBarAd(mNativeBannerAd1);
            // The presenter decides where the ad entity goes in the list.
            getMvpPresenter().openMatch(entity);
            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("af_facebook_ads_type", "match_list")
                    .putProperty("af_facebook_ads_action", "response")
                    .putProperty("af_facebook_ads_count", 1)
                    .setEventName("af_facebook_ads")
                    .track(BaseApplication.getInstance());

        }

        // Writes an empty info line to the log when the first banner is clicked.
        @Override
        public void onAdClicked(Ad ad) {
            AppLogger.logInfo(TAG, "");
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }
    };

    /**
     * Same handling as the first listener, for the second banner: a no-fill error is recorded, and
     * a loaded ad is wrapped and handed to the presenter.
     */
    private NativeAdListener mNativeAdListener2 = new NativeAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            if (adError != null && adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("af_facebook_ads_type", "match_list")
                        .putProperty("af_facebook_ads_action", "no_fill")
                        .putProperty("af_facebook_ads_count", 1)
                        .setEventName("af_facebook_ads")
                        .track(BaseApplication.getInstance());
            }

        }

        @Override
        public void onAdLoaded(Ad ad) {
            MatchEntity entity = new MatchEntity();
            entity.relate_type = "ad";
            entity.isFaceBookAd = true;
            entity.setNativeBarAd(mNativeBannerAd2);
            getMvpPresenter().openMatch(entity);

            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("af_facebook_ads_type", "match_list")
                    .putProperty("af_facebook_ads_action", "response")
                    .putProperty("af_facebook_ads_count", 1)
                    .setEventName("af_facebook_ads")
                    .track(BaseApplication.getInstance());

        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }
    };
    /**
     * Same handling as the first listener, for the third banner.
     */
    private NativeAdListener mNativeAdListener3 = new NativeAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            if (adError != null && adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("af_facebook_ads_type", "match_list")
                        .putProperty("af_facebook_ads_action", "no_fill")
                        .putProperty("af_facebook_ads_count", 1)
                        .setEventName("af_facebook_ads")
                        .track(BaseApplication.getInstance());
            }

        }

        @Override
        public void onAdLoaded(Ad ad) {
            MatchEntity entity = new MatchEntity();
            entity.relate_type = "ad";
            entity.isFaceBookAd = true;
            entity.setNativeBarAd(mNativeBannerAd3);
            getMvpPresenter().openMatch(entity);

            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("af_facebook_ads_type", "match_list")
                    .putProperty("af_facebook_ads_action", "response")
                    .putProperty("af_facebook_ads_count", 1)
                    .setEventName("af_facebook_ads")
                    .track(BaseApplication.getInstance());

        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }
    };

    /**
     * The banner ads are destroyed and set to null while the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (mNativeBannerAd1 != null)
            mNativeBannerAd1.destroy();
        if (mNativeBannerAd2 != null)
            mNativeBannerAd2.destroy();
        if (mNativeBannerAd3 != null)
            mNativeBannerAd3.destroy();
        // Setting these to null lets the next loadFacebookAds, after the view is recreated, create
        // and load new banners.
        mNativeBannerAd1 = null;
        mNativeBannerAd2 = null;
        mNativeBannerAd3 = null;
        super.onDestroyView();
    }

    /**
     * Unregisters from EventBus, the counterpart of the register call in onCreate, so no more
     * events reach this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
