package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical list that lays out every row of its adapter at once (for short lists inside a
 * scroll view); shows its empty view when the adapter has no rows.
 */
public class FakeListView extends LinearLayout {
    private FakeListAdapter mAdapter;
    private View mEmptyView;

    public FakeListView(Context context) {
        this(context, null);
    }

    public FakeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataChanged();
    }

    public void setAdapter(FakeListAdapter adapter) {
        mAdapter = adapter;
        notifyDataChanged();
    }

    /** Rebuilds the rows from the adapter. */
    public void notifyDataChanged() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            if (mEmptyView != null) {
                addView(mEmptyView);
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    /** The rows of a FakeListView. */
    public abstract static class FakeListAdapter extends BaseAdapter {
    }
}
