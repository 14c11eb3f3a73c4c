/*
 * Renders a whole knockout bracket in one item: a centre match drawn in dedicated widgets and
 * fourteen TreeItemNew cells. initViews looks up every view once and lists the cells in treeItems
 * by bracket position, then applies per-cell size and direction flags. bindRounds stores the
 * context and passes each model's tree list to bindTree, which maps list index i onto cell i.
 * Index 0 fills the centre widgets directly; every other index goes to the cell and to bindScore.
 * Taps on teams or scores reach the two inner listener classes, which build team or match intents
 * with the stored context.
 */
package com.quaderel.news.stats.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.stats.view.TreeItemNew;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.LocaleTextView;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.allfootballapp.news.core.scheme.TeamScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TreeViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    private RelativeLayout tree0;
    private TreeItemNew tree1;
    private TreeItemNew tree2;
    private TreeItemNew tree3;
    private TreeItemNew tree4;
    private TreeItemNew tree5;
    private TreeItemNew tree6;
    private TreeItemNew tree7;
    private TreeItemNew tree8;
    private TreeItemNew tree9;
    private TreeItemNew tree10;
    private TreeItemNew tree11;
    private TreeItemNew tree12;
    private TreeItemNew tree13;
    private TreeItemNew tree14;
    /**
     * The position in this list is the position in the DataModel list passed to bindTree. Entry 0
     * is the centre RelativeLayout, which is why the element type is View; entries 1 to 14 are
     * TreeItemNew cells.
     */
    private List<View> treeItems;

    private ImageView leftIcon;
    private TextView leftNameText;
    private ImageView rightIcon;
    private TextView rightNameText;
    private LocaleTextView scoreText;
    private TextView timeText;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private FrameLayout centerLayout;

    /**
     * Set only by bindRounds and read by the click handlers. Those skip team navigation while it
     * is null, for example when only bindTree has been called.
     */
    private Context context;
    /**
     * List index that bindTree treats as the centre match instead of a bracket cell.
     */
    private final int defaultIndex = 0;

    private TreeViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        initViews();
    }

    public TreeViewHolder(View itemView, int layout) {
        this(itemView);
    }

    /**
     * Every model with a non-empty tree list rebinds the same fifteen views. If several models
     * carry one, the last one processed is what stays on screen.
     */
    public void bindRounds(Context context, List<RoundsUIModel> modelList) {
        this.context = context;
        for (RoundsUIModel model : modelList) {
            List<DataModel> treeModels = model.mTreeDataModel;
            if(treeModels != null && treeModels.size() > 0) {
                bindTree(context, treeModels); //这个是整个树状实体
            }
        }
    }

    /**
     * The loop runs over all fifteen cells and calls get(i) for each, so treeModels needs at least
     * fifteen entries. A shorter non-empty list throws IndexOutOfBoundsException.
     */
    public void bindTree(Context context, List<DataModel> treeModels) {
        if(treeModels != null && treeModels.size() > 0) {
            for(int i = 0; i < treeItems.size(); i ++) {
                DataModel model = treeModels.get(i);
                if(i == defaultIndex) {
                    DataModel winModel = treeModels.get(0);
                    // Names are shown or hidden as a pair: both are hidden only when both team
                    // names are empty.
                    if(TextUtils.isEmpty(winModel.team_A_name) && TextUtils.isEmpty(winModel.team_B_name)) {
                        leftNameText.setVisibility(View.GONE);
                        rightNameText.setVisibility(View.GONE);
                    } else {
                        leftNameText.setVisibility(View.VISIBLE);
                        rightNameText.setVisibility(View.VISIBLE);
                        leftNameText.setText(AppUtils.formatTeamName(winModel.team_A_name));
                        rightNameText.setText(AppUtils.formatTeamName(winModel.team_B_name));
                    }
                    // Empty scores default to "0". For example, fs_A "1" with an empty fs_B shows
                    // "1 : 0".
                    String scoreA = "0";
                    String scoreB = "0";
                    if(!TextUtils.isEmpty(winModel.fs_A)) {
                        scoreA = winModel.fs_A;
                    }
                    if(!TextUtils.isEmpty(winModel.fs_B)) {
                        scoreB = winModel.fs_B;
                    }
                    // A live match shows the score in one colour and a finished match in another;
                    // both hide the time. Any other status shows the kickoff time and hides the
                    // score.
                    if("Playing".equals(winModel.status)){
                        scoreText.setVisibility(View.VISIBLE);
                        scoreText.setTextColor(Color.parseColor("#16b13a"));
                        scoreText.setText((scoreA) + " : " + (scoreB));
                        timeText.setVisibility(View.GONE);
                    }else if("Played".equals(winModel.status)) {
                        scoreText.setVisibility(View.VISIBLE);
                        scoreText.setText((scoreA) + " : " + (scoreB));
                        scoreText.setTextColor(Color.parseColor("#FFFFFF"));
                        timeText.setVisibility(View.GONE);
                    } else {
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText("  "+DateFormatUtils.formatMatchTime(winModel.getStart_play(),true,true,false,true));
                        scoreText.setVisibility(View.GONE);
                    }

                    //设置LOGO
                    leftIcon.setImageURI(AppUtils.parseUri(winModel.team_A_logo));
                    rightIcon.setImageURI(AppUtils.parseUri(winModel.team_B_logo));

                    //设置点击事件
                    leftLayout.setOnClickListener(new TreeClickListener(winModel));
                    // All three centre areas share the same model through separate listener
                    // instances; TreeClickListener decides what to open from the id of the tapped
                    // view.
                    rightLayout.setOnClickListener(new TreeClickListener(winModel));
                    centerLayout.setOnClickListener(new TreeClickListener(winModel));

                    //如果赢了
                    String win = winModel.winner;
                    // The losing side is dimmed to half opacity. Any other winner value resets
                    // both sides to full opacity, which clears dimming left over from a previous
                    // binding.
                    if ("left".equals(win)){
                        rightLayout.setAlpha(0.5f);
                        leftLayout.setAlpha(1f);
                    }else if ("right".equals(win)){
                        leftLayout.setAlpha(0.5f);
                        rightLayout.setAlpha(1f);
                    }else{
                        rightLayout.setAlpha(1.0f);
                        leftLayout.setAlpha(1.0f);
                    }
                } else {
                    // Indexes 1 to 14 hold TreeItemNew cells, so the cast holds for every index
                    // that reaches this branch.
                    TreeItemNew treeItem = (TreeItemNew)treeItems.get(i);
                    // Left team, right team and score each get a fresh handler bound to the same
                    // model.
                    treeItem.setLeftListener(new TreeItemClickHandler(), model).setRightListener(new TreeItemClickHandler(), model).setScoreListener(new TreeItemClickHandler(), model);
                    treeItem.setText(model.getTeam_A_name(), model.getTeam_B_name());
                    treeItem.setImage(model.getTeam_A_logo(), model.getTeam_B_logo());
                    AppLogger.logDebug("TAG", "WL=======> team name = " + model.team_A_name + ", win = " + model.winner);
                    treeItem.setWinner(model.winner);
                    // The cell's own score view and its index are passed on, because bindScore's
                    // "VS" rule depends on the index.
                    bindScore(model, treeItem.mScoreView, i);
                }
            }
        }
    }

    private void initViews() {
        tree0 = (RelativeLayout)rootView.findViewById(R.id.tree0);
        tree1 = (TreeItemNew)rootView.findViewById(R.id.tree1);
        tree2 = (TreeItemNew)rootView.findViewById(R.id.tree2);
        tree3 = (TreeItemNew)rootView.findViewById(R.id.tree3);
        tree4 = (TreeItemNew)rootView.findViewById(R.id.tree4);
        tree5 = (TreeItemNew)rootView.findViewById(R.id.tree5);
        tree6 = (TreeItemNew)rootView.findViewById(R.id.tree6);
        tree7 = (TreeItemNew)rootView.findViewById(R.id.tree7);
        tree8 = (TreeItemNew)rootView.findViewById(R.id.tree8);
        tree9 = (TreeItemNew)rootView.findViewById(R.id.tree9);
        tree10 = (TreeItemNew)rootView.findViewById(R.id.tree10);
        tree11 = (TreeItemNew)rootView.findViewById(R.id.tree11);
        tree12 = (TreeItemNew)rootView.findViewById(R.id.tree12);
        tree13 = (TreeItemNew)rootView.findViewById(R.id.tree13);
        tree14 = (TreeItemNew)rootView.findViewById(R.id.tree14);

        leftLayout = (LinearLayout) rootView.findViewById(R.id.ll_center_left);
        centerLayout = (FrameLayout) rootView.findViewById(R.id.ll_center_txt);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.ll_center_right);
        treeItems = new ArrayList<>();
        treeItems.add(tree0);
        treeItems.add(tree1);
        treeItems.add(tree2);
        treeItems.add(tree3);
        treeItems.add(tree4);
        treeItems.add(tree5);
        treeItems.add(tree6);
        treeItems.add(tree7);
        treeItems.add(tree8);
        treeItems.add(tree9);
        treeItems.add(tree10);
        treeItems.add(tree11);
        treeItems.add(tree12);
        treeItems.add(tree13);
        treeItems.add(tree14);

        leftIcon = (ImageView)rootView.findViewById(R.id.center_left_icon);
        leftNameText = (TextView)rootView.findViewById(R.id.center_left_name);
        rightIcon = (ImageView)rootView.findViewById(R.id.center_right_icon);
        rightNameText = (TextView)rootView.findViewById(R.id.center_right_name);
        scoreText = (LocaleTextView) rootView.findViewById(R.id.center_score);
        timeText = (TextView)rootView.findViewById(R.id.center_time);

        setTreeLargeText();
    }

    /**
     * Runs once at construction, before any bind; cells 1 and 2 get the large score view, and
     * cells 2, 5, 6 and 11 to 14 get direction type 2.
     */
    private void setTreeLargeText() {
        tree1.setScoreViewLarge();
        tree2.setScoreViewLarge();
        tree2.setMarginFlag();
        tree5.setMarginFlag();
        tree6.setMarginFlag();

        tree2.setDirectionType(2);
        tree5.setDirectionType(2);
        tree6.setDirectionType(2);
        tree11.setDirectionType(2);
        tree12.setDirectionType(2);
        tree13.setDirectionType(2);
        tree14.setDirectionType(2);
    }

    /**
     * The text size is reset to 10 on every call, because the smaller size set further down would
     * otherwise stick on a recycled cell. Empty scores become "0", as in the centre match.
     */
    private void bindScore(DataModel model, LocaleTextView scoreText, int index) {
        String scoreA = model.fs_A;
        String scoreB = model.fs_B;
        scoreText.setTextSize(10);
        if(TextUtils.isEmpty(scoreA)) {
            scoreA = "0";
        }
        if(TextUtils.isEmpty(scoreB)) {
            scoreB = "0";
        }
        if ("Playing".equals(model.getStatus())){
            scoreText.setTextColor(Color.parseColor("#16b13a"));
            scoreText.setText((scoreA) + " : " + (scoreB));
        }else if ("Played".equals(model.getStatus())){
            scoreText.setText((scoreA) + " : " + (scoreB));
            scoreText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // An unscheduled match in cells 1 to 6 shows "VS". Every other not-yet-played case
            // shows the formatted start time, shrunk to size 9 when the view is tagged
            // text_size_small.
            if(TextUtils.isEmpty(model.getStart_play()) && index <= 6 && index >= 1) {
                scoreText.setTextColor(Color.parseColor("#929cad"));
                scoreText.setText("VS");
            } else {
                if("text_size_small".equals(scoreText.getTag())) {
                    scoreText.setTextSize(9);
                }
                // The view's tag selects the last formatting flag passed for the start time: one
                // value for score_size_large views, another for all others.
                scoreText.setTextColor(Color.parseColor("#929cad"));if("score_size_large".equals(scoreText.getTag())) {
                    scoreText.setText(DateFormatUtils.formatMatchTime(model.getStart_play(), true, true, false, false));
                } else {
                    scoreText.setText(DateFormatUtils.formatMatchTime(model.getStart_play(), true, true, false, true));
                }
            }
        }
    }

    /**
     * Receives taps from the bracket cells. Team taps open the team screen when an id is present;
     * score taps open the match only when the model reports isMatchExit.
     */
    private class TreeItemClickHandler implements TreeItemNew.OnTreeClickListener {

        @Override
        public void onTeamClick(String team_id) {
            if(context != null && !TextUtils.isEmpty(team_id)) {
                Intent intent = new TeamScheme.Builder().setTeamId(team_id).build().toIntent(context);
                if(intent != null){
                    context.startActivity(intent);
                }
            }
        }

        @Override
        public void onScoreClick(DataModel model) {
            if(context != null && model != null) {
                try {
                    if (model.isMatchExit()) {
                        Intent intent = new MatchScheme.Builder().setMatchId(model.match_id).build().toIntent(context);
                        if(intent != null){
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the centre match captured at bind time and chooses the target from the tapped view's
     * id: left team, right team or the match itself.
     */
    @NBSInstrumented
    private class TreeClickListener implements View.OnClickListener {
        private DataModel model;

        public TreeClickListener(DataModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(v.getId() == R.id.ll_center_left) {
                // A side's team screen opens only when the model reports that it has that team and
                // its id is non-empty.
                if(model.hasTeamA()) {
                    startTeamActivity(model.team_A_id);
                }
            } else if(v.getId() == R.id.ll_center_right) {
                if(model.hasTeamB()) {
                    startTeamActivity(model.team_B_id);
                }
            } else if(v.getId() == R.id.ll_center_txt) {
                startMatchActivity();
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void startTeamActivity(String team_id) {
            if(context != null && !TextUtils.isEmpty(team_id)) {
                Intent intent = new TeamScheme.Builder().setTeamId(team_id).build().toIntent(context);
                if(intent != null){
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Opens the match without a tab argument, unlike the rounds rows; exceptions are printed
         * and swallowed as in TreeItemClickHandler.
         */
        private void startMatchActivity() {
            try {
                if (model.isMatchExit()) {
                    Intent intent = new MatchScheme.Builder().setMatchId(model.match_id).build().toIntent(context);
                    if(intent != null){
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
