package com.quaderel.news.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * The linear layout manager of the app's lists. Lists edit their data in place and sometimes
 * notify less than they changed; a layout pass that then finds the adapter out of step with its
 * rows is skipped (and logged) rather than crashing the screen, and the next notify lays it out.
 */
public class BaseLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "BaseLinearLayoutManager";

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "layout skipped: " + e.getMessage());
        }
    }
}
