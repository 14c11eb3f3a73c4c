/*
 * Binds one row of a league standings table, either a header row of column titles or a team row
 * with rank, logo, name and match counts. bind picks the row kind from RoundsUIModel.type, and
 * layoutColumns sizes the columns from a total width. The column widths are static fields shared
 * by all instances, while cachedWidth belongs to each holder and only skips repeat work for the
 * same width.
 */
package com.quaderel.news.feed.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.listener.TeamOnTouchListener;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LayoutConstants;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

public class StandingsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Rewritten by whichever holder last ran layoutColumns with a new width; they are public, so
     * other code can read them.
     */
    public static int rankWidth;
    public static int logoWidth;
    public static int teamWidth;
    public static int roundWidth;
    public static int winWidth;
    public static int drawWidth;
    public static int loseWidth;
    public static int goalsWidth;
    public static int pointsWidth;

    public View itemView;
    public LocaleTextView rankView, roundView, winView, drawView,
                          loseView, goalsView, pointsView;
    public UnifyImageView logoView;
    public TextView teamView ;
    public LinearLayout lineLayout;
    public View  greenLine, greyLine;
    /**
     * Starts at 0, so a first call to layoutColumns with width 0 returns without setting any
     * layout params.
     */
    private int cachedWidth;

    public StandingsViewHolder(View view) {
        super(view);
        itemView = view;
        rankView = (LocaleTextView) view.findViewById(R.id.standings_item_number);
        logoView = (UnifyImageView) view.findViewById(R.id.standings_item_ico);
        teamView = (TextView) view.findViewById(R.id.standings_item_team);
        roundView = (LocaleTextView) view.findViewById(R.id.standings_item_round);
        winView = (LocaleTextView) view.findViewById(R.id.standings_item_win);
        drawView = (LocaleTextView) view.findViewById(R.id.standings_item_draw);
        loseView = (LocaleTextView) view.findViewById(R.id.standings_item_lose);
        goalsView = (LocaleTextView) view.findViewById(R.id.standings_item_goal_conceded);
        pointsView = (LocaleTextView) view.findViewById(R.id.standings_item_point);
        lineLayout = (LinearLayout) view.findViewById(R.id.line);
        greenLine = view.findViewById(R.id.greenline_stand);
        greyLine = view.findViewById(R.id.greyline_stand) ;

    }

    /**
     * Type 4 builds a header row; any other type is read as a team row from mDataModel. Both
     * branches set the logo visibility and the touch listener because a holder can be reused
     * between the two kinds of row.
     */
    public void bind(Context context, RoundsUIModel mRoundsUIModel) {
        if (mRoundsUIModel.type == 4) {
            String[] titles = mRoundsUIModel.header;
            // Falls back to the data_params_title array when the header is missing or has fewer
            // than seven titles, since indexes 0 to 6 are read below; titles past the seventh are
            // ignored.
            if (titles == null || titles.length < 7) {
                titles = context.getResources().getStringArray(R.array.data_params_title);
            }
            rankView.setText("");
            teamView.setText(titles[0]);
            roundView.setText(titles[1]);
            winView.setText(titles[2]);
            drawView.setText(titles[3]);
            loseView.setText(titles[4]);
            goalsView.setText(titles[5]);
            pointsView.setText(titles[6]);
            // INVISIBLE rather than GONE keeps the logo column's width, so header titles stay
            // lined up with team rows.
            logoView.setVisibility(View.INVISIBLE);
            lineLayout.setBackgroundResource(R.color.all_bg_color);
            lineLayout.setPadding(0,0,0,0);
            lineLayout.setOnTouchListener(null);
        } else {
            DataModel mDataModel = mRoundsUIModel.mDataModel;
            // matchLevelType chooses the background and the separator: -1 shows greenLine and
            // hides greyLine, 1 uses a selector drawable, and every other value gets the white
            // color resource.
            if (mRoundsUIModel.matchLevelType == -1) {
                lineLayout.setBackgroundResource(R.color.cup_feed_stats_top);
                greenLine.setVisibility(View.VISIBLE);
                greyLine.setVisibility(View.GONE);
            } else if (mRoundsUIModel.matchLevelType == 1) {
                lineLayout.setBackgroundResource(R.drawable.lib_selector_item2_bg);
                greenLine.setVisibility(View.GONE);
                greyLine.setVisibility(View.VISIBLE);
            } else {
                lineLayout.setBackgroundResource(R.color.white);
                greenLine.setVisibility(View.GONE);
                greyLine.setVisibility(View.VISIBLE);
            }

            rankView.setText(mDataModel.getRank());
            teamView.setText(mDataModel.getTeam_name());
            lineLayout.setOnTouchListener(new TeamOnTouchListener(mDataModel.getTeam_id(),context));

            logoView.setVisibility(View.VISIBLE);
            logoView.setImageURI(AppUtils.parseUri(mDataModel.getTeam_logo()));
            roundView.setText(mDataModel.getMatches_total());
            loseView.setText(mDataModel.getMatches_lost());
            drawView.setText(mDataModel.getMatches_draw());
            winView.setText(mDataModel.getMatches_won());
            pointsView.setText(mDataModel.getPoints());
            String pro = mDataModel.getGoals_pro();
            String earn = mDataModel.getGoals_against();
            // Joins goals scored and conceded with a slash; for example, 12 scored and 7 conceded
            // shows "12/7".
            goalsView.setText(pro + "/" + earn);
        }
    }

    /**
     * Splits the row width into fixed fractions: rank and logo each get width/12; round, win,
     * draw, lose and points each get width/14; goals gets width/7; and the team column gets the
     * rest. With integer division and a width of 840, that gives 70, 70, five columns of 60 and
     * 120, leaving 280 for the team name.
     */
    public void layoutColumns(int width) {
        if (cachedWidth == width) {
            return;
        }
        cachedWidth = width;
        rankWidth = width / 12;
        logoWidth = rankWidth;
        roundWidth = width / 14;
        winWidth = roundWidth;
        drawWidth = roundWidth;
        loseWidth = roundWidth;
        goalsWidth = width / 7;
        pointsWidth = roundWidth;

        // team name takes the remaining
        teamWidth = width - rankWidth - logoWidth - roundWidth - winWidth - drawWidth
                - loseWidth - goalsWidth - pointsWidth;
        rankView.setLayoutParams(new LinearLayout.LayoutParams(rankWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        roundView.setLayoutParams(new LinearLayout.LayoutParams(roundWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        teamView.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        winView.setLayoutParams(new LinearLayout.LayoutParams(winWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        drawView.setLayoutParams(new LinearLayout.LayoutParams(drawWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        loseView.setLayoutParams(new LinearLayout.LayoutParams(loseWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        goalsView.setLayoutParams(new LinearLayout.LayoutParams(goalsWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        pointsView.setLayoutParams(new LinearLayout.LayoutParams(pointsWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        logoView.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, LayoutConstants.MATCH_PARENT));
    }
}
