/*
 * Wraps an XListView found among its inflated children and feeds ranking data to it through a
 * RankingDataAdapter. The list and adapter are wired only in onFinishInflate, so this view must be
 * inflated from a layout holding R.id.listview. If it is built in code, mAdapter stays null and
 * setData throws NullPointerException.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quaderel.news.R;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.stats.adapter.RankingDataAdapter;
import com.quaderel.news.view.XListView;

import java.util.List;

public class RankingDataView extends FrameLayout {

    public static final int ITEM_TITLE = 0;
    public static final int ITEM_LIST = 1;
    private RankingDataAdapter mAdapter;
    private XListView mXListView;

    public RankingDataView(@NonNull Context context) {
        super(context);
    }

    public RankingDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingDataView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mXListView = (XListView) findViewById(R.id.listview);
        // The adapter starts with no list until setData supplies one.
        mAdapter = new RankingDataAdapter(getContext(), null);
        mXListView.setSelector(R.color.transparent);
        // Pull-to-refresh is turned off for this list.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(2);
        mXListView.setAdapter(mAdapter);
    }

    /**
     * Hands the list to the adapter, which owns refreshing the rows.
     */
    public void setData(List<RankingGsonModel> list){
        mAdapter.setList(list);
    }
}
