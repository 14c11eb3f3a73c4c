/*
 * Binds one row of a statistics ranking list, either a header row of column labels or a data row
 * for a player or a team. The one-argument constructor looks up the child views. The width-taking
 * constructor then splits the item width into rank, player, logo, team and count columns through
 * setColumnWidths. bind chooses header or data handling from the model type and passes data rows
 * to bindData, which fills the texts, loads the image and attaches touch listeners. Each bind
 * resets listeners and logo visibility, so a recycled holder does not keep the previous row's
 * state.
 */
package com.quaderel.news.stats.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.listener.PlayerClick;
import com.quaderel.news.listener.TeamOnTouchListener;
import com.quaderel.news.model.data.StatisticDataModel;
import com.quaderel.news.model.data.StatisticUIModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LayoutConstants;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;

public class AssistRankViewHolder extends RecyclerView.ViewHolder {
    public View container;

    public LocaleTextView rankText;
    public TextView teamText;
    public TextView playerText;
    public LocaleTextView countText;
    public View greenLine;
    public View greyLine;
    public UnifyImageView teamLogo;

    /**
     * Whatever width the four fixed columns leave over; it becomes the width of the count column.
     */
    public int remainingWidth;
    public int numberWidth;
    public int teamWidth;
    public int nameWidth;
    public int logoWidth;

    public AssistRankViewHolder(View itemView) {
        super(itemView);

        rankText = (LocaleTextView) itemView.findViewById(R.id.assistrank_item_number);
        teamText = (TextView) itemView.findViewById(R.id.assistrank_item_team);
        playerText = (TextView) itemView.findViewById(R.id.assistrank_item_player);
        countText = (LocaleTextView) itemView.findViewById(R.id.assistrank_item_count);
        teamLogo = (UnifyImageView) itemView.findViewById(R.id.assistrank_item_team_ico);
        greenLine = itemView.findViewById(R.id.greenline_playerassist);
        greyLine = itemView.findViewById(R.id.greyline_playerassist);
        container = itemView.findViewById(R.id.layout);
    }

    public AssistRankViewHolder(View itemView, int itemWidth, boolean isBigLogo, int type) {
        this(itemView);
        setColumnWidths(itemWidth, isBigLogo, type);
    }

    /**
     * Integer division drops fractions, and the dropped pixels end up in the count column. Example
     * with screenWidth 1080 and isBigLogo false: number 90, name 324, logo 108, team 324, count
     * 234. With isBigLogo true: number 108, logo 120, count 204.
     */
    public void setColumnWidths(int screenWidth, boolean isBigLogo, int type) {
        remainingWidth = screenWidth;

        numberWidth = screenWidth / (isBigLogo ? 10 : 12);
        remainingWidth -= numberWidth;

        nameWidth = screenWidth * 3 / 10;
        remainingWidth -= nameWidth;

        logoWidth = screenWidth / (isBigLogo ? 9 : 10);
        remainingWidth -= logoWidth;

        teamWidth = nameWidth;
        remainingWidth -= teamWidth;

        rankText.setLayoutParams(new LinearLayout.LayoutParams(numberWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // For type 7 the team column is collapsed to zero and the player column takes both widths,
        // so the row's total width is unchanged.
        if(type == 7){
            teamText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            playerText.setLayoutParams(new LinearLayout.LayoutParams(nameWidth + teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else {
            teamText.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            playerText.setLayoutParams(new LinearLayout.LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        countText.setLayoutParams(new LinearLayout.LayoutParams(remainingWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The logo gets the column width and a fixed icon height; bindData later replaces these
        // params on every data row.
        teamLogo.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, LayoutConstants.ICON_SIZE));
    }

    public void bind(final Context context, StatisticUIModel statisticUIModel) {
        // Type 1 marks a header row; its label texts come from getHeader instead of a person
        // model.
        if(statisticUIModel.type == 1) {
            String temp[] = statisticUIModel.getHeader();
            // With attributeType 2 the header has player, team and count labels; with 3 it has
            // player and count only. If the array is null or too short, the texts from this
            // holder's previous binding stay in place.
            if(statisticUIModel.attributeType == 2) {
                if(temp != null && temp.length >= 3) {
                    playerText.setText(temp[0]);
                    teamText.setText(temp[1]);
                    countText.setText(temp[2]);
                }
            } else if(statisticUIModel.attributeType == 3){
                if(temp != null && temp.length >= 2) {
                    playerText.setText(temp[0]);
                    countText.setText(temp[1]);
                }
            }
            // Header rows clear the rank, drop touch listeners and hide the logo. INVISIBLE keeps
            // the logo's space, so the header columns stay aligned with the data rows.
            rankText.setText("");
            playerText.setOnTouchListener(null);
            teamText.setOnTouchListener(null);
            teamLogo.setOnTouchListener(null);
            teamLogo.setVisibility(View.INVISIBLE);
            container.setBackgroundResource(R.color.lib_color_bg6);
            container.setPadding(0, 0, 0, 0);
        } else {
            // Exactly one of the two divider lines is shown: green for levelType 1, grey for any
            // other value.
            if(statisticUIModel.levelType == 1) {
                itemView.setBackgroundResource(R.drawable.lib_selector_item1_bg);
                greenLine.setVisibility(View.VISIBLE);
                greyLine.setVisibility(View.INVISIBLE);
            } else {
                itemView.setBackgroundResource(R.drawable.lib_selector_item3_bg);
                greyLine.setVisibility(View.VISIBLE);
                greenLine.setVisibility(View.INVISIBLE);
            }

            // The logo must be made visible again because a header binding of this recycled holder
            // may have hidden it.
            teamLogo.setVisibility(View.VISIBLE);
            bindData(context, statisticUIModel.personModel, statisticUIModel.attributeType);
        }
    }

    /**
     * Type 2 fills a player row: player name, player image, team name and team link. Any other
     * type fills a team row, where the team name goes into the player column. Both branches end
     * the logo with a 5 dp right margin.
     */
    public void bindData(final Context context, final StatisticDataModel statisticDataModel, int type) {
        int rightSpacing = AppUtils.dpToPx(context, 5f);
        LinearLayout.LayoutParams linear;

        if (type == 2) {
            // Player rows use a square icon-sized logo, which overrides the column width from
            // setColumnWidths; the team branch restores logoWidth.
            linear = new LinearLayout.LayoutParams(LayoutConstants.ICON_SIZE, LayoutConstants.ICON_SIZE);
            linear.setMargins(0, 0, rightSpacing, 0);
            teamLogo.setLayoutParams(linear);

            rankText.setText(statisticDataModel.rank);
            playerText.setText(statisticDataModel.person_name);

            // A single PlayerClick instance serves both the name and the image, so touching either
            // one opens the same person.
            PlayerClick onPlayerHeadClickListener = new PlayerClick(statisticDataModel.getPerson_id(), context);
            playerText.setOnTouchListener(onPlayerHeadClickListener);
            teamLogo.setOnTouchListener(onPlayerHeadClickListener);
            ImageLoaderHelper.getInstance().loadImage(context, statisticDataModel.getPerson_logo(),0,R.drawable.player_default_head,teamLogo,true, 0, 0, false);


            String T = statisticDataModel.getTeam_name();

            teamText.setText(T);
            teamText.setOnTouchListener(new TeamOnTouchListener(statisticDataModel.getTeam_id(), context));

            countText.setText(statisticDataModel.getCount());
        } else {
            linear = new LinearLayout.LayoutParams(logoWidth, LayoutConstants.ICON_SIZE);
            linear.setMargins(0, 0, rightSpacing, 0);
            teamLogo.setLayoutParams(linear);

            rankText.setText(statisticDataModel.rank);
            // In team rows teamText is never written, so it keeps whatever text it last had.
            playerText.setText(statisticDataModel.team_name);
            // Name and logo each get their own TeamOnTouchListener, both built from the same team
            // id.
            playerText.setOnTouchListener(new TeamOnTouchListener(statisticDataModel.getTeam_id(), context));
            teamLogo.setOnTouchListener(new TeamOnTouchListener(statisticDataModel.getTeam_id(), context));
            ImageLoaderHelper.getInstance().loadImage(context, statisticDataModel.getTeam_logo(),0,R.drawable.team_icon_null,teamLogo,false, 0, 0, false);
            countText.setText(statisticDataModel.getCount());
        }
    }
}
