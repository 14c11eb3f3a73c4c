/*
 * Shows a match's text-live event feed, one item_text_live_goal row per event. Each row is set up
 * by the TextLiveGoalView method chosen from the event's type string. Goal-kind rows also receive
 * the home and away teams stored by setTeamInfo.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.R;
import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.match.model.preview.TeamInfoModel;
import com.quaderel.news.match.view.TextLiveGoalView;
import com.quaderel.news.view.chat.IChatGraphicViewListener;

import java.util.List;

public class TextLiveGoalAdapter extends RecyclerView.Adapter {

    private List<TextLiveGoalModel> liveGoals;
    private Context context;
    private TeamInfoModel homeTeam;
    private TeamInfoModel awayTeam;
    private IChatGraphicViewListener listener;

    public TextLiveGoalAdapter(Context context, List<TextLiveGoalModel> liveGoals, IChatGraphicViewListener listener) {
        this.liveGoals = liveGoals;
        this.context = context;
        this.listener = listener;
    }

    /**
     * These are stored without a refresh, and only goal, penalty and own_goal rows read them, so
     * rows bound before this call are not updated.
     */
    public void setTeamInfo(TeamInfoModel homeTeam, TeamInfoModel awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    public void setGoals(List<TextLiveGoalModel> liveGoals) {
        this.liveGoals = liveGoals;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, because getItemViewType is not overridden.
        return new TextLiveGoalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_live_goal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextLiveGoalModel liveGoalModel = liveGoals.get(position);
        if (liveGoalModel == null || holder == null) {
            return;
        }
        View view = holder.itemView;
        // Binding acts only when the inflated root is a TextLiveGoalView; any other root is left
        // as inflated.
        if (view instanceof TextLiveGoalView) {
            TextLiveGoalView textLiveGoalView = (TextLiveGoalView) view;
            // The three goal kinds share one setup that also uses team info. Match-phase markers
            // such as start, half and end share setupSpecialView, and any unlisted type falls back
            // to setupNormalView.
            switch (liveGoalModel.type) {
                case "goal":
                case "penalty":
                case "own_goal":
                    textLiveGoalView.setupGoalView(liveGoalModel, homeTeam, awayTeam);
                    break;
                case "yellow":
                    textLiveGoalView.setupYellowView(liveGoalModel);
                    break;
                case "red":
                    textLiveGoalView.setupRedView(liveGoalModel);
                    break;
                case "second_yellow":
                    textLiveGoalView.setupSecondYellowView(liveGoalModel);
                    break;
                case "substitution":
                    textLiveGoalView.setupSubstitutionView(liveGoalModel);
                    break;
                case "start":
                case "end":
                case "half":
                case "penalty_shootout_end":
                case "extra-time_end":
                    textLiveGoalView.setupSpecialView(liveGoalModel);
                    break;
                default:
                    textLiveGoalView.setupNormalView(liveGoalModel);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return liveGoals == null ? 0 : liveGoals.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class TextLiveGoalViewHolder extends RecyclerView.ViewHolder {

        public TextLiveGoalViewHolder(View itemView) {
            super(itemView);
        }

    }
}
