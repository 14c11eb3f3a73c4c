/*
 * Rows come from the caller's list, read at bind time through getDataCount and getItem;
 * BaseFeedAdapter adds the footer row and creates and binds it, while this class creates and binds
 * the timeline rows. The footer can be dropped in two ways: setShowFooter here, or
 * setLoadMoreEnabled in the base.
 */
package com.quaderel.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.ProfileUser;
import com.quaderel.news.entity.TimeLineListEntity;

import java.util.List;

/**
 * A user's timeline rows: for each, what it is (article, comment, ...) and its text (the article's
 * title or the comment), with the load-more footer after them. A tap on a row goes to the
 * listener, with the row as the view.
 */
public class TimeLineAdapter extends BaseFeedAdapter {
    private static final int TYPE_ROW = 0;

    private final List<TimeLineListEntity> mData;
    private final View.OnClickListener mListener;
    private ProfileUser mProfileUser;
    private boolean mShowFooter = true;

    public TimeLineAdapter(Context context, List<TimeLineListEntity> data, ProfileUser profileUser, View.OnClickListener listener) {
        super(context);
        mData = data;
        mProfileUser = profileUser;
        mListener = listener;
    }

    @Override
    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemCount() {
        // With the footer on, the base adds one row only when there is data and load-more is
        // enabled: 5 rows give 6, 0 rows give 0. With it off, 5 rows give 5.
        return mShowFooter ? super.getItemCount() : getDataCount();
    }

    /** The row at this position, or null for the footer or out of range. */
    public TimeLineListEntity getItem(int position) {
        // The footer sits at position getDataCount, so it falls outside this range: with 5 rows,
        // position 5 gives null.
        if (position < 0 || position >= getDataCount()) {
            return null;
        }
        return mData.get(position);
    }

    public void setProfileUser(ProfileUser profileUser) {
        mProfileUser = profileUser;
    }

    public void setShowFooter(boolean showFooter) {
        mShowFooter = showFooter;
    }

    /** 2: more can be loaded; 3: the end. */
    public void setFooterState(int state) {
        // The state is passed to the base unchanged, so 2 and 3 are the base's running and end
        // states; the base redraws the footer only when there is data.
        setLoadStatus(state);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type goes to the base; every other type gets a timeline row.
        if (viewType == TYPE_FOOTER) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
        // The listener is set once, when the view is created, and stays with it through recycling;
        // no position is attached to the view.
        view.setOnClickListener(mListener);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder other than RowHolder is the footer.
        if (!(holder instanceof RowHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        TimeLineListEntity entity = getItem(position);
        RowHolder row = (RowHolder) holder;
        if (entity == null) {
            return;
        }
        row.label.setText(entity.type);
        String text = null;
        // Comment text comes first; a comment with no content falls back to the article title, and
        // with neither the text is set to null.
        if (entity.comment != null && entity.comment.content != null) {
            text = entity.comment.content;
        } else if (entity.article != null) {
            text = entity.article.title;
        }
        row.text.setText(text);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.timeline_label);
            text = (TextView) itemView.findViewById(R.id.timeline_text);
        }
    }
}
