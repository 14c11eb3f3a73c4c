/*
 * Hosts the news section: a paged set of tab pages plus a horizontal strip of tab labels that
 * stays in step with the pager. setupScreenFragments copies the global tab list into mData and
 * hands it to NewsPagerAdapter, and setupNavigation then builds label models from the same mData.
 * Page changes reach onPageSelected, which moves the strip's selection, records first visits in
 * refreshList and logs statistics. Taps on the strip go back to the pager through
 * naviClickListener. EventBus events reselect, reset or extend the tabs while the fragment is
 * registered, between onCreate and onDestroy.
 */
package com.quaderel.news.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.adapter.NavigationAdapter;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.MenusGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.news.R;
import com.quaderel.news.news.adapter.NewsPagerAdapter;
import com.quaderel.news.news.contract.RankContract;
import com.quaderel.news.news.presenter.RankPresenter;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.recyclerview.TopLayoutManager;
import com.allfootballapp.news.core.event.AddTabEvent;
import com.allfootballapp.news.core.event.AppVisibilityEvent;
import com.allfootballapp.news.core.event.BackToFirstTabEvent;
import com.allfootballapp.news.core.event.ScrollToTopEvent;
import com.allfootballapp.news.core.event.TabReselectEvent;
import com.allfootballapp.news.core.event.TabVisibleEvent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 */
@NBSInstrumented
public class MainNewsFragment extends MvpFragment<RankContract.View2, RankContract.Presenter> implements ViewPager.OnPageChangeListener, RankContract.View2 {

    /**
     * Holds a copy of the tab list, so tabs inserted by AddTabEvent never change
     * AppGlobals.newsTabs.
     */
    private RtlViewPager mViewPager;
    private NewsPagerAdapter adapter;
    private TopLayoutManager mLayoutManager;
    /**
     * Passed to NewsPagerAdapter and read by setupNavigation; its indexes are the pager positions
     * that refreshList, the strip and AddTabEvent all rely on.
     */
    private List<TabsDbModel> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private NavigationAdapter mNavigationAdapter;
    /**
     * Pager positions already selected at least once. onPageSelected uses it to flag first visits,
     * and onEventMainThread shifts its entries when a tab is inserted before them.
     */
    private List<Integer> refreshList = new ArrayList<>();

    @Override
    public RankContract.Presenter createMvpPresenter() {
        return new RankPresenter(getRequestTag());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first: it fills mData, which setupNavigation reads.
        setupScreenFragments(mViewPager);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setupNavigation();
    }

    /** Builds the tab strip from mData, with the first tab selected. */
    private void setupNavigation() {
        // Rebuilt from scratch on each call, which is how an inserted tab reaches the strip. Null
        // entries in mData get no label, and only the entry at index 0 starts selected.
        List<NaviModel> mData1 = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            TabsDbModel tab = mData.get(i);
            if (tab != null) {
                NaviModel model = new NaviModel();
                model.text = tab.label;
                if (i == 0) {
                    model.isSelect = true;
                }
                mData1.add(model);
            }
        }
        mNavigationAdapter = new NavigationAdapter(getActivity(), mData1, naviClickListener);
        mRecyclerView.setAdapter(mNavigationAdapter);
    }


    @Override
    protected void initView(View view) {
        mViewPager = (RtlViewPager) view.findViewById(R.id.base_news_container);
        // Keeps one page on each side of the current one alive, with a 5px gap between pages.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(5);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Horizontal, so the labels scroll sideways; onPageSelected uses it to position the
        // selected label.
        mLayoutManager = new TopLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    protected void setListener() {
        mViewPager.setOnPageChangeListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.base_news_layout;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager callbacks can arrive before setupNavigation has run or while the activity is
        // closing. Nothing is updated then, refreshList included.
        if (mNavigationAdapter == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The flag is true only on the first selection of a position; selecting position 2 twice
        // posts true, then false.
        EventBus.getDefault().post(new TabVisibleEvent(!refreshList.contains(position), position));
        if (!refreshList.contains(position)) {
            refreshList.add(position);
        }
        // Stores the current page; onCreate resets this to 0 for each new fragment.
        AppPreferences.setMainPagePosition(getContext(), position);
        MobclickAgent.onEvent(BaseApplication.getInstance(), "main_top_tab_show_" + position);
        try {
            JSONObject object = new JSONObject();
            object.put("tab_name", adapter.getPageTitle(position));
            SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "news_tab_click", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 从右到左布局时导航栏顺序相反
        if (LocaleUtils.isRtl(getActivity())) {
            // Mirrors the index for right-to-left order; with 5 labels, pager position 1 maps to
            // strip index 3 (5 - 1 - 1).
            position = mNavigationAdapter.getItemCount() - 1 - position;
            mNavigationAdapter.setSelectedPosition(position);
            int itemWidth = AppUtils.dpToPx(getActivity(), 50.0F);
            int screenWidth = AppUtils.getScreenSize(getActivity())[0];
            // Puts the label's start half a screen minus one item width from the edge; for
            // example, a 1080px screen with 50dp at 3x density (150px) gives an offset of 390.
            int offset = screenWidth / 2 - itemWidth;
            mLayoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            mNavigationAdapter.setSelectedPosition(position);
            int itemWidth = AppUtils.dpToPx(getActivity(), 50.0F);
            int screenWidth = AppUtils.getScreenSize(getActivity())[0];
            int offset = screenWidth / 2 - itemWidth;
            mLayoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private NavigationAdapter.NavigationClickListener naviClickListener = new NavigationAdapter.NavigationClickListener() {
        @Override
        public void onItemClick(int position) {
            // Jumps without animation; when the page actually changes, the pager calls
            // onPageSelected, which updates the strip.
            mViewPager.setCurrentItem(position, false);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        AppPreferences.setMainPagePosition(getContext(), 0);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // adapter exists only if setupScreenFragments got past its early return, hence the null
        // check.
        if (adapter != null)
            adapter.release();
        super.onDestroy();
    }

    public void onEvent(TabReselectEvent event) {
        // Only a reselect of tab index 0 counts. The current page index is forwarded so that only
        // the matching page scrolls to the top and refreshes.
        if (event.tabIndex == 0) {
            EventBus.getDefault().post(new ScrollToTopEvent(mViewPager.getCurrentItem()));
        }
    }

    public void onEvent(BackToFirstTabEvent event) {
        if (mViewPager != null && mViewPager.getCurrentItem() > 0) {
            mViewPager.setCurrentItem(0);
        }
    }


    public void onEventMainThread(AddTabEvent event) {
        if (event.tab != null && this.mData != null) {
            boolean isExist = false;
            Iterator<TabsDbModel> it = mData.iterator();
            while (it.hasNext()) {
                TabsDbModel model = it.next();
                // The new tab is dropped if its id is already present or if any current tab has
                // type "locale"; either match ends the scan.
                if (event.tab.id == model.id || "locale".equals(model.type)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // event.index must be between 0 and mData.size(), otherwise the insert throws
                // IndexOutOfBoundsException.
                mData.add(event.index, event.tab);
                // Shifts remembered positions at or after the insert point; refreshList [0, 2]
                // with a tab inserted at 1 becomes [0, 3].
                for (int i = 0; i < refreshList.size(); i++) {
                    if (refreshList.get(i) >= event.index) {
                        refreshList.set(i, refreshList.get(i) + 1);
                    }
                }
                if (mNavigationAdapter != null) {
                    setupNavigation();
                }
            }
        }

        // Runs even when no tab was inserted, and the pager is reset to the first page in every
        // case.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        mViewPager.setCurrentItem(0);
    }


    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tells the child pages whether this section is hidden, so NewsExternalFragment can stop
        // or resume its refresh timing.
        EventBus.getDefault().post(new AppVisibilityEvent(hidden));
    }

    private void setupScreenFragments(ViewPager pager) {
        // Fallback order for the global tab list is the menu cached in preferences, then
        // loadDefaultMenus. If the list is still null, nothing is built and mData stays empty; an
        // empty but non-null list still gets an adapter.
        if (AppGlobals.newsTabs == null || AppGlobals.newsTabs.isEmpty()) {
            MenusGsonModel menu = AppPreferences.getGlobalMenu(getActivity());
            if (menu != null) {
                AppGlobals.newsTabs = menu.news;
            }

            if (AppGlobals.newsTabs == null || AppGlobals.newsTabs.isEmpty()) {
                AppUtils.loadDefaultMenus(getActivity());
            }

            if (AppGlobals.newsTabs == null) return;
        }
        // The "global" analytics event is sent once. The flag is cleared before tracking, so a
        // failed track is not retried.
        if (getActivity() != null && AppPreferences.isFirstStatsGlobal(getActivity())) {
            AppPreferences.setFirstStatsGlobal(getActivity(), false);
            try {
                SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(getActivity());
                if (sensorsDataAPI != null) {
                    JSONObject jsonObject = new JSONObject();
                    sensorsDataAPI.track("global", jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mData = new ArrayList<>(AppGlobals.newsTabs);
        adapter = new NewsPagerAdapter(getActivity(), getChildFragmentManager(), mData);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
    }
}
