/*
 * Runs after the rows are drawn on each pass. It learns section view types from the visible rows
 * and walks back from the first visible position to the nearest section. It then binds that
 * section into a cached holder, lays the holder out at the list's inner width and draws it at the
 * top. The set of section types only grows, and one holder per section type is kept and rebound on
 * every frame.
 */
package com.quaderel.news.view.recyclerview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.quaderel.news.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the section row of the rows on screen drawn at the top of a RecyclerView; the next section
 * row pushes it up as it arrives. Section rows are the date rows (view_tourname_pinned_section,
 * whose root has the id {@code title}); their view types are learnt from the rows on screen.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final Set<Integer> mSectionTypes = new HashSet<>();
    private final SparseArray<RecyclerView.ViewHolder> mHolders = new SparseArray<>();

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(parent.getChildAt(i));
            // A row counts as a section only by its root id; its view type is remembered so that
            // off-screen positions of that type can be found through the adapter.
            if (holder != null && holder.itemView.getId() == R.id.title) {
                mSectionTypes.add(holder.getItemViewType());
            }
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION || mSectionTypes.isEmpty()) {
            return;
        }
        int section = -1;
        // Walks back from the first visible position, capped at the last adapter index; e.g. first
        // visible 12 with a section at 9 pins 9, and a first visible row that is itself a section
        // pins itself.
        for (int p = Math.min(first, adapter.getItemCount() - 1); p >= 0; p--) {
            if (mSectionTypes.contains(adapter.getItemViewType(p))) {
                section = p;
                break;
            }
        }
        if (section < 0) {
            return;
        }
        int type = adapter.getItemViewType(section);
        RecyclerView.ViewHolder pinned = mHolders.get(type);
        // The holder is created once per type and never attached to the list; it exists only to be
        // drawn here.
        if (pinned == null) {
            pinned = adapter.createViewHolder(parent, type);
            mHolders.put(type, pinned);
        }
        adapter.bindViewHolder(pinned, section);
        View view = pinned.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The width is exact and the height unspecified, so the section row takes its natural
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        int offset = 0;
        // Looks for the next section row on screen, skipping the first child. If that row's top is
        // above the pinned height, the pinned row is pushed up by the overlap, e.g. height 40 and
        // top 25 give offset −15.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && pos > section
                    && mSectionTypes.contains(adapter.getItemViewType(pos))) {
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        view.draw(c);
        c.restore();
    }

    /** An adapter that names its section (pinned) row types itself. */
    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }
}
