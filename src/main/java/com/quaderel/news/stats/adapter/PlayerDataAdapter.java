/*
 * RecyclerView adapter with one card per PlayerDataDetailModel: competition, season and team
 * labels above a stack of PlayerStatisticsTableView tables. A detail with a non-empty list gets
 * one table and no toggle. Otherwise each non-null entry of items gets its own titled table, and a
 * status bar flips the detail's open flag to show every table or just the first. The flag lives on
 * the model, so the open state survives rebinding and recycling, and setChildrenVisible is the one
 * place that applies it.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.stats.entity.PlayerDataDetailModel;
import com.quaderel.news.stats.entity.PlayerDataItemModel;
import com.quaderel.news.stats.view.PlayerStatisticsTableView;
import com.quaderel.news.view.LocaleTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PlayerDataAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PlayerDataDetailModel> details;

    /**
     * Views of one card, looked up once when the holder is created.
     */
    static class PlayerDataHolder extends RecyclerView.ViewHolder {
        TextView leagueView;
        TextView teamView;
        LocaleTextView seasonView;
        LinearLayout statisticsLayout;
        TextView statusView;
        ImageView statusIconView;
        ConstraintLayout statusLayout;

        PlayerDataHolder(View itemView) {
            super(itemView);
            this.leagueView = (TextView) itemView.findViewById(R.id.league);
            this.teamView = (TextView) itemView.findViewById(R.id.team);
            this.seasonView = (LocaleTextView) itemView.findViewById(R.id.season);
            this.statisticsLayout = (LinearLayout) itemView.findViewById(R.id.statistics);
            this.statusIconView = (ImageView) itemView.findViewById(R.id.status_icon);
            this.statusView = (TextView) itemView.findViewById(R.id.status);
            this.statusLayout = (ConstraintLayout) itemView.findViewById(R.id.status_layout);
        }
    }

    public PlayerDataAdapter(Context context, List<PlayerDataDetailModel> details) {
        this.context = context;
        this.details = details;
    }

    /**
     * No bounds check: an index outside the list throws, as List.get does.
     */
    public PlayerDataDetailModel getDetail(int position) {
        return this.details.get(position);
    }

    public void setDetails(List<PlayerDataDetailModel> details) {
        // Swaps the list and redraws every row.
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_player_match_data, null);
        return new PlayerDataHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PlayerDataDetailModel detail = getDetail(position);
        // A null detail leaves the row showing what it was last bound to.
        if (detail != null) {
            final PlayerDataHolder dataHolder = (PlayerDataHolder) viewHolder;
            // Each label is set when its part is present and cleared when it is missing.
            if (detail.competition != null) {
                dataHolder.leagueView.setText(detail.competition.short_name);
            } else {
                dataHolder.leagueView.setText("");
            }
            if (detail.season != null) {
                dataHolder.seasonView.setText(detail.season.name);
            } else {
                dataHolder.seasonView.setText("");
            }
            if (detail.team != null) {
                dataHolder.teamView.setText(detail.team.name);
            } else {
                dataHolder.teamView.setText("");
            }
            int i;
            PlayerDataItemModel itemModel;
            PlayerStatisticsTableView dataTableView;
            // Tables are rebuilt on every bind, so those left by the holder's previous detail are
            // removed first.
            dataHolder.statisticsLayout.removeAllViews();
            if (detail.list != null && detail.list.size() > 0) {
                PlayerStatisticsTableView tableView = new PlayerStatisticsTableView(this.context);
                // The last argument is the list size but never less than 4: 2 entries pass 4, 6
                // entries pass 6.
                tableView.setupView(null, detail.list, detail.list.size() >= 4 ? detail.list.size() : 4);
                dataHolder.statisticsLayout.addView(tableView);
                dataHolder.statusLayout.setVisibility(View.GONE);
                // With only one child, index 0, the single table stays visible whether open is
                // true or false.
                setChildrenVisible(dataHolder.statisticsLayout, detail.open);
            } else if (detail.items != null && detail.items.size() > 0) {
                for (i = 0; i < detail.items.size(); i++) {
                    itemModel = detail.items.get(i);
                    // Null entries add no table, so the table count can be lower than
                    // items.size().
                    if (itemModel != null) {
                        dataTableView = new PlayerStatisticsTableView(this.context);
                        // Each table in this branch uses a fixed 4 for the last argument, whatever
                        // its data size.
                        dataTableView.setupView(itemModel.title, itemModel.data, 4);
                        dataHolder.statisticsLayout.addView(dataTableView);
                    }
                }
                dataHolder.statusLayout.setVisibility(View.VISIBLE);
                setChildrenVisible(dataHolder.statisticsLayout, detail.open);
                // The label names the next action: statistics_close while open, statistics_open
                // while closed; the icon follows the same flag.
                dataHolder.statusView.setText(detail.open ? this.context.getString(R.string.statistics_close) : this.context.getString(R.string.statistics_open));
                if (detail.open) {
                    dataHolder.statusIconView.setImageResource(R.drawable.player_data_open);
                } else {
                    dataHolder.statusIconView.setImageResource(R.drawable.player_data_hide);
                }
                // Each bind sets a fresh listener that replaces the previous binding's one and
                // captures this row's detail and holder.
                dataHolder.statusLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Flips the model's flag and updates the views directly instead of
                        // rebinding the row.
                        detail.open = !detail.open;
                        if (detail.open) {
                            PlayerDataAdapter.this.setChildrenVisible(dataHolder.statisticsLayout, true);
                            dataHolder.statusView.setText(PlayerDataAdapter.this.context.getString(R.string.statistics_close));
                            dataHolder.statusIconView.setImageResource(R.drawable.player_data_open);
                        } else {
                            PlayerDataAdapter.this.setChildrenVisible(dataHolder.statisticsLayout, false);
                            dataHolder.statusView.setText(PlayerDataAdapter.this.context.getString(R.string.statistics_open));
                            dataHolder.statusIconView.setImageResource(R.drawable.player_data_hide);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // No tables: the bar is hidden and its listener dropped, so a recycled row can't
                // flip another detail's flag.
                dataHolder.statusLayout.setVisibility(View.GONE);
                dataHolder.statusLayout.setOnClickListener(null);
            }
        }
    }

    // When closed, only the first child stays visible
    private void setChildrenVisible(ViewGroup viewGroup, boolean open) {
        int count = viewGroup.getChildCount();
        // Open shows every child; closed keeps index 0 and hides the rest, e.g. three tables
        // closed leave only the first.
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (open) {
                view.setVisibility(View.VISIBLE);
            } else if (i == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.details == null ? 0 : this.details.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs are just positions.
        return position;
    }
}
