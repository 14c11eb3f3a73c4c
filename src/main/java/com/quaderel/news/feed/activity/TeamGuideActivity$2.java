package com.quaderel.news.feed.activity;

import android.support.v7.widget.GridLayoutManager;

import com.quaderel.news.model.FeedDataListModel;

class TeamGuideActivity$2 extends GridLayoutManager.SpanSizeLookup {
    final /* synthetic */ TeamGuideActivity this$0;

    TeamGuideActivity$2(TeamGuideActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public int getSpanSize(int position) {
        FeedDataListModel feedDataListModel = (FeedDataListModel) this.this$0.mTeamGuideSchemer.result.data.list.get(position);
        if (feedDataListModel == null) {
            return 1;
        }
        // Items of type 2 take three spans. Null items and every other type take one.
        if (feedDataListModel.itemType == 2) {
            return 3;
        }
        return 1;
    }
}
