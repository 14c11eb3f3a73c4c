/*
 * Reserves the divider's height below every row through getItemOffsets, then paints the drawable
 * into that gap in onDraw across the list's width inside its paddings.
 */
package com.quaderel.news.view.recyclerview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Draws a drawable (its intrinsic height, 1px if none) under each row of a vertical list. */
public class SimpleDividerItem1Decoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mHeight;

    public SimpleDividerItem1Decoration(Resources resources, int drawableRes) {
        mDivider = resources.getDrawable(drawableRes);
        // A drawable with no intrinsic height, such as a plain colour that reports -1, still gets
        // a 1 px divider.
        mHeight = Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts at the child's bottom, which is where the reserved gap begins.
            int top = child.getBottom();
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(c);
        }
    }
}
