package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list with a loading head; its listener is asked to refresh or load more.
 */
public class XLoadingHeadListView extends ListView {

    public XLoadingHeadListView(Context context) {
        super(context);
    }

    public XLoadingHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
