/*
 * Shows a row of channel logos in which selection lives in each FeedChannelModel's isSelect flag
 * rather than in the adapter. Binding reads that flag to set the logo's opacity and size and
 * whether the divider is visible. Tapping an unselected logo tells the listener first, then
 * selectChannel clears every flag, sets the tapped one and redraws all rows. setChannels replaces
 * the contents of the adapter's list in place.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaderel.news.feed.R;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class FeedChannelAdapter extends RecyclerView.Adapter {

    private List<FeedChannelModel> channels;
    private Context context;
    private ChannelClickListener listener;

    public interface ChannelClickListener {
        void onItemViewClick(int position);
    }

    public FeedChannelAdapter(Context context, ChannelClickListener listener, List<FeedChannelModel> channels) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    public void setChannels(List<FeedChannelModel> channels) {
        // When the caller passes the adapter's own list, it is copied first, because the clear()
        // below would otherwise empty the source before addAll reads it.
        if (channels != null && channels == this.channels) {
            channels = new ArrayList<>(channels);
        }
        if (this.channels == null) {
            this.channels = new ArrayList<>();
        }
        this.channels.clear();
        notifyDataSetChanged();
        // A null list clears the adapter's data entirely
        if (channels == null) {
            this.channels = channels;
        } else {
            this.channels.addAll(channels);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelViewHolder viewHolder = createChannelViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        bindChannel(viewHolder, position);
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView logo;
        View divider;
        View itemView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            logo = (UnifyImageView) itemView.findViewById(R.id.iv_logo);
            divider = itemView.findViewById(R.id.divider);
            this.itemView = itemView;
        }

        public void bind(FeedChannelModel model) {
            // itemType 1 uses a bundled drawable instead of the thumb URL; the pager adapter maps
            // the same type to the cup page.
            if (model.itemType == 1) {
                logo.setImageURI(R.drawable.big_worldcup);
            } else {
                logo.setImageURI(AppUtils.formatImageUrl(model.thumb));
            }
            // A selected logo is fully opaque and any other logo is at half opacity.
            logo.setAlpha(model.isSelect ? 1.0f : 0.5f);
            // The selected channel shows a larger logo and the divider
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
            if (model.isSelect) {
                divider.setVisibility(View.VISIBLE);
                // 35 dp square when selected and 32 dp when not.
                params.width = params.height = AppUtils.dpToPx(context, 35f);
                logo.setLayoutParams(params);
            } else {
                divider.setVisibility(View.INVISIBLE);
                params.width = params.height = AppUtils.dpToPx(context, 32f);
                logo.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public void selectChannel(int position) {
        // A null or empty list is ignored; otherwise position must be a valid index.
        if (channels == null || channels.size() == 0) {
            return;
        }
        for (FeedChannelModel model : channels) {
            model.isSelect = false;
        }
        channels.get(position).isSelect = true;
        notifyDataSetChanged();
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent, so the root's RecyclerView.LayoutParams exist for bindChannel
        // to cast and adjust; viewType is unused.
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_follow_list, parent, false);
        return new ChannelViewHolder(view);
    }

    public void bindChannel(ChannelViewHolder holder, int position) {
        FeedChannelModel model = channels.get(position);
        holder.bind(model);
        // The first item gets a 24 dp left margin and every other item gets 12 dp; the right
        // margin is 12 dp throughout.
        if (position == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(AppUtils.dpToPx(context, 24f), 0, AppUtils.dpToPx(context, 12f), 0);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(AppUtils.dpToPx(context, 12f), 0, AppUtils.dpToPx(context, 12f), 0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps on the channel that is already selected do nothing. The listener runs
                // before selectChannel, so it still sees the previous selection flags.
                if (model != null && !model.isSelect) {
                    listener.onItemViewClick(position);
                    selectChannel(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
