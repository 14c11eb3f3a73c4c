package com.quaderel.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * A list adapter whose rows are followed by one footer row (view type {@link #TYPE_FOOTER}) that
 * shows the load-more state. Subclasses give the number of data rows in {@link #getDataCount()}
 * and create and bind their own rows; the footer is created and bound here. The footer is only
 * there when there is at least one data row, so an empty list counts 0 items.
 */
public abstract class BaseFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of the footer row. */
    protected static final int TYPE_FOOTER = 100;

    /** Footer states: more can be loaded (a tap on the footer loads it). */
    private static final int LOAD_IDLE = 0;
    /** A page is loading. */
    private static final int LOAD_RUNNING = 2;
    /** There is nothing more to load. */
    private static final int LOAD_END = 3;
    /** A load was asked for while another request ran, or the page had not changed. */
    private static final int LOAD_BUSY = 4;
    /** The list's screen is gone; the footer shows nothing. */
    private static final int LOAD_NONE = 6;

    protected final Context mContext;
    private int mLoadStatus = LOAD_IDLE;
    private boolean mLoadMoreEnabled = true;

    public BaseFeedAdapter(Context context) {
        mContext = context;
    }

    /** The number of data rows, without the footer. */
    public abstract int getDataCount();

    @Override
    public int getItemCount() {
        int count = getDataCount();
        return count > 0 && mLoadMoreEnabled ? count + 1 : count;
    }

    /** Whether the row at this position is the footer (the row after the data rows). */
    public boolean isFooterItem(int position) {
        return mLoadMoreEnabled && getDataCount() > 0 && position == getDataCount();
    }

    /** Shows or hides the footer row. */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    /** Sets the footer state (one of the LOAD_ constants) and redraws the footer. */
    public void setLoadStatus(int status) {
        mLoadStatus = status;
        if (getDataCount() > 0) {
            notifyItemChanged(getDataCount());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterItem(position) ? TYPE_FOOTER : 0;
    }

    /** Creates the footer row; subclasses create their other rows and hand TYPE_FOOTER here. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView footer = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(parent.getResources().getColor(R.color.feed_footer_text));
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseFeedViewHolder(footer);
    }

    /** Binds the footer row to the current state. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof BaseFeedViewHolder)) {
            return;
        }
        TextView footer = (TextView) holder.itemView;
        switch (mLoadStatus) {
            case LOAD_RUNNING:
                footer.setText(R.string.feed_footer_loading);
                break;
            case LOAD_END:
                footer.setText(R.string.feed_footer_end);
                break;
            case LOAD_NONE:
                footer.setText("");
                break;
            default:
                footer.setText(R.string.feed_footer_more);
                break;
        }
    }

    /**
     * The footer row. rootView and contentView are both the row itself, so a click listener set on
     * either one gets the row as its view.
     */
    public static class BaseFeedViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View contentView;

        public BaseFeedViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            contentView = itemView;
        }
    }
}
