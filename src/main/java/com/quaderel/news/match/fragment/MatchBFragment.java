/*
 * Hosts a tab pager of match lists with a horizontal tab strip that follows it, and keeps a
 * schedule presenter polling while resumed. onCreate makes sure AppGlobals.matchTabs is filled and
 * records the creation time. onActivityCreated builds the pager adapter from that list and the
 * strip from a null-filtered copy of it. Page changes move the strip highlight, mirrored in
 * right-to-left locales, and send analytics; strip clicks move the pager. mMatchRunnable reposts
 * itself on mHandler between onResume and onPause, and onDestroy releases the adapter and clears
 * the match cache.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.adapter.NavigationAdapter;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.match.adapter.MatchBPagerAdapter;
import com.quaderel.news.match.contract.ScheduleContract;
import com.quaderel.news.match.presenter.PlayingPresenter;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.MenusGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.MainPopupManager;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.recyclerview.TopLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Variant B of the match page: a pager of match tabs taken straight from AppGlobals.matchTabs, a
 * horizontal tab strip, and a schedule reload every 30 seconds while resumed.
 */
@NBSInstrumented
public class MatchBFragment extends MvpFragment<ScheduleContract.ScheduleView, ScheduleContract.SchedulePresenter> implements ViewPager.OnPageChangeListener,
        ScheduleContract.ScheduleView {
    /**
     * Static, so it is shared by every instance. It is set on each onCreate that gets past the tab
     * checks and is the start point for the click offset in every "match_page_select_b" event.
     */
    public static long mCreateTimestamp;
    /**
     * Static and shared; the only write in this class is the reset to 0 in onDestroy.
     */
    public static long sMainMatchStartTimestamp;
    private RtlViewPager mViewContainer;
    private MatchBPagerAdapter mAdapter;
    private RecyclerView mNaviRecyclerView;
    private NavigationAdapter mNavigationAdapter;
    private TopLayoutManager mNaviLayoutManager;
    private List<NaviModel> tabList;
    /**
     * Bound to the main looper, so the polling runnable always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 when no arguments were given or onCreate returned early; it is passed to the pager
     * adapter.
     */
    private long mMatchId;

    private NavigationAdapter.NavigationClickListener naviClickListener = new NavigationAdapter.NavigationClickListener() {
        @Override
        public void onItemClick(int position) {
            // The strip position goes to the pager unchanged and without animation. When the page
            // actually changes, onPageSelected then updates the highlight and sends the page
            // event.
            mViewContainer.setCurrentItem(position, false);
            MobclickAgent.onEvent(BaseApplication.getInstance(), "live_top_tab_show_" + position);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three sources are tried in order: the list already in memory, the stored global menu,
        // then AppUtils.loadMatchTabs. Each later step runs only if the list is still null or
        // empty.
        if (AppGlobals.matchTabs == null || AppGlobals.matchTabs.isEmpty()) {
            MenusGsonModel menusGsonModel = AppPreferences.getGlobalMenu(getActivity());
            if (menusGsonModel != null) {
                AppGlobals.matchTabs = menusGsonModel.match_tab;
            }
            if (AppGlobals.matchTabs == null || AppGlobals.matchTabs.isEmpty()) {
                AppUtils.loadMatchTabs(getActivity());
            }
            if (AppGlobals.matchTabs == null || AppGlobals.matchTabs.isEmpty()) {
                // Returning here skips reading matchId, the guide popup and the first analytics
                // event, so mMatchId stays 0 and mCreateTimestamp keeps its previous value.
                return;
            }
        }
        if (getArguments() != null) {
            mMatchId = getArguments().getLong("matchId");
        }
        MainPopupManager.getInstance().showMatchGuide(getActivity());
        // Taken just before the event below, so that event's click offset is close to 0 and its
        // tab position is fixed at 0.
        mCreateTimestamp = System.currentTimeMillis();
        new SensorsStatUtils.SensorsEventBuilder().putProperty("match_tab_position", 0)
                .putProperty("match_list_start", mCreateTimestamp)
                .putProperty("match_list_click_offset", System.currentTimeMillis() - mCreateTimestamp)
                .putProperty("home_team", AppGlobals.majorTeam != null ? AppGlobals.majorTeam.id : 0)
                .setEventName("match_page_select_b").track(BaseApplication.getInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager adapter receives the full AppGlobals.matchTabs list plus mMatchId, while the
        // strip below is built from the null-filtered tabList.
        mAdapter = new MatchBPagerAdapter(getActivity(), getChildFragmentManager(), AppGlobals.matchTabs, mMatchId);
        mViewContainer.setAdapter(mAdapter);
        // Keeps one page on each side of the current page alive, so neighbouring tabs are not
        // recreated on every swipe.
        mViewContainer.setOffscreenPageLimit(1);
        mViewContainer.setPageMargin(0);
        mNaviLayoutManager = new TopLayoutManager(getContext());
        mNaviLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList = new ArrayList<>();
        // Null entries are skipped, so tabList can be shorter than matchTabs. isSelect uses the
        // source index, so if entry 0 is null no tab starts selected.
        for (int i = 0; AppGlobals.matchTabs != null && i < AppGlobals.matchTabs.size(); i++) {
            TabsDbModel model = AppGlobals.matchTabs.get(i);
            if (model != null) {
                NaviModel naviModel = new NaviModel();
                naviModel.text = model.label;
                naviModel.tabId = model.id;
                naviModel.api = model.api;
                naviModel.recommend = model.recommend;
                naviModel.type = model.type;
                naviModel.league_id = model.league_id;
                if (i == 0) {
                    naviModel.isSelect = true;
                }
                tabList.add(naviModel);
            }
        }
        if (tabList == null) {
            return;
        }
        mNaviRecyclerView.setLayoutManager(mNaviLayoutManager);
        mNavigationAdapter = new NavigationAdapter(getActivity(), tabList, naviClickListener);
        mNaviRecyclerView.setAdapter(mNavigationAdapter);
        // Posted so the selection runs after the pager is laid out. The guard covers the fragment
        // losing its activity or views before the message runs.
        mViewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || mViewContainer == null) {
                    return;
                }
                mViewContainer.setCurrentItem(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Starts the first load on the next turn of the main loop; after that the runnable
        // reschedules itself.
        mHandler.post(mMatchRunnable);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Removing the callback here is what stops polling; without it, schedule loads would
        // continue while the page is paused.
        mHandler.removeCallbacks(mMatchRunnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AppUtils.clearMatchCache(getActivity());
        super.onDestroy();
        // The null checks here and below cover a fragment destroyed before onActivityCreated or
        // initView set these fields.
        if (mAdapter != null) {
            mAdapter.release();
        }
        sMainMatchStartTimestamp = 0;
        if (mViewContainer != null) {
            // Undoes the registration made in setListener.
            mViewContainer.removeOnPageChangeListener(this);
        }
    }

    @Override
    public ScheduleContract.SchedulePresenter createMvpPresenter() {
        // mMatchRunnable calls loadSchedule on this presenter once per cycle.
        return new PlayingPresenter(getRequestTag());
    }

    @Override
    protected void initView(View rootView) {
        mNaviRecyclerView = rootView.findViewById(R.id.recyclerview);
        mViewContainer = rootView.findViewById(R.id.base_tournament_container);
    }

    @Override
    protected void setListener() {
        // Uses mViewContainer, so initView must run before this.
        mViewContainer.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_b_tournament_layout;
    }

    public static MatchBFragment newInstance(long matchId) {
        MatchBFragment fragment = new MatchBFragment();
        Bundle bundle = new Bundle();
        // Stored under "matchId", the key that onCreate reads back.
        bundle.putLong("matchId", matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // Each return path below calls onPageSelectedExit, so every enter call is paired with an
        // exit.
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        // Skips the work when the strip adapter is not built yet or the activity is gone, since
        // the code below needs both.
        if (mNavigationAdapter == null || getActivity() == null
                || getActivity().isFinishing()) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        int position = i;
        if (LocaleUtils.isRtl(getActivity())) {
            // In right-to-left locales the strip index is mirrored: with 5 tabs, page 1 highlights
            // strip item 5 - 1 - 1 = 3. The analytics below report this mirrored index too.
            position = mNavigationAdapter.getItemCount() - 1 - i;
            mNavigationAdapter.setSelectedPosition(position);
            int scrollWidth = AppUtils.dpToPx(getActivity(), 50);
            // The offset is half the screen width minus 50dp. On a 1080 px wide screen where 50dp
            // is 150 px, that gives 540 - 150 = 390 px, which places the selected tab near the
            // middle of the strip.
            int rightWidth = (AppUtils.getScreenSize(getActivity())[0]) / 2 - scrollWidth;
            mNaviLayoutManager.scrollToPositionWithOffset(position, rightWidth);
        } else {
            mNavigationAdapter.setSelectedPosition(position);
            int scrollWidth = AppUtils.dpToPx(getActivity(), 50);
            int rightWidth = (AppUtils.getScreenSize(getActivity())[0]) / 2 - scrollWidth;
            mNaviLayoutManager.scrollToPositionWithOffset(position, rightWidth);
        }
        // Sent on every page change, with the click offset measured from mCreateTimestamp.
        new SensorsStatUtils.SensorsEventBuilder()
                .putProperty("match_tab_position", position)
                .putProperty("match_list_start", mCreateTimestamp)
                .putProperty("match_list_click_offset", System.currentTimeMillis() - mCreateTimestamp)
                .putProperty("home_team", AppGlobals.majorTeam != null ? AppGlobals.majorTeam.id : 0)
                .setEventName("match_page_select_b").track(BaseApplication.getInstance());
        MobclickAgent.onEvent(BaseApplication.getInstance(), "live_top_tab_show_" + position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    public void getRefresh() {
    }

    private Runnable mMatchRunnable = new Runnable() {

        @Override
        public void run() {

            // Ends the cycle once the fragment has no activity; nothing reposts the runnable until
            // the next onResume.
            if (mHandler == null || getActivity() == null) return;
            // Clears any other pending copy of this runnable, so only one chain of polls survives
            // even if an immediate post and a delayed repost overlap.
            mHandler.removeCallbacks(mMatchRunnable);
            getMvpPresenter().loadSchedule();
            mHandler.postDelayed(mMatchRunnable, 30 * 1000);
        }
    };
}
