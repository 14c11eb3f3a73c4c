/*
 * Hosts a feed screen that shows one of two layouts, each inflated from a ViewStub only when first
 * needed: a team-picking guide grid, or a horizontal channel strip above a paged feed. A caller
 * picks the layout through setup, which inflates the matching stub once and then only toggles
 * visibility. Presenter callbacks (setHomeTeamData, setFeddData, selectTeam, onError,
 * onTeamGuideError) fill or report on whichever layout is shown. Loading starts in onViewCreated
 * and runs again on the next resume after a ChannelsSavedEvent, using that event's cache-first
 * flag. The strip and the pager are kept on the same position through onPageSelected and
 * onItemViewClick.
 */
package com.quaderel.news.feed.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.activity.SubscriptionEditActivity;
import com.quaderel.news.feed.adapter.FeedChannelAdapter;
import com.quaderel.news.feed.adapter.FeedGuideAdapter;
import com.quaderel.news.feed.adapter.FeedPagerAdapter;
import com.quaderel.news.feed.contract.channel.FeedChannelContract;
import com.quaderel.news.feed.contract.channel.FeedChannelView;
import com.quaderel.news.feed.presenter.FeedChannelPresenter2;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.GridSpacingItemDecoration;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.ProgressDialog;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.recyclerview.TopLayoutManager;
import com.allfootballapp.news.core.event.ChannelsSavedEvent;
import com.allfootballapp.news.core.event.ResetFeedPageEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.allfootballapp.news.core.scheme.SelectedTeamsSchemer;
import com.allfootballapp.news.core.scheme.TeamListSchemer;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Acts as the view half of the feed-channel presenter and as the click listener for the channel
 * strip's adapter.
 */
public class BaseFeedFragment extends MvpFragment<FeedChannelView, FeedChannelContract> implements FeedChannelView, FeedChannelAdapter.ChannelClickListener {
    private TabsDbModel model;

    private int position;

    private EmptyView mEmptyView;

    private RtlViewPager viewPager;
    private MyRecyclerView mRecyclerView;


    /**
     * Stubs for the list layout and the guide layout; setup inflates each at most once.
     */
    private ViewStub mListViewStub, mSetting;

    /**
     * Results of inflating the stubs; they stay null until setup first inflates them, and setup
     * uses that null as its "not yet inflated" check.
     */
    private View settingLayout, listLayout;

    private FeedPagerAdapter mFeedAdapter;

    /**
     * Column count of the guide grid, also used for the row-padding arithmetic and for the spacing
     * between cells.
     */
    final int SPAN_COUNT = 3;

    RecyclerView mGridview;

    TextView mTvDone;
    ProgressDialog dialog;
    FeedGuideAdapter adapter;

    private FeedChannelAdapter mAdapter;
    TopLayoutManager mLinearLayoutManager;
    GridLayoutManager mGridLayoutManager;
    /**
     * Set by ChannelsSavedEvent and consumed by onResume, so a reload waits until the fragment is
     * back in front.
     */
    private boolean mNeedRefresh;
    /**
     * Static, so it is shared by every instance; onCreate stamps it with the current time and
     * onDestroy resets it to 0.
     */
    public static long sMainFeedStartTimestamp;

    ArrayList<FeedChannelModel> selectList;

    /**
     * Passed to the presenter on each load; it only changes when a ChannelsSavedEvent arrives.
     */
    boolean mCacheFirst;

    public static BaseFeedFragment newInstance(MajorTeamGsonModel model) {
        BaseFeedFragment f = new BaseFeedFragment();
        Bundle args = new Bundle();
        args.putParcelable("MajorTeamGsonModel", model);
        f.setArguments(args);
        return f;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sMainFeedStartTimestamp = System.currentTimeMillis();
        // Arguments take priority over saved state, and saved state is read only when there are no
        // arguments; with neither, model stays null and position stays 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            model = bundle.getParcelable("model");
            position = bundle.getInt("position");
        } else if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable("model");
            position = savedInstanceState.getInt("position");
        }

        // Registered for the whole fragment lifetime rather than the view's, so events still
        // arrive while the view is destroyed; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity check skips the reload while detached, and the flag stays set so a later
        // resume can still do it.
        if (mNeedRefresh && getActivity() != null) {
            request();
            mNeedRefresh = false;
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads once for each view creation, so a recreated view fetches its data again.
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        sMainFeedStartTimestamp = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("model", model);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public FeedChannelContract createMvpPresenter() {
        return new FeedChannelPresenter2(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        // Only looks up the stubs; their contents exist only after setup inflates them.
        mListViewStub = (ViewStub) view.findViewById(R.id.listview_stub);
        mSetting = (ViewStub) view.findViewById(R.id.setting);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_feed;
    }

    @Override
    protected void setListener() {
    }

    /**
     * Called once by setup right after the list stub is inflated. The pager and the strip start
     * with null data until setFeddData and setHomeTeamData supply channels.
     */
    private void initListView(View view) {
        mEmptyView.show(false);
        viewPager = (RtlViewPager) view.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        mFeedAdapter = new FeedPagerAdapter(getActivity(), getFragmentManager(), null);
        viewPager.setAdapter(mFeedAdapter);
        viewPager.setCurrentItem(0);
        mRecyclerView = (MyRecyclerView) view.findViewById(R.id.fav_list);
        mAdapter = new FeedChannelAdapter(getContext(), this, null);
        mLinearLayoutManager = new TopLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.follow_edit).setOnClickListener(v -> startActivity(new Intent(getActivity(), SubscriptionEditActivity.class)));
        // Network state is read only at inflation time; the strip and divider are not shown or
        // hidden again here later.
        if (AppGlobals.isNetworkAvailable) {
            mRecyclerView.setVisibility(View.VISIBLE);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list layout first, then pads the guide data before handing it to the adapter, so
     * the span lookup below sees the header, view-more and filler rows.
     */
    private void initSettingView(View view, final TeamGuideModel guide) {
        if (listLayout != null) {
            listLayout.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        handleTeamGuideData(guide);
        adapter = new FeedGuideAdapter(getActivity(), mOnItemClickListener, true);
        mGridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                FeedDataListModel data = adapter.getItem(position);
                if (data == null) {
                    return 1;
                } else if (data.itemType == 2 || data.itemType == 3 || data.itemType == 4) {
                    return SPAN_COUNT;
                } else {
                    return 1;
                }
            }
        });
        mGridview = (RecyclerView) view.findViewById(R.id.gridview);
        mGridview.setLayoutManager(mGridLayoutManager);
        // Leaves the width not taken by 3 items and splits it into 4 gaps. For example, a screen
        // 1080 px wide with 300 px items gives (1080 - 900) / 4 = 45 px.
        int itemWidth = (int) ((getResources().getDisplayMetrics().widthPixels - SPAN_COUNT * getResources().getDimension(R.dimen.team_guide_item_height)) / (float) (SPAN_COUNT + 1));
        int topOffset = AppUtils.dpToPx(getActivity(), 25.0f);
        mGridview.addItemDecoration(new GridSpacingItemDecoration(itemWidth, topOffset));
        mGridview.setAdapter(adapter);
        adapter.setData(guide.data.list);

        view.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection it shows a toast. With exactly one non-null channel it saves
                // that choice directly and opens nothing. Otherwise it inserts a null at index 0
                // and opens the selected-teams screen from the guide.
                selectList = getMvpPresenter().convertSelectedChannels(adapter.getData());
                if (selectList != null && !selectList.isEmpty()) {
                    if (selectList.size() == 1 && selectList.get(0) != null) {
                        getMvpPresenter().saveTeamSelection(getActivity(), selectList.get(0).channel_id, selectList.get(0).channel_id, 3);
                        return;
                    }
                    selectList.add(0, null);
                    Intent intent = new SelectedTeamsSchemer.Builder().setChannels(selectList).setFromGuide(true).build().toIntent(getActivity());
                    startActivity(intent);
                } else {
                    AppUtils.showGlobalToast(BaseFeedFragment.this.getString(R.string.no_select));
                }
            }
        });
    }

    /**
     * Changes the given list in place. The remainder is taken before anything is inserted. For
     * example, 7 teams gives residue 1, so 3 - 1 + 1 = 3 filler cells; 6 teams gives residue 0, so
     * 1 filler.
     */
    private void handleTeamGuideData(TeamGuideModel guide) {
        int residue = guide.data.list.size() % SPAN_COUNT;
        int appendSize = residue == 0 ? 1 : SPAN_COUNT - residue + 1;
        FeedDataListModel model = new FeedDataListModel();
        // Type 3 is placed at index 0 and spans a full row as the header.
        model.itemType = 3;
        guide.data.list.add(0, model);

        FeedDataListModel viewMoreModel = new FeedDataListModel();
        viewMoreModel.text = getString(R.string.view_more_team);
        // Type 4 is the full-row "view more" entry, the only type the grid's click listener acts
        // on.
        viewMoreModel.itemType = 4;
        guide.data.list.add(viewMoreModel);
        for (int i = 0; i < appendSize; i++) {
            FeedDataListModel footerModel = new FeedDataListModel();
            // Type 1 filler items take one cell each.
            footerModel.itemType = 1;
            guide.data.list.add(footerModel);
        }
    }

    View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = mGridview.getChildAdapterPosition(view);
            FeedDataListModel m = adapter.getItem(position);
            // Only the view-more entry reacts: it opens the team list with the teams currently
            // selected in the grid.
            if (m != null && m.itemType == 4) {
                ArrayList<FeedDataListModel> feeds = getMvpPresenter().getSelectedFeeds(adapter.getData());
                Intent intent = new TeamListSchemer.Builder().setTeams(feeds).setFromGuide(true).build().toIntent(getActivity());
                startActivity(intent);
            }
        }
    };

    @Override
    public void setHomeTeamData(ArrayList<FeedChannelModel> data) {
        mAdapter.setChannels(data);
    }

    @Override
    public void selectTeam(int position) {
        // Moves the strip highlight and the pager to the same index, without a page animation.
        mAdapter.selectChannel(position);
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void setFeddData(ArrayList<FeedChannelModel> channels) {
        mFeedAdapter.setChannels(channels);
    }

    private void request() {
        getMvpPresenter().loadFollowedTeams(mCacheFirst);
    }


    @Override
    public void onItemViewClick(int position) {
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Only records the request; the reload itself happens in onResume.
     */
    public void onEvent(ChannelsSavedEvent e) {
        mNeedRefresh = true;
        mCacheFirst = e.cacheFirst;
    }

    public void onEvent(ResetFeedPageEvent event) {
        // The pager exists only after the list layout is inflated, so the event is ignored before
        // that.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem > 0) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * true shows the guide grid, false shows the channel list; each layout is inflated on its
     * first request and only hidden or shown after that. On later guide calls the new data is
     * padded and pushed to the existing adapter, which is skipped while the adapter is still null.
     */
    public void setup(boolean setting, TeamGuideModel teamGuide) {

        if (setting) {
            if (settingLayout == null) {
                settingLayout = mSetting.inflate();
                initSettingView(settingLayout, teamGuide);
            } else {
                if (adapter != null) {
                    handleTeamGuideData(teamGuide);
                    adapter.setData(teamGuide.data.list);
                    adapter.notifyDataSetChanged();
                }
            }
            if (listLayout != null) {
                listLayout.setVisibility(View.GONE);
            }
            settingLayout.setVisibility(View.VISIBLE);
            mEmptyView.show(false);
        } else {

            if (listLayout == null) {
                listLayout = mListViewStub.inflate();
                initListView(listLayout);
            }
            if (settingLayout != null) {
                settingLayout.setVisibility(View.GONE);
            }
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        mEmptyView.show(show);
    }

    @Override
    public void onError(VolleyError error) {
        // The error state appears only when the pager has no pages, so a failed reload leaves
        // content that is already shown in place.
        if (mFeedAdapter == null || mFeedAdapter.getCount() < 1) {
            if (AppUtils.isNetworkError(error)) {
                mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.network_disable), getString(R.string.refresh_retry));
            } else {
                mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.request_info_failed), getString(R.string.refresh_retry));
            }
            AppUtils.showToast(getActivity(), getString(R.string.request_failed_retrynodata));
            mEmptyView.setOnRefresh(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry shows the empty view again and then loads through the same request
                    // path.
                    mEmptyView.show(true);
                    request();
                }
            });
        }
    }

    @Override
    public void onTeamGuideError() {
        mEmptyView.showNothingData(R.drawable.no_network, getString(R.string.request_info_failed), getString(R.string.refresh_retry));
        AppUtils.showToast(getActivity(), getString(R.string.request_failed_retrynodata));
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyView.show(true);
                request();
            }
        });
    }

    @Override
    public int getAdapterCout() {
        // Reports 0 before the list layout is inflated.
        return mFeedAdapter == null ? 0 : mFeedAdapter.getCount();
    }

    @Override
    public void showProgress() {
        // One dialog is created lazily and reused, and it is shown only if it is not already on
        // screen.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // In right-to-left layouts the page index is mirrored into a strip index: with 5
            // channels, page 0 maps to channel 4. The strip then scrolls so the item sits about 50
            // dp left of screen centre, e.g. 1080 / 2 - 150 = 390 px at 3x density.
            if (LocaleUtils.isRtl(getActivity())) {
                i = mAdapter.getItemCount() - 1 - i;
                mAdapter.selectChannel(i);
                int perItem = AppUtils.dpToPx(getActivity(), 50.0f);
                int offset = AppUtils.getScreenSize(getActivity())[0] / 2 - perItem;
                mLinearLayoutManager.scrollToPositionWithOffset(i, offset);
            } else {
                mAdapter.selectChannel(i);
                int perItem = AppUtils.dpToPx(getActivity(), 50.0f);
                int offset = AppUtils.getScreenSize(getActivity())[0] / 2 - perItem;
                mLinearLayoutManager.scrollToPositionWithOffset(i, offset);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
