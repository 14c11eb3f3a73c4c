/*
 * Holds one match row of a rounds list: two team names and logos, a score and a time column.
 * Column widths come from a total width through setWidths, called either by the two-argument
 * constructor or later by the caller. bindRound then fills the row from a RoundsUIModel, choosing
 * the time, score and background from its matchType and matchColorType. It also wires touches on
 * the team names and a tap on the whole row.
 */
package com.quaderel.news.feed.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.listener.TeamOnTouchListener;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.LayoutConstants;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RoundsViewHolder extends RecyclerView.ViewHolder {
    public TextView time, teamAName, teamBName;
    public LocaleTextView score;
    public UnifyImageView teamAIcon, teamBIcon;
    public LinearLayout background;
    /**
     * The holder's root view, which receives the row tap that opens the match.
     */
    public View itemRoot;

    public RoundsViewHolder(View view) {
        super(view);
        this.itemRoot = view;
        time = (TextView) view.findViewById(R.id.time);
        teamAName = (TextView) view.findViewById(R.id.fs_a_name);
        teamAIcon = (UnifyImageView) view.findViewById(R.id.fs_a_ico);
        score = (LocaleTextView) view.findViewById(R.id.fs);
        teamBIcon = (UnifyImageView) view.findViewById(R.id.fs_b_ico);
        teamBName = (TextView) view.findViewById(R.id.fs_b_name);
        background = (LinearLayout) view.findViewById(R.id.back);
    }

    /**
     * Constructs and sizes the row in one step; the one-argument constructor keeps the widths from
     * the layout.
     */
    public RoundsViewHolder(View view, int widths) {
        this(view);
        setWidths(widths);
    }

    /**
     * Each team name gets 10/38 of the width, and the score and both icons get 1/12 each; the time
     * column takes what is left after integer division. For example, 380 gives names of 100, score
     * and icons of 31 each, and time 380-200-93 = 87.
     */
    public void setWidths(int widths) {
        int teamNamesWidth = widths * 10 / 38;
        int scoreWidth = widths / 12;
        int timeWidth = widths - teamNamesWidth - teamNamesWidth - scoreWidth - scoreWidth - scoreWidth;
        teamAName.setLayoutParams(new LinearLayout.LayoutParams(teamNamesWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        teamBName.setLayoutParams(new LinearLayout.LayoutParams(teamNamesWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        score.setLayoutParams(new LinearLayout.LayoutParams(scoreWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        teamAIcon.setLayoutParams(new LinearLayout.LayoutParams(scoreWidth, LayoutConstants.ICON_SIZE));
        teamBIcon.setLayoutParams(new LinearLayout.LayoutParams(scoreWidth, LayoutConstants.ICON_SIZE));
        time.setLayoutParams(new LinearLayout.LayoutParams(timeWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Every field is read from roundUIModel.mDataModel, so it must be non-null.
     */
    public void bindRound(final Context context, RoundsUIModel roundUIModel) {
        final DataModel dataModel = roundUIModel.mDataModel;
        teamAName.setText(dataModel.getTeam_A_name());
        teamBName.setText(dataModel.getTeam_B_name());
        teamAIcon.setImageURI(AppUtils.formatImageUrl(dataModel.getTeam_A_logo()));
        teamBIcon.setImageURI(AppUtils.formatImageUrl(dataModel.getTeam_B_logo()));
        // matchType 0 shows a per-match time and score. Any other value shows the ranking_total
        // label as the time and always prints both scores, with no empty check.
        if (roundUIModel.matchType == 0) {
            if (dataModel.getStart_play() != null && !dataModel.getStart_play().equals("")) {
                // When suretime is "0" the time comes from date_utc, otherwise from start_play,
                // using the 24-hour flag from AppUtils.is24Hour.
                time.setText("0".equals(dataModel.getSuretime()) ? DateFormatUtils.formatDateTime(dataModel.getDate_utc(), false, true, AppUtils.is24Hour(context), false)
                        : DateFormatUtils.formatDateTime(dataModel.getStart_play(), false, true, AppUtils.is24Hour(context), false));
                // If either score is empty, the vs string is shown instead of a partial score.
                if (TextUtils.isEmpty(dataModel.getFs_A()) || TextUtils.isEmpty(dataModel.getFs_B())) {
                    score.setText(context.getString(R.string.vs));
                } else {
                    // In right-to-left locales the scores are written B:A, the reverse of the A:B
                    // order used otherwise.
                    if (LocaleUtils.isRtl(context)) {
                        score.setText(dataModel.getFs_B() + ":" + dataModel.getFs_A());
                    } else {
                        score.setText(dataModel.getFs_A() + ":" + dataModel.getFs_B());
                    }
                }
            } else {
                // Without a start_play value, both the time and the score text are cleared.
                time.setText("");
                score.setText("");
            }
        } else {
            time.setText(context.getString(R.string.ranking_total));
            if (LocaleUtils.isRtl(context)) {
                score.setText(dataModel.getFs_B() + ":" + dataModel.getFs_A());
            } else {
                score.setText(dataModel.getFs_A() + ":" + dataModel.getFs_B());
            }
        }
        // Only matchColorType 1 gets lib_color_bg8; every other value gets lib_color_bg5.
        if (roundUIModel.matchColorType == 1) {
            background.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg8));
        } else {
            background.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg5));
        }
        teamAName.setText(dataModel.getTeam_A_name());
        // Each name gets a TeamOnTouchListener for its own team id. These listeners are replaced
        // on every bind, so a recycled row never keeps the previous match's teams.
        teamAName.setOnTouchListener(new TeamOnTouchListener(dataModel.team_A_id, context));
        teamBName.setText(dataModel.getTeam_B_name());
        teamBName.setOnTouchListener(new TeamOnTouchListener(dataModel.team_B_id, context));
        // A tap builds a match intent for this match_id with tab 4 and starts it only when the
        // builder returns a non-null intent.
        itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new MatchScheme.Builder()
                        .setMatchId(dataModel.match_id)
                        .setTab(4)
                        .build()
                        .toIntent(context);
                if (intent != null) {
                    context.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
