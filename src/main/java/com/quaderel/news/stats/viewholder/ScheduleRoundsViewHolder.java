/*
 * Shows a round switcher, with the current round's name in the middle and arrows to the previous
 * and next rounds. bind stores the list and listener and finds the index of the current round. The
 * shared click handler reads that index: the arrows pick a neighbour's url for onRoundSelected,
 * and the middle passes the whole list to onRoundsTitleClick. The handler depends on bind having
 * run, and it does nothing until a listener and a non-empty list are set.
 */
package com.quaderel.news.stats.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.data.DataScheduleModel;
import com.quaderel.news.view.LocaleTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ScheduleRoundsViewHolder extends RecyclerView.ViewHolder {
    public TextView leftView;
    public LocaleTextView centerView;
    public TextView rightView;

    private ScheduleRoundsListener listener;
    private List<DataScheduleModel.ScheduleRoundsModel> rounds;

    /**
     * Index into rounds of the entry marked current. It starts at 0 and changes only when bind
     * finds a current entry.
     */
    private int currentIndex;


    public ScheduleRoundsViewHolder(View itemView) {
        super(itemView);
        leftView = (TextView) itemView.findViewById(R.id.schedule_rounds_title_left);
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already set when attached here.
        leftView.setOnClickListener(clickListener);
        centerView = (LocaleTextView) itemView.findViewById(R.id.schedule_rounds_title_center);
        centerView.setOnClickListener(clickListener);
        rightView = (TextView) itemView.findViewById(R.id.schedule_rounds_title_right);
        rightView.setOnClickListener(clickListener);
    }

    public void bind(List<DataScheduleModel.ScheduleRoundsModel> rounds, ScheduleRoundsListener listener) {
        this.listener = listener;
        this.rounds = rounds;
        // Only the first entry with current set is used. If no entry is current, the loop changes
        // nothing, and currentIndex and the views keep what an earlier bind left.
        if (rounds != null && !rounds.isEmpty()) {
            for (int i = 0, size = rounds.size(); i < size; i++) {
                DataScheduleModel.ScheduleRoundsModel model = rounds.get(i);
                if (model != null && model.current) {
                    currentIndex = i;
                    centerView.setText(model.name);
                    itemView.setVisibility(View.VISIBLE);
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                    // At the first round the left arrow is made invisible rather than gone, so the
                    // centre title keeps its place; the right arrow is treated the same way at the
                    // last round. A list with a single round hides both arrows.
                    if (i == 0) {
                        leftView.setVisibility(View.INVISIBLE);
                    }
                    if (i == size - 1) {
                        rightView.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }

        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    public interface ScheduleRoundsListener {
        void onRoundsTitleClick(View view, List<DataScheduleModel.ScheduleRoundsModel> rounds);

        void onRoundSelected(View view, String url);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every exit path calls onClickEventExit to close the onClickEventEnter made here, so
            // any new early return must do the same.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Checks for a missing listener or list, and for an index outside the list, before any
            // neighbour is looked up.
            if (listener == null || rounds == null || rounds.isEmpty() || currentIndex >= rounds.size() || currentIndex < 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (v.getId() == R.id.schedule_rounds_title_left) {
                if (currentIndex == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                DataScheduleModel.ScheduleRoundsModel roundsModel = rounds.get(currentIndex - 1);
                // Neighbours that are null or have no url are ignored and not reported to the
                // listener.
                if (roundsModel == null || TextUtils.isEmpty(roundsModel.url)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                listener.onRoundSelected(v, roundsModel.url);
            } else if (v.getId() == R.id.schedule_rounds_title_center) {
                listener.onRoundsTitleClick(v, rounds);
            } else if (v.getId() == R.id.schedule_rounds_title_right) {
                if (currentIndex == rounds.size() - 1) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                DataScheduleModel.ScheduleRoundsModel roundsModel = rounds.get(currentIndex + 1);
                if (roundsModel == null || TextUtils.isEmpty(roundsModel.url)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                listener.onRoundSelected(v, roundsModel.url);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
