package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quaderel.news.model.NewsMenuModel;

/**
 * A row of the news list that holds other views: the menu row of a tab, and the headline tab's
 * match row (whose adapter fills it with one view per pair of matches).
 */
public class NewsMenuView extends LinearLayout {
    public NewsMenuView(Context context) {
        this(context, null);
    }

    public NewsMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows a tab's menu row. The menu model carries no entries (only its entry type has a field),
     * so the row is left empty; the listener is for taps on entries.
     */
    public void setupView(NewsMenuModel menus, OnNewsMenuViewClickListener listener) {
        removeAllViews();
    }

    public interface OnNewsMenuViewClickListener {
        void onClick(View v, NewsMenuModel.NewsMenuItemModel model);
    }
}
