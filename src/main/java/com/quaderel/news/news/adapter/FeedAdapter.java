package com.quaderel.news.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.adapter.BaseFeedAdapter;
import com.quaderel.news.model.FeedListModel;
import com.quaderel.news.news.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an external feed tab (NewsExternalFragment): a text row per item, a video row for an
 * item with a video url, and the load-more footer after them. Every data row gets the click
 * listener given here; the host finds the item from the row's adapter position.
 */
public class FeedAdapter extends BaseFeedAdapter {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_VIDEO = 1;

    private final View.OnClickListener mItemClickListener;
    private List<FeedListModel> mData = new ArrayList<>();

    public FeedAdapter(Context context, View.OnClickListener itemClickListener) {
        super(context);
        mItemClickListener = itemClickListener;
    }

    /** Shows this list (the host keeps and grows it) and redraws. */
    public void setData(ArrayList<FeedListModel> data) {
        mData = data == null ? new ArrayList<FeedListModel>() : data;
        notifyDataSetChanged();
    }

    /** Footer state: 0 more can be loaded, 2 loading, 3 nothing more. */
    public void setLoadingState(int state) {
        setLoadStatus(state);
    }

    /** The item at this adapter position, or null for the footer or a position outside the list. */
    public FeedListModel getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getDataCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterItem(position)) {
            return TYPE_FOOTER;
        }
        FeedListModel item = getItem(position);
        return item != null && !TextUtils.isEmpty(item.video) ? TYPE_VIDEO : TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.item_external_feed_video, parent, false);
            view.setOnClickListener(mItemClickListener);
            return new VideoViewHolder(view);
        } else if (viewType == TYPE_TEXT) {
            View view = inflater.inflate(R.layout.item_external_feed, parent, false);
            view.setOnClickListener(mItemClickListener);
            return new TextViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedListModel item = getItem(position);
        if (holder instanceof VideoViewHolder) {
            VideoViewHolder h = (VideoViewHolder) holder;
            h.title.setText(item == null ? "" : item.title);
            if (item != null && !item.video.equals(h.videoPlayer.getCurrentUrl())) {
                h.videoPlayer.setUp(item.video, null);
                h.controller.setTitle(item.title);
            }
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).title.setText(item == null ? "" : item.title);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /** A video row; the host stops the shared player when the row holding it is recycled. */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public final NiceVideoPlayer videoPlayer;
        final TxVideoPlayerController controller;
        final TextView title;

        VideoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            videoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.player);
            controller = new TxVideoPlayerController(itemView.getContext());
            videoPlayer.setController(controller);
        }
    }
}
