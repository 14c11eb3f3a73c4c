/*
 * Shows a mixed list of FeedDataListModel rows in a RecyclerView, where each model's itemType
 * picks one of five layouts: team item, divider, later row, title or view-more row. setData swaps
 * in the caller's list and redraws everything, and until a list is supplied the adapter reports
 * zero rows. Tapping a team row flips the model's isSelect, stamps its clickIndex from an
 * adapter-wide counter, and restyles the row in place through updateSelectionState. Later and
 * view-more rows pass their taps straight to the listener given to the constructor.
 */
package com.quaderel.news.feed.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.model.FeedDataListModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class FeedGuideAdapter extends RecyclerView.Adapter {

    /**
     * Backing list held by reference from setData, not copied; positions index straight into it,
     * and a null list counts as zero rows.
     */
    private List<FeedDataListModel> dataList;
    private Activity activity;
    /**
     * Attached once to the root view of each later and view-more row when it is created, so the
     * listener receives that row view rather than a position.
     */
    View.OnClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * Goes up by one on every team-row tap and is copied into the tapped item's clickIndex, giving
     * a running tap order across all items. Nothing shown resets it, setData included.
     */
    private int clickCounter;
    boolean compact;

    public FeedGuideAdapter(Activity activity, View.OnClickListener itemClickListener, boolean compact) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        inflater = LayoutInflater.from(activity);
        this.compact = compact;
    }

    /**
     * Replaces the list and redraws every row. Passing null makes getItemCount report zero.
     */
    public void setData(List<FeedDataListModel> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    public List<FeedDataListModel> getData() {
        return dataList;
    }

    /**
     * Indexes the list directly, so an out-of-range position throws; getItemViewType checks the
     * range before calling it.
     */
    public FeedDataListModel getItem(int position) {
        return dataList.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_team_guide, parent, false);
                TeamHolder teamHolder = new TeamHolder(view);
                return teamHolder;
            case 1:
                view = inflater.inflate(R.layout.team_guide_divider, parent, false);
                DividerHolder dividerHolder = new DividerHolder(view);
                return dividerHolder;
            case 2:
                view = inflater.inflate(R.layout.team_guide_later, parent, false);
                LaterHolder laterHolder = new LaterHolder(view);
                view.setOnClickListener(itemClickListener);
                return laterHolder;
            case 3:
                view = inflater.inflate(R.layout.item_feed_guide_title, parent, false);
                TitleHolder titleHolder = new TitleHolder(view);
                return titleHolder;
            case 4:
                view = inflater.inflate(R.layout.team_guide_view_more, parent, false);
                LaterHolder moreHolder = new LaterHolder(view);
                view.setOnClickListener(itemClickListener);
                return moreHolder;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same type that chose the holder, so each cast below matches the holder that was
        // created. Types 1 and 3 bind no data and fall through to default.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                final TeamHolder teamHolder = (TeamHolder) holder;
                final FeedDataListModel item = getItem(position);
                // A null model or one with an empty id hides the row with GONE and skips binding.
                // A recycled view is made visible again when it gets a valid item.
                if (item != null && !TextUtils.isEmpty(item.id)) {
                    teamHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    teamHolder.itemView.setVisibility(View.GONE);
                    return;
                }
                updateSelectionState(item, teamHolder);
                teamHolder.name.setText(item.name);
                // The icon's tag holds the avatar URL last loaded into it. If a recycled view
                // already shows this avatar, the load is skipped; otherwise the formatted URL is
                // loaded and the raw URL becomes the new tag.
                String tag = (String) teamHolder.icon.getTag();
                if (item.avatar != null && tag != null && item.avatar.equals(tag)) {

                } else {
                    teamHolder.icon.setImageURI(AppUtils.formatImageUrl(item.avatar));
                    teamHolder.icon.setTag(item.avatar);
                }
                teamHolder.icon.setVisibility(View.VISIBLE);
                teamHolder.emptyFav.setVisibility(View.GONE);
                // A new listener is set on each bind so it captures this item and holder. A tap
                // takes the counter's current value before incrementing it, so the third tap
                // overall stores clickIndex 2. The row is then restyled without notifying the
                // adapter.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        item.isSelect = !item.isSelect;
                        item.clickIndex = clickCounter++;
                        updateSelectionState(item, teamHolder);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                teamHolder.root.setBackgroundColor(Color.WHITE);
                break;
            case 2:
            case 4:
                // Both row types show the model's text, or an empty string when the model or its
                // text is missing, so recycled views never keep old text.
                final LaterHolder laterHolder = (LaterHolder) holder;
                FeedDataListModel model = getItem(position);
                if (model != null && !TextUtils.isEmpty(model.text)) {
                    laterHolder.label.setText(model.text);
                } else {
                    laterHolder.label.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list and null models fall back to type 0, the team row.
        // onBindViewHolder then hides a null model's row.
        if (position >= 0 && position < dataList.size()) {
            FeedDataListModel model = getItem(position);
            if (model == null) {
                return 0;
            }
            return model.itemType;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Styling depends only on model.isSelect, so calls from bind and from the click handler give
     * the same result. Selected rows get the selected circle, select_mark and the title color
     * resource. Other rows get the normal circle, mark_nomal and a hard-coded ARGB text color.
     */
    private void updateSelectionState(FeedDataListModel model, TeamHolder teamHolder) {
        if (model.isSelect) {
            teamHolder.iconLayout.setBackgroundResource(R.drawable.teamguide_item_circle_selected_bg);
            teamHolder.mark.setImageResource((R.drawable.select_mark));
            teamHolder.name.setTextColor(activity.getResources().getColor(R.color.title));
        } else {
            teamHolder.iconLayout.setBackgroundResource(R.drawable.teamguide_item_circle_nomal_bg);
            teamHolder.name.setTextColor(0xff8c9399);
            teamHolder.mark.setImageResource((R.drawable.mark_nomal));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the team row's views by id. root is the view given the white background on bind and
     * is looked up separately from itemView.
     */
    public static class TeamHolder extends RecyclerView.ViewHolder {
        public View root;
        public UnifyImageView icon;
        public ImageView mark;
        public FrameLayout iconLayout;
        public TextView name;
        public TextView emptyFav;

        TeamHolder(View view) {
            super(view);
            icon = (UnifyImageView) view.findViewById(R.id.icon);
            mark = (ImageView) view.findViewById(R.id.mark);
            iconLayout = (FrameLayout) view.findViewById(R.id.icon_layout);
            name = (TextView) view.findViewById(R.id.name);
            emptyFav = (TextView) view.findViewById(R.id.empty_fav);
            root = view.findViewById(R.id.root);
        }
    }

    /**
     * Serves both type 2 and type 4 rows; label is the view with id later in either layout.
     */
    public static class LaterHolder extends RecyclerView.ViewHolder {
        public TextView label;

        LaterHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.later);
        }
    }

    /**
     * Holds no view references, since divider rows are never bound.
     */
    public static class DividerHolder extends RecyclerView.ViewHolder {
        DividerHolder(View view) {
            super(view);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;

        TitleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
