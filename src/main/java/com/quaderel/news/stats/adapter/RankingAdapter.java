/*
 * RecyclerView adapter for standings and knockout screens, where each RoundsUIModel's type selects
 * the row: 0 section title, 1 round row, 2 and 4 standings rows, 3 description, 5 a tree built
 * from all rounds, 6 a share row. Title rows can show an open/close button whose click sends the
 * round's knockOutShow value to the OnKnockOutClickListener, which the share row also receives.
 * The list is held by reference; setRounds and clearItems change it without notifying the view.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.stats.fragment.CommonDataFragment;
import com.quaderel.news.stats.viewholder.RoundsViewHolder;
import com.quaderel.news.stats.viewholder.ShareViewHolder;
import com.quaderel.news.stats.viewholder.StandingsViewHolder;
import com.quaderel.news.stats.viewholder.TreeViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter implements CommonDataFragment.Clearable {
    private final String tag = "RankingAdapter";
    private Context context;
    private int mode;
    private OnKnockOutClickListener listener;
    private LayoutInflater layoutInflater;
    /**
     * Shared with the caller by reference; clearItems empties that same list.
     */
    List<RoundsUIModel> rounds;

    class RoundsTitleHolder extends RecyclerView.ViewHolder {
        TextView knockOutButton;
        TextView titleView;

        public RoundsTitleHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.view_division_title);
            this.knockOutButton = (TextView) itemView.findViewById(R.id.view_division_title2);
        }
    }

    public interface OnKnockOutClickListener {
        /**
         * Receives the clicked title's knockOutShow value: 1 when the button reads open, 2 when it
         * reads close.
         */
        void onKnockOutClick(int i);
    }

    public RankingAdapter(Context context, List<RoundsUIModel> rounds, int mode) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.rounds = rounds;
        this.mode = mode;
    }

    public void setRounds(List<RoundsUIModel> data, int mode) {
        this.rounds = data;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Types outside 0 to 6 produce no holder, so models must only carry these values.
        switch (type) {
            case 0:
                return new RoundsTitleHolder(this.layoutInflater.inflate(R.layout.view_division_title, viewGroup, false));
            case 1:
                // Round and tree holders take the mode only at creation, so a mode passed later to
                // setRounds reaches only holders created afterwards.
                return new RoundsViewHolder(this.layoutInflater.inflate(R.layout.eliminated_item_per, viewGroup, false), this.mode);
            case 2:
            case 4:
                return new StandingsViewHolder(this.layoutInflater.inflate(R.layout.standings_common_item_layout, viewGroup, false));
            case 3:
                return new RoundsTitleHolder(this.layoutInflater.inflate(R.layout.view_data_ranking_description, viewGroup, false));
            case 5:
                // The tree layout is inflated with no parent.
                return new TreeViewHolder(this.layoutInflater.inflate(R.layout.layout_tree_view_new, null, false), this.mode);
            case 6:
                return new ShareViewHolder(this.layoutInflater.inflate(R.layout.item_tree_view_top, viewGroup, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions bind nothing.
        if (position >= 0 && position < this.rounds.size()) {
            // Local 0/1 flag for showing the button, separate from the round's own knockOutShow
            // state.
            int knockOutShow = 0;
            final RoundsUIModel round = this.rounds.get(position);
            switch (round.type) {
                case 0:
                    RoundsTitleHolder titleHolder = (RoundsTitleHolder) holder;
                    titleHolder.titleView.setText(round.title);
                    // First-level titles (titleType 0) use lib_color_bg6, all others
                    // lib_color_bg8.
                    holder.itemView.setBackgroundResource(round.titleType == 0 ? R.color.lib_color_bg6 : R.color.lib_color_bg8);
                    // The open/close toggle is shown only on first-level titles with a knock-out state
                    if (round.titleType == 0 && round.knockOutShow != 0) {
                        knockOutShow = 1;
                    }
                    titleHolder.knockOutButton.setVisibility(knockOutShow != 0 ? View.VISIBLE : View.GONE);
                    if (knockOutShow != 0) {
                        String string;
                        // State 1 labels the button open, 2 close; any other non-zero value leaves
                        // it blank.
                        if (round.knockOutShow == 1) {
                            string = this.context.getString(R.string.open);
                        } else {
                            string = round.knockOutShow == 2 ? this.context.getString(R.string.close) : "";
                        }
                        titleHolder.knockOutButton.setText(string);
                        // The listener field is read at click time, so a listener set after
                        // binding is still used.
                        titleHolder.knockOutButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                if (RankingAdapter.this.listener != null) {
                                    RankingAdapter.this.listener.onKnockOutClick(round.knockOutShow);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        return;
                    }
                    // Hidden button: its text is cleared so a recycled title shows none.
                    titleHolder.knockOutButton.setText("");
                    return;
                case 1:
                    ((RoundsViewHolder) holder).bind(this.context, round);
                    return;
                case 2:
                case 4:
                    StandingsViewHolder standingsViewHolder = (StandingsViewHolder) holder;
                    // Standings widths follow the adapter's current mode on every bind.
                    standingsViewHolder.setColumnWidths(this.mode);
                    standingsViewHolder.bind(this.context, round);
                    return;
                case 3:
                    ((RoundsTitleHolder) holder).titleView.setText(round.title);
                    return;
                case 5:
                    TreeViewHolder treeViewHolder = (TreeViewHolder) holder;
                    // The tree row is bound to the whole rounds list, not just its own model.
                    treeViewHolder.bindRounds(this.context, this.rounds);
                    return;
                // The listener is handed over at bind time, so one set after this row binds is not
                // seen until it rebinds.
                case 6:
                    ((ShareViewHolder) holder).bindListener(this.listener);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void clearItems() {
        if (this.rounds != null) {
            this.rounds.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list, an out-of-range position or a null entry all map to type 0, the
        // title row.
        if (this.rounds == null || this.rounds.isEmpty() || this.rounds.size() <= position || this.rounds.get(position) == null) {
            return 0;
        }
        return this.rounds.get(position).type;
    }

    public void setOnKnockOutClickListener(OnKnockOutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.rounds == null ? 0 : this.rounds.size();
    }
}
