/*
 * Loads one match's overview once, when the tab is first visible and laid out. Each part the
 * presenter sends becomes a titled block in one vertical container. Every show method returns
 * without change when its part is missing or empty. Otherwise it gets an emptied content area from
 * section, which reuses the block with that tag or appends a new one. So blocks keep the order in
 * which their parts first arrived, and a repeated part redraws in place. onResponseTeamData only
 * stores the team model for later use.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.match.contract.OverviewContract;
import com.quaderel.news.match.model.overview.OverviewEventModel;
import com.quaderel.news.match.model.overview.OverviewFightReportModel;
import com.quaderel.news.match.model.overview.OverviewMatchModel;
import com.quaderel.news.match.model.overview.OverviewStatisticModel;
import com.quaderel.news.match.model.preview.LeagueGroupItemModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.presenter.OverviewPresenterImpl;
import com.quaderel.news.match.view.MatchEventView;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.UnifyImageView;

/**
 * The overview sub-tab of the match analysis: the match report, the statistics, the events
 * timeline and the group table, each drawn once (a later answer replaces the earlier block).
 */
public class OverviewFragment extends BaseLazyFragment<OverviewContract.OverviewView, OverviewContract.OverviewPresenter>
        implements OverviewContract.OverviewView {
    private static final String MATCH_ID = "MATCH_ID";
    /**
     * Key for the match status, which onCreate reads into mStatus.
     */
    private static final String MATCH_STATUS = "MATCH_STATUS";

    private String mMatchId;
    private String mStatus;
    /**
     * Blocks any second lazy load; after a failure, only the error view's button asks again.
     */
    private boolean mLoaded;
    private LinearLayout mContainer;
    private EmptyView mEmptyView;
    private TeamModel mTeam;

    public static OverviewFragment newInstance(String matchId, String status) {
        OverviewFragment fragment = new OverviewFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_ID, matchId);
        args.putString(MATCH_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMatchId = getArguments().getString(MATCH_ID);
            mStatus = getArguments().getString(MATCH_STATUS);
        }
    }

    @Override
    public OverviewContract.OverviewPresenter createMvpPresenter() {
        return new OverviewPresenterImpl(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_overview;
    }

    @Override
    protected void initView(View view) {
        mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        // isPrepared is set only after the container and empty view are found; lazyLoad then
        // catches a tab that is already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
    }

    /** Loads once, the first time the tab is both ready and shown. */
    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared || mLoaded) {
            return;
        }
        // Marked before the request goes out, so showing the tab again while it is in flight does
        // not start a second one.
        mLoaded = true;
        mEmptyView.show(true);
        getMvpPresenter().loadOverview(mMatchId);
    }

    @Override
    public void hideLoadingView() {
        mEmptyView.show(false);
    }

    @Override
    public void showNetErrorView(VolleyError error) {
        // A disabled network gets its own message; any other error gets the generic failure text.
        String message = AppUtils.isNetworkDisabled(error) ? getString(R.string.network_disable) : getString(R.string.request_fail);
        mEmptyView.showNothingData(R.drawable.no_network, message, getString(R.string.refresh_retry));
        // Retry asks the presenter again directly, bypassing lazyLoad and its mLoaded guard.
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.show(true);
                getMvpPresenter().loadOverview(mMatchId);
            }
        });
    }

    @Override
    public void showEmptyView() {
        mEmptyView.onEmpty();
    }

    @Override
    public void onResponseTeamData(TeamModel teamModel) {
        mTeam = teamModel;
    }

    /** A titled block with the given tag, emptied for a new drawing. */
    private LinearLayout section(String tag, String title) {
        // The lookup by tag finds a block drawn earlier, so a repeated answer fills that block
        // instead of adding a second one.
        LinearLayout block = (LinearLayout) mContainer.findViewWithTag(tag);
        if (block == null) {
            // A new block is appended at the end, so its place follows the order in which its part
            // first arrives.
            block = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_overview_section, mContainer, false);
            block.setTag(tag);
            mContainer.addView(block);
        }
        TextView titleView = (TextView) block.findViewById(R.id.tv_section_title);
        // A null title shows as empty text.
        titleView.setText(title == null ? "" : title);
        LinearLayout content = (LinearLayout) block.findViewById(R.id.ll_section_content);
        // The old rows are removed on every call; the caller then adds the fresh ones.
        content.removeAllViews();
        return content;
    }

    @Override
    public void showFightReportViews(OverviewFightReportModel data) {
        // With no report text, no block is made or cleared, so a report drawn earlier stays as it
        // was.
        if (data == null || data.data == null || TextUtils.isEmpty(data.data.content)) {
            return;
        }
        LinearLayout content = section("report", data.title);
        TextView text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_overview_text, content, false);
        text.setText(data.data.content);
        content.addView(text);
    }

    @Override
    public void showStatisticViews(OverviewStatisticModel data) {
        // Nothing is drawn for a missing or empty statistics list; an earlier block is left as it
        // was.
        if (data == null || data.data == null || data.data.isEmpty()) {
            return;
        }
        LinearLayout content = section("statistic", data.title);
        for (OverviewStatisticModel.StatisticItemModel item : data.data) {
            // Null entries are skipped without leaving a gap.
            if (item == null) {
                continue;
            }
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_overview_statistic, content, false);
            ((TextView) row.findViewById(R.id.tv_home)).setText(item.home);
            ((TextView) row.findViewById(R.id.tv_name)).setText(item.name);
            ((TextView) row.findViewById(R.id.tv_away)).setText(item.away);
            content.addView(row);
        }
    }

    @Override
    public void showEventViews(OverviewEventModel data) {
        // An empty or missing events list leaves any earlier timeline block untouched.
        if (data == null || data.data == null || data.data.isEmpty()) {
            return;
        }
        LinearLayout content = section("event", data.title);
        // section has just emptied the content, so a fresh timeline view is built on every call.
        MatchEventView eventView = new MatchEventView(getContext());
        eventView.setOrientation(LinearLayout.VERTICAL);
        content.addView(eventView);
        eventView.setupViews(data.data, mMatchId);
    }

    @Override
    public void showMatch(OverviewMatchModel model) {
        // Every level down to a non-empty rankings list must be present, or no group block is
        // made.
        if (model == null || model.data == null || model.data.rankings == null || model.data.rankings.isEmpty()) {
            return;
        }
        LinearLayout content = section("group", model.title);
        // Positions count from 1 over non-null entries only; e.g. rankings [A, null, B] show A as
        // 1 and B as 2.
        int order = 1;
        for (LeagueGroupItemModel item : model.data.rankings) {
            if (item == null) {
                continue;
            }
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_league_group, content, false);
            ((TextView) row.findViewById(R.id.tv_order)).setText(String.valueOf(order++));
            // Without a team, the logo and name keep their inflated state, but the counts below
            // are filled either way. Goals show as for and against joined by a slash, e.g. 12 and
            // 5 give 12/5.
            if (item.team != null) {
                ((UnifyImageView) row.findViewById(R.id.iv_logo)).setImageURI(item.team.logo);
                ((TextView) row.findViewById(R.id.tv_name)).setText(item.team.name);
            }
            ((TextView) row.findViewById(R.id.tv_p)).setText(item.matches_total);
            ((TextView) row.findViewById(R.id.tv_w)).setText(item.matches_won);
            ((TextView) row.findViewById(R.id.tv_d)).setText(item.matches_draw);
            ((TextView) row.findViewById(R.id.tv_l)).setText(item.matches_lost);
            ((TextView) row.findViewById(R.id.tv_f_a)).setText(item.goals_pro + "/" + item.goals_against);
            ((TextView) row.findViewById(R.id.tv_pts)).setText(item.points);
            content.addView(row);
        }
    }
}
