/*
 * Lists StatisticUIModel rows, all inflated from one layout into AssistRankViewHolder. Each holder
 * receives itemStyle, showExtra and layoutMode when it is created and binds its model itself,
 * while the adapter only supplies positions and models.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.model.data.StatisticUIModel;
import com.quaderel.news.stats.fragment.CommonDataFragment;
import com.quaderel.news.stats.viewholder.AssistRankViewHolder;

import java.util.List;

public class StatisticAdapter extends RecyclerView.Adapter implements CommonDataFragment.Clearable {
    Context context;
    List<StatisticUIModel> models;
    private int layoutMode;
    private boolean showExtra;
    private int itemStyle;

    public StatisticAdapter(Context context, List<StatisticUIModel> models, int itemStyle, boolean showExtra, int layoutMode) {
        this.models = models;
        this.context = context;
        this.itemStyle = itemStyle;
        this.showExtra = showExtra;
        this.layoutMode = layoutMode;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.assistrank_common_item_layout, null);
        AssistRankViewHolder viewHolder = new AssistRankViewHolder(view, itemStyle, showExtra, layoutMode);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= 0 && position < models.size()) {
            ((AssistRankViewHolder) holder).bind(context, models.get(position));
        }
    }

    /**
     * The view type is the sum of type and attributeType, or 1 for a null model.
     * onCreateViewHolder ignores it, so it only separates the recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        StatisticUIModel model = models.get(position);
        return model != null ? model.type + model.attributeType : 1;
    }

    /**
     * Clears in place the list passed in, which is the caller's list.
     */
    @Override
    public void clearItems() {
        if (models != null) {
            models.clear();
        }
    }

    /**
     * Neither notifies nor changes showExtra. The new itemStyle and layoutMode reach only holders
     * created afterwards, because bind receives just the model.
     */
    public void updateData(List<StatisticUIModel> models, int itemStyle, int layoutMode) {
        this.models = models;
        this.itemStyle = itemStyle;
        this.layoutMode = layoutMode;
    }

    /**
     * Ids are positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
