package com.quaderel.news.feed.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.adapter.FeedGuideAdapter;
import com.quaderel.news.feed.contract.channel.FeedChannelContract;
import com.quaderel.news.feed.contract.channel.FeedChannelView;
import com.quaderel.news.feed.presenter.FeedChannelPresenter2;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.ProgressDialog;
import com.allfootballapp.news.core.event.ChannelsSavedEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.scheme.SelectedTeamsSchemer;
import com.allfootballapp.news.core.scheme.TeamGuideSchemer;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The team guide at startup: a grid of the clubs in the schemer's model to pick from. "Done" with
 * nothing picked asks to pick; one club is saved as the followed and home team; more go on to the
 * selected-teams screen. No anonymous classes here: TeamGuideSpanSizeLookup is a class of its own
 * (the grid's span lookup).
 */
public class TeamGuideActivity extends FragmentActivity implements FeedChannelView {
    TeamGuideSchemer mTeamGuideSchemer;
    private final String mRequestTag = "TeamGuideActivity@" + Integer.toHexString(System.identityHashCode(this));
    private FeedChannelContract mPresenter;
    private FeedGuideAdapter mAdapter;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTeamGuideSchemer = TeamGuideSchemer.from(getIntent());
        TeamGuideModel model = mTeamGuideSchemer.result;
        if (model == null || model.data == null || model.data.list == null || model.data.list.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.feed_team_guide);
        // MainPopupManager.showTeamGuide shows the guide by the interval and count recorded here.
        AppPreferences.setTeamGuideLastShowTime(this, System.currentTimeMillis());
        AppPreferences.setTeamGuideShowCount(this, AppPreferences.getTeamGuideShowCount(this) + 1);
        mPresenter = new FeedChannelPresenter2(mRequestTag);
        mPresenter.attachView(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new TeamGuideSpanSizeLookup(this));
        RecyclerView grid = (RecyclerView) findViewById(R.id.gridview);
        grid.setLayoutManager(layoutManager);
        mAdapter = new FeedGuideAdapter(this, null, false);
        grid.setAdapter(mAdapter);
        mAdapter.setData(model.data.list);
        findViewById(R.id.done).setOnClickListener(v -> onDone());
    }

    private void onDone() {
        ArrayList<FeedChannelModel> selected = mPresenter.convertSelectedChannels(mAdapter.getData());
        if (selected == null || selected.isEmpty()) {
            AppUtils.showGlobalToast(getString(R.string.no_select));
            return;
        }
        if (selected.size() == 1 && selected.get(0) != null) {
            mPresenter.saveTeamSelection(this, selected.get(0).channel_id, selected.get(0).channel_id, 3);
            return;
        }
        // As in the follow tab's guide: a null slot at index 0 for the home team.
        selected.add(0, null);
        startActivity(new SelectedTeamsSchemer.Builder().setChannels(selected).setFromGuide(true).build().toIntent(this));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        RequestManager.getInstance().cancelPendingRequests(mRequestTag);
        dismissProgress();
        super.onDestroy();
    }

    /** After a save the presenter reloads the followed teams: once some are followed, the guide is done. */
    @Override
    public void setup(boolean setting, TeamGuideModel teamGuide) {
        if (!setting) {
            EventBus.getDefault().post(new ChannelsSavedEvent(false));
            finish();
        }
    }

    /** The save went through but the reload failed: the follow tab reloads by itself. */
    @Override
    public void onError(VolleyError error) {
        EventBus.getDefault().post(new ChannelsSavedEvent(false));
        finish();
    }

    // The followed teams' strip and pages belong to the follow tab, not to this screen.
    @Override
    public void setHomeTeamData(ArrayList<FeedChannelModel> data) {
    }

    @Override
    public void setFeddData(ArrayList<FeedChannelModel> channels) {
    }

    @Override
    public void selectTeam(int position) {
    }

    @Override
    public void showEmptyView(boolean show) {
    }

    @Override
    public void onTeamGuideError() {
    }

    @Override
    public int getAdapterCout() {
        return 0;
    }

    @Override
    public void showProgress() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
