/*
 * Lists a team's fixtures in a RecyclerView from RoundsUIModel entries, where matchType chooses
 * the row. Type 1 is a round-title row, bound with the rounds and a ScheduleRoundsListener; any
 * other value is a match row laid out in itemLayoutMode. setRounds swaps the data and clearItems,
 * from the Clearable interface, empties it. Neither calls notify, so the caller has to refresh the
 * view.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.stats.fragment.CommonDataFragment;
import com.quaderel.news.stats.viewholder.RoundsViewHolder;
import com.quaderel.news.stats.viewholder.ScheduleRoundsViewHolder;

import java.util.List;

public class TeamScheduleAdapter extends RecyclerView.Adapter implements CommonDataFragment.Clearable {
    List<RoundsUIModel> roundList;
    private Context context;
    private final String tag = "TeamScheduleAdapter";
    private LayoutInflater layoutInflater;
    private ScheduleRoundsViewHolder.ScheduleRoundsListener listener;
    private int itemLayoutMode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 1 gets a match row. itemLayoutMode is read when the holder is
        // created, so holders built before a setRounds call keep the mode they were created with.
        if (viewType == 1) {
            return new ScheduleRoundsViewHolder(layoutInflater.inflate(R.layout.item_schedule_rounds_title, parent, false));
        } else {
            return new RoundsViewHolder(layoutInflater.inflate(R.layout.eliminated_item_per, parent, false), itemLayoutMode);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are skipped without binding.
        if (position < 0 || position >= roundList.size()) {
            return;
        }
        if (getItemViewType(position) == 1) {
            ((ScheduleRoundsViewHolder) (holder)).bind(roundList.get(position).rounds, listener);
        } else {
            ((RoundsViewHolder) (holder)).bind(context, roundList.get(position));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TeamScheduleAdapter(Context context, ScheduleRoundsViewHolder.ScheduleRoundsListener listener, List<RoundsUIModel> roundList, int itemLayoutMode) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.roundList = roundList;
        this.itemLayoutMode = itemLayoutMode;
    }

    public void setRounds(List<RoundsUIModel> roundList, int itemLayoutMode) {
        this.roundList = roundList;
        this.itemLayoutMode = itemLayoutMode;

    }

    /**
     * A null entry counts as a match row, type 0.
     */
    @Override
    public int getItemViewType(int position) {
        RoundsUIModel round = roundList.get(position);

        if (round == null) {
            return 0;
        }
        return round.matchType;
    }

    @Override
    public int getItemCount() {
        return roundList == null ? 0 : roundList.size();
    }

    /**
     * Clears the list in place, so any caller holding the same list instance sees it emptied too.
     */
    @Override
    public void clearItems() {
        if (roundList != null) {
            roundList.clear();
        }
    }
}
