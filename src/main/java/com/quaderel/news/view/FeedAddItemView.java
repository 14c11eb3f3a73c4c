package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaderel.news.model.FeedDataInfoModel;

/**
 * Base row of the "add a feed" catalogue; owns the click callback the catalogue adapters pass on.
 */
public class FeedAddItemView extends LinearLayout {

    /** Told which catalogue entry (a competition) the user tapped. */
    public interface OnFeedClickListener {
        void onFeedClick(FeedDataInfoModel model);
    }

    public FeedAddItemView(Context context) {
        super(context);
    }

    public FeedAddItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
