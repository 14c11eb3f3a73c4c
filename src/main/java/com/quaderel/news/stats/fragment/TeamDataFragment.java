/*
 * Shows a team's data page, with a standings table, a player table and a statistics table filled
 * by a presenter. onCreate reads the team id from the arguments, initView finds the section views,
 * and onViewCreated asks the presenter to load data for that id. The presenter then answers
 * through setScore, setPerson, setStatistics and the empty-view methods. The standings table is
 * built row by row from inflated layouts wrapped in StandingsItemHolder, which sizes the columns
 * from the screen width, and the row of the team being viewed gets its own text colour.
 */
package com.quaderel.news.stats.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.contract.TeamDataContract;
import com.quaderel.news.stats.presenter.TeamStatsPresenter;
import com.quaderel.news.stats.entity.ScoreBoardEntity;
import com.quaderel.news.stats.entity.ScoreTeamEntity;
import com.quaderel.news.stats.entity.TeamDataPersonEntity;
import com.quaderel.news.stats.entity.TeamDataSatisticsEntity;
import com.quaderel.news.stats.view.PersonTableView;
import com.quaderel.news.stats.view.StatisticsTableView;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.scheme.TeamScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TeamDataFragment extends MvpFragment<TeamDataContract.TeamDataView, TeamDataContract.TeamDataPresenter> implements TeamDataContract.TeamDataView {

    /**
     * Used for the request and for picking out the team's own standings row; setScore calls equals
     * on it, so it must be set before standings arrive.
     */
    String mTeamId;
    EmptyView mEmptyView;
    StatisticsTableView mStatisticsLayout;
    LinearLayout mScoreBoardLayout;
    TextView mScoreTitleTv;
    LinearLayout mPersonLayout;
    TextView mPersonTitle;
    LinearLayout mFiveMatchesLayout;
    PersonTableView mGrid;


    /**
     * Stores the id under "team_id", the key onCreate reads back.
     */
    public static TeamDataFragment newInstance(String teamId) {
        TeamDataFragment fragment = new TeamDataFragment();
        Bundle args = new Bundle();
        args.putString("team_id", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mTeamId = b.getString("team_id");
        }
    }

    @Override
    public TeamDataContract.TeamDataPresenter createMvpPresenter() {
        return new TeamStatsPresenter(getRequestTag());
    }

    @Override
    protected void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mStatisticsLayout = (StatisticsTableView) view.findViewById(R.id.statistics_layout);
        mScoreBoardLayout = (LinearLayout) view.findViewById(R.id.score_board_layout);
        mScoreTitleTv = (TextView) view.findViewById(R.id.score_title);
        mPersonLayout = (LinearLayout) view.findViewById(R.id.person_layout);
        mPersonTitle = (TextView) view.findViewById(R.id.person_title);
        mGrid = (PersonTableView) view.findViewById(R.id.gridview);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_data;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested only once the view exists, because the presenter's callbacks write into views
        // found in initView.
        request();
    }

    private void request() {
        getMvpPresenter().loadTeamData(mTeamId);
    }

    @Override
    public void showEmptyView(boolean show) {
        mEmptyView.show(show);
    }

    @Override
    public void onEmpty() {
        mEmptyView.onEmpty();
    }

    @Override
    public void setScore(ScoreBoardEntity entity) {
        // A null entity or a null or empty team list hides the whole standings section. Otherwise
        // a header row built from the same row layout is followed by one row per team.
        if (entity == null || entity.teams == null || entity.teams.size() == 0) {
            mScoreBoardLayout.setVisibility(View.GONE);
        } else {
            mScoreTitleTv.setText(entity.name);
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.teamdata_ranking_item_layout, null);
            StandingsItemHolder headerHolder = new StandingsItemHolder(headerView, true);
            // The array must hold at least seven strings, read by index 0 to 6 in column order:
            // team, rounds, wins, draws, losses, goals, points.
            String[] headerArray = getResources().getStringArray(R.array.data_params_title);
            headerHolder.team.setText(headerArray[0]);
            headerHolder.round.setText(headerArray[1]);
            headerHolder.win.setText(headerArray[2]);
            headerHolder.draw.setText(headerArray[3]);
            headerHolder.lose.setText(headerArray[4]);
            headerHolder.goalConceded.setText(headerArray[5]);
            headerHolder.point.setText(headerArray[6]);
            // The header row shows no logo, and its rank cell is left without text.
            headerHolder.icon.setVisibility(View.GONE);
            mScoreBoardLayout.addView(headerView);
            // The loop variable is final so the click listener below can capture each team.
            for (final ScoreTeamEntity team : entity.teams) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.teamdata_ranking_item_layout, null);
                StandingsItemHolder holder = new StandingsItemHolder(itemView, false);
                holder.number.setText(team.rank);
                holder.icon.setImageURI(team.team_logo);
                holder.icon.setVisibility(View.VISIBLE);
                holder.team.setText(team.club_name);
                holder.round.setText(team.matches_total);
                holder.win.setText(team.matches_won);
                holder.draw.setText(team.matches_draw);
                holder.lose.setText(team.matches_lost);
                // Goals appear as "for/against", e.g. 12 and 7 give "12/7".
                holder.goalConceded.setText(team.goals_pro + "/" + team.goals_against);
                holder.point.setText(team.points);
                // The row whose team_id equals mTeamId gets one colour and every other row
                // another; the header row keeps its layout colours because this is not called for
                // it.
                setItemTextColor(holder, mTeamId.equals(team.team_id) ? "#ff16b13a" : "#2D2F32");

                mScoreBoardLayout.addView(itemView);
                // Tapping the team name opens that team's page through a team scheme intent; if
                // the intent is null, nothing starts. The instrumentation enter and exit calls
                // bracket the handler.
                holder.team.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new TeamScheme.Builder().setTeamId(team.team_id).build().toIntent(getActivity());
                        if (intent != null) {
                            startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public void setPerson(List<TeamDataPersonEntity> list) {
        // A null or empty list hides the player section; otherwise the table view builds itself
        // from the list.
        if (list == null || list.size() == 0) {
            mPersonLayout.setVisibility(View.GONE);
        } else {
            mGrid.setupView(list);
        }
    }

    @Override
    public void setStatistics(TeamDataSatisticsEntity entity) {
        // A null entity hides the statistics table; the entity, null or not, is then passed to
        // setData.
        if (entity == null) {
            mStatisticsLayout.setVisibility(View.GONE);
        }
        mStatisticsLayout.setData(entity);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on strings it cannot parse; the only caller
     * passes fixed hex strings. All text columns are coloured, the logo is not.
     */
    private void setItemTextColor(StandingsItemHolder holder, String color) {
        int colorInt = Color.parseColor(color);
        holder.number.setTextColor(colorInt);
        holder.team.setTextColor(colorInt);
        holder.round.setTextColor(colorInt);
        holder.win.setTextColor(colorInt);
        holder.draw.setTextColor(colorInt);
        holder.lose.setTextColor(colorInt);
        holder.goalConceded.setTextColor(colorInt);
        holder.point.setTextColor(colorInt);
    }

    /**
     * Finds the column views of one standings row and gives each a fixed width; top marks the
     * header row.
     */
    class StandingsItemHolder {
        // 排名
        public LocaleTextView number;

        // 球队标识
        public UnifyImageView icon;

        // 球队
        public TextView team;

        // 回合
        public LocaleTextView round;

        // 赢
        public LocaleTextView win;

        // 和
        public LocaleTextView draw;

        // 负
        public LocaleTextView lose;

        // 进球
        public LocaleTextView goalConceded;

        // 分数
        public LocaleTextView point;

        public StandingsItemHolder(View view, boolean top) {
            number = (LocaleTextView) view.findViewById(R.id.standings_item_number);
            icon = (UnifyImageView) view.findViewById(R.id.standings_item_ico);
            team = (TextView) view.findViewById(R.id.standings_item_team);
            round = (LocaleTextView) view.findViewById(R.id.standings_item_round);
            win = (LocaleTextView) view.findViewById(R.id.standings_item_win);
            draw = (LocaleTextView) view.findViewById(R.id.standings_item_draw);
            lose = (LocaleTextView) view.findViewById(R.id.standings_item_lose);
            goalConceded = (LocaleTextView) view.findViewById(R.id.standings_item_goal_conceded);
            point = (LocaleTextView) view.findViewById(R.id.standings_item_point);

            // The usable width is the screen width minus 20 dp, split into twelfths: one each for
            // rank, rounds, wins, draws, losses and points, two for goals and four for the team,
            // 12 in total. Example: a 1080 px screen at 3x density loses 60 px, leaving 1020, so w
            // = 85, w0 = 170 and w1 = 340.
            float left_dp = 20.0F;
            int total_width = AppUtils.dpToPx(getActivity(), left_dp);
            int width = AppUtils.getScreenWidth(getActivity()) - total_width;
            int w = width * 1 / 12;
            int w0 = width * 2 / 12;
            int w1 = width * 4 / 12;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            number.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            round.setLayoutParams(lp1);

            // In the header row the team column also takes the 20 dp margin, e.g. 340 + 60 = 400
            // px in the example above.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(top ? (w1 + total_width) : w1, ViewGroup.LayoutParams.WRAP_CONTENT);
            team.setLayoutParams(lp2);

            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setLayoutParams(lp3);

            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            draw.setLayoutParams(lp4);

            LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            lose.setLayoutParams(lp5);

            LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(w0, ViewGroup.LayoutParams.WRAP_CONTENT);
            goalConceded.setLayoutParams(lp6);

            LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            point.setLayoutParams(lp7);
        }
    }
}
