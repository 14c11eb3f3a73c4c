/*
 * RecyclerView adapter for a list of FifaUIModel rows that mixes header rows and data rows, chosen
 * by each model's type. Type 0 rows bind through FifaViewHolder after column widths are set for
 * the display mode; type 1 rows use FifaTitleHolder and fill three labels from the model's header
 * array. The list is held by reference, so clearItems empties the caller's list and setData swaps
 * list and mode without notifying the view.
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
import com.quaderel.news.model.data.FifaUIModel;
import com.quaderel.news.stats.fragment.CommonDataFragment;
import com.quaderel.news.stats.viewholder.FifaViewHolder;

import java.util.List;

public class FifaAdapter extends RecyclerView.Adapter implements CommonDataFragment.Clearable {
    private Context context;
    private int displayMode;
    private List<FifaUIModel> models;
    private LayoutInflater layoutInflater;

    /**
     * Header row holding the team, month and last month labels.
     */
    static class FifaTitleHolder extends RecyclerView.ViewHolder {
        TextView lastMonthView;
        TextView monthView;
        TextView teamView;

        public FifaTitleHolder(View itemView) {
            super(itemView);
            this.teamView = (TextView) itemView.findViewById(R.id.team);
            this.monthView = (TextView) itemView.findViewById(R.id.month);
            this.lastMonthView = (TextView) itemView.findViewById(R.id.last_month);
        }
    }

    public FifaAdapter(Context context, List<FifaUIModel> models, int mode) {
        this.models = models;
        this.context = context;
        this.displayMode = mode;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.models == null ? 0 : this.models.size();
    }

    public FifaUIModel getModel(int position) {
        // Null outside the list range rather than an exception; assumes models is non-null.
        if (position < 0 || position >= this.models.size()) {
            return null;
        }
        return models.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        FifaUIModel scoreUIModel = getModel(position);
        // A null model counts as a data row, type 0.
        return scoreUIModel != null ? scoreUIModel.type : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-zero type builds a title holder, but only type 1 is bound as one below; other
        // non-zero types are left as inflated.
        if (viewType != 0) {
            return new FifaTitleHolder(layoutInflater.inflate(R.layout.fifa_common_title_item_layout, parent, false));
        }
        return new FifaViewHolder(layoutInflater.inflate(R.layout.fifa_common_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= 0 && position < this.models.size()) {
            // Switching on the same type used at creation keeps the casts matching the holder
            // built for that type.
            switch (getItemViewType(position)) {
                case 0:
                    ((FifaViewHolder) holder).setColumnWidths(this.displayMode).bind(this.context, getModel(position));
                    return;
                case 1:
                    FifaTitleHolder titleHolder = (FifaTitleHolder) holder;
                    FifaUIModel model = models.get(position);
                    if (model == null) {
                        titleHolder.teamView.setText("");
                        titleHolder.monthView.setText("");
                        titleHolder.lastMonthView.setText("");
                        return;
                    }
                    String[] header = model.header;
                    // Labels change only when the header has at least three entries; a header of
                    // length 2 or null leaves the previous text, which on a recycled row is the
                    // old header.
                    if (header != null && header.length > 2) {
                        TextView textView = titleHolder.teamView;
                        // Null or empty entries show as blank text.
                        String str = TextUtils.isEmpty(header[0]) ? "" : header[0];
                        textView.setText(str);
                        textView = titleHolder.monthView;
                        str = TextUtils.isEmpty(header[1]) ? "" : header[1];
                        textView.setText(str);
                        textView = titleHolder.lastMonthView;
                        str = TextUtils.isEmpty(header[2]) ? "" : header[2];
                        textView.setText(str);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void clearItems() {
        if (this.models != null) {
            // Empties the shared list in place, affecting every holder of that reference.
            this.models.clear();
        }
    }

    public void setData(List<FifaUIModel> models, int mode) {
        // No notify call here; the caller refreshes the view.
        this.models = models;
        this.displayMode = mode;
    }
}
