/*
 * Renders two-team comparison rows, one inflated row per list entry. Each row shows a title and
 * two values for each team, and the side that isAWin favours is highlighted. The inflater is
 * created in init, which both constructors call, so setupView can run right after construction.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.preview.ComprehensiveStrengthDetailModel;
import com.quaderel.news.view.LocaleTextView;

import java.util.List;

public class PreviewCornorView extends LinearLayout {
    LayoutInflater layoutInflater;

    public PreviewCornorView(Context context) {
        super(context);
        init(context);
    }

    public PreviewCornorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Rows are appended after any already present, and a null list throws from the for-each. Team
     * A's score and match_info fill its two fields, and B's fill the other two. A missing team
     * leaves its fields as inflated, but they are still recoloured below.
     */
    public void setupView(List<ComprehensiveStrengthDetailModel> sceneList) {
        for (ComprehensiveStrengthDetailModel teamDetailModel : sceneList) {
            View view = layoutInflater.inflate(R.layout.cornor_pk_layout, null);
            LocaleTextView aFirstHalf = (LocaleTextView) view.findViewById(R.id.a_first_half);
            LocaleTextView aLastHalf = (LocaleTextView) view.findViewById(R.id.a_last_half);
            LocaleTextView bFirstHalf = (LocaleTextView) view.findViewById(R.id.b_first_half);
            LocaleTextView bLastHalf = (LocaleTextView) view.findViewById(R.id.b_last_half);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(teamDetailModel.title);
            if (teamDetailModel.team_A != null) {
                aFirstHalf.setText(teamDetailModel.team_A.score);
                aLastHalf.setText(teamDetailModel.team_A.match_info);
            }
            if (teamDetailModel.team_B != null) {
                bFirstHalf.setText(teamDetailModel.team_B.score);
                bLastHalf.setText(teamDetailModel.team_B.match_info);
            }
            // Only a true isAWin gives A the highlight 0xFF16B13A. In every other case B gets it
            // and A gets 0xFF2D2F32.
            if (teamDetailModel.isAWin()) {
                aFirstHalf.setTextColor(0xFF16B13A);
                aLastHalf.setTextColor(0xFF16B13A);
                bFirstHalf.setTextColor(0xFF2D2F32);
                bLastHalf.setTextColor(0xFF2D2F32);
            } else {
                bFirstHalf.setTextColor(0xFF16B13A);
                bLastHalf.setTextColor(0xFF16B13A);
                aFirstHalf.setTextColor(0xFF2D2F32);
                aLastHalf.setTextColor(0xFF2D2F32);
            }
            addView(view);
        }
    }
}
