/*
 * Lists plain comparison rows, each with a title and one match_info text per team, and highlights
 * neither side. Both constructors call init to set vertical orientation and create the inflater
 * that setupView uses.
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

public class PreviewStatisticsView extends LinearLayout {
    LayoutInflater layoutInflater;

    public PreviewStatisticsView(Context context) {
        super(context);
        init(context);
    }

    public PreviewStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        setOrientation(VERTICAL);
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Each entry appends one row after any existing children, and a null list throws from the
     * for-each. A team that is null or has an empty match_info keeps the inflated text, so a blank
     * value never overwrites the layout's default.
     */
    public void setupView(List<ComprehensiveStrengthDetailModel> statisticList) {
        for (ComprehensiveStrengthDetailModel teamDetailModel : statisticList) {
            View view = layoutInflater.inflate(R.layout.statistics_pk_layout, null);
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
            addView(view);
        }
    }
}
