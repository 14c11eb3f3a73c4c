/*
 * Keeps one set of channel ids, mPicked, as the only record of what will be followed. The
 * schemer's teams seed it, requestFollowedOk adds the followed ones whenever they arrive, and taps
 * add or remove ids. Each shown model's isSelect flag is recomputed from that set by mark, so the
 * flags come out right whichever of a tab's channels and the followed list arrives first. onCreate
 * starts the tab load and the followed-teams load together, and the first tab's channels load once
 * the tabs arrive. save sends the whole set with the stored home team, and requestRefreshTeamOk
 * closes the screen.
 */
package com.quaderel.news.feed.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.adapter.FeedAddAdapter;
import com.quaderel.news.feed.adapter.FeedAddRegionAdapter;
import com.quaderel.news.feed.adapter.FeedAddTabAdapter;
import com.quaderel.news.feed.contract.tab.FeedTabView;
import com.quaderel.news.feed.presenter.FeedTabPresenter;
import com.quaderel.news.model.FeedChannelListModel;
import com.quaderel.news.model.FeedDataInfoModel;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.model.FeedDataModel;
import com.quaderel.news.model.FeedTabModel;
import com.quaderel.news.model.FeedTabListModel;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.FeedAddItemView;
import com.quaderel.news.view.TitleView;
import com.allfootballapp.news.core.event.ChannelsSavedEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.scheme.TeamListSchemer;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * The team catalogue ("More teams"): the catalogue's tabs on the left, the chosen tab's channels on
 * the right (one group as a list, several as expandable regions). A tap picks or drops a channel;
 * save follows the followed and picked channels together and returns to the follow tab.
 */
public class TeamListActivity extends FragmentActivity implements FeedTabView, FeedAddItemView.OnFeedClickListener {
    /**
     * Passed to the presenter to tag its requests; the identity hash keeps two open instances of
     * this screen apart.
     */
    private final String mRequestTag = "TeamListActivity@" + Integer.toHexString(System.identityHashCode(this));
    /** Channel ids to follow: the schemer's teams, the followed ones and the picked ones. */
    private final LinkedHashSet<String> mPicked = new LinkedHashSet<>();
    private FeedTabPresenter mPresenter;
    private FeedAddTabAdapter mTabAdapter;
    private FeedAddAdapter mListAdapter;
    private FeedAddRegionAdapter mRegionAdapter;
    private RecyclerView mList;
    private ExpandableListView mRegions;
    private View mProgress;
    private List<FeedTabListModel> mTabs;
    private List<FeedDataInfoModel> mShown;
    private int mTabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        TeamListSchemer schemer = TeamListSchemer.from(getIntent());
        // teams is null when the schemer carries none; the set then starts empty and fills from
        // the followed list and from taps.
        if (schemer.teams != null) {
            for (FeedDataListModel team : schemer.teams) {
                mPicked.add(team.id);
            }
        }
        TitleView titleView = (TitleView) findViewById(R.id.follow_title_bar);
        titleView.setLeftText(getString(R.string.follow_back));
        titleView.setTitle(getString(R.string.view_more_team));
        titleView.setRightText(getString(R.string.follow_save));
        // Back closes without saving, so the picked set is dropped along with the activity.
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                save();
            }
        });
        mProgress = findViewById(R.id.follow_progress);
        ListView tabs = (ListView) findViewById(R.id.catalogue_tabs);
        mTabAdapter = new FeedAddTabAdapter(this, null);
        tabs.setAdapter(mTabAdapter);
        // A tab tap marks it in the tab adapter and loads its channels; tapping the current tab
        // again reloads them.
        tabs.setOnItemClickListener((parent, view, position, id) -> selectTab(position));
        mList = (RecyclerView) findViewById(R.id.catalogue_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mListAdapter = new FeedAddAdapter(this, this, null);
        mList.setAdapter(mListAdapter);
        mRegions = (ExpandableListView) findViewById(R.id.catalogue_regions);
        mRegionAdapter = new FeedAddRegionAdapter(this, null, this);
        mRegions.setAdapter(mRegionAdapter);
        mPresenter = new FeedTabPresenter(mRequestTag);
        mPresenter.attachView(this);
        // Both loads run independently. requestDataOk and requestFollowedOk each re-mark the shown
        // channels from mPicked, so the order in which the answers arrive does not matter.
        mPresenter.loadTabs();
        mPresenter.loadFollowedTeams();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    private void selectTab(int position) {
        mTabAdapter.setTabIndex(position);
        // Remembered so that requestDataOk can drop answers that belong to a tab no longer
        // selected.
        mTabId = mTabs.get(position).id;
        mPresenter.loadChannels(mTabId);
    }

    /** Follows what is picked, keeping the stored home team. */
    private void save() {
        if (mPicked.isEmpty()) {
            AppUtils.showGlobalToast(getString(R.string.no_select));
            return;
        }
        // The LinkedHashSet keeps insertion order and holds each id once. For example, schemer
        // teams 5 and 9, then a followed 9 and a picked 12, are sent as "5,9,12". The type 1 is
        // passed straight through to the presenter.
        mPresenter.saveTeamSelection(this, TextUtils.join(",", mPicked), AppPreferences.getMajorTeamChannelId(this), 1);
    }

    @Override
    public void onFeedClick(FeedDataInfoModel model) {
        // An entry without an id can't go into the set, so it can never be picked.
        if (TextUtils.isEmpty(model.id)) {
            return;
        }
        // Flips the model's flag and mirrors it into the set. Both adapters are notified because
        // either one may be showing this model.
        model.isSelect = !model.isSelect;
        if (model.isSelect) {
            mPicked.add(model.id);
        } else {
            mPicked.remove(model.id);
        }
        mListAdapter.notifyDataSetChanged();
        mRegionAdapter.notifyDataSetChanged();
    }

    /** Marks the shown channels that are picked, regions' channels included. */
    private void mark(List<FeedDataInfoModel> entries) {
        if (entries == null) {
            return;
        }
        for (FeedDataInfoModel entry : entries) {
            if (entry != null) {
                entry.isSelect = mPicked.contains(entry.id);
                // Recurses into competition_list, so the channels nested under a region are marked
                // as well; a null list ends the recursion.
                mark(entry.competition_list);
            }
        }
    }

    @Override
    public void requestTabOk(FeedTabModel model) {
        // A null model clears the tab list. No tab is selected then, and mTabId keeps its old
        // value, which is 0 at start.
        mTabs = model == null ? null : model.data;
        mTabAdapter.setData(mTabs);
        if (mTabs != null && !mTabs.isEmpty()) {
            selectTab(0);
        }
    }

    @Override
    public void requestTabError(VolleyError error) {
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void requestDataOk(FeedDataModel model, int id) {
        // A stale answer is ignored. For example, tap tab A, then tab B before A's channels
        // arrive: A's answer no longer matches mTabId and is dropped.
        if (id != mTabId) {
            return;
        }
        mShown = model == null ? null : model.data;
        mark(mShown);
        // More than one group shows the expandable regions; a single group is shown in the flat
        // list. With no groups or a null model, both adapters get null. A tab with the groups
        // Europe and Asia, for example, uses the regions view.
        boolean regions = mShown != null && mShown.size() > 1;
        mRegions.setVisibility(regions ? View.VISIBLE : View.GONE);
        mList.setVisibility(regions ? View.GONE : View.VISIBLE);
        mRegionAdapter.setData(regions ? mShown : null);
        mListAdapter.setData(regions || mShown == null || mShown.isEmpty() ? null : mShown.get(0));
    }

    @Override
    public void requestDataError(VolleyError error, int id) {
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void requestFollowedOk(FeedChannelListModel model) {
        if (model == null || model.data == null) {
            return;
        }
        // Followed ids are only added here, never removed. An id unpicked by a tap before this
        // answer arrives is therefore back in the set afterwards, and mark selects it again.
        for (FeedChannelModel channel : model.data) {
            if (channel != null && !TextUtils.isEmpty(channel.channel_id)) {
                mPicked.add(channel.channel_id);
            }
        }
        mark(mShown);
        mListAdapter.notifyDataSetChanged();
        mRegionAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestFollowedError(VolleyError error) {
        showMessageToast(R.string.request_fail);
    }

    @Override
    public void showProgress() {
        // mProgress is a view in the layout, not a dialog, so showing and dismissing only toggle
        // its visibility.
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void requestRefreshTeamOk() {
        // Posts ChannelsSavedEvent(false), the same event TeamGuideActivity posts after a save,
        // and returns RESULT_OK to the caller.
        EventBus.getDefault().post(new ChannelsSavedEvent(false));
        setResult(RESULT_OK);
        finish();
    }
}
