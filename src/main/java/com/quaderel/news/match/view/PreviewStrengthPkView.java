/*
 * Renders strength comparison rows in which each team has a text value and a horizontal progress
 * bar, and the bar drawables are swapped according to isAWin. init, run by both constructors, sets
 * vertical orientation and creates the inflater that setupView relies on.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.preview.ComprehensiveStrengthDetailModel;
import com.quaderel.news.view.LocaleTextView;

import java.util.List;

public class PreviewStrengthPkView extends LinearLayout {
    LayoutInflater layoutInflater;

    public PreviewStrengthPkView(Context context) {
        super(context);
        init(context);
    }

    public PreviewStrengthPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        setOrientation(VERTICAL);
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends one row per entry without clearing earlier rows, and a null list throws from the
     * for-each. A null team leaves its text and bar progress as inflated, but its bar drawable is
     * still set below.
     */
    public void setupView(List<ComprehensiveStrengthDetailModel> sceneList) {

        for (ComprehensiveStrengthDetailModel teamDetailModel : sceneList) {
            View view = layoutInflater.inflate(R.layout.preview_strength_pk, null);
            LocaleTextView teamA = (LocaleTextView) view.findViewById(R.id.team_a);
            LocaleTextView teamB = (LocaleTextView) view.findViewById(R.id.team_b);
            TextView title = (TextView) view.findViewById(R.id.title);
            ProgressBar aProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_a);
            ProgressBar bProgressBar = (ProgressBar)view.findViewById(R.id.progress_bar_b);
            title.setText(teamDetailModel.title);
            if (teamDetailModel.team_A != null) {
                teamA.setText(teamDetailModel.team_A.match_info);
                // Team A's bar takes the complement of A's percentage, while B's bar takes B's own
                // value. If getPercentage returns 70 for A and 30 for B, both bars are set to 30.
                aProgressBar.setProgress(100-teamDetailModel.team_A.getPercentage());
            }
            if (teamDetailModel.team_B != null) {
                teamB.setText(teamDetailModel.team_B.match_info);
                bProgressBar.setProgress(teamDetailModel.team_B.getPercentage());
            }

            // isAWin chooses the winner or fail drawables for both bars together, so every row
            // shows one winner style and one fail style.
            if (teamDetailModel.isAWin()) {
                aProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_strength_pk_a_winner));
                bProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_strength_pk_b_fail));
            } else {
                aProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_strength_pk_a_fail));
                bProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_strength_pk_b_winner));
            }
            addView(view);
        }
    }
}
