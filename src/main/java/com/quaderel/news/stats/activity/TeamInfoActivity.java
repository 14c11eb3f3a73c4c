/*
 * Builds the team page from the team id in the launching intent: a pager holding every tab page at
 * once, a row of tab views kept in step with it in both directions, and a header padded below the
 * title bar after the first layout. Data comes back through the TeamBaseView callbacks of
 * TeamInfoPresenter, which is attached in onCreate and detached in onDestroy. The place line
 * arrives separately as a TitleInfoEvent over EventBus. Follow taps go to the presenter, which
 * answers with dialogs, toasts and updateFollowText.
 */
package com.quaderel.news.stats.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.stats.adapter.TeamPagerAdapter;
import com.quaderel.news.stats.contract.TeamBaseContract;
import com.quaderel.news.stats.entity.TeamBaseInfoModel;
import com.quaderel.news.stats.presenter.TeamInfoPresenter;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.RtlViewPager;
import com.quaderel.news.view.UnifyImageView;

import de.greenrobot.event.EventBus;

/**
 * A team's page (opened by TeamScheme with the extra "team_id"): the header with the team's
 * logo, name, place and follow button, over the tabs news, fixtures, data, squad and info.
 */
public class TeamInfoActivity extends FragmentActivity implements TeamBaseContract.TeamBaseView {
    public static final String EXTRA_TEAM_ID = "team_id";

    /**
     * Package-private, like mTitleView, because TeamInfoPaddingRunnable reads both to set the
     * header's top padding.
     */
    View mTeamInfo;
    View mTitleView;
    private TextView mTitleText;
    private TextView mNameView;
    private TextView mPlaceView;
    private TextView mFollowButton;
    private UnifyImageView mLogoView;
    private LinearLayout mTabs;
    private RtlViewPager mPager;
    private TeamInfoPresenter mPresenter;
    private String mTeamId;

    /** The team's "country, city", posted by the info tab once it has loaded. */
    public static class TitleInfoEvent {
        public final String titleInfo;

        public TitleInfoEvent(String titleInfo) {
            this.titleInfo = titleInfo;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);
        mTeamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        mTeamInfo = findViewById(R.id.team_info_header);
        mTitleView = findViewById(R.id.team_info_title_bar);
        mTitleText = (TextView) findViewById(R.id.team_info_title);
        mNameView = (TextView) findViewById(R.id.team_info_name);
        mPlaceView = (TextView) findViewById(R.id.team_info_place);
        mFollowButton = (TextView) findViewById(R.id.team_info_follow);
        mLogoView = (UnifyImageView) findViewById(R.id.team_info_logo);
        mTabs = (LinearLayout) findViewById(R.id.team_info_tabs);
        mPager = (RtlViewPager) findViewById(R.id.team_info_pager);
        findViewById(R.id.team_info_back).setOnClickListener(v -> finish());
        // Reads mPresenter only when tapped, so assigning the presenter later in onCreate is
        // enough.
        mFollowButton.setOnClickListener(v -> mPresenter.onFollowClick(this, mTeamId));

        TeamPagerAdapter adapter = new TeamPagerAdapter(this, getSupportFragmentManager(), mTeamId);
        // Keeps every page in memory, so switching tabs does not destroy and rebuild a page.
        mPager.setOffscreenPageLimit(adapter.getCount());
        mPager.setAdapter(adapter);
        setupTabs(adapter.getCount());
        mPager.addOnPageChangeListener(new TabSync());
        // Posted so it runs after layout, when the title bar has a measured height to add to the
        // padding.
        mTeamInfo.post(new TeamInfoPaddingRunnable(this));

        // Registered here and unregistered in onDestroy; greenrobot EventBus delivers
        // TitleInfoEvent to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        // The tag includes this instance's hashCode, so two open team pages get different tags.
        mPresenter = new TeamInfoPresenter("TeamInfoActivity" + hashCode());
        mPresenter.attachView(this);
        mPresenter.loadTeamInfo(mTeamId);
        mPresenter.loadFollowState(mTeamId);
    }

    /** One tab per page; the offline page set has no news page. */
    private void setupTabs(int count) {
        String[] titles = getResources().getStringArray(R.array.team_info_tabs);
        // Titles are taken from the end of the array. Example: five titles and four pages give
        // first = 1, so the first title is skipped. count must not exceed the array length.
        int first = titles.length - count;
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_team_info_tab, mTabs, false);
            tab.setText(titles[first + i]);
            // A final copy of the loop index for the click lambda.
            final int position = i;
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mTabs.addView(tab);
        }
        // Marks the first tab, matching the pager's starting page.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and presenter attachment made in onCreate, before
        // super.onDestroy.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    public void onEventMainThread(TitleInfoEvent event) {
        mPlaceView.setText(event.titleInfo);
    }

    @Override
    public void setupBaseInfo(TeamBaseInfoModel baseInfoModel) {
        mNameView.setText(baseInfoModel.getTeam_name());
        mTitleText.setText(baseInfoModel.getTeam_name());
        // An empty logo url leaves the logo view as it is.
        if (!TextUtils.isEmpty(baseInfoModel.getTeam_img())) {
            mLogoView.setImageURI(baseInfoModel.getTeam_img());
        }
    }

    @Override
    public void titleVisibleChanged(boolean isVisible, String title) {
        // Clears the title when hidden or when no title is given.
        mTitleText.setText(isVisible && title != null ? title : "");
    }

    @Override
    public void showTurnDialog() {
        // OK passes the stored notification setting to AppUtils.turnOnNotification; cancel only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.team_info_turn_on_notice)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        AppUtils.turnOnNotification(this, AppPreferences.getNotificationSetting(this)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void updateFollowText(boolean isFollow) {
        // Selected state follows the follow flag, so the button's selector styling and its label
        // change together.
        mFollowButton.setSelected(isFollow);
        mFollowButton.setText(isFollow ? R.string.team_info_unfollow : R.string.team_info_follow);
    }

    @Override
    public void showFollowDialog() {
        // Only the positive button calls toggleFollow; cancel leaves the follow state unchanged.
        new AlertDialog.Builder(this)
                .setMessage(R.string.team_info_follow_message)
                .setPositiveButton(R.string.team_info_follow, (dialog, which) -> mPresenter.toggleFollow(this, mTeamId))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void showToast(int followRes) {
        AppUtils.showToast(getString(followRes));
    }

    @Override
    public void showToast(String message) {
        AppUtils.showToast(message);
    }

    /** Marks the tab of the page shown (named: the anonymous name Outer$1 is taken). */
    class TabSync extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    }
}
