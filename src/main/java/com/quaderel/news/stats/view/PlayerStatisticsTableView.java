/*
 * Lays out player statistics as a grid of equal-width cells, optionally under a titled section.
 * setupView decides whether a title container is inflated. addStaticsticsView then splits the list
 * into horizontal rows of `column` cells, each cell a StatisticsView built from one
 * PlayerDataList. Rows go straight into this view when there is no title. Otherwise they go into
 * the container, which is added last as a single child. Each call appends rows and removes
 * nothing, so repeated calls stack sections.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.stats.entity.PlayerDataList;
import com.quaderel.news.stats.entity.SatisticsInfoEntity;

import java.util.List;

public class PlayerStatisticsTableView extends LinearLayout {

    public PlayerStatisticsTableView(Context context) {
        super(context);
        init();
    }

    public PlayerStatisticsTableView(Context context, AttributeSet attrs) {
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
     * A null or empty title skips the header, so rows become direct children of this view.
     * `column` must be positive, because the modulo in addStaticsticsView divides by it.
     */
    public void setupView(String titleStr, List<PlayerDataList> list, int column) {
        if (TextUtils.isEmpty(titleStr)) {
            addStaticsticsView(null, list, column);
        } else {
            LinearLayout mode = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_statistics_layout, null);
            TextView title = (TextView) mode.findViewById(R.id.title);
            title.setText(titleStr);
            addStaticsticsView(mode, list, column);
        }
    }

    private void addStaticsticsView(ViewGroup mode, List<PlayerDataList> list, int column) {
        LinearLayout layout = null;
        // Every cell and padding view shares these params with weight 1, so each row splits its
        // width evenly among `column` children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        int index = 0;

        for (PlayerDataList i : list) {
            if (layout == null) {
                layout = new LinearLayout(getContext());
                layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            layout.addView(getStaticsticsView(i), params);

            // Closes a row after every column-th item; with column 3, indices 2, 5 and 8 each end
            // a row.
            if (index % column == column - 1) {
                if (mode == null) {
                    addView(layout);
                } else {
                    mode.addView(layout);
                }
                layout = null;
            }
            ++index;
        }
        // Pads a partly filled last row with blank views so its cells keep the width of full rows.
        // For example, 7 items in 3 columns leave one cell, which gets 2 blanks. An empty list
        // adds no row, though a titled container is still added.
        if (layout != null) {
            int size = column - layout.getChildCount();
            for (int i = 0; i < size; ++i) {
                View v = new View(getContext());
                layout.addView(v, params);
            }
            if (mode == null) {
                addView(layout);
            } else {
                mode.addView(layout);
            }
        }
        // The container is attached only after all its rows are in it.
        if (mode != null) {
            addView(mode);
        }
    }

    private StatisticsView getStaticsticsView(PlayerDataList info) {
        // Adapts the player entry to the entity StatisticsView takes: value becomes number and
        // title becomes type.
        SatisticsInfoEntity entity = new SatisticsInfoEntity();
        entity.number = info.value;
        entity.type = info.title;
        StatisticsView view = (StatisticsView) LayoutInflater.from(getContext()).inflate(R.layout.item_statistics, null);
        view.setData(entity);
        return view;
    }
}
