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

    private boolean pullRefreshEnable = true;
    private int pullLoadMode = 2;

    /** false: pulling the list down does not refresh it. */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    /** Load-more footer mode: 1 more can be loaded, 2 waiting (no footer), 3 nothing more. */
    public void setPullLoadEnable(int mode) {
        pullLoadMode = mode;
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
