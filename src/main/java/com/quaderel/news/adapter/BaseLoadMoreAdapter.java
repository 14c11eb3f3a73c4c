package com.quaderel.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * A RecyclerView adapter with a footer row after its data rows. Footer states
 * ({@link #setFooterState}): 0 no footer, 1 the load failed (view type 101), 2 loading more and
 * 3 nothing more (view type 100). Subclasses give the data row count and bind their own rows.
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int FOOTER_TYPE = 100;
    public static final int ERROR_FOOTER_TYPE = 101;
    protected final Context mContext;
    private int mFooterState;

    public BaseLoadMoreAdapter(Context context) {
        mContext = context;
    }

    /** Number of data rows, without header and footer. */
    public abstract int getDataCount();

    /** Whether a header row comes before the data rows. */
    public abstract boolean hasHeader();

    public void setFooterState(int state) {
        mFooterState = state;
    }

    public int getFooterState() {
        return mFooterState;
    }

    @Override
    public int getItemCount() {
        return (hasHeader() ? 1 : 0) + getDataCount() + (mFooterState != 0 ? 1 : 0);
    }

    public boolean isFooterPosition(int position) {
        return (mFooterState == 2 || mFooterState == 3) && position == getItemCount() - 1;
    }

    public boolean isErrorFooterPosition(int position) {
        return mFooterState == 1 && position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getContext().getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == ERROR_FOOTER_TYPE) {
            view.setText(R.string.request_fail);
            return new ErrorFooterViewHolder(view);
        }
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((TextView) holder.itemView).setText(mFooterState == 3
                    ? R.string.xlistview_footer_hint_notdata : R.string.xlistview_header_hint_loading);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(TextView itemView) {
            super(itemView);
        }
    }

    public static class ErrorFooterViewHolder extends RecyclerView.ViewHolder {
        public ErrorFooterViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
