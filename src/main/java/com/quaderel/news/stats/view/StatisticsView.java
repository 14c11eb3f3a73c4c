/*
 * Builds a statistic cell in code as a vertical, centred LinearLayout holding two centred
 * TextViews, a large number over a smaller label, filled by setData.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.stats.entity.SatisticsInfoEntity;

/** One statistic cell: the number above its name (the root of item_statistics). */
public class StatisticsView extends LinearLayout {
    private final TextView mNumber;
    private final TextView mType;

    public StatisticsView(Context context) {
        this(context, null);
    }

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mNumber = new TextView(context);
        mNumber.setGravity(Gravity.CENTER);
        // Sizes are in sp: 18 for the number, 12 for the label below it.
        mNumber.setTextSize(18);
        mType = new TextView(context);
        mType.setGravity(Gravity.CENTER);
        mType.setTextSize(12);
        addView(mNumber);
        addView(mType);
    }

    public void setData(SatisticsInfoEntity info) {
        // A null entity blanks both lines instead of leaving old values.
        mNumber.setText(info == null ? "" : info.number);
        mType.setText(info == null ? "" : info.type);
    }
}
