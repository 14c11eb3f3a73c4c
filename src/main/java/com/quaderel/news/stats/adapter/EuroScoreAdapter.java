/*
 * RecyclerView adapter that shows EuroScoreUIModel rows through EuroScoreViewHolder, setting
 * column widths from the display mode before each bind. Every view type inflates the same layout.
 * The list is held by reference: clearItems empties the caller's list in place and setData swaps
 * list and mode. Neither of them notifies the view, so callers must trigger a refresh.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.model.data.EuroScoreUIModel;
import com.quaderel.news.stats.fragment.CommonDataFragment;
import com.quaderel.news.stats.viewholder.EuroScoreViewHolder;

import java.util.List;

public class EuroScoreAdapter extends RecyclerView.Adapter implements CommonDataFragment.Clearable {
    private Context context;
    private int displayMode;
    private List<EuroScoreUIModel> models;
    private LayoutInflater layoutInflater;

    public EuroScoreAdapter(Context context, List<EuroScoreUIModel> models, int mode) {
        this.models = models;
        this.context = context;
        this.displayMode = mode;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.models == null ? 0 : this.models.size();
    }

    public EuroScoreUIModel getItem(int position) {
        // Returns null outside 0..size-1 instead of throwing; it expects models to be non-null.
        if (position < 0 || position >= this.models.size()) {
            return null;
        }
        return models.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        EuroScoreUIModel scoreUIModel = getItem(position);
        // Null entries fall back to type 0.
        return scoreUIModel != null ? scoreUIModel.type : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EuroScoreViewHolder(layoutInflater.inflate(R.layout.euro_common_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions are skipped; bind is chained on what setColumnWidths returns, so
        // the widths for the current mode are in place before content is set.
        if (position >= 0 && position < this.models.size()) {
            ((EuroScoreViewHolder) holder).setColumnWidths(this.displayMode).bind(this.context, getItem(position));
        }
    }

    @Override
    public void clearItems() {
        if (this.models != null) {
            this.models.clear();
        }
    }

    public void setData(List<EuroScoreUIModel> models, int mode) {
        this.models = models;
        this.displayMode = mode;
    }
}
