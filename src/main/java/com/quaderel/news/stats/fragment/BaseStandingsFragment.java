/*
 * Hosts the standings screen: a horizontal tab strip above a pager with one CommonDataFragment per
 * ranking entry, plus a drop-down panel (RankingDataView) showing the same entries grouped by
 * title. The entries come from AppGlobals.rankingList, falling back to the stored global menu and
 * then to the default rankings. buildCategoryList copies them into mData and groups them into
 * mCategoryList. onActivityCreated builds the list and finds the views that the click, page,
 * resume and event callbacks later use. Selecting a page keeps the matching tab selected and near
 * the centre, mirrored for right-to-left layouts, and EventBus events either refresh the pages or
 * jump to a given index.
 */
package com.quaderel.news.stats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.adapter.NavigationAdapter;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.model.gson.MenusGsonModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.contract.BaseStatsContract;
import com.quaderel.news.stats.presenter.StatsPresenter;
import com.quaderel.news.stats.view.RankingDataView;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.recyclerview.TopLayoutManager;
import com.allfootballapp.news.core.event.RefreshEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
  * 积分榜中间主界面
 */
@NBSInstrumented
public class BaseStandingsFragment extends MvpFragment<Object, BaseStatsContract.EmptyPresenter> implements ViewPager.OnPageChangeListener {

    /**
     * Value of RankingGsonModel.first_tip that marks an entry as new and makes it eligible for the
     * red dot.
     */
    public static final int HAS_RED_POINT = 1;
    private ImageView mStandingsArrowBtn;
    private ImageView mRemindPointIv;
    private ViewGroup mStandingsLayout;
    private RankingDataView mRankingDataView;
    private RtlViewPager mViewContainer;
    /**
     * Entries grouped under their title headers, built by buildCategoryList and passed to the
     * drop-down panel.
     */
    private List<RankingGsonModel> mCategoryList;
    private boolean mHasFirstTip;
    /**
     * Working copy of AppGlobals.rankingList. It stays null until buildCategoryList finds a
     * non-empty list, and the pager adapter holds this same list object.
     */
    private ArrayList<RankingGsonModel> mData;
    private StandingsPagerAdapter adapter;
    /**
     * Last selected page, set by page changes and IndexEvent, and used to move the pager when
     * onRankingsResult is called with resetItem true.
     */
    private int mIndex;
    /**
     * False while the hide animation runs, so intoCurrentPagerView ignores a second close request
     * until the animation ends.
     */
    private boolean mAnimationEnd = true;
    private List<NaviModel> tabList;
    private NavigationAdapter mNavigationAdapter;
    private TopLayoutManager mNaviLayoutManager;
    private RecyclerView mNaviRecyclerView;
    /**
     * Overwritten with the current time in milliseconds on every onCreate; it is static, so it can
     * be read without an instance.
     */
    public static long sMainStatsStartTimestamp;

    @Override
    public BaseStatsContract.EmptyPresenter createMvpPresenter() {
        return new StatsPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mNaviRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mViewContainer = (RtlViewPager) view.findViewById(R.id.base_standings_container);
    }

    @Override
    protected void setListener() {
        mViewContainer.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_standings_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; without that, EventBus would keep delivering events
        // to, and holding, a destroyed fragment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        sMainStatsStartTimestamp = System.currentTimeMillis();
    }

    /**
     * EventBus calls this on the main thread for each RefreshEvent. Because getItemPosition
     * returns POSITION_NONE, the notify recreates every page fragment.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the page carried by the event and closes the drop-down panel; onRankingsResult(true)
     * moves the pager to mIndex.
     */
    public void onEventMainThread(IndexEvent event) {
        mIndex = event.index;
        onRankingsResult(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // The red dot is recomputed on every resume from the stored tips, so it reflects tips
        // saved since the fragment was last shown.
        mHasFirstTip = isRedPointShow();
        if (mHasFirstTip) {
            mRemindPointIv.setVisibility(View.VISIBLE);
        } else {
            mRemindPointIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // buildCategoryList runs first so that mData exists when setupViews hands it to the pager
        // adapter.
        buildCategoryList();
        setupViews();
    }

    private void setupViews() {
        //数据
        if (AppGlobals.rankingList == null) {
            return;
        }
        View root = getView();
        // Keeps one page on each side alive; the margin of 5 is in pixels between pages.
        mViewContainer.setOffscreenPageLimit(1);
        mViewContainer.setPageMargin(5);
        setupScreenFragments(mViewContainer);
        mStandingsArrowBtn = (ImageView) root.findViewById(R.id.iv_custom_sytle);
        mRemindPointIv = (ImageView) root.findViewById(R.id.iv_custom_tag_notify);
        mStandingsLayout = (ViewGroup) root.findViewById(R.id.rl_custom_describle);
        mStandingsArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps are ignored until buildCategoryList has produced mData, since the panel
                // shows groups built from it.
                if (mData == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The visibility of the panel layout decides the action: hidden opens the panel,
                // shown closes it.
                if (!mStandingsLayout.isShown()) {
                    //进入自定义界面
                    intoCustomRankingsView();
                    //统计
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "data_pull_down_click");
                } else {
                    intoCurrentPagerView();
                    //统计
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "data_pack_up_click");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A ViewStub can be inflated only once, so the inflated view is kept and reused by
        // intoCustomRankingsView.
        if (mRankingDataView == null) {
            ViewStub mViewStub = (ViewStub) root.findViewById(R.id.custom_stands_tag);
            mRankingDataView = (RankingDataView) mViewStub.inflate();
        }
        mNaviLayoutManager = new TopLayoutManager(getContext());
        mNaviLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabList = new ArrayList<>();
        // One tab per non-null entry, with only the first tab marked selected at the start.
        for (int index = 0; index < AppGlobals.rankingList.size(); index++) {
            RankingGsonModel item = AppGlobals.rankingList.get(index);
            if (item == null) {
                continue;
            }
            NaviModel naviModel = new NaviModel();
            naviModel.text = item.label;
            naviModel.api = item.api;
            if (index == 0) {
                naviModel.isSelect = true;
            }
            tabList.add(naviModel);
        }
        if (tabList == null) {
            return;
        }
        mNaviRecyclerView.setLayoutManager(mNaviLayoutManager);
        mNavigationAdapter = new NavigationAdapter(getActivity(), tabList, naviClickListener);
        mNaviRecyclerView.setAdapter(mNavigationAdapter);
        // Posted so that it runs after the current layout pass. It is skipped if the activity is
        // finishing or gone by then.
        mNaviRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (null == getActivity() || getActivity().isFinishing() || null == mViewContainer) {
                    return;
                }

                mViewContainer.setCurrentItem(0);
            }
        });
    }

    /**
     * Hides the tabs, shows the panel and flips the arrow up, then fills the panel with the
     * grouped entries and plays the show animation.
     */
    private void intoCustomRankingsView() {
        mNaviRecyclerView.setVisibility(View.INVISIBLE);
        mStandingsLayout.setVisibility(View.VISIBLE);
        mStandingsArrowBtn.setImageResource(R.drawable.arrow_up);
        //初始化view
        if (mRankingDataView == null) {
            mRankingDataView = (RankingDataView) ((ViewStub) getView().findViewById(R.id.custom_stands_tag)).inflate();
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rankings_show);
        mRankingDataView.setData(mCategoryList);
        // Posted so the show animation starts after the panel's data has been laid out.
        mRankingDataView.post(new Runnable() {
            @Override
            public void run() {
                mRankingDataView.startAnimation(animation);
                mRankingDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A tab tap switches pages without a scroll animation; onPageSelected then updates the
     * selected tab and scroll offset.
     */
    private NavigationAdapter.NavigationClickListener naviClickListener = new NavigationAdapter.NavigationClickListener() {
        @Override
        public void onItemClick(int index) {
            mViewContainer.setCurrentItem(index, false);
        }
    };

    /**
     * Plays the hide animation, and only when it ends restores the tab strip through
     * onRankingsResult(false), which keeps the current page.
     */
    public void intoCurrentPagerView() {
        if (mRankingDataView != null) {
            if (!mAnimationEnd) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rankings_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mAnimationEnd = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAnimationEnd = true;
                    onRankingsResult(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRankingDataView.startAnimation(animation);
            mRankingDataView.setVisibility(View.GONE);
        }

    }

    /**
     * If the global list is empty, it is filled from the stored global menu, then from the
     * defaults. If both fail, the method returns and the pager gets no adapter.
     */
    private void setupScreenFragments(ViewPager viewPager) {
        if (AppGlobals.rankingList == null || AppGlobals.rankingList.isEmpty()) {
            MenusGsonModel menu = AppPreferences.getGlobalMenu(getActivity());
            if (menu != null) {
                AppGlobals.rankingList = menu.ranking_new;
            }
            if (AppGlobals.rankingList == null || AppGlobals.rankingList.isEmpty()) {
                AppUtils.loadDefaultRankings(getContext());
            }
            if (AppGlobals.rankingList == null || AppGlobals.rankingList.isEmpty()) {
                return;
            }
        }

        if (mData == null) {
            buildCategoryList();
        }

        // The adapter gets mData itself rather than a copy, so notifyDataSetChanged reflects
        // changes made to mData.
        adapter = new StandingsPagerAdapter(getActivity(), getChildFragmentManager(), mData);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        NBSActionInstrumentation.onPageSelectedEnter(index, this);
        mIndex = index;
        // Guards against callbacks arriving before the tabs exist or while the activity is
        // finishing; mIndex is still recorded first.
        if (null == mNavigationAdapter || null == getActivity() || getActivity().isFinishing()) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (LocaleUtils.isRtl(getActivity())) {
            // In right-to-left layouts the tab order is reversed. With 6 tabs, page 1 maps to tab
            // 6 - 1 - 1 = 4.
            int currentIndex = mNavigationAdapter.getItemCount() - 1 - index;
            mNavigationAdapter.setSelectedItem(currentIndex);
            // The offset places the tab's leading edge 50dp short of the screen centre. For a
            // 1080px-wide screen at density 3, that is 540 - 150 = 390px.
            int width2 = AppUtils.dpToPx(getActivity(), 50.0F);
            int x = AppUtils.getScreenSize(getActivity())[0] / 2 - width2;
            mNaviLayoutManager.scrollToPositionWithOffset(currentIndex, x);
        } else {
            mNavigationAdapter.setSelectedItem(index);
            int width = AppUtils.dpToPx(getActivity(), 50.0F);
            int screenWidth = AppUtils.getScreenSize(getActivity())[0] / 2 - width;
            mNaviLayoutManager.scrollToPositionWithOffset(index, screenWidth);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Closes the panel and shows the tab strip again; resetItem true also moves the pager to
     * mIndex.
     */
    public void onRankingsResult(boolean resetItem) {
        mRankingDataView.setVisibility(View.GONE);
        mNaviRecyclerView.setVisibility(View.VISIBLE);
        mStandingsLayout.setVisibility(View.GONE);
        mStandingsArrowBtn.setImageResource(R.drawable.arrow_down);

        if (resetItem) {
            mViewContainer.setCurrentItem(mIndex);
        }

        // On the first close after a red dot was shown, it hides the dot and reloads every page.
        // It then clears mHasFirstTip, so this happens once per resume.
        if (mHasFirstTip) {
            mRemindPointIv.setVisibility(View.GONE);
            if (mData == null) {
                buildCategoryList();
            }
            adapter.notifyDataSetChanged();
            mHasFirstTip = false;
        }
    }

    /**
     * mData is copied from the global list only on the first successful call; later calls regroup
     * that same copy into a fresh mCategoryList.
     */
    private void buildCategoryList() {
        mCategoryList = new ArrayList<>();
        if (mData == null) {
            if (AppGlobals.rankingList == null || AppGlobals.rankingList.isEmpty()) {
                MenusGsonModel menu = AppPreferences.getGlobalMenu(getActivity());
                if (menu != null) {
                    AppGlobals.rankingList = menu.ranking_new;
                }
                if (AppGlobals.rankingList == null || AppGlobals.rankingList.isEmpty()) {
                    AppUtils.loadDefaultRankings(getActivity());
                }
            }
            if (AppGlobals.rankingList == null || AppGlobals.rankingList.isEmpty()) {
                return;
            }

            // A copy, so later replacement or changes of AppGlobals.rankingList do not alter the
            // pager's entries.
            mData = new ArrayList<>(AppGlobals.rankingList);
        }

        if (mData == null) {
            return;
        }
        String title = "";
        int index = 0;
        RankingGsonModel currentModel = null;
        // Consecutive entries with the same title form one group, and a null title joins the
        // current group. Only the last seen title is compared, so titles A, A, B, A give three
        // groups: A with 2 entries, B with 1, A with 1.
        for (RankingGsonModel model : mData) {
            if (model == null) {
                continue;
            }

            // index counts only non-null entries, so it can differ from the entry's position in
            // mData when nulls are present.
            model.index = index++;

            //创建主标题对象
            if (null == model.title || model.title.equals(title)) {
                if (currentModel == null) {
                    currentModel = new RankingGsonModel();
                    currentModel.customTab = new ArrayList<>();
                    currentModel.customTab.add(model);
                    currentModel.title = model.title;
                    mCategoryList.add(currentModel);
                } else {
                    //已设置主标题直接添加子栏目
                    currentModel.customTab.add(model);
                }
            } else {
                //新的主标题
                currentModel = new RankingGsonModel();
                currentModel.customTab = new ArrayList<>();
                currentModel.customTab.add(model);
                currentModel.title = model.title;
                mCategoryList.add(currentModel);
                title = model.title;
            }
        }
    }

    /**
     * 判断积分榜是否有需要显示小红点的项目
     */
    private boolean isRedPointShow() {
        // Returns true as soon as any entry with first_tip equal to HAS_RED_POINT has no stored
        // tips map, no stored tip, no last_modify, or a stored tip different from its last_modify.
        if (mData == null || mData.isEmpty()) {
            return false;
        }

        for (RankingGsonModel model : mData) {
            if (model != null && model.first_tip == HAS_RED_POINT) {
                //新增并需要显示小红点
                Map<Long, String> tips = AppPreferences.getRankDataTips(getActivity());
                if (tips == null) {
                    return true;
                }

                String currentTip = tips.get(model.id);
                if (currentTip == null || model.last_modify == null) {
                    return true;
                }

                if (!currentTip.equals(model.last_modify)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * View.isShown also requires every ancestor to be visible and attached, and this returns false
     * before setupViews has found the layout.
     */
    public boolean isStandingsViewShow() {
        if (mStandingsLayout == null) {
            return false;
        }
        return mStandingsLayout.isShown();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * EventBus payload with a page index; posting it makes this fragment select that page and
     * close the panel.
     */
    public static class IndexEvent {
        public int index;

        public IndexEvent(int index) {
            this.index = index;
        }
    }

    /**
     * Pages over the list passed in, which is mData; each page is a CommonDataFragment built for
     * the entry at that position.
     */
    class StandingsPagerAdapter extends RtlFragmentStatePagerAdapter {
        private List<RankingGsonModel> rankings;

        public StandingsPagerAdapter(Context context, FragmentManager fm, List<RankingGsonModel> ranking) {
            super(context, fm);
            this.rankings = ranking;
        }

        @Override
        public Fragment getRtlItem(int position) {
            // Logs an analytics event numbered from 1 each time a page fragment is created, for
            // example data_top_tab_show_3 for position 2.
            MobclickAgent.onEvent(BaseApplication.getInstance(), "data_top_tab_show_" + (position + 1));
            return CommonDataFragment.getInstance(rankings.get(position));
        }

        @Override
        public int getCount() {
            return rankings.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position % size keeps the index in range; with 5 entries, position 7 reads entry 2.
            return rankings.get(position % rankings.size()).label;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the fragment from the child manager before the base class handles it.
            // commitAllowingStateLoss lets this run even after the state has been saved.
            Fragment currentFragment = (Fragment) object;
            if (currentFragment != null) {
                FragmentTransaction fragmentTransaction = BaseStandingsFragment.this.getChildFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, which is
            // how the refresh and red-dot paths reload data.
            return PagerAdapter.POSITION_NONE;
        }

    }
}
