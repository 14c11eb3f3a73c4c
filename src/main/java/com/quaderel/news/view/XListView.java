package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that the user pulls down to refresh and scrolls to its end to load more; the owner of the
 * list gets both through {@link OnXListViewListener}.
 */
public class XListView extends ListView {
    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
