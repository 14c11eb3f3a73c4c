/*
 * Shows one comparison row per list entry, with a title and one match_info value for each team,
 * and colours the side isAWin picks. Both constructors run init, which sets vertical orientation
 * and creates the inflater that setupView needs.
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
import com.quaderel.news.match.model.preview.ComprehensiveStrengthDetailModel;
import com.quaderel.news.view.LocaleTextView;

import java.util.List;

public class PreviewDefenseView extends LinearLayout {
    LayoutInflater layoutInflater;

    public PreviewDefenseView(Context context) {
        super(context);
        init(context);
    }

    public PreviewDefenseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends rows without clearing earlier ones, and a null list throws from the for-each. A
     * missing team or empty match_info keeps the inflated text, but that team is still coloured
     * below.
     */
    public void setupView(List<ComprehensiveStrengthDetailModel> defenseList) {
        for (ComprehensiveStrengthDetailModel teamDetailModel : defenseList) {
            View view = layoutInflater.inflate(R.layout.defense_pk_layout, null);
            LocaleTextView teamA = (LocaleTextView) view.findViewById(R.id.team_a);
            LocaleTextView teamB = (LocaleTextView) view.findViewById(R.id.team_b);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(teamDetailModel.title);
            if (teamDetailModel.team_A != null && !TextUtils.isEmpty(teamDetailModel.team_A.match_info)) {
                teamA.setText(teamDetailModel.team_A.match_info);
            }
            if (teamDetailModel.team_B != null && !TextUtils.isEmpty(teamDetailModel.team_B.match_info)) {
                teamB.setText(teamDetailModel.team_B.match_info);
            }
            // A true isAWin gives team A 0xFF16B13A and team B 0xFF2D2F32. False swaps them, so B
            // is highlighted whenever A is not.
            if (teamDetailModel.isAWin()) {
                teamA.setTextColor(0xFF16B13A);
                teamB.setTextColor(0xFF2D2F32);
            } else {
                teamA.setTextColor(0xFF2D2F32);
                teamB.setTextColor(0xFF16B13A);
            }
            addView(view);
        }
    }
}
