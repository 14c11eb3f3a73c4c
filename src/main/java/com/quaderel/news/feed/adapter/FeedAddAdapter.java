/*
 * Lists the competitions held in one FeedDataInfoModel, one row per entry of competition_list,
 * each row a FeedAddCompetitionItemView that receives its entry and the click listener. Every row
 * reports the model's group_type as its view type, and binding uses that type only to decide
 * whether the row shows its title. setData swaps the model and redraws all rows.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.feed.R;
import com.quaderel.news.model.FeedDataInfoModel;
import com.quaderel.news.view.FeedAddCompetitionItemView;
import com.quaderel.news.view.FeedAddItemView;

public class FeedAddAdapter extends RecyclerView.Adapter {

    private Context context;

    private FeedDataInfoModel data;

    private LayoutInflater inflater;

    private FeedAddItemView.OnFeedClickListener listener;

    public FeedAddAdapter(Context context, FeedAddItemView.OnFeedClickListener listener, FeedDataInfoModel data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.data = data;
    }

    public void setData(FeedDataInfoModel data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so match-width and wrap-height params are set
        // by hand on the next lines.
        View convertView = inflater.inflate(R.layout.item_subscription_listview_item, null);
        // The tag holds a separate ItemViewHolder instance from the one that is returned.
        convertView.setTag(new ItemViewHolder(convertView));
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ItemViewHolder holder = new ItemViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.competitionView.setData(data.competition_list.get(position), listener);
        int type = getItemViewType(position);
        // Group type 0 hides the row title, and any other value shows it.
        viewHolder.competitionView.showTitle(type == 0 ? false : true);
    }

    @Override
    public int getItemCount() {
        // Zero when either the model or its competition list is null, so data is never read for
        // binding in that case.
        return data == null ? 0 : data.competition_list == null ? 0 : data.competition_list.size();
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the position itself, so moving an item changes its id.
        return position;
    }

    // Every item shares the group type of the whole data set
    @Override
    public int getItemViewType(int position) {
        // Only reached for positions below getItemCount, which is zero when data is null.
        return data.group_type;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FeedAddCompetitionItemView competitionView;

        ItemViewHolder(View convertView) {
            super(convertView);
            competitionView = (FeedAddCompetitionItemView) convertView.findViewById(R.id.feed_conpetition);
        }
    }
}
