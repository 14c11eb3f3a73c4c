/*
 * Reports a position as selected only when it equals the activity's mGridviewIndex, which the base
 * adapter's getView reads to pick the highlighted background, check mark and title text color.
 */
package com.quaderel.news.feed.activity;

import android.content.Context;

import com.quaderel.news.feed.adapter.SelectCupTeamAdapter;

class SelectCupTeamGridAdapter extends SelectCupTeamAdapter {
    final SelectCupTeamActivity activity;

    SelectCupTeamGridAdapter(SelectCupTeamActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean isSelected(int position) {
        if (this.activity.mGridviewIndex == position) {
            return true;
        }
        return false;
    }
}
