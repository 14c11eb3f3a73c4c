/*
 * ListView adapter that shows each RankingGsonModel as a title above a RankingDataItemView set up
 * from the model's customTab. Rows are recycled through an ItemHolder kept in the row's tag.
 * setList swaps the list and notifies observers, while getList hands back that same list object.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.stats.view.RankingDataItemView;

import java.util.List;

public class RankingDataAdapter extends BaseAdapter {
    private List<RankingGsonModel> list;
    private Context mContext;

    /**
     * Cached title and item views of one row.
     */
    class ItemHolder {
        RankingDataItemView itemView;
        TextView title;
    }

    public RankingDataAdapter(Context context, List<RankingGsonModel> data) {
        this.list = data;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the model's own item type; null entries fall back to BaseAdapter's default.
        if (this.list.get(position) != null) {
            return this.list.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, with ID 0 below; callers reach the models through getList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        RankingGsonModel model = this.list.get(position);
        if (convertView == null) {
            // A new row is inflated without a parent and its views are looked up once, then stored
            // in the tag so reuse skips findViewById.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.data_ranking_item, null);
            holder = new ItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.itemView = (RankingDataItemView) convertView.findViewById(R.id.item_view);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Both views are set on every call, so a recycled row shows only this model's data.
        holder.itemView.setUpView(model.customTab);
        holder.title.setText(model.title);
        return convertView;
    }

    public List<RankingGsonModel> getList() {
        return this.list;
    }

    public void setList(List<RankingGsonModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
