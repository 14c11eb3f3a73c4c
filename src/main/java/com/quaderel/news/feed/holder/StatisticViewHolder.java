/*
 * Renders one row of a statistics ranking: rank, name, team name, logo and count side by side in a
 * LinearLayout. setWidths splits a given width among these columns and gives the count whatever
 * remains. bindStatistic treats type 1 as a header row, labelled from getHeader and made
 * non-interactive. Any other type is a data row: it gets a level-dependent background and divider
 * line, then bindItem fills player or team content by attributeType. bindItem replaces the logo's
 * layout params on every bind.
 */
package com.quaderel.news.feed.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.listener.PlayerClick;
import com.quaderel.news.listener.TeamOnTouchListener;
import com.quaderel.news.model.data.StatisticDataModel;
import com.quaderel.news.model.data.StatisticUIModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LayoutConstants;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

public class StatisticViewHolder extends RecyclerView.ViewHolder {

    public LocaleTextView rank;
    public TextView playerName;
    public TextView teamName;
    public LocaleTextView count;
    public UnifyImageView logo;
    public View layout;
    public View greenLine, greyLine;
    /**
     * Results of setWidths. bindItem reads logoWidth for every attributeType except 2, so
     * setWidths must run before those rows are bound or the logo gets width 0.
     */
    public int remainingWidth, nameWidth, logoWidth, rankWidth, teamWidth;

    /**
     * Creates and sizes the row; widths depend on whether the table lists teams and on
     * attrbuteType.
     */
    public StatisticViewHolder(View view, int mRightWidth, boolean isTeam, int attrbuteType) {
        this(view);
        setWidths(mRightWidth, isTeam, attrbuteType);
    }

    public StatisticViewHolder(View view) {
        super(view);
        rank = (LocaleTextView) view.findViewById(R.id.assistrank_item_number);
        teamName = (TextView) view.findViewById(R.id.assistrank_item_team);
        playerName = (TextView) view.findViewById(R.id.assistrank_item_player);
        count = (LocaleTextView) view.findViewById(R.id.assistrank_item_count);
        logo = (UnifyImageView) view.findViewById(R.id.assistrank_item_team_ico);
        greenLine = view.findViewById(R.id.greenline_playerassist);
        greyLine = view.findViewById(R.id.greyline_playerassist);
        layout = view.findViewById(R.id.layout);
    }

    /**
     * Rank gets 1/10 of the width for teams or 1/12 otherwise, name and team get 3/10 each, logo
     * gets 1/9 for teams or 1/10 otherwise, and count gets the remainder. For a player table 360
     * wide: rank 30, name 108, logo 36, team 108, count 360-30-108-36-108 = 78. A team table of
     * the same width gives 36, 108, 40, 108 and a count of 68.
     */
    public void setWidths(int mRightWidth, boolean isTeam, int attrbuteType) {
        int single = 0;
        remainingWidth = mRightWidth;
        if (isTeam) {
            single = 10;
        } else {
            single = 12;
        }
        rankWidth = mRightWidth / single;
        remainingWidth -= rankWidth;
        nameWidth = mRightWidth * 3 / 10;
        remainingWidth -= nameWidth;
        if (isTeam) {
            logoWidth = mRightWidth / 9;
        } else {
            logoWidth = mRightWidth / 10;
        }
        remainingWidth -= logoWidth;
        teamWidth = nameWidth;
        remainingWidth -= teamWidth;
        rank.setLayoutParams(new LinearLayout.LayoutParams(rankWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        // attrbuteType 7 collapses the team column to zero width and gives its space to the name
        // column, 216 in the 360 example. The count column keeps its width.
        if (attrbuteType == 7) {
            teamName.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
            playerName.setLayoutParams(new LinearLayout.LayoutParams(nameWidth + teamWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            teamName.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            playerName.setLayoutParams(new LinearLayout.LayoutParams(nameWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        count.setLayoutParams(new LinearLayout.LayoutParams(remainingWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        logo.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, LayoutConstants.ICON_SIZE));
    }

    public void bindStatistic(Context context, StatisticUIModel statisticModel) {
        // The header array is applied only when it is long enough for the attributeType: three
        // labels for 2 (name, team, count) and two for 3 (name, count). Any other attributeType,
        // or a short or null array, leaves the texts unchanged.
        if (statisticModel.type == 1) {
            String[] playerTitles = statisticModel.getHeader();
            if (statisticModel.attributeType == 2) {
                if (playerTitles != null && playerTitles.length >= 3) {
                    playerName.setText(playerTitles[0]);
                    teamName.setText(playerTitles[1]);
                    count.setText(playerTitles[2]);
                }
            } else if (statisticModel.attributeType == 3) {
                if (playerTitles != null && playerTitles.length >= 2) {
                    playerName.setText(playerTitles[0]);
                    count.setText(playerTitles[1]);
                }
            }
            // Header rows clear the rank and drop touch listeners left by an earlier data bind on
            // the recycled view. The logo is hidden with INVISIBLE, so it still takes up its
            // column and the header labels stay over their data columns.
            rank.setText("");
            playerName.setOnTouchListener(null);
            teamName.setOnTouchListener(null);
            logo.setOnTouchListener(null);
            logo.setVisibility(View.INVISIBLE);
            itemView.setBackgroundResource(R.color.all_bg_color);
            layout.setPadding(0, 0, 0, 0);
        } else {
            // levelType 1 gets the selector background with the green line; any other level gets
            // white with the grey line. Both lines are set each time, so a recycled row never
            // shows both.
            if (statisticModel.levelType == 1) {
                itemView.setBackgroundResource(R.drawable.lib_selector_item1_bg);
                greenLine.setVisibility(View.VISIBLE);
                greyLine.setVisibility(View.INVISIBLE);
            } else {
                itemView.setBackgroundResource(R.color.white);
                greyLine.setVisibility(View.VISIBLE);
                greenLine.setVisibility(View.INVISIBLE);
            }
            logo.setVisibility(View.VISIBLE);
            bindItem(context, statisticModel.personModel, statisticModel.attributeType);
            // Data rows get 9dp of vertical padding; header rows reset it to zero above.
            layout.setPadding(0, AppUtils.dpToPx(layout.getContext(), 9f), 0, AppUtils.dpToPx(layout.getContext(), 9f));
        }
    }

    /**
     * attributeType 2 renders a player: a square ICON_SIZE photo, a player name, and a team name
     * that opens its team. Any other type puts the team name in the name column, gives name and
     * logo team touch listeners, and uses logoWidth for the logo width.
     */
    public void bindItem(Context context, final StatisticDataModel statisticDataModel, int attributeType) {
        if (attributeType == 2) {
            LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(LayoutConstants.ICON_SIZE, LayoutConstants.ICON_SIZE);
            // These params replace the logo params from setWidths on every bind and add a 5dp
            // right margin.
            logoLayoutParams.setMargins(0, 0, AppUtils.dpToPx(context, 5f), 0);
            logo.setLayoutParams(logoLayoutParams);
            rank.setText(statisticDataModel.rank);
            playerName.setText(statisticDataModel.person_name);
            // One PlayerClick instance is shared by the name and the photo, so both open the same
            // person.
            PlayerClick playerClick = new PlayerClick(statisticDataModel.getPerson_id(), context);
            playerName.setOnTouchListener(playerClick);
            logo.setOnTouchListener(playerClick);
            ImageLoaderHelper.getInstance().loadImage(context, AppUtils.formatImageUrl(statisticDataModel.getPerson_logo()), 0, R.drawable.player_default_head, logo, true, 0f, 0, false);
            String team_name = statisticDataModel.getTeam_name();
            teamName.setText(team_name);
            teamName.setOnTouchListener(new TeamOnTouchListener(statisticDataModel.getTeam_id(), context));
            count.setText(statisticDataModel.getCount());
        } else {
            LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(logoWidth, LayoutConstants.ICON_SIZE);
            logoLayoutParams.setMargins(0, 0, AppUtils.dpToPx(context, 5f), 0);
            logo.setLayoutParams(logoLayoutParams);
            rank.setText(statisticDataModel.rank);
            playerName.setText(statisticDataModel.team_name);
            playerName.setOnTouchListener(new TeamOnTouchListener(statisticDataModel.getTeam_id(), context));
            logo.setOnTouchListener(new TeamOnTouchListener(statisticDataModel.getTeam_id(), context));
            ImageLoaderHelper.getInstance().loadImage(context, AppUtils.formatImageUrl(statisticDataModel.getTeam_logo()), 0, R.drawable.team_icon_null, logo, false, 0f, 0, false);
            count.setText(statisticDataModel.getCount());
        }
    }

}
