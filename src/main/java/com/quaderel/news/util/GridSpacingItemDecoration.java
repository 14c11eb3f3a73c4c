/*
 * Adds spacing around items in a RecyclerView that uses GridLayoutManager. In vertical
 * orientation, the first row gets a top gap and every item gets a bottom gap. Full-span items get
 * the whole horizontal gap on both sides, while other items split the spacing so that every gap
 * between columns and at both edges is the same. Horizontal orientation does the same with the
 * axes swapped.
 */
package com.quaderel.news.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Works only with a GridLayoutManager and its LayoutParams, because any other type makes
        // these casts throw ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if(layoutManager.getOrientation() == GridLayoutManager.VERTICAL){
            int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            // Only the first row gets a top gap, so between rows there is one bottom gap rather
            // than two.
            if(spanGroupIndex == 0){
                outRect.top = verticalSpacing;
            }

            outRect.bottom = verticalSpacing;

            if(params.getSpanSize() == spanCount){
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            }else{
                // Take 3 spans and spacing 30. Span 0 gets left 30 and right 10, span 1 gets 20
                // and 20, and span 2 gets 10 and 30. Adjacent items therefore sum to 30 between
                // them, and the edges also get 30.
                outRect.left = (int)(((float)(spanCount - params.getSpanIndex()) / spanCount) * horizontalSpacing);
                outRect.right = (int)((float) horizontalSpacing * (spanCount + 1) / spanCount - outRect.left);
            }
        }else{
            int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            if(spanGroupIndex == 0){
                outRect.left = horizontalSpacing;
            }

            outRect.right = horizontalSpacing;

            if(params.getSpanSize() == spanCount){
                outRect.top = verticalSpacing;
                outRect.bottom = verticalSpacing;
            }else{
                outRect.top = (int)(((float)(spanCount - params.getSpanIndex()) / spanCount) * verticalSpacing);
                outRect.bottom = (int)((float) verticalSpacing * (spanCount + 1) / spanCount - outRect.top);
            }
        }
    }
}
