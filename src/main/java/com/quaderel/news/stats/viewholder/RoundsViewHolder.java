/*
 * Binds one match row of a rounds list: a time or total label, two team names with logos, and a
 * score or "vs" marker in between. The width-taking constructor sizes the columns once from the
 * item width. bind reads the row's DataModel and picks the time and score text from matchType, and
 * the background from matchColorType. It also attaches team touch listeners to both names, plus a
 * row click that opens the match screen.
 */
package com.quaderel.news.stats.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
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
    public View rootView;

    public TextView timeText;
    public TextView teamAName;
    public TextView teamBName;
    public UnifyImageView teamALogo;
    public UnifyImageView teamBLogo;
    public LocaleTextView scoreText; //比分或vs
    public LinearLayout container;

    public RoundsViewHolder(View itemView) {
        super(itemView);

        rootView = itemView;

        timeText = (TextView) itemView.findViewById(R.id.time);
        teamAName = (TextView) itemView.findViewById(R.id.fs_a_name);
        teamALogo = (UnifyImageView) itemView.findViewById(R.id.fs_a_ico);
        scoreText = (LocaleTextView) itemView.findViewById(R.id.fs);

        teamBLogo = (UnifyImageView) itemView.findViewById(R.id.fs_b_ico);
        teamBName = (TextView) itemView.findViewById(R.id.fs_b_name);
        container = (LinearLayout) itemView.findViewById(R.id.back);
    }

    public RoundsViewHolder(View itemView, int itemWidth) {
        this(itemView);
        setColumnWidths(itemWidth);
    }

    /**
     * Example with itemWidth 1140: each team column is 1140*10/38 = 300, each small column (score
     * and the two logos) is 95, and the time column gets 1140 - 600 - 285 = 255. Because the time
     * column takes the remainder, the columns always add up to itemWidth, whatever the rounding.
     */
    public void setColumnWidths(int itemWidth) {
        int teamWidth = itemWidth * 10 / 38;
        int smallWidth = itemWidth / 12;
        int itemTitleWidth = itemWidth - teamWidth - teamWidth - smallWidth - smallWidth - smallWidth;
        teamAName.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        teamBName.setLayoutParams(new LinearLayout.LayoutParams(teamWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        scoreText.setLayoutParams(new LinearLayout.LayoutParams(smallWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        teamALogo.setLayoutParams(new LinearLayout.LayoutParams(smallWidth, LayoutConstants.ICON_SIZE));
        teamBLogo.setLayoutParams(new LinearLayout.LayoutParams(smallWidth, LayoutConstants.ICON_SIZE));
        timeText.setLayoutParams(new LinearLayout.LayoutParams(itemTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(final Context context, RoundsUIModel roundsUIModel) {
        final DataModel dataModel = roundsUIModel.mDataModel;
        teamAName.setText(dataModel.getTeam_A_name());
        teamBName.setText(dataModel.getTeam_B_name());
        teamALogo.setImageURI(AppUtils.parseUri(dataModel.getTeam_A_logo()));
        teamBLogo.setImageURI(AppUtils.parseUri(dataModel.getTeam_B_logo()));

        // matchType 0 shows a formatted time and either a score or "vs". Any other value shows the
        // ranking_total label and always writes a score pair.
        if (roundsUIModel.matchType == 0) {
            // When start_play is null or empty, both time and score are blanked, so a recycled row
            // shows nothing stale.
            if(dataModel.getStart_play() != null && !dataModel.getStart_play().equals("")) {
                // A suretime of "0" makes the time come from date_utc rather than start_play; both
                // are formatted using the device's 24-hour setting.
                timeText.setText("0".equals(dataModel.getSuretime()) ? DateFormatUtils.formatDate(dataModel.getDate_utc(), false, true, AppUtils.is24Hour(context), false) : DateFormatUtils.formatDate(dataModel.getStart_play(), false, true, AppUtils.is24Hour(context), false));
                if(!TextUtils.isEmpty(dataModel.getFs_A()) && !TextUtils.isEmpty(dataModel.getFs_B())){
                    // In right-to-left locales the pair is written B:A. For example, fs_A "2" and
                    // fs_B "1" give "1:2".
                    if (LocaleUtils.isRtl(context)) {
                        scoreText.setText(dataModel.getFs_B()+":"+dataModel.getFs_A());
                    } else {
                        scoreText.setText(dataModel.getFs_A()+":"+dataModel.getFs_B());
                    }
                }else{
                    // If either score is empty, the localized vs string is shown instead of a
                    // score.
                    scoreText.setText(context.getString(R.string.vs));
                }
            }else{
                timeText.setText("");
                scoreText.setText("");
            }
        } else {
            timeText.setText(context.getString(R.string.ranking_total));
            // Unlike the matchType 0 branch, this one joins the two scores without checking
            // whether they are empty.
            if (LocaleUtils.isRtl(context)) {
                scoreText.setText(dataModel.getFs_B()+":"+dataModel.getFs_A());
            } else {
                scoreText.setText(dataModel.getFs_A()+":"+dataModel.getFs_B());
            }
        }

        if(roundsUIModel.matchColorType == 1){
            container.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg8));
        }else {
            container.setBackgroundColor(context.getResources().getColor(R.color.lib_color_bg5));
        }

        //设置球队名称
        teamAName.setText(dataModel.getTeam_A_name());
        // Each name gets a listener built from that side's team id, replaced on every bind so it
        // follows the current row.
        teamAName.setOnTouchListener(new TeamOnTouchListener(dataModel.team_A_id, context));
        teamBName.setText(dataModel.getTeam_B_name());
        teamBName.setOnTouchListener(new TeamOnTouchListener(dataModel.team_B_id, context));


        // The listener is replaced on every bind, so its captured dataModel is always the current
        // row. A click opens the match screen on tab 4, and a null intent is skipped.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the click handling for the network monitoring
                // agent.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new MatchScheme.Builder().setMatchId(dataModel.match_id).setTab(4).build().toIntent(context);
                if(intent != null){
                    context.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
