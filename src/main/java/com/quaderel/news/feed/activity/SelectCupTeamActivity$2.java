package com.quaderel.news.feed.activity;

import android.content.Context;

import com.quaderel.news.feed.adapter.SelectCupTeamAdapter;

class SelectCupTeamActivity$2 extends SelectCupTeamAdapter {
    final /* synthetic */ SelectCupTeamActivity this$0;

    SelectCupTeamActivity$2(SelectCupTeamActivity this$0, Context context) {
        super(context);
        this.this$0 = this$0;
    }

    /**
     * Only the activity's current grid index counts as selected, so at most one cell is
     * highlighted, and a negative index highlights none.
     */
    @Override
    public boolean isSelected(int position) {
        if (this.this$0.mGridviewIndex == position) {
            return true;
        }
        return false;
    }
}
