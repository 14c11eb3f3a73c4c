/*
 * Reads the extras into a Schemer and builds mData as a null "no team" slot followed by the
 * channels that have an id. The cell of the stored major team starts out picked. Taps move
 * mGridviewIndex, which FavGridAdapter reads on each redraw. SubscriptionFavSettingTitleListener
 * reads the Schemer and the index to choose between closing and calling request with type 1 or 3.
 * request sends all ids and the picked id through HomeTeamPresenter, and doFinish hands result 200
 * to the caller.
 */
package com.quaderel.news.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.feed.R;
import com.quaderel.news.feed.adapter.SubscriptionFavSettingAdapter;
import com.quaderel.news.feed.contract.HomeTeamContract;
import com.quaderel.news.feed.presenter.HomeTeamPresenter;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.view.TitleView;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;

import java.util.ArrayList;

/**
 * Choose the favourite ("home") team among the followed channels. Cell 0 is "no team". The title
 * bar listener is the class SubscriptionFavSettingTitleListener, so this class has no
 * anonymous classes (lambdas and named classes only).
 * Extras: "channels" (followed FeedChannelModel list), "from_startup", "need_select".
 */
public class SubscriptionFavSettingActivity extends FragmentActivity implements HomeTeamContract.View {
    public static final String EXTRA_CHANNELS = "channels";
    public static final String EXTRA_FROM_STARTUP = "from_startup";
    public static final String EXTRA_NEED_SELECT = "need_select";

    /** Where the screen was opened from; read by SubscriptionFavSettingTitleListener. */
    static class Schemer {
        boolean fromStartup;
        boolean needSelect;
    }

    /** The grid adapter: only the picked cell is highlighted. */
    static class FavGridAdapter extends SubscriptionFavSettingAdapter {
        private final SubscriptionFavSettingActivity activity;

        FavGridAdapter(SubscriptionFavSettingActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public boolean isSelected(int position) {
            return activity.mGridviewIndex == position;
        }
    }

    Schemer mSchemer;
    /** The picked cell, -1 for none. */
    int mGridviewIndex = -1;
    private ArrayList<FeedChannelModel> mData;
    private FavGridAdapter mAdapter;
    private View mProgress;
    private HomeTeamPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_fav_setting);
        Intent intent = getIntent();
        mSchemer = new Schemer();
        mSchemer.fromStartup = intent.getBooleanExtra(EXTRA_FROM_STARTUP, false);
        mSchemer.needSelect = intent.getBooleanExtra(EXTRA_NEED_SELECT, false);
        ArrayList<FeedChannelModel> channels = intent.getParcelableArrayListExtra(EXTRA_CHANNELS);
        mData = new ArrayList<>();
        // The null slot makes cell 0 "no team", so each channel's cell index is its list position
        // plus one.
        mData.add(null);
        // The major team is read with the application context rather than the activity.
        MajorTeamGsonModel major = AppPreferences.getMajorTeam(BaseApplication.getInstance());
        if (channels != null) {
            for (FeedChannelModel channel : channels) {
                if (channel == null || TextUtils.isEmpty(channel.channel_id)) {
                    continue;
                }
                // A channel_id of 0 counts as no stored team. The string id is compared with the
                // number's decimal text. If several channels match, the last one's cell is picked.
                if (major != null && major.channel_id != 0
                        && channel.channel_id.equals(String.valueOf(major.channel_id))) {
                    // The size before the add is the index the channel is about to take. For
                    // example, with channels A(10) and B(20) and major 20, mData is [null, A, B]
                    // and the index is 2.
                    mGridviewIndex = mData.size();
                }
                mData.add(channel);
            }
        }
        TitleView titleView = (TitleView) findViewById(R.id.follow_title_bar);
        titleView.setLeftText(getString(R.string.follow_back));
        titleView.setTitle(getString(R.string.subscription_fav_title));
        titleView.setRightText(getString(R.string.follow_save));
        titleView.setTitleViewListener(new SubscriptionFavSettingTitleListener(this));
        mProgress = findViewById(R.id.follow_progress);
        GridView grid = (GridView) findViewById(R.id.follow_grid);
        mAdapter = new FavGridAdapter(this);
        mAdapter.setData(mData);
        grid.setAdapter(mAdapter);
        // Cell 0 can be tapped too, which picks "no team" with index 0.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            mGridviewIndex = position;
            mAdapter.notifyDataSetChanged();
        });
        mPresenter = new HomeTeamPresenter("SubscriptionFavSettingActivity@" + System.identityHashCode(this));
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    /** Saves the followed ids with the picked cell as home team (cell 0: none). */
    void request(int type) {
        // The null slot is skipped, and commas go only between ids. For example, A(10) and B(20)
        // give "10,20"; duplicates are kept.
        StringBuilder ids = new StringBuilder();
        for (FeedChannelModel channel : mData) {
            if (channel != null && !TextUtils.isEmpty(channel.channel_id)) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(channel.channel_id);
            }
        }
        String homeTeamId = "";
        // The bounds and null checks leave the home id empty for cell 0 or an index outside mData.
        if (mGridviewIndex >= 0 && mGridviewIndex < mData.size() && mData.get(mGridviewIndex) != null) {
            homeTeamId = mData.get(mGridviewIndex).channel_id;
        }
        mPresenter.saveHomeTeam(this, ids.toString(), homeTeamId, type);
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
    public void doFinish() {
        // SelectedTeamsActivity checks for result 200 to close itself after this save.
        setResult(200);
        finish();
    }
}
