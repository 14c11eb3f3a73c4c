package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * A {@link MatchXListView} that keeps the section row of the rows on screen (a date row) drawn at
 * its top; the next section row pushes it up as it arrives. Section rows are those whose view type
 * the adapter reports as pinned.
 */
public class MatchPinnedSectionListView extends MatchXListView {
    private View mPinnedView;
    private int mPinnedPosition = -1;

    public interface MatchPinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public MatchPinnedSectionListView(Context context) {
        super(context);
    }

    public MatchPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new layout may mean new data: the pinned row is rebuilt on the next draw. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        mPinnedView = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof MatchPinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        MatchPinnedSectionListAdapter pinned = (MatchPinnedSectionListAdapter) adapter;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = -1;
        for (int i = first; i >= 0; i--) {
            if (pinned.isItemViewTypePinned(adapter.getItemViewType(i))) {
                section = i;
                break;
            }
        }
        if (section < 0) {
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = adapter.getView(section, null, this);
            mPinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mPinnedView.getMeasuredHeight();
        mPinnedView.layout(0, 0, width, height);
        int offset = 0;
        for (int c = 1; c < getChildCount(); c++) {
            int pos = first + c;
            if (pos >= adapter.getCount()) {
                break;
            }
            if (pinned.isItemViewTypePinned(adapter.getItemViewType(pos))) {
                int top = getChildAt(c).getTop();
                if (top < height) {
                    offset = top - height;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }
}
