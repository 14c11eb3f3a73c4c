/*
 * Shows a list of ranking types as labels, with one selected at a time. Binding tags each row with
 * its position and marks the selected row as activated. A tap on an unselected row stores the new
 * position, passes that model's url to OnUrlClickListener and redraws every row. updateModels
 * swaps in a new list and resets the selection to the first row, and the isSame methods let a
 * caller compare a new list with the current one.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.data.RankingTypeModel;
import com.quaderel.news.stats.fragment.CommonDataFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class RankingTypeAdapter extends RecyclerView.Adapter implements CommonDataFragment.Clearable {
    private LayoutInflater inflater;
    private List<RankingTypeModel> models;
    private OnUrlClickListener urlClickListener;
    private int selectedPosition;
    /**
     * Taps on the activated row, or taps made while no listener is set, do nothing. A position at
     * or beyond the list size is stored but triggers no callback or redraw.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (!view.isActivated() && view.getTag() instanceof Integer && urlClickListener != null) {
                selectedPosition = (int) view.getTag();
                if (models != null && selectedPosition < models.size()) {
                    RankingTypeModel model = models.get(selectedPosition);
                    urlClickListener.onClick(view, model.url);
                    notifyDataSetChanged();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public RankingTypeAdapter(Context context, List<RankingTypeModel> list) {
        inflater = LayoutInflater.from(context);
        models = list;
    }

    public RankingTypeAdapter(Context context, List<RankingTypeModel> list, OnUrlClickListener urlClickListener) {
        this(context, list);
        this.urlClickListener = urlClickListener;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh so the activated state moves to
     * position 0.
     */
    public void updateModels(List<RankingTypeModel> list) {
        models = list;
        selectedPosition = 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankingTypeViewHolder(inflater.inflate(R.layout.item_data_ranking_type, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= 0 && position < models.size()) {
            ((RankingTypeViewHolder) holder).label.setText(models.get(position).name);
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setActivated(selectedPosition == position);
        }
    }

    /**
     * Order-insensitive check: sizes must match and every new model must be found through
     * contains, so the model's equals decides. Duplicates are not counted, so a new [A, A] matches
     * a current [A, B].
     */
    public boolean isSameModels(List<RankingTypeModel> newModels) {
        if (newModels == null || models == null) {
            return false;
        }
        if (newModels.size() != models.size()) return false;
        for (RankingTypeModel model : newModels) {
            if (!models.contains(model)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares only the first entries, by url and name. An empty list, a null entry, or an empty
     * url or name on either side gives false.
     */
    public boolean isSameFirstModel(List<RankingTypeModel> newModels) {
        if (newModels == null || models == null || newModels.isEmpty() || models.isEmpty()) {
            return false;
        }

        RankingTypeModel model1 = newModels.get(0);
        RankingTypeModel model2 = models.get(0);
        if (model1 == null || model2 == null
                || TextUtils.isEmpty(model1.url) || TextUtils.isEmpty(model2.url)
                || TextUtils.isEmpty(model1.name) || TextUtils.isEmpty(model2.name)) {
            return false;
        }
        return model1.url.equals(model2.url) && model1.name.equals(model2.name);
    }

    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Empties the list given to the adapter in place, so the owner's list is emptied too; no
     * notify is made here.
     */
    @Override
    public void clearItems() {
        if (models != null) {
            models.clear();
        }
    }

    /**
     * The inflated root must itself be a TextView, since it is cast and used as the label.
     */
    static final class RankingTypeViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public RankingTypeViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }

    public interface OnUrlClickListener {
        void onClick(View view, String url);
    }
}
