/*
 * Shows a mixed list of cup rows in a RecyclerView, where each CupUiModel's itemType picks both
 * the layout and the holder class. getItemViewType reads that itemType, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder switches on the same number and casts the
 * holder. The two switches must therefore stay in step, or a cast fails at bind time. The activity
 * is used for inflation, screen width, stored preferences and starting the team picker. The shared
 * click listener is attached to title, daily match, activity and news rows when they are created.
 */
package com.quaderel.news.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.activity.SelectCupTeamActivity;
import com.quaderel.news.feed.holder.StandingsViewHolder;
import com.quaderel.news.feed.holder.StatisticViewHolder;
import com.quaderel.news.feed.model.CupUiModel;
import com.quaderel.news.feed.view.CupActivityView;
import com.quaderel.news.feed.view.CupDailyMatchView;
import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CupFeedAdapter extends RecyclerView.Adapter {
    Activity activity;
    View.OnClickListener clickListener;
    /**
     * Held by reference as passed to the constructor, so setItems clears and refills the caller's
     * own list rather than replacing it.
     */
    List<CupUiModel> items;

    public CupFeedAdapter(Activity activity, View.OnClickListener clickListener, List<CupUiModel> items) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.items = items;
    }

    /**
     * Creates the list if none was given, then replaces its contents and redraws every row with a
     * full data-set change.
     */
    public void setItems(List<CupUiModel> items) {
        if (this.items == null) {
            this.items = new ArrayList<CupUiModel>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        CupUiModel uiModel = items.get(position);
        // A null entry falls back to the base adapter's type, which is 0, so it gets a
        // division-title holder; onBindViewHolder then returns early and leaves that holder
        // unbound.
        if (uiModel == null) {
            return super.getItemViewType(position);
        } else {
            return uiModel.itemType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 2 and 4 share the standings holder, and types 0 and 3 share DivisionViewHolder
        // over different layouts. Any type not listed leaves viewHolder null, and that null is
        // returned.
        switch (viewType) {
            case 1:
                viewHolder = new com.quaderel.news.feed.holder.RoundsViewHolder(LayoutInflater.from(activity).inflate(R.layout.eliminated_item_per, parent, false), AppUtils.getScreenWidth(activity));
                break;
            case 0:
                viewHolder = new DivisionViewHolder(LayoutInflater.from(activity).inflate(R.layout.cup_view_division_title, parent, false));
                break;
            case 2:
            case 4:
                viewHolder = new StandingsViewHolder(LayoutInflater.from(activity).inflate(R.layout.cup_standings_common_item_layout, parent, false));
                break;
            case 3:
                viewHolder = new DivisionViewHolder(LayoutInflater.from(activity).inflate(R.layout.cup_view_data_ranking_description, parent, false));
                break;
            case 5:
                // Types 5 and 15 inflate without a parent, so layout params from the XML root are
                // not resolved against the RecyclerView here.
                viewHolder = new com.quaderel.news.feed.holder.MatchTreeViewHolder(LayoutInflater.from(activity).inflate(R.layout.cup_layout_tree_view_new, null, false));
                break;
            case 15:
                viewHolder = new StatisticViewHolder(LayoutInflater.from(activity).inflate(R.layout.cup_assistrank_common_item_layout, null), AppUtils.getScreenWidth(activity), false, 2);
                break;
            case 16:
                viewHolder = new DividerViewHolder(LayoutInflater.from(activity).inflate(R.layout.cup_feed_item_divider, parent, false));
                break;
            case 10:
                View titleView = LayoutInflater.from(activity).inflate(R.layout.cup_title_item, parent, false);
                // Types 10 to 13 all send clicks to the same listener, which receives the row's
                // root view as its argument.
                titleView.setOnClickListener(clickListener);
                viewHolder = new TitleViewHolder(titleView);
                break;
            case 11:
                View dailyItem = LayoutInflater.from(activity).inflate(R.layout.cup_dailymatch_item, parent, false);
                dailyItem.setOnClickListener(clickListener);
                viewHolder = new DailyMatchViewHolder(dailyItem);
                break;
            case 12:
                View activityItem = LayoutInflater.from(activity).inflate(R.layout.cup_activity_item, parent, false);
                activityItem.setOnClickListener(clickListener);
                viewHolder = new ActivityViewHolder(activityItem);
                break;
            case 13:
                View newsItem = LayoutInflater.from(activity).inflate(R.layout.cup_item_base_news, parent, false);
                newsItem.setOnClickListener(clickListener);
                viewHolder = new NewsViewHolder(newsItem);
                break;
            case 14:
                // Type 14 gets no shared listener; its holder handles clicks on its own container.
                View teamView = LayoutInflater.from(activity).inflate(R.layout.dailymatch_title, parent, false);
                viewHolder = new TeamViewHolder(teamView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Not static because its click handler needs the outer activity to start the picker.
     */
    class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        UnifyImageView teamIcon;
        View container;

        public TeamViewHolder(View itemView) {
            super(itemView);
            teamIcon = (UnifyImageView) itemView.findViewById(R.id.team_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.linear);
            // Opens the team picker for the cup feed
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enter and exit instrumentation calls wrap the handler body so the click is
                    // recorded.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = new Intent(activity, SelectCupTeamActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(com.quaderel.news.businessbase.R.anim.activity_up,
                            com.quaderel.news.businessbase.R.anim.activity_no);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * The root view itself is cast, so the cup_dailymatch_item layout's root must be a
     * CupDailyMatchView.
     */
    static class DailyMatchViewHolder extends RecyclerView.ViewHolder {
        CupDailyMatchView dailyMatchView;

        DailyMatchViewHolder(View view) {
            super(view);
            dailyMatchView = (CupDailyMatchView) view;
        }
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        CupActivityView activityView;

        ActivityViewHolder(View view) {
            super(view);
            activityView = (CupActivityView) view.findViewById(R.id.activity_view);
        }
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView thumbnails;
        TextView titleView;
        LocaleTextView commentCount;
        ImageView videoIcon;
        ImageView commentIcon;
        TextView author;
        LinearLayout labelLayout;
        View commentView, divider;
        View itemView;

        NewsViewHolder(View view) {
            super(view);
            thumbnails = (UnifyImageView) view.findViewById(R.id.news_item_thumbnails);
            videoIcon = (ImageView) view.findViewById(R.id.video_item_video_thumbnails);
            titleView = (TextView) view.findViewById(R.id.news_item_title);
            commentCount = (LocaleTextView) view.findViewById(R.id.comment_item_count);
            author = (TextView) view.findViewById(R.id.news_feed_author);
            labelLayout = (LinearLayout) view.findViewById(R.id.label_layout);
            commentView = view.findViewById(R.id.comment);
            commentIcon = (ImageView) view.findViewById(R.id.comment_icon);
            divider = view.findViewById(R.id.divider);
            itemView = view;
        }
    }

    class DivisionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        View divider;

        public DivisionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.view_division_title);
            subtitle = (TextView) itemView.findViewById(R.id.view_division_title2);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Type 16 has no branch in onBindViewHolder, so the divider layout is shown as inflated.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CupUiModel item = items.get(position);
        if (item == null) {
            // A recycled holder keeps whatever it last displayed when its item is null.
            return;
        }
        // The type is read again here so that each cast below matches the holder class that
        // onCreateViewHolder made for the same number.
        int newType = getItemViewType(position);
        switch (newType) {
            case 1:
                ((com.quaderel.news.feed.holder.RoundsViewHolder) holder).bindRound(activity, item.stats);
                break;
            case 2:
            case 4:
                StandingsViewHolder standingsViewHolder = (StandingsViewHolder) holder;
                standingsViewHolder.layoutColumns(AppUtils.getScreenWidth(activity));
                standingsViewHolder.bind(activity, item.stats);
                break;
            case 0:
                bindDivision((DivisionViewHolder) holder, item);
                break;
            case 3:

                // A missing stats object or an empty title both write an empty string, so a
                // recycled row never shows an earlier title.
                if (item.stats != null && !TextUtils.isEmpty(item.stats.title)) {
                    DivisionViewHolder divisionViewHolder = (DivisionViewHolder) holder;
                    divisionViewHolder.title.setText(item.stats.title);
                } else {
                    DivisionViewHolder divisionViewHolder = (DivisionViewHolder) holder;
                    divisionViewHolder.title.setText("");
                }
                break;
            case 5:
                com.quaderel.news.feed.holder.MatchTreeViewHolder treeViewHolder = (com.quaderel.news.feed.holder.MatchTreeViewHolder) holder;
                // Type 5 rows need item.stats to be present, because its tree model is read
                // without a check.
                treeViewHolder.setData(activity, item.stats.mTreeDataModel);
                break;
            case 15:
                StatisticViewHolder statisticViewHolder = (StatisticViewHolder) holder;
                // Type 15 binds the goals field, not stats.
                statisticViewHolder.bindStatistic(activity, item.goals);
                break;
            case 10:
                bindTitle((TitleViewHolder) holder, item);
                break;
            case 11:
                bindDailyMatch((DailyMatchViewHolder) holder, item);
                break;
            case 12:
                bindActivity((ActivityViewHolder) holder, item);
                break;
            case 13:
                bindNews((NewsViewHolder) holder, item);
                break;
            case 14:
                // Type 14 ignores the item and shows the team saved in preferences, or the
                // placeholder drawable when none has been saved.
                CountryTeamModel model = AppPreferences.getWorldCupTeam(activity);
                if (model != null) {
                    ((TeamViewHolder) holder).teamIcon.setImageURI(AppUtils.formatImageUrl(model.team_icon));
                } else {
                    ((TeamViewHolder) holder).teamIcon.setImageURI(R.drawable.cup_team_no);
                }
                break;
            default:
                break;
        }
    }

    public CupUiModel getItem(int pos) {
        // Any out-of-range position gives null instead of an exception. For example, with 3 items,
        // pos 3 fails because 2 < 3, and pos -1 fails the lower bound.
        if (items == null || items.size() - 1 < pos || pos < 0) {
            return null;
        }
        return items.get(pos);
    }

    private void bindNews(NewsViewHolder holder, CupUiModel item) {
        if (item.news != null) {
            holder.commentCount.setText(item.news.comments_total);
            holder.titleView.setText(item.news.title);
            holder.thumbnails.setImageURI(AppUtils.formatImageUrl(item.news.litpic));
            // Already-read articles get a dimmed title colour
            if (AnalyticsManager.getInstance().isRead(item.news.aid)) {
                // The colour is set in both branches so that a recycled row does not keep the read
                // colour from another article.
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.isread));
            } else {
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.comments_text));
            }
            holder.videoIcon.setVisibility(item.news.is_video ? View.VISIBLE : View.GONE);
        } else {
            // Every field the news branch sets is reset here, so a row without news shows nothing
            // from its previous binding.
            holder.commentCount.setText("");
            holder.titleView.setText("");
            holder.thumbnails.setImageURI(AppUtils.formatImageUrl(""));
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.comments_text));
            holder.videoIcon.setVisibility(View.GONE);
        }
        // The divider is hidden for every news row, whatever the data holds.
        holder.divider.setVisibility(View.GONE);
    }

    private void bindTitle(TitleViewHolder viewHolder, CupUiModel item) {
        viewHolder.title.setText(item.title);
    }

    private void bindDailyMatch(DailyMatchViewHolder viewHolder, CupUiModel item) {
        viewHolder.dailyMatchView.setData(item.schedule);
    }

    private void bindActivity(ActivityViewHolder viewHolder, CupUiModel item) {
        viewHolder.activityView.setData(item.activity);
    }

    private void bindDivision(DivisionViewHolder viewHolder, CupUiModel item) {
        RoundsUIModel roundsModel = item.stats;
        // The white background is set only when stats exist, and the subtitle is hidden in both
        // branches.
        if (roundsModel != null) {
            viewHolder.title.setText(roundsModel.title);
            viewHolder.itemView.setBackgroundResource(R.color.white);
            viewHolder.subtitle.setVisibility(View.GONE);
        } else {
            viewHolder.title.setText("");
            viewHolder.subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is created or bound.
        return items == null ? 0 : items.size();
    }
}
