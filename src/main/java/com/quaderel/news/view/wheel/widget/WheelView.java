/*
 * Shows a vertical column of rows from a text adapter, with the current item in the middle row at
 * full opacity and the others at 0.4. Dragging shifts the current item one item per row height
 * dragged, and a tap without a drag makes the tapped row current. Each change goes through
 * setCurrentItem, which clamps the index, rebinds the existing rows in place and then tells each
 * listener the old and new index.
 */
package com.quaderel.news.view.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quaderel.news.view.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows getVisibleItems rows with the current item in the middle (the others
 * dimmed). Dragging up or down moves the current item one row per row height dragged; tapping a
 * row makes it current.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private float lastY;
    private float downY;
    private float dragged;
    /**
     * Becomes true once the finger is more than a quarter row from where it went down, which makes
     * the release the end of a drag rather than a tap.
     */
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rebuild();
    }

    public void setVisibleItems(int count) {
        // Keeps the count odd and at least one so there is a single middle row: 4 becomes 5 and 0
        // becomes 1.
        visibleItems = count < 1 ? 1 : (count % 2 == 0 ? count + 1 : count);
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int target = Math.max(0, Math.min(count - 1, index));
        if (target == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = target;
        bindRows();
        for (OnWheelChangedListener listener : listeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < visibleItems; i++) {
            addView(adapter.getItem(-1, null, this));
        }
        bindRows();
    }

    private void bindRows() {
        int half = visibleItems / 2;
        for (int row = 0; row < getChildCount(); row++) {
            View child = getChildAt(row);
            // Row r shows item current minus half plus r: with 5 rows and current 3, the rows show
            // items 1 to 5. Near either end the index falls below 0 or past the last item and is
            // still handed to the adapter.
            adapter.getItem(currentItem - half + row, child, this);
            child.setAlpha(row == half ? 1f : 0.4f);
        }
    }

    private int rowHeight() {
        View first = getChildAt(0);
        int h = first == null ? 0 : first.getHeight();
        // Falls back to 40 dp while there is no row or the first row has not been laid out yet.
        return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                dragged = 0;
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                if (Math.abs(event.getY() - downY) > rowHeight() / 4f) {
                    moved = true;
                }
                // The cast truncates toward zero and the remainder stays in dragged: with 40 px
                // rows, 90 px down gives step 2, leaves 10 and moves the current item back by 2.
                int step = (int) (dragged / rowHeight());
                if (step != 0) {
                    dragged -= step * rowHeight();
                    setCurrentItem(currentItem - step);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A tap at y 130 with 40 px rows and 5 visible rows hits row 3, one below the
                    // middle, so the next item becomes current.
                    int row = (int) (event.getY() / rowHeight());
                    setCurrentItem(currentItem + row - visibleItems / 2);
                }
                return true;
            default:
                return true;
        }
    }
}
