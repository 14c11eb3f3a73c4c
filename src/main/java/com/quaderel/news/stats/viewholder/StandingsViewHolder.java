/*
 * Fills one standings row and lays out nine columns across a given width. The row is either a
 * header of seven column titles or a team line with rank, logo, matches, results, goals and
 * points. bind picks the branch from dataUIModel.type and, for team lines, styles the row and its
 * divider from matchLevelType. setColumnWidths stores the computed widths in static fields shared
 * by every instance, while each instance keeps the last width it handled so it can skip repeat
 * work. The layout params are LinearLayout ones, so the cells must sit in a LinearLayout.
 */
package com.quaderel.news.stats.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.listener.TeamOnTouchListener;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LayoutConstants;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

public class StandingsViewHolder extends RecyclerView.ViewHolder {
    /**
     * These are static, so the latest setColumnWidths call on any holder sets them for all
     * holders, though each holder applies them only to its own views.
     */
    public static int numberWidth;
    public static int iconWidth;
    public static int teamWidth;
    public static int roundWidth;
    public static int winWidth;
    public static int drawWidth;
    public static int loseWidth;
    public static int goalConcededWidth;
    public static int pointWidth;
    public LocaleTextView numberView;
    public UnifyImageView iconView;
    public TextView teamView;
    public LocaleTextView roundView;
    public LocaleTextView winView;
    public LocaleTextView drawView;
    public LocaleTextView loseView;
    public LocaleTextView goalConcededView;
    public LocaleTextView pointView;
    public LinearLayout lineLayout;
    public View greenLine;
    public View greyLine;
    public View rootView;
    /**
     * The last viewWidth applied to this holder. It is 0 until the first call, so a call with 0
     * returns at once.
     */
    private int width;


    public StandingsViewHolder(View view) {
        super(view);
        rootView = view;
        numberView = (LocaleTextView) view.findViewById(R.id.standings_item_number);
        iconView = (UnifyImageView) view.findViewById(R.id.standings_item_ico);
        teamView = (TextView) view.findViewById(R.id.standings_item_team);
        roundView = (LocaleTextView) view.findViewById(R.id.standings_item_round);
        winView = (LocaleTextView) view.findViewById(R.id.standings_item_win);
        drawView = (LocaleTextView) view.findViewById(R.id.standings_item_draw);
        loseView = (LocaleTextView) view.findViewById(R.id.standings_item_lose);
        goalConcededView = (LocaleTextView) view.findViewById(R.id.standings_item_goal_conceded);
        pointView = (LocaleTextView) view.findViewById(R.id.standings_item_point);
        lineLayout = (LinearLayout) view.findViewById(R.id.line);
        greenLine = view.findViewById(R.id.greenline_stand);
        greyLine = view.findViewById(R.id.greyline_stand);
    }

    public void bind(Context context, RoundsUIModel dataUIModel) {
        // type 4 is the header row
        if (dataUIModel.type == 4) {
            String[] header = dataUIModel.header;
            // A missing or short header falls back to the titles in R.array.data_params_title,
            // which must itself hold at least seven entries for the reads below.
            if (header == null || header.length < 7) {
                header = context.getResources().getStringArray(R.array.data_params_title);
            }
            numberView.setText("");
            teamView.setText(header[0]);
            roundView.setText(header[1]);
            winView.setText(header[2]);
            drawView.setText(header[3]);
            loseView.setText(header[4]);
            goalConcededView.setText(header[5]);
            pointView.setText(header[6]);
            // The icon is made invisible rather than gone, so the header titles line up with the
            // team columns. The touch listener is cleared so that a header reusing a team row's
            // view no longer opens that team.
            iconView.setVisibility(View.INVISIBLE);
            lineLayout.setOnTouchListener(null);
            lineLayout.setBackgroundResource(R.color.lib_color_bg6);
            lineLayout.setPadding(0, 0, 0, 0);
            return;
        }
        DataModel model = dataUIModel.mDataModel;
        // matchLevelType -1 gets the first background and the green divider. The value 1 and every
        // other value show the grey divider and differ only in background.
        if (dataUIModel.matchLevelType == -1) {
            lineLayout.setBackgroundResource(R.drawable.lib_selector_item1_bg);
            greenLine.setVisibility(View.VISIBLE);
            greyLine.setVisibility(View.GONE);
        } else if (dataUIModel.matchLevelType == 1) {
            lineLayout.setBackgroundResource(R.drawable.lib_selector_item2_bg);
            greenLine.setVisibility(View.GONE);
            greyLine.setVisibility(View.VISIBLE);
        } else {
            lineLayout.setBackgroundResource(R.drawable.lib_selector_item3_bg);
            greenLine.setVisibility(View.GONE);
            greyLine.setVisibility(View.VISIBLE);
        }

        numberView.setText(model.getRank());
        teamView.setText(model.getTeam_name());
        // The listener is set on lineLayout, the same view the header branch clears it from.
        lineLayout.setOnTouchListener(new TeamOnTouchListener(model.getTeam_id(), context));

        iconView.setVisibility(View.VISIBLE);
        iconView.setImageURI(AppUtils.parseUri(model.getTeam_logo()));
        roundView.setText(model.getMatches_total());
        loseView.setText(model.getMatches_lost());
        drawView.setText(model.getMatches_draw());
        winView.setText(model.getMatches_won());
        pointView.setText(model.getPoints());
        String goalsProString = model.getGoals_pro();
        String goalsAgainstString = model.getGoals_against();
        // Goals for and against share one cell, so 12 and 5 show as 12/5.
        goalConcededView.setText(goalsProString + "/" + goalsAgainstString);
    }

    public void setColumnWidths(int viewWidth) {

        if (width == viewWidth) {//如果两个宽度相同，不再去设置
            return;
        }

        width = viewWidth;
        // Each fixed column is subtracted from the full width, and the team column takes what is
        // left, including the remainders of the integer divisions. With 840, number and icon are
        // 70 each, round, win, draw, lose and point are 60 each, and goals is 120, which leaves
        // team 840-560 = 280.
        numberWidth = viewWidth / 12;
        int startWidth = viewWidth - numberWidth;

        iconWidth = numberWidth;//ico column
        startWidth = startWidth - iconWidth;

        roundWidth = viewWidth / 14;//Round column
        startWidth = startWidth - roundWidth;
        winWidth = roundWidth;//Win column
        startWidth = startWidth - winWidth;
        drawWidth = roundWidth;//Draw column
        startWidth = startWidth - drawWidth;
        loseWidth = roundWidth;//Lose column
        startWidth = startWidth - loseWidth;
        goalConcededWidth = viewWidth / 7;//Goal Conceded column
        startWidth = startWidth - goalConcededWidth;
        pointWidth = roundWidth;//Point column
        startWidth = startWidth - pointWidth;

        teamWidth = startWidth;//club column

        numberView.setLayoutParams(new LinearLayout.LayoutParams(numberWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        roundView.setLayoutParams(new LinearLayout.LayoutParams(roundWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        teamView.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        winView.setLayoutParams(new LinearLayout.LayoutParams(winWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        drawView.setLayoutParams(new LinearLayout.LayoutParams(drawWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        loseView.setLayoutParams(new LinearLayout.LayoutParams(loseWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        goalConcededView.setLayoutParams(new LinearLayout.LayoutParams(goalConcededWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        pointView.setLayoutParams(new LinearLayout.LayoutParams(pointWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The icon uses the shared fixed height, while the text cells wrap their content.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, LayoutConstants.iconHeight));
    }
}
