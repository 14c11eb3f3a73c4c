/*
 * Shows one tab's match list in a pinned-section list, pages it through server URLs, keeps live
 * scores current and lets the user subscribe to matches. onActivityCreated reads the tab from the
 * arguments, builds the match adapter wrapped in an ad adapter, registers on the event bus and
 * asks the presenter for the first page. The presenter answers through responseResult,
 * onResponseCache or onResponseNotModify, and each of them passes the page to handleNewsGameList.
 * That method merges the page into the adapter's list, picks a row to scroll to, and stores the
 * previous and next URLs that later pull-to-refresh and load-more requests reuse.
 * requestNewGameList sets newest, isRefresh and the two URLs before a request, and
 * handleNewsGameList reads them when the answer arrives; score updates arriving later are merged
 * in place by updateMatchInfo.
 */
package com.quaderel.news.match.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.adapter.AFMoPubAdAdapter;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.entity.MatchListEntity;
import com.quaderel.news.match.adapter.TournameNewAdapter;
import com.quaderel.news.match.contract.MatchListContract;
import com.quaderel.news.match.event.MatchList;
import com.quaderel.news.match.presenter.MatchListPresenter;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.CachedListChecker;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MatchPinnedSectionListView;
import com.quaderel.news.view.MatchXListView;
import com.quaderel.news.view.VideoConfirmDialog;
import com.allfootballapp.news.core.model.MatchModel;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.appsflyer.AppsFlyerLibCore;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as listener for row clicks and for the list's refresh and
 * load-more gestures; the refresh button gets its own listener in setListener.
 */
@NBSInstrumented
public class CommonTournamentFragment extends MvpFragment<MatchListContract.MatchListView, MatchListContract.MatchListPresenter>
        implements View.OnClickListener, AdapterView.OnItemClickListener, MatchListContract.MatchListView, MatchXListView.OnMatchXListViewListener {

    public static final String TAG = "CommonTournamentFragment";

    private TournameNewAdapter newAdapter;

    private MatchPinnedSectionListView listview;
    private EmptyView mEmptyView;
    private ImageView mGuideIcon;

    private FloatingActionButton refreshMatch;
    /**
     * Backing list handed to the match adapter in initListView; later code reads and changes it
     * through newAdapter.getMatchList().
     */
    private List<MatchEntity> matchList;
    /**
     * Checked by onRefresh and onLoadMore before they issue a request, and reset to false once a
     * network or not-modified answer is handled.
     */
    private boolean requestFlag = false;
    /**
     * Server-supplied URLs for the earlier and later pages; an empty value disables the matching
     * gesture, and initDate clears both before a full reload.
     */
    private String preUrl;
    private String nextUrl;
    /**
     * Key under which the match detail screen returns its updated match, used both when building
     * the intent and in onActivityResult.
     */
    private final String EXTRA_NAME = "TOURNAMENT_FRAGMENT_EXTRA_NAME";
    private VideoConfirmDialog mTurnDialog;
    private VideoConfirmDialog mRemindDialog;
    /**
     * True when the next refresh answer should replace the whole list rather than prepend an
     * earlier page; set by the refresh button and after a favourite removal, and cleared once a
     * network page or an empty refresh answer is handled.
     */
    private boolean newest = true;

    private boolean mCanLoaction = true;

    private TabsDbModel mTab;
    private boolean isFirst;
    private List<MatchEntity> mNativeAdModels = new ArrayList<>();
    boolean mIsVisibleToUser;
    /**
     * Creation time from onCreate and the time until onResume; handleNewsGameList reports both and
     * then zeroes the start so the timing event fires once.
     */
    private long mMatchStartTimestamp;
    private long mPageConsumeTime;
    /**
     * True for first loads and pull-to-refresh, false for load-more; set just before each request
     * so the answer is prepended or appended accordingly.
     */
    private boolean isRefresh = false;
    private int mPosition = -1;
    private boolean isChanged = false;

    /**
     * Wraps newAdapter and inserts ad rows, so list positions are mapped back through
     * getOriginalPosition before the match list is indexed.
     */
    AFMoPubAdAdapter mMoPubAdAdapter;

    @Override
    public MatchListContract.MatchListPresenter createMvpPresenter() {
        return new MatchListPresenter(getRequestTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback reference for load timing when the parent match screen has not recorded its own
        // start time.
        mMatchStartTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void initView(View convertView) {
        mGuideIcon = (ImageView) convertView.findViewById(R.id.guide_icon);
        listview = (MatchPinnedSectionListView) convertView.findViewById(R.id.new_tourname_list);
        mEmptyView = (EmptyView) convertView.findViewById(R.id.view_list_empty_layout);
        // The list shows this view whenever the adapter is empty; handleNewsGameList sets its
        // message.
        listview.setEmptyView(mEmptyView);
        // Footer state 2 until the first network answer sets 1 or 3, depending on whether a
        // next-page URL exists.
        listview.setPullLoadEnable(2);
        listview.setFooterReady(true);
        listview.setVisibility(View.VISIBLE);
        refreshMatch = (FloatingActionButton) convertView.findViewById(R.id.refreshMatch);
    }

    @Override
    protected void setListener() {
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);
        refreshMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation refrshAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_route);
                refrshAnim.setInterpolator(new LinearInterpolator());
                if (refrshAnim != null) {
                    view.startAnimation(refrshAnim);
                }

                // Setting newest and clearing the URLs makes the next answer replace the whole
                // list, and handleNewsGameList stops this animation when it applies that answer.
                newest = true;

                initDate();
                request();

                // Reports the refresh with the time since the parent screen was created and the
                // tab id and position.
                SensorsStatUtils.SensorsEventBuilder builder = new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("match_list_start", MatchBFragment.mCreateTimestamp)
                        .putProperty("match_list_click_offset", System.currentTimeMillis() - MatchBFragment.mCreateTimestamp)
                        .putProperty("match_list_tab_id", mTab.id)
                        .putProperty("match_list_tab_position", mTabPosition)
                        .putProperty("refresh", 1);
                builder.setEventName("match_refresh_b").track(BaseApplication.getInstance());

            }
        });

    }

    private void request() {
        // Type 0 builds the URL from the tab's API instead of the stored page URLs.
        requestNewGameList(getActivity(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tournament_common_list_layout;
    }

    /**
     * Arguments take precedence over the saved state, so the saved tab is read only when no
     * arguments are set. A missing tab returns early and leaves mTab null. The type is forced to a
     * non-null string because later code calls equals on it. matchId and tab_position come from
     * the arguments and are 0 when the one-argument factory was used.
     */
    private void getBundleFromIntent(Bundle savedInstanceState) {
        if (getArguments() != null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState == null) return;
        mTab = savedInstanceState.getParcelable("tab");
        if (mTab == null) return;
        if (mTab.type == null) mTab.type = "";
        jumpMatchId = getArguments().getLong("matchId");
        mTabPosition = getArguments().getInt("tab_position");
    }

    private int mTabPosition;
    /**
     * Match the first refresh should scroll to; 0 means the live-or-upcoming search is used
     * instead.
     */
    private long jumpMatchId;

    /**
     * Needs mTab from getBundleFromIntent. The match adapter is wrapped in the ad adapter, and two
     * ad renderers are registered, each binding title, call-to-action and icon ids into its own
     * row layout.
     */
    private void initListView() {
        matchList = new ArrayList<MatchEntity>();

        newAdapter = new TournameNewAdapter(getActivity(), matchList, this, favClickListener, mTab.type);
        mMoPubAdAdapter = new AFMoPubAdAdapter(getActivity(), newAdapter);
        MoPubStaticNativeAdRenderer moPubRender = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.item_match_list_mopub_banner_ad).
                titleId(R.id.native_ad_social_context_tv).textId(R.id.native_ad_title_tv).callToActionId(R.id.native_ad_call_to_action_tv).iconImageId(R.id.native_icon_view).build());
        mMoPubAdAdapter.registerAdRenderer(moPubRender);
        FacebookAdRenderer.FacebookViewBinder viewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_match_list_banner_ad).
                titleId(R.id.native_ad_social_context_tv).callToActionId(R.id.native_ad_call_to_action_tv).adChoicesRelativeLayoutId(R.id.ad_choices_container_ll)
                .advertiserNameId(R.id.native_ad_title_tv).mediaViewId(R.id.native_icon_view).build();
        FacebookAdRenderer facebookRenderer = new FacebookAdRenderer(viewBinder);
        mMoPubAdAdapter.registerAdRenderer(facebookRenderer);

        // Recycler callbacks go to the match adapter while the list's adapter is the ad wrapper.
        listview.setRecyclerListener(newAdapter);
        listview.setAdapter(mMoPubAdAdapter);
        // Ads are loaded only for the first tab; requestNewGameList refreshes them under the same
        // condition.
        if (mTabPosition == 0)
            mMoPubAdAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
        // Program tabs show the no-more-data footer text from the start.
        if (mTab.type.equals("program")) {
            listview.setMessage(getString(R.string.xlistview_footer_hint_notdata));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // isFirst makes the first network answer clear rows a cache answer may have filled. The
        // tab must be read before the list is built, and the bus registration made here is undone
        // in onDestroyView.
        super.onActivityCreated(savedInstanceState);
        isFirst = true;
        getBundleFromIntent(savedInstanceState);
        initListView();
        EventBus.getDefault().register(this);
        request();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass()
                .getSimpleName()); // 统计页面
        // The parent match screen's start time is used when it is set, otherwise this fragment's
        // own creation time. Example: a start at 10,000 ms and onResume at 10,400 ms give
        // mPageConsumeTime 400.
        if (MatchFragment.sMainMatchStartTimestamp != 0) {
            mPageConsumeTime = System.currentTimeMillis() - MatchFragment.sMainMatchStartTimestamp;
        } else {
            mPageConsumeTime = System.currentTimeMillis() - mMatchStartTimestamp;
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass()
                .getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Rows are cleared and the adapter notified before the view goes, and the ad wrapper is
        // destroyed; initListView creates a new one when the view is rebuilt.
        if (newAdapter != null && newAdapter.getMatchList() != null) {
            newAdapter.getMatchList().clear();
            newAdapter.notifyDataSetChanged();
        }
        if (mMoPubAdAdapter != null) {
            mMoPubAdAdapter.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public static CommonTournamentFragment newInstance(TabsDbModel tab, long matchID, int tabPosition) {
        CommonTournamentFragment f = new CommonTournamentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("tab", tab);
        bundle.putLong("matchId", matchID);
        bundle.putInt("tab_position", tabPosition);
        f.setArguments(bundle);
        return f;
    }

    public static CommonTournamentFragment newInstance(TabsDbModel tab) {
        CommonTournamentFragment f = new CommonTournamentFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("tab", tab);
        f.setArguments(bundle);
        return f;
    }

    public static void setCurrentItem(int id) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the tab is saved; because getBundleFromIntent prefers the arguments, this copy is
        // read only when no arguments exist.
        outState.putParcelable("tab", mTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Clearing both page URLs means the pull and load gestures are enabled again from the next
     * network answer.
     */
    public void initDate() {
        preUrl = "";
        nextUrl = "";
        mCanLoaction = true;
    }

    public boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so isVisibleToUser can report the last hint.
        mIsVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry the match extra are used, whatever the request and result codes.
        // The returned match becomes a one-item list with its id, both scores and minute as
        // strings, and is merged like a bus update.
        if (data == null || !data.hasExtra(EXTRA_NAME)) {
            return;
        }
        MatchModel matchEntity = data.getParcelableExtra(EXTRA_NAME);
        if (matchEntity == null) return;
        final MatchEntity matchItem = new MatchEntity();
        matchItem.setMatch_id(matchEntity.match_id);
        matchItem.setFs_A(String.valueOf(matchEntity.fs_A));
        matchItem.setFs_B(String.valueOf(matchEntity.fs_B));
        matchItem.setPlaying_time(String.valueOf(matchEntity.minute));
        updateMatchInfo(new ArrayList<MatchEntity>() {
            {
                add(matchItem);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as 1 and one is subtracted before the ad wrapper maps it, so a
        // click at list position 3 looks up wrapper position 2. Indices outside the match list
        // return early.
        if (newAdapter.getCount() > 0) {
            int listPos = position;
            if (listPos == 0) {
                listPos = 1;
            }
            int originalPosition = mMoPubAdAdapter.getOriginalPosition(listPos - 1);
            if (originalPosition < 0 || originalPosition >= newAdapter.getCount()) {
                return;
            }
            if (newAdapter.getMatchList() != null && originalPosition < newAdapter.getMatchList().size()) {
                MatchEntity entity = newAdapter.getMatchList().get(originalPosition);
                // Header and ad rows, and rows without a relate type, open nothing. The detail
                // screen is started for a result so its returned match can update this row in
                // onActivityResult; its tab index is fixed at 4.
                if (entity != null && !TextUtils.isEmpty(entity.relate_type) && !entity.relate_type.equals("head") && !entity.relate_type.equals("ad")) {
                    Intent intent = new MatchScheme.Builder().setMatch(MatchEntity.parse(entity)).setMatchId(entity.relate_id).setTabIndex(4).
                            setResultExtraName(EXTRA_NAME).build().toIntent(getActivity());
                    if (intent != null) {
                        startActivityForResult(intent, 0);
                    }

                    // The click report carries the match, its status, the clicked list position,
                    // the tab and the major team id, or 0 without one.
                    SensorsStatUtils.SensorsEventBuilder builder = new SensorsStatUtils.SensorsEventBuilder().putProperty("match_id", entity.match_id)
                            .putProperty("match_status", entity.status)
                            .putProperty("match_position", listPos)
                            .putProperty("match_list_start", MatchBFragment.mCreateTimestamp)
                            .putProperty("match_list_click_offset", System.currentTimeMillis() - MatchBFragment.mCreateTimestamp)
                            .putProperty("match_list_tab_id", mTab.id)
                            .putProperty("match_list_tab_position", mTabPosition)
                            .putProperty("home_team", AppGlobals.majorTeam != null ? AppGlobals.majorTeam.id : 0);
                    builder.setEventName("af_match_click_b").track(getContext());
                }
                // Tracked for every row found in the match list, headers included.
                AppUtils.trackEvent("live_match_click");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Type 1 requests the earlier page from preUrl; while requestFlag is set only the event is
        // tracked.
        if (!requestFlag) {
            requestNewGameList(getActivity(), 1);
        }
        AppUtils.trackEvent("live_match_main_refresh");
    }

    @Override
    public void onLoadMore() {
        // Type 2 requests the later page from nextUrl; while requestFlag is set only the event is
        // tracked.
        if (!requestFlag) {
            requestNewGameList(getActivity(), 2);
        }
        AppUtils.trackEvent("live_match_main_loadmore");
    }

    @Override
    public void onClick(View arg0) {
    }


    /**
     * 处理服务器返回的数据（首次加载与分页下拉刷新共用）
     */
    public void handleNewsGameList(MatchListEntity gameListEntity, boolean fromCache) {
        // A detached fragment ignores the answer. Cached data is applied only to an empty list, so
        // a cache answer never replaces rows already shown.
        if (getActivity() == null) return;
        if (newAdapter != null && newAdapter.getCount() > 0 && fromCache) {
            return;
        }
        mGuideIcon.setVisibility(View.GONE);
        // Row to scroll to after merging; 0 means no scroll.
        int updatedListPos = 0;
        List<MatchEntity> gameList = null;
        // A null entity leaves the page URLs unchanged and falls into the empty-answer branches
        // below.
        if (gameListEntity != null) {
            preUrl = gameListEntity.prev;
            nextUrl = gameListEntity.next;
            gameList = gameListEntity.matchList;
        }

        if (gameList != null && !gameList.isEmpty()) {
            // For a full refresh the default target is the end of the new page, and the last row
            // with a non-zero match id is remembered. Example: a 12-row page gives updatedListPos
            // 12 unless the search below finds a row.
            if (isRefresh && newest) {
                for (int i = gameList.size() - 1; i >= 0; i--) {
                    if (gameList.get(i) != null && gameList.get(i).getMatch_id() != 0) {
                        mAdInsertListMatchId = gameList.get(i).getMatch_id();
                        break;
                    }
                }
                updatedListPos = gameList.size();
            }
            if (listview != null) {
                listview.setVisibility(View.VISIBLE);
                // 刷新时定位到指定比赛，或正在进行/即将开始的比赛
                if (isRefresh) {
                    // With no target match, rows are scanned from the top for the first one that
                    // started less than four hours ago or starts in the future and whose status is
                    // Playing or Fixture. A start that fails to parse stays 0, so the hour
                    // difference is huge and the row is skipped.
                    if (jumpMatchId == 0) {
                        long now = System.currentTimeMillis();
                        for (int i = 0; i < gameList.size(); i++) {

                            MatchEntity matchEntity = gameList.get(i);
                            if (matchEntity == null) continue;
                            long start = 0;
                            if (!TextUtils.isEmpty(matchEntity.getStart_play())) {
                                try {
                                    start = mSimpleDateFormat.parse(DateFormatUtils.convertToLocalTimeZone(matchEntity.getStart_play())).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Integer hours from milliseconds. Example: now minus start of
                            // 9,000,000 ms gives 2; a future start gives a negative value, which
                            // passes the four-hour test.
                            int hour = (int) ((now - start) / 60 / 60 / 1000);
                            if (hour < 4) {
                                // A playing match is the target, or the row just before it when
                                // that row has no status, which the list uses as a section header.
                                if ("Playing".equals(matchEntity.getStatus())) {
                                    mAdInsertListMatchId = matchEntity.getMatch_id();
                                    if (i > 0 && gameList.get(i - 1).getStatus() == null) {
                                        updatedListPos = i - 1;
                                    } else {
                                        updatedListPos = i;
                                    }
                                    break;
                                } else if ("Fixture".equals(matchEntity.getStatus())) {
                                    mAdInsertListMatchId = matchEntity.getMatch_id();
                                    int move = 1;
                                    int count = 0;
                                    int j;
                                    for (j = i - move; j > 0; j--) {
                                        MatchEntity temp = gameList.get(j);
                                        if (temp != null && temp.getStatus() != null) {
                                            mAdInsertListMatchId = temp.getMatch_id();
                                            count++;
                                            if (count == 2) {
                                                break;
                                            }
                                        }
                                        move++;
                                    }
                                    if (j > 0) {
                                        // When the row just above the stop point has an empty
                                        // status, one more step back includes that header.
                                        if (j - 1 >= 0) {
                                            MatchEntity exist = gameList.get(j - 1);
                                            if (exist != null && TextUtils.isEmpty(exist.getStatus())) {
                                                move = move + 1;
                                            }
                                        }
                                        updatedListPos = i - move;
                                    } else {
                                        updatedListPos = 0;
                                    }
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    } else {
                        // With a target match, the first row with its id is chosen; after index 0
                        // the following row is used when it exists and is non-null, otherwise the
                        // row itself. Example: a match at index 4 of a 10-row page gives
                        // updatedListPos 5. No match leaves the earlier value.
                        for (int i = 0; i < gameList.size(); i++) {
                            MatchEntity matchEntity = gameList.get(i);
                            if (matchEntity == null) {
                                continue;
                            }
                            if (matchEntity.getMatch_id() == jumpMatchId) {
                                mAdInsertListMatchId = matchEntity.getMatch_id();
                                if (i == 0) {
                                    updatedListPos = 0;
                                } else if (i + 1 < gameList.size() && gameList.get(i + 1) != null) {
                                    updatedListPos = i + 1;
                                } else {
                                    updatedListPos = i;
                                }
                                break;
                            }

                        }
                    }
                }
            }

            // A full refresh clears the list only for network data, then prepends the page and
            // moves the ads to start just before the target row. A refresh of an earlier page is
            // prepended, the target becomes the first row that was already shown, and an ad slot
            // is added there. Load-more appends.
            if (isRefresh) {
                if (newest) {
                    if (!fromCache) {
                        newAdapter.getMatchList().clear();
                        refreshMatch.clearAnimation();
                        newest = false;
                    }
                    // Example: a target of 5 resets the ads with position 4.
                    if (updatedListPos > 0) {
                        mMoPubAdAdapter.resetAdPosition(updatedListPos - 1);
                    }
                } else {
                    updatedListPos = gameList.size();
                    mMoPubAdAdapter.addAdPosition(updatedListPos);
                }
                newAdapter.getMatchList().addAll(0, gameList);
            } else {
                newAdapter.getMatchList().addAll(gameList);
            }
            newAdapter.notifyDataSetChanged();

            // 定位
            if (updatedListPos != 0 && getActivity() != null) {
                if (newAdapter.getCount() > 100) {
                    final int scrollTo = updatedListPos;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && listview != null)
                                listview.setSelectionFromTop(scrollTo, AppUtils.dpToPx(getActivity(), 28));
                        }
                    });
                } else {
                    listview.setSelectionFromTop(updatedListPos, AppUtils.dpToPx(getActivity(), 28));
                }
            }

            // Only network answers stop the header or footer indicator.
            if (listview != null && !fromCache) {
                if (isRefresh) {
                    listview.stopRefresh();
                } else {
                    listview.stopLoadMore();
                }
            }
            // Set once a non-empty page has been applied; initDate sets it back.
            mCanLoaction = false;
        } else if (mTab.type.equals("favor")) {
            newAdapter.getMatchList().clear();
            newAdapter.notifyDataSetChanged();
            mEmptyView.onEmpty(getString(R.string.attent_emptyview));
            if (AppGlobals.isNetworkAvailable) {
                mGuideIcon.setVisibility(View.VISIBLE);
            }
            listview.setVisibility(View.INVISIBLE);
        } else {
            if (listview != null && !fromCache) {
                if (newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                    if (isRefresh) {
                        listview.stopRefresh();
                        newest = false;
                    } else {
                        listview.stopLoadMore();
                    }
                } else {
                    mEmptyView.onEmpty(getResources().getString(R.string.no_data));
                    if (isRefresh) {
                        newest = false;
                    }
                }
            }
        }
        // After a network answer, pull-to-refresh is enabled only when an earlier-page URL exists,
        // and the footer state is 3 without a next-page URL and 1 with one.
        if (!fromCache) {
            requestFlag = false;
            if (TextUtils.isEmpty(preUrl)) {
                listview.setPullRefreshEnable(false);
            } else {
                listview.setPullRefreshEnable(true);
            }
            if (TextUtils.isEmpty(nextUrl)) {
                listview.setPullLoadEnable(3);
            } else {
                listview.setPullLoadEnable(1);
            }

            refreshMatch.clearAnimation();
        }

        // Load timing is reported once: request_time is the total elapsed time minus the time
        // until onResume. Example: 1,500 ms since the start and mPageConsumeTime 400 give 1,100.
        // Zeroing the start times stops later answers from reporting; af_init tells whether the
        // parent screen's time was used.
        if (MatchFragment.sMainMatchStartTimestamp != 0) {
            long endTime = System.currentTimeMillis() - MatchFragment.sMainMatchStartTimestamp;
            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("page_time", String.valueOf(mPageConsumeTime))
                    .putProperty("request_time", String.valueOf(endTime - mPageConsumeTime))
                    .putProperty("type", "match_page")
                    .putProperty("tab_id", String.valueOf(mTab.id))
                    .putProperty("af_init", "1")
                    .setEventName("af_apm_pages_time")
                    .track(BaseApplication.getInstance());
            MatchFragment.sMainMatchStartTimestamp = 0;
            mMatchStartTimestamp = 0;
        } else if (mMatchStartTimestamp != 0) {
            long endTime = System.currentTimeMillis() - mMatchStartTimestamp;
            new SensorsStatUtils.SensorsEventBuilder()
                    .putProperty("page_time", String.valueOf(mPageConsumeTime))
                    .putProperty("request_time", String.valueOf(endTime - mPageConsumeTime))
                    .putProperty("type", "match_page")
                    .putProperty("tab_id", String.valueOf(mTab.id))
                    .putProperty("af_init", "0")
                    .setEventName("af_apm_pages_time")
                    .track(BaseApplication.getInstance());
            mMatchStartTimestamp = 0;
        }
    }

    /**
     * Parses start times after they are converted to the local zone; the pattern has no zone, so
     * parsing uses the default time zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // type: 0 首次加载, 1 下拉刷新, 2 加载更多
    private void requestNewGameList(Activity context, int type) {
        String url = "";
        boolean isNeedClear = false;
        if (type == 0) {
            if (!TextUtils.isEmpty(mTab.api)) {

                if (mTab.api.contains("?")) {
                    url = mTab.api + "&init=1&start=" + DateFormatUtils.getOffsetDateTime(-1);
                } else {
                    url = mTab.api + "?init=1&start=" + DateFormatUtils.getOffsetDateTime(-1);
                }
            }
            // Ads are refreshed on every first load of the first tab, refresh-button reloads
            // included.
            if (mTabPosition == 0)
                mMoPubAdAdapter.refreshAds(listview, "YOUR_MOPUB_AD_UNIT_ID");
        } else if (type == 1) {
            url = preUrl;
        } else if (type == 2) {
            url = nextUrl;
        }

        // With no URL nothing is sent: a first load or refresh stops its header and disables
        // pulling, and load-more shows the no-more-data footer in state 3.
        if (TextUtils.isEmpty(url)) {
            if (type == 1 || type == 0) {
                listview.stopRefresh();
                listview.setPullRefreshEnable(false);
            } else {
                listview.setMessage(getString(R.string.xlistview_footer_hint_notdata));
                listview.setPullLoadEnable(3);
            }
            return;
        }

        if (type == 1 || type == 0) {
            listview.setPullRefreshEnable(true);
        }

        // The list counts as needing a clear when it is empty or a full reload is pending; the
        // flag is passed to the presenter.
        if (newAdapter.getCount() <= 0 || newest) { // 若列表为空
            isNeedClear = true;
        }

        // Must be set before the presenter answers, because handleNewsGameList decides between
        // prepending and appending from it.
        if (type == 0 || type == 1) {
            isRefresh = true;
        } else {
            isRefresh = false;
        }

        getMvpPresenter().requestMatchList(context, url, isNeedClear);
        mGuideIcon.setVisibility(View.GONE);
    }

    /**
     * The event bus delivers events to methods with this name on the main thread, so the adapter
     * can be changed directly.
     */
    public void onEventMainThread(MatchList matchList) {
        updateMatchInfo(matchList.matches);
    }

    /**
     * Every incoming match is compared with every row by relate id, and rows carrying a nested
     * list are searched there too. Only changes to top-level rows set needNotify, so the adapter
     * is redrawn once at the end and not when nothing top-level changed. Empty input or an empty
     * list returns early.
     */
    private void updateMatchInfo(List<MatchEntity> matches) {
        if (matches == null || matches.isEmpty() || newAdapter == null) return;
        List<MatchEntity> dataList = newAdapter.getMatchList();
        boolean needNotify = false;
        if (dataList == null || dataList.isEmpty()) return;
        int matchesLen = matches.size();
        int dataListLen = dataList.size();
        for (int j = 0; j < matchesLen; j++) {
            MatchEntity matchEntity = matches.get(j);
            if (matchEntity == null) continue;
            for (int i = 0; i < dataListLen; i++) {
                MatchEntity data = dataList.get(i);
                if (data == null) continue;
                if (data.moreMatchList != null) {
                    compareMatchList(matchEntity, data.moreMatchList);
                }
                if (data.relate_id == matchEntity.relate_id) {
                    boolean flag = compareMatch(matchEntity, data);
                    if (flag) needNotify = true;
                }
            }
        }
        if (needNotify) {
            newAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates each nested row with the same relate id; the per-row change flags are not returned
     * to the caller.
     */
    public void compareMatchList(MatchEntity matchEntity, List<MatchEntity> moreMatchList) {
        if (matchEntity == null) return;
        int len = moreMatchList.size();
        for (int i = 0; i < len; i++) {
            MatchEntity data = moreMatchList.get(i);
            if (data != null && data.relate_id == matchEntity.relate_id) {
                compareMatch(matchEntity, data);
            }
        }
    }

    /**
     * Scores, display time and status are copied only when the incoming value is non-empty and
     * differs, so a partial update never blanks a field. Example: incoming scores 2 and empty
     * change only the first stored score.
     */
    public boolean compareMatch(MatchEntity matchEntity, MatchEntity data) {
        boolean needNotify = false;
        if (!TextUtils.isEmpty(matchEntity.getFs_A()) && !matchEntity.getFs_A().equals(data.getFs_A())) {
            data.setFs_A(matchEntity.getFs_A());
            needNotify = true;
        }
        if (!TextUtils.isEmpty(matchEntity.getFs_B()) && !matchEntity.getFs_B().equals(data.getFs_B())) {
            data.setFs_B(matchEntity.getFs_B());
            needNotify = true;
        }
        if (!TextUtils.isEmpty(matchEntity.playing_show_time) && !matchEntity.playing_show_time.equals(data.playing_show_time)) {
            data.playing_show_time = matchEntity.playing_show_time;
            needNotify = true;
        }

        if (!TextUtils.isEmpty(matchEntity.getStatus()) && !matchEntity.getStatus().equals(data.getStatus())) {
            data.setStatus(matchEntity.getStatus());
            needNotify = true;
        }

        // The first check adopts a non-empty incoming title that differs. The second runs when the
        // stored title is non-empty and the incoming one is missing or differs, and copies the
        // incoming object as it is, so an incoming match without a redirect sets the stored one to
        // null.
        if (matchEntity.redirect_right != null && matchEntity.redirect_right.text != null && !TextUtils.isEmpty(matchEntity.redirect_right.text.title)) {
            if (data.redirect_right == null || data.redirect_right.text == null || TextUtils.isEmpty(data.redirect_right.text.title) || !matchEntity.redirect_right.text.title.equals(data.redirect_right.text.title)) {
                data.redirect_right = matchEntity.redirect_right;
                needNotify = true;
            }
        }
        if (data.redirect_right != null && data.redirect_right.text != null && !TextUtils.isEmpty(data.redirect_right.text.title)) {
            if (matchEntity.redirect_right == null || matchEntity.redirect_right.text == null || TextUtils.isEmpty(matchEntity.redirect_right.text.title) || !data.redirect_right.text.title.equals(matchEntity.redirect_right.text.title)) {
                data.redirect_right = matchEntity.redirect_right;
                needNotify = true;
            }
        }


        // The middle redirect follows the same two checks as the right one.
        if (matchEntity.redirect_middle != null && matchEntity.redirect_middle.text != null && !TextUtils.isEmpty(matchEntity.redirect_middle.text.title)) {
            if (data.redirect_middle == null || data.redirect_middle.text == null || TextUtils.isEmpty(data.redirect_middle.text.title) || !matchEntity.redirect_middle.text.title.equals(data.redirect_middle.text.title)) {
                data.redirect_middle = matchEntity.redirect_middle;
                needNotify = true;
            }
        }
        if (data.redirect_middle != null && data.redirect_middle.text != null && !TextUtils.isEmpty(data.redirect_middle.text.title)) {
            if (matchEntity.redirect_middle == null || matchEntity.redirect_middle.text == null || TextUtils.isEmpty(matchEntity.redirect_middle.text.title) || !data.redirect_middle.text.title.equals(matchEntity.redirect_middle.text.title)) {
                data.redirect_middle = matchEntity.redirect_middle;
                needNotify = true;
            }
        }
        return needNotify;
    }

    private boolean isShowSubscribeToast = true;

    /**
     * Toggles a subscription for a match row. The current state comes from CachedListChecker by
     * relate id, and while the notify-match preference is off a toast shows the new state.
     */
    TournameNewAdapter.FavClickListener favClickListener = new TournameNewAdapter.FavClickListener() {
        @Override
        public void onClick(MatchEntity match, int position) {
            if (match == null) return;

            if (!AppUtils.isNetworkAvailable(getActivity())) {
                AppUtils.showToast(getActivity(), getString(R.string.please_connect_network));
                return;
            }
            final UserNotificationModel notificationModel = AppPreferences.getNotificationSetting(getActivity());
            boolean isCollectMatch = CachedListChecker.isInCachedList(match.relate_id + "");
            if (!AppPreferences.isNotifiMatch(getActivity())) {
                AppUtils.showGlobalToast(getString(isCollectMatch ? R.string.unsubscribed : R.string.subscribed));
            }
            // In the favourites tab the row is removed with any section header it leaves empty.
            // Example: head A, m1, head B, m2 minus m1 leaves two adjacent headers, so head A goes
            // too and head B, m2 remain. A header left last is removed, a single leftover row is
            // cleared, and an empty list sets newest and reloads. Other tabs only redraw.
            if (isCollectMatch) {
                AppUtils.unsubscribeMatch(getActivity(), match.relate_id, match.relate_type);
                AppPreferences.removeFavMatchId(getActivity(), String.valueOf(match.relate_id));
                // 将该条比赛信息去除
                if (!mTab.type.equals("favor")) {
                    if (newAdapter != null && newAdapter.getMatchList() != null && !newAdapter.getMatchList().isEmpty()) {
                        newAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (newAdapter != null && newAdapter.getMatchList() != null && newAdapter.getMatchList().size() > 0) {
                        for (int i = 0; i < newAdapter.getMatchList().size(); i++) {
                            long matchId = newAdapter.getMatchList().get(i).relate_id;
                            if (matchId == match.relate_id) {
                                newAdapter.getMatchList().remove(i);
                                int headLocPos = i - 1;
                                if (headLocPos >= 0 && i < newAdapter.getMatchList().size() &&
                                        newAdapter.getMatchList().get(headLocPos).relate_type.equals("head") &&
                                        newAdapter.getMatchList().get(i).relate_type.equals("head")) {
                                    newAdapter.getMatchList().remove(headLocPos);
                                }
                                if (headLocPos == newAdapter.getMatchList().size() - 1 &&
                                        newAdapter.getMatchList().get(headLocPos).relate_type.equals("head")) {
                                    newAdapter.getMatchList().remove(headLocPos);
                                }
                                newest = true;
                                if (newAdapter.getMatchList().size() == 1) {
                                    newAdapter.getMatchList().remove(0);
                                }
                                newAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        if (newAdapter.getMatchList().size() == 0) {
                            newest = true;
                            request();
                        }
                    }
                }

            } else {
                // Subscribes, stores the id and redraws; program tabs show the program push tip,
                // other tabs show the match push tip when notifications are on.
                FavModel favModel = new FavModel();
                favModel.id = "" + match.relate_id;
                favModel.type = match.relate_type;
                AppUtils.subscribeMatch(getActivity(), match.relate_id, match.relate_type);
                AppPreferences.addFavMatchId(getActivity(), String.valueOf(match.relate_id));
                if (mTab.type.equals("program")) {
                    AppUtils.showPushTip(getActivity(), getActivity().getString(R.string.push_program));
                } else if (notificationModel != null && notificationModel.isNotice()) {
                    AppUtils.showPushTip(getActivity(), getActivity().getResources().getString(R.string.match_push));
                }
                AppsFlyerLibCore.getInstance().trackEvent(getActivity(), "favorite_match_successed", null);
                AppEventsLogger.newLogger(getActivity()).logEvent("favorite_match_successed");
                newAdapter.notifyDataSetChanged();
            }

            MobclickAgent.onEvent(BaseApplication.getInstance(), "live_subcribe_click");

            AppEventsLogger.newLogger(getActivity()).logEvent("live_subcribe_click");

            // The notification prompt is offered only after subscribing while notifications are
            // off, and only while the remind preference is on.
            if (notificationModel != null && notificationModel.isNotice() || isCollectMatch) {
                return;
            }

            if (!AppPreferences.isMatchRemindNotification(getActivity())) {
                return;
            }

            // A dialog still showing is cancelled before the new one replaces it. Either button
            // turns the notify-match preference off, so later clicks show the subscribe toasts.
            // Declining opens a second dialog whose no button turns the remind preference off,
            // which stops this prompt from being offered again.
            if (mTurnDialog != null && mTurnDialog.isShowing()) {
                mTurnDialog.cancel();
            }
            mTurnDialog = new VideoConfirmDialog(getActivity(), new VideoConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(View confirmButton) {
                    if (getActivity() != null) {
                        AppPreferences.setNotifiMatch(getActivity(), false);
                    }
                    mTurnDialog.cancel();
                    AppUtils.openNotificationSetting(getActivity(), notificationModel);
                }

                @Override
                public void onCancel(View confirmButton) {
                    if (getActivity() != null) {
                        AppPreferences.setNotifiMatch(getActivity(), false);
                    }
                    mTurnDialog.cancel();
                    if (mRemindDialog != null && mRemindDialog.isShowing()) {
                        mRemindDialog.cancel();
                    }

                    mRemindDialog = new VideoConfirmDialog(getActivity(), new VideoConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(View confirmButton) {
                            mRemindDialog.cancel();
                        }

                        @Override
                        public void onCancel(View confirmButton) {
                            mRemindDialog.cancel();
                            AppPreferences.setMatchRemindNotification(getActivity(), false);
                        }
                    });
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
     * Match id near the chosen scroll target, written during positioning in handleNewsGameList.
     */
    private long mAdInsertListMatchId;

    @Override
    public void responseResult(MatchListEntity ListEntity) {
        // The first network answer after onActivityCreated clears rows a cache answer may have
        // filled, so the page is not added twice. The answer is then applied as network data and
        // tracked under an event named with the tab label and refresh or loadmore.
        if (isFirst) {
            isFirst = false;
            if (newAdapter.getMatchList() != null) {
                newAdapter.getMatchList().clear();
            }
        }
        handleNewsGameList(ListEntity, false);

        String type = isRefresh ? "refresh" : "loadmore";
        if (mTab != null) {
            AppsFlyerLibCore.getInstance().trackEvent(getActivity(), "data_tab_" + mTab.label + "_show_" + type, null);
            AppEventsLogger.newLogger(getActivity()).logEvent("data_tab_" + mTab.label + "_show_" + type);
        }
    }

    @Override
    public void onResponseCache(MatchListEntity ListEntity, boolean isNotModify) {
        // Kept so onResponseNotModify can apply it again; isNotModify is passed on as the
        // from-cache flag.
        mCacheMatchListEntity = ListEntity;
        handleNewsGameList(ListEntity, isNotModify);
    }

    private MatchListEntity mCacheMatchListEntity;

    @Override
    public void onResponseNotModify(MatchListEntity entity, boolean isNotModify) {
        // When the server reports no change, the request state and footer are reset and the stored
        // cache answer is applied in place of a new page; with none stored, handleNewsGameList
        // receives null.
        requestFlag = false;
        isFirst = false;
        listview.setPullLoadEnable(1);
        refreshMatch.clearAnimation();
        handleNewsGameList(mCacheMatchListEntity, isNotModify);
    }

    /**
     * Bound to the main looper so posted scrolls run on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
}
