/*
 * Builds one list of rows: a favourite row carrying the stored major team, then the picked teams
 * from SelectedTeamsSchemer. Entries that are null or lack a channel_id are dropped. "Done" sends
 * the picked ids and the stored favourite id through FeedChannelPresenter.updateFollowedTeams.
 * doFinish posts ChannelsSavedEvent and closes; it runs as a FeedChannelView callback and also
 * after a 200 result from SubscriptionFavSettingActivity. The favourite row's edit button opens
 * that screen with mTeams. Most other view callbacks do nothing here.
 */
package com.quaderel.news.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.adapter.SubscriptionEditAdapter;
import com.quaderel.news.feed.contract.channel.FeedChannelContract;
import com.quaderel.news.feed.contract.channel.FeedChannelView;
import com.quaderel.news.feed.presenter.FeedChannelPresenter;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.view.TitleView;
import com.allfootballapp.news.core.event.ChannelsSavedEvent;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.scheme.SelectedTeamsSchemer;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The teams picked in the guide, to confirm: the first row is the favourite team (its edit button
 * chooses one among the picked teams, which saves them all), then the picked teams. "Done" follows
 * them, keeping the stored favourite team, and returns to the follow tab.
 */
public class SelectedTeamsActivity extends FragmentActivity implements FeedChannelView {
    /**
     * Request code for the favourite-team screen. onActivityResult reacts to this code only.
     */
    private static final int REQUEST_FAVOURITE = 1;
    /**
     * The hex identity hash makes the tag unique to this instance of the screen.
     */
    private final String mRequestTag = "SelectedTeamsActivity@" + Integer.toHexString(System.identityHashCode(this));
    private SelectedTeamsSchemer mSchemer;
    /** The picked teams, without the schemer's null slot. */
    private final ArrayList<FeedChannelModel> mTeams = new ArrayList<>();
    private FeedChannelContract mPresenter;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_edit);
        mSchemer = SelectedTeamsSchemer.from(getIntent());
        ArrayList<FeedChannelModel> rows = new ArrayList<>();
        // editItemType 1 marks this row as the favourite row for the adapter. Its team comes from
        // the stored preference and may be null when none is stored.
        FeedChannelModel favourite = new FeedChannelModel();
        favourite.editItemType = 1;
        favourite.majorTeamGsonModel = AppPreferences.getMajorTeam(this);
        rows.add(favourite);
        // TeamGuideActivity puts a null at index 0, so that slot is dropped here. For example,
        // channels [null, A, B] give mTeams [A, B] and rows [favourite, A, B]. With no channels at
        // all, only the favourite row is shown.
        if (mSchemer.channels != null) {
            for (FeedChannelModel channel : mSchemer.channels) {
                if (channel != null && !TextUtils.isEmpty(channel.channel_id)) {
                    mTeams.add(channel);
                }
            }
        }
        rows.addAll(mTeams);
        TitleView titleView = (TitleView) findViewById(R.id.follow_title_bar);
        titleView.setLeftText(getString(R.string.follow_back));
        titleView.setTitle(getString(R.string.selected_teams_title));
        titleView.setRightText(getString(R.string.feed_guide_done));
        titleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                confirm();
            }
        });
        mProgress = findViewById(R.id.follow_progress);
        RecyclerView list = (RecyclerView) findViewById(R.id.follow_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The lambda receives the favourite row's edit-button click.
        SubscriptionEditAdapter adapter = new SubscriptionEditAdapter(this, 1, v -> chooseFavourite());
        adapter.setChannels(rows);
        list.setAdapter(adapter);
        mPresenter = new FeedChannelPresenter(mRequestTag);
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    private void chooseFavourite() {
        // fromGuide is sent as from_startup, so a back press there only logs and closes without a
        // result. need_select true makes its save send type 1, provided a cell is picked.
        Intent intent = new Intent(this, SubscriptionFavSettingActivity.class)
                .putParcelableArrayListExtra(SubscriptionFavSettingActivity.EXTRA_CHANNELS, mTeams)
                .putExtra(SubscriptionFavSettingActivity.EXTRA_FROM_STARTUP, mSchemer.fromGuide)
                .putExtra(SubscriptionFavSettingActivity.EXTRA_NEED_SELECT, true);
        startActivityForResult(intent, REQUEST_FAVOURITE);
    }

    /** Saving the favourite team followed the picked teams too (result 200): nothing is left to do. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a back press from the startup path, leaves this screen open so
        // the user can still press Done.
        if (requestCode == REQUEST_FAVOURITE && resultCode == 200) {
            doFinish();
        }
    }

    private void confirm() {
        // Ids keep the order of mTeams and are joined with commas. For example, A and B give
        // "A,B"; an empty list gives an empty string.
        ArrayList<String> ids = new ArrayList<>();
        for (FeedChannelModel team : mTeams) {
            ids.add(team.channel_id);
        }
        // The favourite id is read from preferences at the time of the call, so any favourite
        // stored earlier is sent along unchanged.
        mPresenter.updateFollowedTeams(this, TextUtils.join(",", ids), AppPreferences.getMajorTeamChannelId(this), 1);
    }

    @Override
    public void doFinish() {
        // The event is posted before finishing so listeners hear of the save even though this
        // screen is gone.
        EventBus.getDefault().post(new ChannelsSavedEvent(false));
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

    // The follow tab's guide and pages are not on this screen.
    @Override
    public void setup(boolean setting, TeamGuideModel teamGuide) {
    }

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
    public void onError(VolleyError error) {
    }

    @Override
    public void onTeamGuideError() {
    }

    /**
     * No adapter of the follow tab lives here, so the count is 0.
     */
    @Override
    public int getAdapterCout() {
        return 0;
    }
}
