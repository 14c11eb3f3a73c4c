/*
 * Renders a vertical list of fixtures grouped by team. setupView walks the team models in order.
 * For each one it appends a team row with name and logo, then a title row, then one row per match
 * showing the date, competition short name, both team names and the interval from nowDate. Both
 * constructors run init first, which creates the inflater that setupView needs.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.model.preview.FeatureMatchModel;
import com.quaderel.news.match.model.preview.MatchFeatureDataModel;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class FeatureMatchView extends LinearLayout {
    LayoutInflater layoutInflater;

    public FeatureMatchView(Context context) {
        super(context);
        init(context);
    }

    public FeatureMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Rows are appended and existing children are kept, so each call adds to whatever earlier
     * calls built.
     */
    public void setupView(List<MatchFeatureDataModel> datas, String nowDate) {
        for (MatchFeatureDataModel matchFeatureDataModel : datas) {
            // Inflating with no parent discards the layout root's XML params; addView then gives
            // the row LinearLayout defaults, which in a vertical layout are full width and
            // wrap-content height.
            View view = layoutInflater.inflate(R.layout.feature_match_team_name, null);
            TextView name = view.findViewById(R.id.name);
            UnifyImageView icon = view.findViewById(R.id.icon);
            // With no team, the name and logo keep whatever the layout file defines.
            if (matchFeatureDataModel.team != null) {
                name.setText(matchFeatureDataModel.team.name);
                icon.setImageURI(matchFeatureDataModel.team.logo);
            }

            addView(view);
            View titleView = layoutInflater.inflate(R.layout.feature_match_title_layout, null);
            addView(titleView);
            // A team with a null or empty match list still gets its team row and title row.
            if (matchFeatureDataModel.matches != null && !matchFeatureDataModel.matches.isEmpty()) {
                for (FeatureMatchModel featureMatchModel : matchFeatureDataModel.matches) {
                    View itemView = layoutInflater.inflate(R.layout.feature_match_item_layout, null);
                    TextView date = itemView.findViewById(R.id.date);
                    TextView competition = itemView.findViewById(R.id.competition);
                    TextView homeTeam = itemView.findViewById(R.id.home);
                    TextView awayTeam = itemView.findViewById(R.id.away);
                    TextView interval = itemView.findViewById(R.id.interval);

                    date.setText(DateFormatUtils.formatMonthDayYear(featureMatchModel.start_play));
                    // Missing competition or team objects show as blank text rather than failing.
                    if (featureMatchModel.competition == null) {
                        competition.setText("");
                    } else {
                        competition.setText(featureMatchModel.competition.short_name);
                    }

                    if (featureMatchModel.team_A == null) {
                        homeTeam.setText("");
                    } else {
                        homeTeam.setText(featureMatchModel.team_A.name);
                    }

                    if (featureMatchModel.team_B == null) {
                        awayTeam.setText("");
                    } else {
                        awayTeam.setText(featureMatchModel.team_B.name);
                    }

                    // The interval text is whatever DateFormatUtils.getDaysBetween produces for
                    // the reference date and this match's start time.
                    interval.setText(DateFormatUtils.getDaysBetween(nowDate, featureMatchModel.start_play));
                    addView(itemView);
                }
            }
        }
    }
}
