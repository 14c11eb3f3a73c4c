/*
 * Shows one statistics tab: a strip of sub-tab buttons, an optional season switcher, an optional
 * side menu of ranking types that is inflated on demand, and a main list whose adapter depends on
 * the kind of data loaded. The fragment is the passive view of an MVP pair: it sends URLs to the
 * presenter through request(), and the presenter calls back the set...Adapter, empty-view, refresh
 * and dialog methods with the results. A RankingGsonModel, read from arguments or saved state
 * under "COMMON_DATA", drives initView. That model picks the first URL: a season remembered per
 * model id, the model's api for special tabs, or the first sub-tab. The side menu takes a fifth of
 * the screen width and the content width shrinks to match, so adapters built or updated after the
 * menu appears get the narrower width.
 */
package com.quaderel.news.stats.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.model.data.DataScheduleModel;
import com.quaderel.news.model.data.EuroScoreUIModel;
import com.quaderel.news.model.data.FifaUIModel;
import com.quaderel.news.model.data.RankingTabModel;
import com.quaderel.news.model.data.RankingTypeModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.model.data.StatisticUIModel;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.contract.RankingContract;
import com.quaderel.news.stats.adapter.EuroScoreAdapter;
import com.quaderel.news.stats.adapter.FifaAdapter;
import com.quaderel.news.stats.adapter.RankingAdapter;
import com.quaderel.news.stats.adapter.RankingTypeAdapter;
import com.quaderel.news.stats.adapter.StatisticAdapter;
import com.quaderel.news.stats.adapter.TeamScheduleAdapter;
import com.quaderel.news.stats.presenter.StatsTabPresenter;
import com.quaderel.news.stats.viewholder.ScheduleRoundsViewHolder;
import com.quaderel.news.stats.view.DataScheduleChooseDialog;
import com.quaderel.news.stats.view.DataSeasonChooseDialog;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.DataTabButtonLayout;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.ProgressDialog;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.allfootballapp.news.core.event.ScrollToTopEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 统计tab下标榜Fragment
 */
@NBSInstrumented
public class CommonDataFragment extends MvpFragment<RankingContract.RankingView, RankingContract.RankingPresenter> implements View.OnClickListener, RankingContract.RankingView {
    /**
     * Strip of sub-tab buttons; its clicks go through mTitleClickListener as title-layout
     * requests. It is looked up only when the model has sub-tabs or is special, so it stays null
     * on the no-data path.
     */
    private DataTabButtonLayout mTitleLayout;
    /**
     * Describes this tab: sub_tabs, season, api, isSpecial and id. It is read in onCreate and
     * written back in onSaveInstanceState under the same key.
     */
    private RankingGsonModel mRankingGsonModel;

    /**
     * Side menu of ranking types; null until the first showTypeRecyclerView(true) inflates it from
     * mViewStub.
     */
    private RecyclerView mTypeRecyclerView;
    // 当前屏幕宽度
    private int mScreenWidth;
    // 内容部分的宽度
    private int mContentRecyclerViewWidth;
    // 侧边栏的宽度
    private int mTypeRecyclerViewWidth;

    /**
     * Main list; whichever set...Adapter the presenter calls reuses its adapter when the class
     * matches, otherwise replaces it.
     */
    private RecyclerView mRecyclerView;

    /**
     * 请求控制flag
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Round picker callbacks from schedule rows: choosing a round turns on the refresh spinner and
     * requests that round's URL; tapping the rounds title opens the chooser dialog instead.
     */
    private ScheduleRoundsViewHolder.ScheduleRoundsListener mListener = new ScheduleRoundsViewHolder.ScheduleRoundsListener() {
        @Override
        public void onRoundSelected(View v, String url) {
            mSwipeRefreshLayout.setRefreshing(true);
            request(url, TYPE_REQUEST_ROUND);
        }

        @Override
        public void onRoundsTitleClick(View v, List<DataScheduleModel.ScheduleRoundsModel> rounds) {
            showChooseDialog(rounds);
        }
    };

    /**
     * Side menu taps request the tapped URL as a ranking-type request with the default
     * needToTopScore of true.
     */
    private RankingTypeAdapter.OnUrlClickListener mOnRankingTypeClickListener = new RankingTypeAdapter.OnUrlClickListener() {
        @Override
        public void onClick(View v, String url) {
            request(url, TYPE_REQUEST_RANKING_TYPE);
        }
    };

    /**
     * Sub-tab clicks with an empty API URL are ignored, so such a tab sends no request.
     */
    private DataTabButtonLayout.OnDataTabClickListener mTitleClickListener = new DataTabButtonLayout.OnDataTabClickListener() {
        @Override
        public void onClicked(String apiUrl) {
            if (!TextUtils.isEmpty(apiUrl)) {
                request(apiUrl, TYPE_REQUEST_TITLE_LAYOUT);
            }
        }
    };

    /**
     * Adapters that implement this can be emptied in place by showTypeRecyclerView(false) and
     * clearRecyclerViewData; adapters that do not are left untouched.
     */
    public interface Clearable {
        void clearItems();
    }

    /**
     * Cancelling the progress dialog while the request flag is set calls cancelRequests() and
     * clears the flag. If no request is flagged, cancelling only closes the dialog.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (requesting.get()) {
                cancelRequests();
                requesting.set(false);
            }
        }
    };

    /**
     * 类型请求
     */
    private static final int TYPE_REQUEST_TITLE_LAYOUT = 0;

    /**
     * 排行榜 左侧菜单请求
     */
    private static final int TYPE_REQUEST_RANKING_TYPE = 1;

    /**
     * 赛程集锦赛程选择请求
     */
    private static final int TYPE_REQUEST_ROUND = 2;

    //consumeTime
    private long mStatsStartTimestamp;
    /**
     * Time from the stats start to this fragment's latest resume, in milliseconds; filled in
     * onResume and read back through getPageConsumeTime.
     */
    private long mPageConsumeTime;

    /**
     * 显示赛季信息的text
     */
    private LocaleTextView mSeasonBtn;
    // 当前选择的赛季
    private String mCurrentSelect;

    /**
     * 侧边栏懒加载
     */
    private ViewStub mViewStub;
    /**
     * Wraps the main list; its width is changed together with the empty view's when the side menu
     * is shown or hidden.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseLinearLayoutManager mLinearLayoutManager;

    /**
     * 空数据页面
     */
    private EmptyView mEmptyView;

    /**
     * Records this fragment's own stats start time and registers on the default EventBus, paired
     * with unregistering in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatsStartTimestamp = System.currentTimeMillis();
        EventBus.getDefault().register(this);

        // Arguments take precedence over saved state. Because getInstance always sets arguments,
        // the saved bundle is used only for an instance created without them.
        Bundle bundle = null;
        if (getArguments() != null) {
            bundle = getArguments();
        } else if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            mRankingGsonModel = bundle.getParcelable("COMMON_DATA");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Matches the registration in onCreate; without it the default bus would keep delivering to,
     * and referencing, a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ScrollToTopEvent event) {
    }

    /**
     * Factory that stores the model in the arguments under "COMMON_DATA", the key onCreate and
     * onSaveInstanceState also use, so the model survives recreation.
     */
    public static CommonDataFragment getInstance(RankingGsonModel model) {
        CommonDataFragment fragment = new CommonDataFragment();
        Bundle b = new Bundle();
        b.putParcelable("COMMON_DATA", model);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Saves the current model under the same key so that a restore without arguments still finds
     * it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("COMMON_DATA", mRankingGsonModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_data;
    }

    /**
     * The presenter gets the same request tag that request() passes to every loadStatisticData
     * call.
     */
    @Override
    public RankingContract.RankingPresenter createMvpPresenter() {
        return new StatsTabPresenter(getRequestTag());
    }

    /**
     * The shared main start timestamp wins over this fragment's own. For example, a main start of
     * 1000 ms and a resume at 1600 ms gives 600. When both have been cleared to zero, the previous
     * value is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseStandingsFragment.sMainStatsStartTimestamp != 0) {
            mPageConsumeTime = System.currentTimeMillis() - BaseStandingsFragment.sMainStatsStartTimestamp;
        } else if (mStatsStartTimestamp != 0) {
            mPageConsumeTime = System.currentTimeMillis() - mStatsStartTimestamp;
        }
    }

    @Override
    protected void initView(View rootView) {
        // The side menu width is fixed at a fifth of the screen, e.g. 1080 px gives 216 px.
        // Content starts at the full 1080 and becomes 864 once the menu is shown.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mTypeRecyclerViewWidth = mScreenWidth / 5;
        mContentRecyclerViewWidth = mScreenWidth;

        mSeasonBtn = (LocaleTextView) getView().findViewById(R.id.season);
        mEmptyView = (EmptyView) getView().findViewById(R.id.view_list_empty_layout);
        mEmptyView.setEmptyBackgroundColor(getResources().getColor(R.color.lib_color_bg5));
        mEmptyView.getTextView().setTextColor(getResources().getColor(R.color.lib_color_font6));

        // Without a model only the no-data message is shown; the list, refresh layout and title
        // strip stay null.
        if (mRankingGsonModel == null) {
            mEmptyView.onEmpty(getString(R.string.no_data));
            return;
        }

        // The tab is usable when it has at least one sub-tab or is special. A special tab with no
        // sub-tabs still takes this branch and loads from its api.
        if ((mRankingGsonModel.sub_tabs != null &&
                !mRankingGsonModel.sub_tabs.isEmpty()) || mRankingGsonModel.isSpecial) {//判断数据的完整性
            // 标题
            mTitleLayout = (DataTabButtonLayout) getView().findViewById(R.id.common_data_title_layout);
            mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
            mLinearLayoutManager = new BaseLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            // 下拉刷新
            mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
            // Pull-to-refresh asks the presenter to reload ranking data directly instead of going
            // through request(), so the request flag is not set on this path.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getMvpPresenter().loadRankingData();
                }
            });

            mViewStub = (ViewStub) getView().findViewById(R.id.type_recycler_view);

            // The empty view shows its loading state until the presenter reports data, emptiness
            // or failure.
            mEmptyView.showLoading(true);

            // init赛季信息
            if (mRankingGsonModel.season != null) {
                //数据完整性判断
                if (TextUtils.isEmpty(mRankingGsonModel.season.url)) {//数据不完整
                    mSeasonBtn.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(mRankingGsonModel.season.title)) {
                        Locale locale = LocaleUtils.getLocale(getActivity());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", locale);
                        String year = sdf.format(new Date(System.currentTimeMillis()));
                        mSeasonBtn.setText(getString(R.string.switch_season) + year);
                    } else {
                        mSeasonBtn.setText(getString(R.string.switch_season) + mRankingGsonModel.season.title);
                    }
                    getMvpPresenter().loadSeasons(mRankingGsonModel.season.url, false);
                }
            } else {
                mSeasonBtn.setVisibility(View.GONE);
            }

            // The whole model is handed to the presenter before the first data request is sent.
            getMvpPresenter().selectSeason(mRankingGsonModel);

            initTitleLayout();

            // Special tabs hide the title view and load their api directly, skipping any
            // remembered season.
            if (mRankingGsonModel.isSpecial) {
                getView().findViewById(R.id.title).setVisibility(View.GONE);
                request(mRankingGsonModel.api, TYPE_REQUEST_TITLE_LAYOUT);
            } else {
                // Looks up the remembered season name for this model id, falling back to the
                // button's current label. The switch-season prefix is added only when it is
                // missing, so it appears once either way. If no name map exists, mCurrentSelect
                // stays unset.
                Map<String, String> names = AppPreferences.getDataSeasonNames(getActivity());
                if (names != null) {
                    mCurrentSelect = names.get(mRankingGsonModel.getId() + "");
                    mCurrentSelect = TextUtils.isEmpty(mCurrentSelect) ? mSeasonBtn.getText().toString() : mCurrentSelect;
                    if (mCurrentSelect.contains(getString(R.string.switch_season))) {
                        mSeasonBtn.setText(mCurrentSelect);
                    } else {
                        mSeasonBtn.setText(getString(R.string.switch_season) + mCurrentSelect);
                    }
                }
                // A remembered URL for this id, written when a season is confirmed, wins over the
                // first sub-tab. get(0) is reached only for non-special tabs, and the completeness
                // check above guarantees they have at least one sub-tab.
                Map<String, String> urls = AppPreferences.getDataSeasonUrls(getActivity());
                if (urls != null && !TextUtils.isEmpty(urls.get(mRankingGsonModel.getId() + ""))) {
                    request(urls.get(mRankingGsonModel.getId() + ""), TYPE_REQUEST_TITLE_LAYOUT);
                } else {
                    request(mRankingGsonModel.sub_tabs.get(0).url, TYPE_REQUEST_TITLE_LAYOUT);
                }
            }
        } else {
            mEmptyView.onEmpty(getString(R.string.no_data));
        }
    }

    /**
     * Only the season button is wired here; the other listeners are attached in initView or when
     * adapters are built.
     */
    @Override
    protected void setListener() {
        mSeasonBtn.setOnClickListener(this);
    }

    /**
     * Reached only from the complete-data branch of initView, where mTitleLayout has been looked
     * up.
     */
    private void initTitleLayout() {
        mTitleLayout.setListener(mTitleClickListener);
        mTitleLayout.setupView(mRankingGsonModel.sub_tabs);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 默认的请求
     *
     * @param url         url
     * @param requestType 请求类型
     */
    private void request(String url, int requestType) {
        request(url, requestType, true);
    }

    /**
     * 通过presenter发起的请求
     *
     * @param url            url
     * @param requestType    请求类型
     * @param needToTopScore 交给presenter的标志
     */
    private void request(String url, int requestType, boolean needToTopScore) {
        requesting.set(true);
        getMvpPresenter().loadStatisticData(url, requestType, needToTopScore, getRequestTag());
    }

    /**
     * With true, inflates the side menu once and keeps it, since a ViewStub cannot be inflated
     * twice. It then shows the menu and narrows both the refresh layout and the empty view to the
     * screen width minus the menu width. With false, it acts only when the menu is visible: it
     * empties a Clearable adapter, hides the menu and restores both widths to the full screen.
     */
    @Override
    public void showTypeRecyclerView(boolean isForceLoad) {
        if (isForceLoad) {
            if (mTypeRecyclerView == null) {
                mTypeRecyclerView = (RecyclerView) mViewStub.inflate();
                BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                // The menu is given a fixed pixel width on the next lines.
                layoutManager.setAutoMeasureEnabled(false);
                mTypeRecyclerView.setLayoutManager(layoutManager);
                mTypeRecyclerView.getLayoutParams().width = mTypeRecyclerViewWidth;
            }
            if(mTypeRecyclerView.getVisibility() != View.VISIBLE){
                mTypeRecyclerView.setVisibility(View.VISIBLE);
            }

            mContentRecyclerViewWidth = mScreenWidth - mTypeRecyclerViewWidth;
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
            contentLayoutParams.width = mContentRecyclerViewWidth;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEmptyView.getLayoutParams();
            lp.width = mContentRecyclerViewWidth;
        } else {
            if (mTypeRecyclerView != null && mTypeRecyclerView.getVisibility() == View.VISIBLE) {
                if (mTypeRecyclerView.getAdapter() != null && mTypeRecyclerView.getAdapter() instanceof Clearable) {
                    ((Clearable) mTypeRecyclerView.getAdapter()).clearItems();
                    mTypeRecyclerView.getAdapter().notifyDataSetChanged();
                }

                mContentRecyclerViewWidth = mScreenWidth;
                mTypeRecyclerView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
                contentLayoutParams.width = mContentRecyclerViewWidth;

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEmptyView.getLayoutParams();
                lp.width = mContentRecyclerViewWidth;
            }
        }
    }

    /**
     * Acts only on Clearable adapters. It also drops recycled holders and sets the item view cache
     * to 0, and that cache size remains 0 for later adapters.
     */
    @Override
    public void clearRecyclerViewData() {
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof Clearable) {
            ((Clearable) mRecyclerView.getAdapter()).clearItems();
            mRecyclerView.getRecycledViewPool().clear();
            mRecyclerView.setItemViewCacheSize(0);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * False when the list was never built (no-data path), has no adapter, or has no items.
     */
    @Override
    public boolean isRecyclerViewHasData() {
        return mRecyclerView != null
                && mRecyclerView.getAdapter() != null
                && mRecyclerView.getAdapter().getItemCount() > 0;
    }

    /**
     * An empty message falls back to the generic no-data text. The activity check skips the update
     * once the fragment is detached.
     */
    @Override
    public void onEmpty(String message) {
        if (mEmptyView != null && getActivity() != null) {
            mEmptyView.onEmpty(TextUtils.isEmpty(message) ? getString(R.string.no_data) : message);
        }
    }

    @Override
    public void setRefreshing(boolean needRefresh) {
        if (mSwipeRefreshLayout != null && getActivity() != null) {
            mSwipeRefreshLayout.setRefreshing(needRefresh);
        }
    }

    @Override
    public boolean isRefreshing() {
        if (mSwipeRefreshLayout != null && getActivity() != null) {
            return mSwipeRefreshLayout.isRefreshing();
        }
        return false;
    }

    @Override
    public boolean getVisibleHint() {
        return getUserVisibleHint();
    }

    @Override
    public void showToast(int resId) {
        if (getActivity() == null) return;
        AppUtils.showToast(getActivity(), getString(resId));
    }

    /**
     * A resource id of 0 becomes an empty string instead of calling getString(0), which would
     * throw Resources.NotFoundException.
     */
    @Override
    public void showNothingData(int iconResId, int textResId, int subTextResId) {
        if (mEmptyView != null && getActivity() != null) {
            mEmptyView.showNothingData(iconResId, textResId == 0 ? "" : getString(textResId), subTextResId == 0 ? "" : getString(subTextResId));
        }
    }

    /**
     * The retry tap on the empty view replays the given request with the same URL, type and
     * needToTopScore flag.
     */
    @Override
    public void setEmptyViewClick(final String url, final int requestType, final boolean needToTopScore) {
        if (mEmptyView != null && getActivity() != null) {
            mEmptyView.setOnRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    request(url, requestType, needToTopScore);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Reuses a RankingAdapter when one is already attached, otherwise creates one. The knock-out
     * click listener is attached only at creation, and a reused adapter keeps it. The current
     * content width is passed on both paths, so a change in the side menu takes effect.
     */
    @Override
    public void setRankingAdapter(List<RoundsUIModel> data) {
        RankingAdapter adapter = null;
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof RankingAdapter) {
            adapter = (RankingAdapter) mRecyclerView.getAdapter();
        }
        if (adapter == null) {
            adapter = new RankingAdapter(getContext(), data, mContentRecyclerViewWidth);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnKnockOutClickListener(new RankingItemClickListener());
        } else {
            adapter.setRounds(data, mContentRecyclerViewWidth);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sidebar visibility is given to StatisticAdapter only when it is created; updates pass the
     * width and checked item but not visibility.
     */
    @Override
    public void setStatisticDataAdapter(List<StatisticUIModel> data, int checkedItem) {
        StatisticAdapter adapter = null;
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof StatisticAdapter) {
            adapter = (StatisticAdapter) mRecyclerView.getAdapter();
        }
        if (adapter == null) {
            adapter = new StatisticAdapter(getContext(), data, mContentRecyclerViewWidth, isSidebarVisible(), checkedItem);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(data, mContentRecyclerViewWidth, checkedItem);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Schedule rows get mListener, which routes round selection and round chooser taps back into
     * request() and showChooseDialog.
     */
    @Override
    public void setTeamScheduleAdapter(List<RoundsUIModel> data) {
        TeamScheduleAdapter adapter = null;
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof TeamScheduleAdapter) {
            adapter = (TeamScheduleAdapter) mRecyclerView.getAdapter();
        }

        if (adapter == null) {
            adapter = new TeamScheduleAdapter(getContext(), mListener, data, mContentRecyclerViewWidth);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setRounds(data, mContentRecyclerViewWidth);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setFifaDataAdapter(List<FifaUIModel> data) {
        FifaAdapter adapter = null;
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof FifaAdapter) {
            adapter = (FifaAdapter) mRecyclerView.getAdapter();
        }

        if (adapter == null) {
            adapter = new FifaAdapter(getContext(), data, mContentRecyclerViewWidth);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(data, mContentRecyclerViewWidth);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEuroScoreAdapter(List<EuroScoreUIModel> data) {
        EuroScoreAdapter adapter = null;
        if (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof EuroScoreAdapter) {
            adapter = (EuroScoreAdapter) mRecyclerView.getAdapter();
        }

        if (adapter == null) {
            adapter = new EuroScoreAdapter(getContext(), data, mContentRecyclerViewWidth);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setData(data, mContentRecyclerViewWidth);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the side menu first, which also narrows the content width. With an existing
     * RankingTypeAdapter, an identical list does nothing. A different list is always applied, but
     * a new request is sent only when its first item changes. For example, going from [A,B] to
     * [A,C] only updates the items, while [D,...] also requests D's URL with needToTopScore false.
     * Without such an adapter, the first item is requested and a new adapter is attached. A first
     * item without a URL only shows a failure toast, and only while the fragment is visible to the
     * user.
     */
    @Override
    public void setRankingTypeAdapter(List<RankingTypeModel> data) {
        showTypeRecyclerView(true);
        if (mTypeRecyclerView.getAdapter() != null && mTypeRecyclerView.getAdapter() instanceof RankingTypeAdapter) {
            RankingTypeAdapter adapter = (RankingTypeAdapter) mTypeRecyclerView.getAdapter();
            if (!adapter.isSameModels(data)) {
                if (!adapter.isSameFirstModel(data)) {
                    RankingTypeModel firstModel = data.get(0);
                    if (firstModel != null && !TextUtils.isEmpty(firstModel.url)) {
                        request(firstModel.url, TYPE_REQUEST_RANKING_TYPE, false);
                    } else {
                        if (getUserVisibleHint()) {
                            AppUtils.showToast(getContext(), getResources().getString(R.string.request_fail));
                        }
                    }
                }
                adapter.updateModels(data);
                adapter.notifyDataSetChanged();
            }
        } else {
            RankingTypeModel firstModel = data.get(0);
            if (firstModel != null && !TextUtils.isEmpty(firstModel.url)) {
                request(firstModel.url, TYPE_REQUEST_RANKING_TYPE, false);
            } else {
                if (getMvpView().getVisibleHint()) {
                    AppUtils.showToast(getContext(), getResources().getString(R.string.request_fail));
                }
            }
            RankingTypeAdapter adapter = new RankingTypeAdapter(getContext(), data, mOnRankingTypeClickListener);
            mTypeRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * True only after the side menu has been inflated and while it is visible.
     */
    private boolean isSidebarVisible() {
        return mTypeRecyclerView != null && mTypeRecyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Skips opening the dialog when detached. Confirming a round requests it and turns on the
     * refresh spinner.
     */
    private void showChooseDialog(List<DataScheduleModel.ScheduleRoundsModel> data) {
        if (getActivity() == null) return;
        DataScheduleChooseDialog dialog = new DataScheduleChooseDialog(getActivity(), data) {
            @Override
            public void onConfirm(String url) {
                request(url, TYPE_REQUEST_ROUND);
                mSwipeRefreshLayout.setRefreshing(true);
            }
        };
        dialog.show();
    }

    /**
     * Forwards the tapped knock-out position to the presenter, which picks the ranking tab.
     */
    private class RankingItemClickListener implements RankingAdapter.OnKnockOutClickListener {
        @Override
        public void onKnockOutClick(int position) {
            getMvpPresenter().selectRankingTab(position);
        }
    }

    /**
     * The dialog preselects the season shown on the button. Confirming with a non-empty list whose
     * first sub-tab is present requests that sub-tab, rebuilds the title strip and relabels the
     * button. It also stores the name and first URL under the model id, where initView reads them
     * on the next creation.
     */
    @Override
    public void showSeasonDialog(List<RankingGsonModel> seasonModelList) {
        if (getActivity() == null || seasonModelList == null) {
            return;
        }
        final DataSeasonChooseDialog dialog = new DataSeasonChooseDialog(getActivity(), seasonModelList, mSeasonBtn.getText().toString()) {
            @Override
            public void onConfirm(String name, List<RankingTabModel> subTabs) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                if (subTabs != null && subTabs.size() > 0 && subTabs.get(0) != null) {
                    request(subTabs.get(0).url, TYPE_REQUEST_TITLE_LAYOUT);
                    mTitleLayout.setupView(subTabs);
                    mCurrentSelect = name;
                    mSeasonBtn.setText(getString(R.string.switch_season) + name);
                    AppPreferences.putDataSeasonName(BaseApplication.getInstance(), mRankingGsonModel.getId() + "", name);
                    AppPreferences.putDataSeasonUrl(BaseApplication.getInstance(), mRankingGsonModel.getId() + "", subTabs.get(0).url);
                }
                mSwipeRefreshLayout.setRefreshing(true);
            }
        };
        dialog.show();
    }

    @Override
    public void track(String event_name) {
    }

    /**
     * An empty error falls back to the generic request-failure text.
     */
    @Override
    public void onRequestFail(String error) {
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(error)) {
            error = getString(R.string.request_message_fail);
        }
        AppUtils.showToast(getActivity(), error);
    }

    /**
     * Created on first use and reused afterwards; cancelling it goes through onCancelListener.
     */
    private ProgressDialog dialog;

    /**
     * Outside touches do not dismiss the dialog; any other cancellation reaches onCancelListener.
     * show() is skipped when the dialog is already up.
     */
    @Override
    public void showProgressDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void showEmptyView(boolean visible) {
        mEmptyView.show(visible);
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it repeatedly is harmless.
     */
    @Override
    public void dissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The season button asks the presenter to load seasons with true; a missing model or season is
     * ignored. The instrumentation enter call is matched by an exit on both return paths.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.season) {
            if (mRankingGsonModel == null || mRankingGsonModel.season == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            getMvpPresenter().loadSeasons(mRankingGsonModel.season.url, true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The main start time is static on BaseStandingsFragment and therefore shared by every
     * instance.
     */
    @Override
    public long getMainStatsStartTime() {
        return BaseStandingsFragment.sMainStatsStartTimestamp;
    }

    @Override
    public long getStatsStartTime() {
        return mStatsStartTimestamp;
    }

    @Override
    public long getPageConsumeTime() {
        return mPageConsumeTime;
    }

    /**
     * Resets the shared start for all instances; onResume then falls back to each fragment's own
     * start time.
     */
    @Override
    public void clearMainStatsStartTime() {
        BaseStandingsFragment.sMainStatsStartTimestamp = 0;
    }

    /**
     * After this, if the shared start is also zero, onResume keeps the last computed consume time.
     */
    @Override
    public void clearStatsStartTime() {
        mStatsStartTimestamp = 0;

    }
}
