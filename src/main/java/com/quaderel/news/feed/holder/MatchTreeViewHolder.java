/*
 * Fills a fixed tournament bracket of fifteen slots from a list of DataModel entries, one entry
 * per slot by index. The constructor runs initViews, which looks up every slot view and records
 * them in treeViews so that index 0 is the centre match layout and indexes 1 to 14 are TreeItemNew
 * cells. setData stores the Context in a field and then calls bindItems, which writes names,
 * logos, scores or start times and click listeners into each slot. The inner listeners read that
 * stored Context when a tap turns a team id or match id into an Intent from TeamScheme or
 * MatchScheme and starts it.
 */
package com.quaderel.news.feed.holder;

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

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.view.TreeItemNew;
import com.quaderel.news.model.data.DataModel;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.LocaleTextView;
import com.allfootballapp.news.core.scheme.TeamScheme;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MatchTreeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set only by setData and read by both listener classes; openTeam, onScoreClick and
     * onTeamClick start nothing while it is still null, and bindItems does not store the context
     * it is given.
     */
    private Context context;

    private RelativeLayout rootTreeLayout;
    private TreeItemNew treeItem1, treeItem2, treeItem3, treeItem4;
    private TreeItemNew treeItem5, treeItem6, treeItem7, treeItem8;
    private TreeItemNew treeItem9, treeItem10, treeItem11, treeItem12;
    private TreeItemNew treeItem13, treeItem14;
    private LinearLayout leftScoreLayout, rightScoreLayout;
    private FrameLayout centerTextLayout;
    private ImageView leftIcon, rightIcon;
    private TextView leftName, rightName, timeView;
    private LocaleTextView scoreView;

    /**
     * Slot views in bracket order; position i receives datas.get(i), so the order of the adds in
     * initViews decides which entry lands in which cell.
     */
    private List<View> treeViews;
    public View rootView;
    private final int defaultValue = 0;

    public MatchTreeViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        initViews();
    }

    public void setData(Context context, List<DataModel> datas) {
        this.context = context;
        bindItems(context, datas);
    }

    /**
     * Loops over the size of treeViews rather than datas, so a non-empty list is read at every
     * index from 0 to 14 and must hold at least fifteen entries; a null or empty list leaves every
     * slot as it was. Index 0 fills the centre views held in fields, while every other index is
     * cast to TreeItemNew and filled through its own setters.
     */
    public void bindItems(Context context, List<DataModel> datas) {
        if (null != datas && datas.size() > 0) {
            int size = treeViews.size();
            for (int i = 0; i < size; i++) {
                DataModel model = datas.get(i);
                // The views written for index 0 are fields found in initViews, not children
                // reached through treeViews.get(0).
                if (0 == i) {
                    final DataModel leftModel = datas.get(0);
                    // Both names are hidden only when both are empty; if just one is empty, both
                    // stay visible and the empty side shows whatever formatTeamName returns for
                    // it.
                    if (TextUtils.isEmpty(leftModel.team_A_name) && TextUtils.isEmpty(leftModel.team_B_name)) {
                        leftName.setVisibility(View.GONE);
                        rightName.setVisibility(View.GONE);
                    } else {
                        leftName.setVisibility(View.VISIBLE);
                        rightName.setVisibility(View.VISIBLE);
                        leftName.setText(AppUtils.formatTeamName(leftModel.team_A_name));
                        rightName.setText(AppUtils.formatTeamName(leftModel.team_B_name));
                    }

                    // scores
                    String leftScoreStr = "0", rightScoreStr = "0";
                    // Missing scores show as 0, so an entry with fs_A "2" and no fs_B reads "2 :
                    // 0".
                    if (!TextUtils.isEmpty(leftModel.fs_A)) {
                        leftScoreStr = leftModel.fs_A;
                    }
                    if (!TextUtils.isEmpty(leftModel.fs_B)) {
                        rightScoreStr = leftModel.fs_B;
                    }

                    // Playing and Played both show the score, each in its own color, while any
                    // other status, null included, hides the score and shows the formatted start
                    // time instead.
                    if ("Playing".equals(leftModel.status)) {
                        scoreView.setVisibility(View.VISIBLE);
                        scoreView.setTextColor(Color.parseColor("#16b13a"));
                        scoreView.setText(leftScoreStr + " : " + rightScoreStr);
                        timeView.setVisibility(View.GONE);
                    } else if ("Played".equals(leftModel.status)) {
                        scoreView.setVisibility(View.VISIBLE);
                        scoreView.setText(leftScoreStr + " : " + rightScoreStr);
                        scoreView.setTextColor(Color.parseColor("#2d2f32"));
                        timeView.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText("  " + DateFormatUtils.formatDateTimeWithNewline(leftModel.getStart_play(), true, true, false, true));
                        scoreView.setVisibility(View.GONE);
                    }

                    // set icons
                    leftIcon.setImageURI(AppUtils.parseUri(leftModel.team_A_logo));
                    rightIcon.setImageURI(AppUtils.parseUri(leftModel.team_B_logo));

                    // All three centre listeners hold the same entry; TreeClickListener.onClick
                    // tells them apart by the id of the clicked view.
                    leftScoreLayout.setOnClickListener(new TreeClickListener(leftModel));
                    rightScoreLayout.setOnClickListener(new TreeClickListener(leftModel));
                    centerTextLayout.setOnClickListener(new TreeClickListener(leftModel));

                    // Dims the losing side to half opacity; the else branch resets both sides to
                    // full opacity so a recycled holder does not keep the dimming from an earlier
                    // bind.
                    String win = leftModel.winner;
                    if ("left".equals(win)) {
                        rightScoreLayout.setAlpha(0.5f);
                        leftScoreLayout.setAlpha(1);
                    }
                    else if ("right".equals(win)) {
                        leftScoreLayout.setAlpha(0.5f);
                        rightScoreLayout.setAlpha(1);
                    }
                    else {
                        rightScoreLayout.setAlpha(1);
                        leftScoreLayout.setAlpha(1);
                    }
                } else {
                    TreeItemNew item = (TreeItemNew) treeViews.get(i);
                    // A fresh TreeItemListener is made for each of the three callbacks; it keeps
                    // no state, so all three behave the same.
                    item.setLeftListener(new TreeItemListener(), model)
                            .setRightListener(new TreeItemListener(), model)
                            .setScoreListener(new TreeItemListener(), model);
                    item.setText(model.getTeam_A_name(), model.getTeam_B_name());
                    item.setImage(model.getTeam_A_logo(), model.getTeam_B_logo());
                    // set scores
                    AppLogger.logDebug("TAG", "WL=======> team name = " + model.team_A_name
                            + ", win = " + model.winner);
                    item.setWinner(model.winner);
                    // Passes the cell's own score view and its slot index so setScoreText can
                    // treat slots 1 to 6 differently.
                    setScoreText(model, item.mScoreView, i);
                }
            }
        }
    }

    private void initViews() {
        // Stored only to fill index 0 of treeViews; bindItems never writes to this layout itself.
        rootTreeLayout = (RelativeLayout) rootView.findViewById(R.id.tree0);
        treeItem1 = (TreeItemNew) rootView.findViewById(R.id.tree1);
        treeItem2 = (TreeItemNew) rootView.findViewById(R.id.tree2);
        treeItem3 = (TreeItemNew) rootView.findViewById(R.id.tree3);
        treeItem4 = (TreeItemNew) rootView.findViewById(R.id.tree4);
        treeItem5 = (TreeItemNew) rootView.findViewById(R.id.tree5);
        treeItem6 = (TreeItemNew) rootView.findViewById(R.id.tree6);
        treeItem7 = (TreeItemNew) rootView.findViewById(R.id.tree7);
        treeItem8 = (TreeItemNew) rootView.findViewById(R.id.tree8);
        treeItem9 = (TreeItemNew) rootView.findViewById(R.id.tree9);
        treeItem10 = (TreeItemNew) rootView.findViewById(R.id.tree10);
        treeItem11 = (TreeItemNew) rootView.findViewById(R.id.tree11);
        treeItem12 = (TreeItemNew) rootView.findViewById(R.id.tree12);
        treeItem13 = (TreeItemNew) rootView.findViewById(R.id.tree13);
        treeItem14 = (TreeItemNew) rootView.findViewById(R.id.tree14);

        leftScoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_center_left);
        centerTextLayout = (FrameLayout) rootView.findViewById(R.id.ll_center_txt);
        rightScoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_center_right);

        treeViews = new ArrayList<>();
        treeViews.add(rootTreeLayout);
        treeViews.add(treeItem1);
        treeViews.add(treeItem2);
        treeViews.add(treeItem3);
        treeViews.add(treeItem4);
        treeViews.add(treeItem5);
        treeViews.add(treeItem6);
        treeViews.add(treeItem7);
        treeViews.add(treeItem8);
        treeViews.add(treeItem9);
        treeViews.add(treeItem10);
        treeViews.add(treeItem11);
        treeViews.add(treeItem12);
        treeViews.add(treeItem13);
        treeViews.add(treeItem14);

        leftIcon = (ImageView) rootView.findViewById(R.id.center_left_icon);
        leftName = (TextView) rootView.findViewById(R.id.center_left_name);
        rightIcon = (ImageView) rootView.findViewById(R.id.center_right_icon);
        rightName = (TextView) rootView.findViewById(R.id.center_right_name);
        scoreView = (LocaleTextView) rootView.findViewById(R.id.center_score);
        timeView = (TextView) rootView.findViewById(R.id.center_time);

        // Applied once per holder, so these settings persist across every later bind; cells not
        // named here keep the TreeItemNew defaults.
        treeItem1.setScoreViewLarge();
        treeItem2.setScoreViewLarge();
        treeItem2.setMarginFlag();
        treeItem5.setMarginFlag();
        treeItem6.setMarginFlag();
        treeItem2.setDirectionType(2);
        treeItem5.setDirectionType(2);
        treeItem6.setDirectionType(2);
        treeItem11.setDirectionType(2);
        treeItem12.setDirectionType(2);
        treeItem13.setDirectionType(2);
        treeItem14.setDirectionType(2);
    }

    /**
     * Formats the centre text of one bracket cell. The size is reset to 10 first because an
     * earlier bind may have shrunk this view to 9. Playing and Played show "A : B" with empty
     * scores as 0; any other status shows "VS" when a slot from 1 to 6 has no start time, and
     * otherwise the start time from DateFormatUtils.
     */
    private void setScoreText(DataModel model, LocaleTextView rightScoreTv, int i) {
        String leftScore = model.fs_A;
        String rightScore = model.fs_B;
        rightScoreTv.setTextSize(10);
        if (TextUtils.isEmpty(leftScore)) {
            leftScore = "0";
        }
        if (TextUtils.isEmpty(rightScore)) {
            rightScore = "0";
        }
        if ("Playing".equals(model.getStatus())) {
            rightScoreTv.setTextColor(Color.parseColor("#16b13a"));
            rightScoreTv.setText(leftScore + " : " + rightScore);
        } else if ("Played".equals(model.getStatus())) {
            rightScoreTv.setText(leftScore + " : " + rightScore);
            rightScoreTv.setTextColor(Color.parseColor("#2d2f32"));
        } else {
            // For example, an upcoming entry with an empty start_play shows VS in slot 3, but in
            // slot 9 it falls through to the date branch with that empty value.
            if (TextUtils.isEmpty(model.getStart_play()) && i <= 6 && i >= 1) {
                rightScoreTv.setTextColor(Color.parseColor("#929cad"));
                rightScoreTv.setText("VS");
            } else {
                // Tags set on the score view pick the variant: text_size_small lowers the size to
                // 9, and score_size_large calls the formatter with its last flag false instead of
                // true.
                if ("text_size_small".equals(rightScoreTv.getTag())) {
                    rightScoreTv.setTextSize(9);
                }
                rightScoreTv.setTextColor(Color.parseColor("#929cad"));
                if ("score_size_large".equals(rightScoreTv.getTag())) {
                    rightScoreTv.setText(DateFormatUtils.formatDateTimeWithNewline(model.getStart_play(), true, true, false, false));
                } else {
                    rightScoreTv.setText(DateFormatUtils.formatDateTimeWithNewline(model.getStart_play(), true, true, false, true));
                }

            }
        }
    }

    /**
     * Handles taps on the three centre views of slot 0, all bound to one entry: the left and right
     * views open that side's team when the entry reports one, and the middle view opens the match.
     */
    @NBSInstrumented
    private class TreeClickListener implements View.OnClickListener {
        private DataModel model;

        public TreeClickListener(DataModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // The enter and exit instrumentation calls wrap every branch, including taps on a view
            // whose id matches none of the three.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.ll_center_left) {
                if (model.hasTeamA()) {
                    openTeam(model.team_A_id);
                }
            } else if (v.getId() == R.id.ll_center_right) {
                if (model.hasTeamB()) {
                    openTeam(model.team_B_id);
                }
            } else if (v.getId() == R.id.ll_center_txt) {
                openMatch();
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void openTeam(String team_id) {
            // Does nothing when setData has not supplied a context or the id is empty; a null
            // result from toIntent is skipped as well.
            if (context != null && !TextUtils.isEmpty(team_id)) {
                Intent intent = new TeamScheme.Builder().setTeamId(team_id).build().toIntent(context);
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        }

        /**
         * start match
         */
        private void openMatch() {
            // Any Exception thrown while building the intent or starting the activity is caught
            // and printed, so a failed launch leaves the screen unchanged.
            try {
                if (model.isMatchExit()) {
                    Intent intent = new MatchScheme.Builder().setMatchId(model.match_id).build().toIntent(context);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Callbacks for the fourteen TreeItemNew cells; it mirrors TreeClickListener but gets the
     * entry or team id from the cell instead of holding one.
     */
    private class TreeItemListener implements TreeItemNew.OnItemClickListener {
        @Override
        public void onScoreClick(DataModel model) {
            // Both context and model must be present; as in openMatch, exceptions while launching
            // are printed and swallowed.
            if (context != null && model != null) {
                try {
                    if (model.isMatchExit()) {
                        Intent intent = new MatchScheme.Builder().setMatchId(model.match_id).build().toIntent(context);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onTeamClick(String team_id) {
            if (context != null && !TextUtils.isEmpty(team_id)) {
                Intent intent = new TeamScheme.Builder().setTeamId(team_id).build().toIntent(context);
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

}
