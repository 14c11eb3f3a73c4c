/*
 * Lists comparison rows in which each team has two values, half and s_half, and each of the two
 * columns is highlighted on its own. Both constructors call init to set vertical orientation and
 * build the inflater that setupView uses.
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

public class PreviewHalfAllView extends LinearLayout {
    LayoutInflater layoutInflater;

    public PreviewHalfAllView(Context context) {
        super(context);
        init(context);
    }

    public PreviewHalfAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        setOrientation(VERTICAL);
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Each entry adds one row after any existing rows, and a null list throws from the for-each. A
     * null team leaves its two fields as inflated, but their colours are still applied below.
     */
    public void setupView(List<ComprehensiveStrengthDetailModel> sceneList) {
        for (ComprehensiveStrengthDetailModel teamDetailModel : sceneList) {
            View view = layoutInflater.inflate(R.layout.half_all_pk_layout, null);
            LocaleTextView aFirstHalf = (LocaleTextView) view.findViewById(R.id.a_first_half);
            LocaleTextView aLastHalf = (LocaleTextView) view.findViewById(R.id.a_last_half);
            LocaleTextView bFirstHalf = (LocaleTextView) view.findViewById(R.id.b_first_half);
            LocaleTextView bLastHalf = (LocaleTextView) view.findViewById(R.id.b_last_half);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(teamDetailModel.title);
            if (teamDetailModel.team_A != null) {
                aFirstHalf.setText(teamDetailModel.team_A.half);
                aLastHalf.setText(teamDetailModel.team_A.s_half);
            }
            if (teamDetailModel.team_B != null) {
                bFirstHalf.setText(teamDetailModel.team_B.half);
                bLastHalf.setText(teamDetailModel.team_B.s_half);
            }
            // isAHalfWin colours the first pair and isAAllWin the second, so the highlight can
            // switch sides within one row. With isAHalfWin true and isAAllWin false, A's first
            // field and B's second field both get 0xFF16B13A.
            if (teamDetailModel.isAHalfWin()) {
                aFirstHalf.setTextColor(0xFF16B13A);
                bFirstHalf.setTextColor(0xFF2D2F32);
            } else {
                bFirstHalf.setTextColor(0xFF16B13A);
                aFirstHalf.setTextColor(0xFF2D2F32);
            }
            if (teamDetailModel.isAAllWin()) {
                aLastHalf.setTextColor(0xFF16B13A);
                bLastHalf.setTextColor(0xFF2D2F32);
            } else {
                bLastHalf.setTextColor(0xFF16B13A);
                aLastHalf.setTextColor(0xFF2D2F32);
            }
            addView(view);
        }
    }
}
