/*
 * Gives each position in the team guide grid its span width from the activity's current result
 * list. Items with itemType 2 take 3 spans, and every other item, including a null entry, takes 1.
 */
package com.quaderel.news.feed.activity;

import android.support.v7.widget.GridLayoutManager;

import com.quaderel.news.model.FeedDataListModel;

class TeamGuideSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final TeamGuideActivity activity;

    TeamGuideSpanSizeLookup(TeamGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // The lookup indexes the model list directly, so that list must stay in step with the
        // adapter's positions.
        FeedDataListModel feedDataListModel = this.activity.mTeamGuideSchemer.result.data.list.get(position);
        if (feedDataListModel == null) {
            return 1;
        }
        if (feedDataListModel.itemType == 2) {
            return 3;
        }
        return 1;
    }
}
