/*
 * Fills one ranking row with rank, team logo, team name and two data values, and splits a given
 * width into five columns. bind reads every value from the FifaModel held by the UI model, and it
 * makes the row, the name and the logo each open the team on touch. setColumnWidths builds new
 * LinearLayout params and keeps the computed widths in public fields, so the cells are expected to
 * sit in a LinearLayout.
 */
package com.quaderel.news.stats.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.listener.TeamOnTouchListener;
import com.quaderel.news.model.data.FifaModel;
import com.quaderel.news.model.data.FifaUIModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.LayoutConstants;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

public class FifaViewHolder extends RecyclerView.ViewHolder {
    public int numberWidth;
    public int playerWidth;
    public int iconWidth;
    public int teamWidth;
    public int goalsWidth;
    private LocaleTextView numberView;
    private LocaleTextView teamView;
    private TextView playerView;
    private UnifyImageView iconView;
    private LocaleTextView goalsView;
    private View layoutView;

    public FifaViewHolder(View itemView) {
        super(itemView);
        numberView = (LocaleTextView) itemView.findViewById(R.id.playerrank_item_number);
        teamView = (LocaleTextView) itemView.findViewById(R.id.playerrank_item_team);
        playerView = (TextView) itemView.findViewById(R.id.playerrank_item_player);
        goalsView = (LocaleTextView) itemView.findViewById(R.id.playerrank_item_goals);
        iconView = (UnifyImageView) itemView.findViewById(R.id.icon_nation);
        // The flag is made visible once here, and bind never hides it.
        iconView.setVisibility(View.VISIBLE);
        layoutView = itemView.findViewById(R.id.layout);
    }

    public FifaViewHolder bind(Context context, FifaUIModel dataModel) {
        FifaModel model = dataModel.getModel();
        numberView.setText(model.rank);
        iconView.setImageURI(AppUtils.parseUri(model.team_logo));
        // playerView shows the team name, while teamView and goalsView show the current and
        // previous data values.
        playerView.setText(TextUtils.isEmpty(model.team_name) ? "" : model.team_name);
        teamView.setText(model.current_data);
        goalsView.setText(model.previous_data);
        // The same team id is bound to the row, the name and the logo, each through its own
        // listener instance.
        itemView.setOnTouchListener(new TeamOnTouchListener(model.team_id, context));
        playerView.setOnTouchListener(new TeamOnTouchListener(model.team_id, context));
        iconView.setOnTouchListener(new TeamOnTouchListener(model.team_id, context));
        return this;
    }

    public FifaViewHolder setColumnWidths(int width) {
        // goalsWidth starts at the full width and each other column is taken out of it, so the
        // last cell gets the remainder. With width 1200, number is 100, player 360, icon 100 and
        // team 300, which leaves goals 1200-860 = 340.
        goalsWidth = width;
        numberWidth = width / 12;
        goalsWidth -= numberWidth;
        playerWidth = width * 3 / 10;//Team column
        goalsWidth -= playerWidth;
        iconWidth = numberWidth;//ico column
        goalsWidth -= iconWidth;
        teamWidth = width * 3 / 12;
        goalsWidth -= teamWidth;

        playerView.setLayoutParams(new LinearLayout.LayoutParams(playerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        numberView.setLayoutParams(new LinearLayout.LayoutParams(numberWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        teamView.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        goalsView.setLayoutParams(new LinearLayout.LayoutParams(goalsWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The icon keeps the fixed height from LayoutConstants rather than wrapping its content.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, LayoutConstants.iconHeight));
        return this;
    }
}
