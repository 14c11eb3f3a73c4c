/*
 * Hosts a tab pager of match pages and a horizontal tab strip, both built from one null-filtered
 * copy of AppGlobals.matchTabs, and keeps a standings presenter polling while resumed. onCreate
 * fills AppGlobals.matchTabs when it is empty, from the stored global menu or
 * AppUtils.loadMatchTabs, and then shows the match guide. onActivityCreated turns the tabs into
 * NaviModel items and gives the same list to both adapters. Page changes move the strip highlight,
 * mirrored in right-to-left locales, and strip clicks move the pager. mMatchRunnable loads
 * standings and reposts itself on mHandler between onResume and onPause.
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
import com.quaderel.news.match.adapter.MatchPagerAdapter;
import com.quaderel.news.match.contract.StandingsContract;
import com.quaderel.news.match.presenter.PollingMatchPresenterImpl;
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

@NBSInstrumented
public class MatchFragment extends MvpFragment<StandingsContract.StandingsView, StandingsContract.StandingsPresenter> implements ViewPager.OnPageChangeListener,
        StandingsContract.StandingsView {

    private NavigationAdapter mNavigationAdapter;
    private RecyclerView mNaviRecyclerView;
    private TopLayoutManager mNaviLayoutManager;
    private MatchPagerAdapter mAdapter;
    private List<NaviModel> tabList;
    private RtlViewPager mViewPager;
    /**
     * A pending analytics event, sent the first time the fragment becomes visible to the user and
     * then dropped; the code here only reads and clears it.
     */
    private SensorsStatUtils.SensorsEventBuilder mSensorTraceHelper;
    /**
     * Bound to the main looper, so each standings load is started on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private NavigationAdapter.NavigationClickListener naviClickListener = new NavigationAdapter.NavigationClickListener() {
        @Override
        public void onItemClick(int position) {
            // The strip position goes to the pager unchanged and without animation; the page
            // change then drives the highlight through onPageSelected.
            mViewPager.setCurrentItem(position, false);
            MobclickAgent.onEvent(BaseApplication.getInstance(), "live_top_tab_show_" + position);

        }
    };

    @Override
    public StandingsContract.StandingsPresenter createMvpPresenter() {
        // mMatchRunnable calls loadStandings on this presenter once per cycle.
        return new PollingMatchPresenterImpl(getRequestTag());
    }

    @Override
    protected void initView(View rootView) {
        mViewPager = rootView.findViewById(R.id.base_tournament_container);
        mNaviRecyclerView = rootView.findViewById(R.id.recyclerview);
    }

    @Override
    protected void setListener() {
        // Uses mViewPager, so initView must run before this.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_tournament_layout;
    }

    public static MatchFragment newInstance(long matchId) {
        MatchFragment fragment = new MatchFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("matchId", matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tries the list already in memory, then the stored global menu, then
        // AppUtils.loadMatchTabs, stopping at the first source that gives a non-empty list.
        if (AppGlobals.matchTabs == null || AppGlobals.matchTabs.isEmpty()) {
            MenusGsonModel menusGsonModel = AppPreferences.getGlobalMenu(getActivity());
            if (menusGsonModel != null) {
                AppGlobals.matchTabs = menusGsonModel.match_tab;
            }
            if (AppGlobals.matchTabs == null || AppGlobals.matchTabs.isEmpty()) {
                AppUtils.loadMatchTabs(getActivity());
            }
            if (AppGlobals.matchTabs == null || AppGlobals.matchTabs.isEmpty()) {
                // Returning here skips the guide popup; onActivityCreated then finds no tabs and
                // builds both adapters from an empty list.
                return;
            }
        }
        // Scans up to the first "favor" tab; the index found is not used
        for (int i = 0; i < AppGlobals.matchTabs.size() && (AppGlobals.matchTabs.get(i) == null || !"favor".equals(AppGlobals.matchTabs.get(i).type)); i++) {
        }
        MainPopupManager.getInstance().showMatchGuide(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(0);
        mViewPager.setCurrentItem(0);
        mNaviLayoutManager = new TopLayoutManager(getContext());
        mNaviLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList = new ArrayList<>();
        // The loop condition re-checks for null, so a missing tab list gives an empty tabList
        // instead of an exception. Only the entry at source index 0 is marked selected.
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
        // Built from the filtered tabList, not matchTabs, so pager pages and strip items share
        // indices even when null tab entries are dropped.
        mAdapter = new MatchPagerAdapter(getActivity(), getChildFragmentManager(), tabList);
        mViewPager.setAdapter(mAdapter);
        mNaviRecyclerView.setLayoutManager(mNaviLayoutManager);
        mNavigationAdapter = new NavigationAdapter(getActivity(), tabList, naviClickListener);
        mNaviRecyclerView.setAdapter(mNavigationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // Runs the first standings load on the next turn of the main loop; the runnable schedules
        // the later ones.
        mHandler.post(mMatchRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first change to visible sends the event, because the builder is cleared right
        // after tracking.
        if (isVisibleToUser) {
            if (mSensorTraceHelper != null) {
                mSensorTraceHelper.track(BaseApplication.getInstance());
                mSensorTraceHelper = null;
            }
        }
    }

    public void getRefresh() {

    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        // Removing the pending runnable stops polling until the next onResume posts it again.
        mHandler.removeCallbacks(mMatchRunnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the match cache and resets the shared timestamp before the base class tears down
        // the fragment.
        AppUtils.clearMatchCache(getActivity());
        sMainMatchStartTimestamp = 0;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Static, so all instances share it; the only write here is the reset to 0 in onDestroy.
     */
    public static long sMainMatchStartTimestamp;

    @Override
    public void onPageSelected(int i) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        int position = i;
        if (LocaleUtils.isRtl(getActivity())) {
            // Mirrors the page index for right-to-left strips: with 4 tabs, page 0 highlights
            // strip item 4 - 1 - 0 = 3.
            position = mNavigationAdapter.getItemCount() - 1 - i;
            mNavigationAdapter.setSelectedPosition(position);
            int scrollWidth = AppUtils.dpToPx(getActivity(), 50);
            // Half the screen width minus 50dp. For example, a 1080 px screen with 50dp equal to
            // 150 px gives an offset of 390 px, which keeps the chosen tab near the centre.
            int rightWidth = (AppUtils.getScreenSize(getActivity())[0]) / 2 - scrollWidth;
            mNaviLayoutManager.scrollToPositionWithOffset(position, rightWidth);
        } else {
            mNavigationAdapter.setSelectedPosition(position);
            int scrollWidth = AppUtils.dpToPx(getActivity(), 50);
            int rightWidth = (AppUtils.getScreenSize(getActivity())[0]) / 2 - scrollWidth;
            mNaviLayoutManager.scrollToPositionWithOffset(position, rightWidth);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private Runnable mMatchRunnable = new Runnable() {

        @Override
        public void run() {

            // Stops the cycle once the fragment has lost its activity.
            if (mHandler == null || getActivity() == null) return;
            // Drops any other queued copy first, so only one chain of polls exists; the repost
            // below keeps the chain going every 30 seconds.
            mHandler.removeCallbacks(mMatchRunnable);
            getMvpPresenter().loadStandings();
            mHandler.postDelayed(mMatchRunnable, 30 * 1000);
        }
    };
}
