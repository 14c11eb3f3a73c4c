/*
 * Builds a person's page from the intent extras. The type decides which pages are added and which
 * presenter is created, attached and asked for the data and the follow state. The presenter
 * answers through bindView and the follow callbacks; bindView fills the header and may append a
 * stars page once. A tab click moves the pager, and TabSync marks the tab of the page shown;
 * presenters are detached in onDestroy.
 */
package com.quaderel.news.stats.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.stats.contract.PlayerFollowContract;
import com.quaderel.news.stats.contract.PlayerInfoContract;
import com.quaderel.news.stats.entity.PlayerInfoModel;
import com.quaderel.news.stats.fragment.CoachInfoFragment;
import com.quaderel.news.stats.fragment.PlayerInfoFragment;
import com.quaderel.news.stats.fragment.PlayerMatchDataFragment;
import com.quaderel.news.stats.fragment.PlayerStarsFragment;
import com.quaderel.news.stats.presenter.PlayerInfoPresenter;
import com.quaderel.news.stats.presenter.PlayerPresenter;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's page (opened by PlayerScheme with the extra "person_id"): the header with photo,
 * name, team and follow button, over the tabs profile, match stats and (once the header gives
 * its address) the "stars" web page. With the extra "type" = {@link #TYPE_COACH} it is a coach's
 * page: the coach profile, coach follow, and the stars page.
 */
public class PlayerInfoActivity extends FragmentActivity
        implements PlayerFollowContract.PlayerFollowView, PlayerInfoContract.PlayerInfoView {
    public static final String EXTRA_PERSON_ID = "person_id";
    public static final String EXTRA_TYPE = "type";
    /**
     * A missing type reads as TYPE_PLAYER; any value other than TYPE_COACH gets the player pages
     * and presenter.
     */
    public static final int TYPE_PLAYER = 0;
    public static final int TYPE_COACH = 1;

    View mPlayerInfo;
    View mTitleView;
    private TextView mTitleText;
    private TextView mNameView;
    private TextView mTeamView;
    private TextView mFollowButton;
    private UnifyImageView mPhotoView;
    private LinearLayout mTabs;
    private ViewPager mPager;
    private PagesAdapter mPagesAdapter;
    private PlayerInfoPresenter mPlayerPresenter;
    private PlayerPresenter mCoachPresenter;
    private String mPersonId;
    private int mType;
    /**
     * Keeps the stars page to a single append even when bindView runs more than once, e.g. a
     * cached answer and then a network one.
     */
    private boolean mStarsAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_info);
        mPersonId = getIntent().getStringExtra(EXTRA_PERSON_ID);
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_PLAYER);
        mPlayerInfo = findViewById(R.id.player_info_header);
        mTitleView = findViewById(R.id.player_info_title_bar);
        mTitleText = (TextView) findViewById(R.id.player_info_title);
        mNameView = (TextView) findViewById(R.id.player_info_name);
        mTeamView = (TextView) findViewById(R.id.player_info_team);
        mFollowButton = (TextView) findViewById(R.id.player_info_follow);
        mPhotoView = (UnifyImageView) findViewById(R.id.player_info_photo);
        mTabs = (LinearLayout) findViewById(R.id.player_info_tabs);
        mPager = (ViewPager) findViewById(R.id.player_info_pager);
        findViewById(R.id.player_info_back).setOnClickListener(v -> finish());

        // Created before the pages so addPage can append to it; set on the pager once the first
        // pages are in.
        mPagesAdapter = new PagesAdapter(getSupportFragmentManager());
        if (mType == TYPE_COACH) {
            addPage(CoachInfoFragment.newInstance(mPersonId), R.string.player_info_tab_profile);
        } else {
            addPage(PlayerInfoFragment.newInstance(mPersonId, mType), R.string.player_info_tab_profile);
            addPage(PlayerMatchDataFragment.newInstance(mPersonId), R.string.player_info_tab_stats);
        }
        mPager.setAdapter(mPagesAdapter);
        mPager.addOnPageChangeListener(new TabSync());
        // The first tab is marked by hand, because nothing has been selected yet for TabSync to
        // report.
        selectTab(0);
        // Posted, so it runs after onCreate returns rather than now.
        mPlayerInfo.post(new PlayerInfoPaddingRunnable(this));

        // Tags this instance's requests; the hashCode suffix tells two open pages apart in most
        // cases.
        String tag = "PlayerInfoActivity" + hashCode();
        if (mType == TYPE_COACH) {
            // The coach path uses PlayerPresenter and loadPlayerInfo; the player path uses
            // PlayerInfoPresenter and loadPlayerData.
            mCoachPresenter = new PlayerPresenter(tag);
            mCoachPresenter.attachView(this);
            // The click only asks the presenter; the button changes when updateFollowStatus is
            // called.
            mFollowButton.setOnClickListener(v -> mCoachPresenter.toggleFollow(mPersonId));
            mCoachPresenter.loadPlayerInfo(mPersonId);
            mCoachPresenter.loadFollowState(mPersonId);
        } else {
            mPlayerPresenter = new PlayerInfoPresenter(tag);
            mPlayerPresenter.attachView(this);
            mFollowButton.setOnClickListener(v -> mPlayerPresenter.toggleFollow(mPersonId));
            mPlayerPresenter.loadPlayerData(mPersonId);
            mPlayerPresenter.loadFollowState(mPersonId);
        }
    }

    private void addPage(Fragment fragment, int titleRes) {
        mPagesAdapter.pages.add(fragment);
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_team_info_tab, mTabs, false);
        tab.setText(titleRes);
        // The child count before adding equals the index of the page just appended, since pages
        // and tabs grow together; the third call gives 2.
        final int position = mTabs.getChildCount();
        tab.setOnClickListener(v -> mPager.setCurrentItem(position));
        mTabs.addView(tab);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the presenter matching the type was created; the other is null.
        if (mPlayerPresenter != null) {
            mPlayerPresenter.detachView();
        }
        if (mCoachPresenter != null) {
            mCoachPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void bindView(PlayerInfoModel model) {
        mNameView.setText(model.person_name);
        mTitleText.setText(model.person_name);
        // With no team info the team line keeps its previous text.
        if (model.team_info != null) {
            mTeamView.setText(model.team_info.team_name);
        }
        if (!TextUtils.isEmpty(model.person_logo)) {
            mPhotoView.setImageURI(model.person_logo);
        }
        if (!mStarsAdded && !TextUtils.isEmpty(model.ability_url)) {
            mStarsAdded = true;
            // Appended as the last page and tab, then the adapter is told the count changed.
            addPage(PlayerStarsFragment.newInstance(model.ability_url), R.string.player_info_tab_stars);
            mPagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFollowError(String message) {
        // An empty message falls back to the generic failure text.
        AppUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.request_fail) : message);
    }

    @Override
    public void updateFollowStatus(boolean isFollow) {
        // The selected state and the text both follow the follow state.
        mFollowButton.setSelected(isFollow);
        mFollowButton.setText(isFollow ? R.string.team_info_unfollow : R.string.team_info_follow);
    }

    @Override
    public void showToast(String message) {
        AppUtils.showToast(message);
    }

    @Override
    public void showErrorToast(String message) {
        AppUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.request_fail) : message);
    }

    /** The pages, in tab order; pages are only appended. */
    static class PagesAdapter extends FragmentPagerAdapter {
        /**
         * Filled by the activity's addPage; getItem returns these same instances.
         */
        final List<Fragment> pages = new ArrayList<>();

        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for that position
            // yet.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    /** Marks the tab of the page shown (named: the anonymous name Outer$1 is taken). */
    class TabSync extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Keeps the header tabs on the page that a swipe or a tab click brought up.
            selectTab(position);
        }
    }
}
