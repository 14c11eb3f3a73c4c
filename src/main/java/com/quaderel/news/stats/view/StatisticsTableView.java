/*
 * Builds team statistics as up to four titled sections, each a grid of COLUMN cells. setData
 * checks the attack, defensive, discipline and organize lists in that fixed order. Each non-null
 * list gets one inflated container with its localized title and rows of StatisticsView cells, and
 * a short last row is padded with blank views. Sections are appended and none are removed, so
 * calling setData twice duplicates them.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.stats.entity.SatisticsInfoEntity;
import com.quaderel.news.stats.entity.TeamDataSatisticsEntity;

import java.util.List;

public class StatisticsTableView extends LinearLayout {

    /**
     * Cells per row; also the divisor in the row-closing check.
     */
    private static final int COLUMN = 4;

    public StatisticsTableView(Context context) {
        super(context);
        init();
    }

    public StatisticsTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    /**
     * `entity` itself must be non-null. A null list is skipped, but an empty list still adds a
     * titled section with no rows.
     */
    public void setData(TeamDataSatisticsEntity entity) {
        if (entity.attack != null) {
            setupView(getContext().getString(R.string.stats_attack), entity.attack);
        }
        if (entity.defensive != null) {
            setupView(getContext().getString(R.string.stats_defensive), entity.defensive);
        }
        if (entity.discipline != null) {
            setupView(getContext().getString(R.string.stats_discipline), entity.discipline);
        }
        if (entity.organize != null) {
            setupView(getContext().getString(R.string.stats_organize), entity.organize);
        }
    }

    private void setupView(String titleStr, List<SatisticsInfoEntity> list) {
        LinearLayout mode = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_statistics_layout, null);
        TextView title = (TextView) mode.findViewById(R.id.title);
        title.setText(titleStr);

        LinearLayout layout = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on shared params splits each row's width evenly among its four children.
        params.weight = 1f;
        int index = 0;

        for (SatisticsInfoEntity i : list) {
            if (layout == null) {
                layout = new LinearLayout(getContext());
                layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            layout.addView(getStaticsticsView(i), params);

            // Closes a row after indices 3, 7, 11 and so on.
            if (index % COLUMN == COLUMN - 1) {
                mode.addView(layout);
                layout = null;
            }
            ++index;
        }
        // For example, 6 items give one full row, then a row of 2 cells plus 2 blank views so
        // widths match.
        if (layout != null) {
            int size = COLUMN - layout.getChildCount();
            for (int i = 0; i < size; ++i) {
                View v = new View(getContext());
                layout.addView(v, params);
            }
            mode.addView(layout);
        }
        // The section is attached after all its rows are built.
        addView(mode);
    }

    private StatisticsView getStaticsticsView(SatisticsInfoEntity info) {
        StatisticsView view = (StatisticsView) LayoutInflater.from(getContext()).inflate(R.layout.item_statistics, null);
        view.setData(info);
        return view;
    }

}
