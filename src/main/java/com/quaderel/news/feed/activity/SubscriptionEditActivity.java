/*
 * Loads the followed teams through FollowTeamPresenter and rebuilds mRows from each answer: the
 * favourite row, an empty add cell, then the teams. A tap on a team passes a ChannelFollowEvent to
 * the presenter and drops that row locally. The save button goes to onUnFollowClicked. The dialog
 * in showUnFollowDialog then calls saveFollowedTeams with the stored favourite id, and doFinish
 * closes the screen. Any return from a screen started here reloads the list.
 */
package com.quaderel.news.feed.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.adapter.SubscriptionEditAdapter;
import com.quaderel.news.feed.contract.FollowTeamContract;
import com.quaderel.news.feed.presenter.FollowTeamPresenter;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.TitleView;
import com.allfootballapp.news.core.event.ChannelFollowEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.scheme.TeamListSchemer;

import java.util.ArrayList;

/**
 * Edit the followed teams, opened from the follow tab: the favourite-team row (its edit button
 * opens SubscriptionFavSettingActivity), the add cell (opens the catalogue), then the followed
 * teams; a tap on a team unfollows it, save asks before unfollowing and returns to the follow tab.
 */
public class SubscriptionEditActivity extends FragmentActivity implements FollowTeamContract.View {
    private final String mRequestTag = "SubscriptionEditActivity@" + Integer.toHexString(System.identityHashCode(this));
    /**
     * The same list is passed to setChannels. onCellClick removes from it and then calls
     * notifyDataSetChanged.
     */
    private final ArrayList<FeedChannelModel> mRows = new ArrayList<>();
    private FollowTeamPresenter mPresenter;
    private SubscriptionEditAdapter mAdapter;
    private View mProgress;
    private View mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_edit);
        TitleView titleView = (TitleView) findViewById(R.id.follow_title_bar);
        titleView.setLeftText(getString(R.string.follow_back));
        titleView.setTitle(getString(R.string.subscription_edit));
        titleView.setRightText(getString(R.string.follow_save));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                mPresenter.onUnFollowClicked();
            }
        });
        mProgress = findViewById(R.id.follow_progress);
        mEmpty = findViewById(R.id.follow_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.follow_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Item clicks are routed to onCellClick, while the favourite row's edit button goes to the
        // presenter's onEditClicked.
        mAdapter = new SubscriptionEditAdapter(this, 1, v -> mPresenter.onEditClicked()) {
            @Override
            public void onItemClick(int position, FeedChannelModel model) {
                onCellClick(model);
            }
        };
        list.setAdapter(mAdapter);
        mPresenter = new FollowTeamPresenter(mRequestTag);
        mPresenter.attachView(this);
        // Progress is shown before the first load, and onRequested hides it when the answer
        // arrives.
        showProgress();
        mPresenter.loadFollowedTeams();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /** The add cell opens the catalogue; a team is unfollowed (kept until save). */
    private void onCellClick(FeedChannelModel model) {
        // The add cell built in onRequested is an empty model with no channel_id, so a tap on it
        // takes this branch and opens the catalogue with request code 0.
        if (model == null || TextUtils.isEmpty(model.channel_id)) {
            startActivityForResult(new TeamListSchemer.Builder().build().toIntent(this), 0);
            return;
        }
        ChannelFollowEvent event = new ChannelFollowEvent();
        event.channel = model;
        // The presenter only records the unfollow here. The server learns of it when the dialog's
        // save is confirmed.
        mPresenter.onChannelFollowed(event);
        mRows.remove(model);
        mAdapter.notifyDataSetChanged();
    }

    /** Back from the catalogue or the favourite team: the followed teams may have changed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result code, including a cancelled return, so the list
        // is always refreshed from the presenter.
        mPresenter.loadFollowedTeams();
    }

    @Override
    public void onRequested(ArrayList<FeedChannelModel> channels) {
        dismissProgress();
        // Clearing first keeps repeated loads from stacking rows. Null teams are skipped below.
        mRows.clear();
        FeedChannelModel favourite = new FeedChannelModel();
        favourite.editItemType = 1;
        favourite.majorTeamGsonModel = AppPreferences.getMajorTeam(this);
        mRows.add(favourite);
        // An empty model acts as the add cell, always at index 1.
        mRows.add(new FeedChannelModel());
        for (FeedChannelModel channel : channels) {
            if (channel != null) {
                mRows.add(channel);
            }
        }
        mAdapter.setChannels(mRows);
    }

    @Override
    public void editClick(ArrayList<FeedChannelModel> channels) {
        // Unlike SelectedTeamsActivity, no from_startup or need_select extras are sent. Both
        // default to false there, so a save sends type 3 and back returns 200.
        startActivityForResult(new Intent(this, SubscriptionFavSettingActivity.class)
                .putParcelableArrayListExtra(SubscriptionFavSettingActivity.EXTRA_CHANNELS, channels), 1);
    }

    @Override
    public void showUnFollowDialog(String names, boolean more) {
        // When more is true, an ellipsis is appended to the names shown in the message.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.unfollow_confirm, more ? names + "…" : names))
                .setNegativeButton(R.string.follow_back, null)
                .setPositiveButton(R.string.follow_save, (dialog, which) -> {
                    // The stored favourite id is read when the dialog button is pressed and sent
                    // unchanged, so the favourite survives the save.
                    mPresenter.saveFollowedTeams(this, null, AppPreferences.getMajorTeamChannelId(this), 1);
                })
                .show();
    }

    @Override
    public void setEmptyFavVisibility(int visibility) {
        // Only VISIBLE is acted on: it clears the favourite row's team so the row shows no
        // favourite. The isEmpty check covers calls made before the first load has filled mRows.
        if (visibility == View.VISIBLE && !mRows.isEmpty()) {
            mRows.get(0).majorTeamGsonModel = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(int resId) {
        AppUtils.showToast(getString(resId));
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgressDialog() {
        // This screen has no separate progress dialog, so the inline progress view is hidden
        // instead.
        dismissProgress();
    }
}
