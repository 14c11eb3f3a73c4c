/*
 * Draws comparison rows whose team values are either plain text or, when they end in "%", a round
 * progress bar labelled with the value. For each entry, setupView inflates a row, picks the widget
 * for each team and colours the side isAWin favours. init, called by both constructors, sets
 * vertical orientation and creates the inflater.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.preview.PreviewSceneDetailModel;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.RoundProgressBar;

import java.util.List;

public class PreviewSceneView extends LinearLayout {
    LayoutInflater layoutInflater;

    public PreviewSceneView(Context context) {
        super(context);
        init(context);
    }

    public PreviewSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Rows are appended after existing children, and a null list throws from the for-each. A team
     * that is null or has an empty match_info leaves both its widgets as inflated.
     */
    public void setupView(List<PreviewSceneDetailModel> sceneList) {
        for (PreviewSceneDetailModel teamDetailModel : sceneList) {
            View view = layoutInflater.inflate(R.layout.scene_pk_layout, null);
            LocaleTextView teamA = (LocaleTextView) view.findViewById(R.id.team_a);
            LocaleTextView teamB = (LocaleTextView) view.findViewById(R.id.team_b);
            TextView title = (TextView) view.findViewById(R.id.title);
            RoundProgressBar aProgressBar = (RoundProgressBar) view.findViewById(R.id.a_bar);
            RoundProgressBar bProgressBar = (RoundProgressBar) view.findViewById(R.id.b_bar);
            title.setText(teamDetailModel.title);
            if (teamDetailModel.team_A != null && !TextUtils.isEmpty(teamDetailModel.team_A.match_info)) {
                // The "%" suffix selects the progress bar, and the text view is made INVISIBLE
                // rather than GONE so it keeps its space. The progress comes from getPercentage,
                // while the bar's label is the raw match_info string.
                if (teamDetailModel.team_A.match_info.endsWith("%")) {
                    aProgressBar.setVisibility(VISIBLE);
                    teamA.setVisibility(INVISIBLE);
                    aProgressBar.setProgress(teamDetailModel.team_A.getPercentage());
                    aProgressBar.setProgressText(teamDetailModel.team_A.match_info);
                    // A winning A gets 0xFF16B13A for both ring and label; otherwise the ring gets
                    // 0xFFC1C1C1 and the label 0xFF2D2F32.
                    if (teamDetailModel.isAWin()) {
                        aProgressBar.setCricleProgressColor(0xFF16B13A);
                        aProgressBar.setTextColor(0xFF16B13A);
                    } else {
                        aProgressBar.setCricleProgressColor(0xFFC1C1C1);
                        aProgressBar.setTextColor(0xFF2D2F32);
                    }
                } else {
                    aProgressBar.setVisibility(INVISIBLE);
                    teamA.setVisibility(VISIBLE);
                    teamA.setText(teamDetailModel.team_A.match_info);
                    if (teamDetailModel.isAWin()) {
                        teamA.setTextColor(0xFF16B13A);
                    } else {
                        teamA.setTextColor(0xFF2D2F32);
                    }
                }
            }
            if (teamDetailModel.team_B != null && !TextUtils.isEmpty(teamDetailModel.team_B.match_info)) {
                // Team B mirrors team A with the test inverted, so B is highlighted whenever
                // isAWin is false. When both teams show values, exactly one side of the row
                // carries 0xFF16B13A.
                if (teamDetailModel.team_B.match_info.endsWith("%")) {
                    bProgressBar.setVisibility(VISIBLE);
                    teamB.setVisibility(INVISIBLE);
                    bProgressBar.setProgress(teamDetailModel.team_B.getPercentage());
                    bProgressBar.setProgressText(teamDetailModel.team_B.match_info);
                    if (teamDetailModel.isAWin()) {
                        bProgressBar.setCricleProgressColor(0xFFC1C1C1);
                        bProgressBar.setTextColor(0xFF2D2F32);
                    } else {
                        bProgressBar.setCricleProgressColor(0xFF16B13A);
                        bProgressBar.setTextColor(0xFF16B13A);
                    }
                } else {

                    bProgressBar.setVisibility(INVISIBLE);
                    teamB.setVisibility(VISIBLE);
                    teamB.setText(teamDetailModel.team_B.match_info);
                    if (teamDetailModel.isAWin()) {
                        teamB.setTextColor(0xFF2D2F32);
                    } else {
                        teamB.setTextColor(0xFF16B13A);
                    }
                }
            }
            addView(view);
        }
    }
}
