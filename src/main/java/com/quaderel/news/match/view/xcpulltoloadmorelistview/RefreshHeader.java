/*
 * Turns the pull-to-refresh status constants of PullDownToLoadMoreListView into hint text centred
 * in a single text view, and offers the header's full height in pixels. The height is worked out
 * once from the display density when the view is built, and the first hint is set there too. After
 * that, updateRefreshStatus is the only way the text changes.
 */
package com.quaderel.news.match.view.xcpulltoloadmorelistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * The strip above a PullDownToLoadMoreListView's list that grows as the user pulls; it tells
 * whether letting go will refresh. Its full height is 50dp.
 */
public class RefreshHeader extends TextView {
    /**
     * Full height in pixels, fixed when the view is built: 50dp times the display density, so
     * 100px at density 2.0 and 150px at density 3.0.
     */
    private final float mHeaderHeight;

    public RefreshHeader(Context context) {
        super(context);
        mHeaderHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        setGravity(Gravity.CENTER);
        // Starts on the pull hint so the header shows text before the list reports any status.
        updateRefreshStatus(PullDownToLoadMoreListView.REFRESH_STATUS_PULL_REFRESH);
    }

    /**
     * Returns the pixel value worked out in the constructor, not the view's measured height.
     */
    public float getHeaderHeight() {
        return mHeaderHeight;
    }

    /** One of PullDownToLoadMoreListView's REFRESH_STATUS_ values. */
    public void updateRefreshStatus(int refreshStatus) {
        switch (refreshStatus) {
            case PullDownToLoadMoreListView.REFRESH_STATUS_RELEASE_REFRESH:
                setText(R.string.xlistview_header_hint_ready);
                break;
            case PullDownToLoadMoreListView.REFRESH_STATUS_REFRESHING:
                setText(R.string.xlistview_header_hint_loading);
                break;
            case PullDownToLoadMoreListView.REFRESH_STATUS_REFRESH_FINISH:
                // A finished refresh clears the text.
                setText("");
                break;
            // Covers the pull-to-refresh status and any value not matched above.
            default:
                setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }
}
