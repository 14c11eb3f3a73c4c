/*
 * FakeListView adapter listing trophies, one row per TrophyInfoListModel, each with a title and a
 * nested four-column grid of seasons. getView builds a new GridLayoutManager and SeasonAdapter on
 * every call, so each bind starts collapsed. SeasonAdapter reports at most four seasons until a
 * CollapseView, shown only for trophies with more than four seasons, expands it through
 * CollapseListener. TrophyItemHolder binds each season's name, optional team and the trophy's
 * shared image.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.TrophyInfoListModel;
import com.quaderel.news.model.TrophyInfoModel;
import com.quaderel.news.stats.view.CollapseView;
import com.quaderel.news.view.FakeListView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class TrophyAdapter extends FakeListView.FakeListAdapter {
    private Context context;
    private List<TrophyInfoListModel> data;
    private LayoutInflater layoutInflater;
    private boolean showTeam;

    /**
     * Views of one trophy row, stored in the row's tag for reuse.
     */
    static class HeaderHolder {
        CollapseView collapseView;
        RecyclerView gridView;
        TextView titleView;

        HeaderHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.gridView = (RecyclerView) view.findViewById(R.id.gridview);
            this.collapseView = (CollapseView) view.findViewById(R.id.collapse_layout);
        }
    }

    public TrophyAdapter(Context context, List<TrophyInfoListModel> data, boolean showTeam) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.showTeam = showTeam;
    }

    @Override
    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public TrophyInfoListModel getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_trophy, null);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        TrophyInfoListModel trophy = getItem(position);
        // Title is the competition name, " X" and the win count, e.g. times 3 gives the name
        // followed by " X3".
        holder.titleView.setText(trophy.competition_name + " X" + trophy.times);
        GridLayoutManager gm = new GridLayoutManager(this.context, 4);
        // Type 0 seasons take 1 of 4 spans, four per row; null entries and any other itemType fill
        // a whole row.
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                TrophyInfoModel model = trophy.lists.get(position);
                if (model == null) {
                    return 4;
                }
                return model.itemType == 0 ? 1 : 4;
            }
        });
        holder.gridView.setLayoutManager(gm);
        // The grid opts out of nested scrolling, so it does not join scroll gestures with its
        // parent.
        holder.gridView.setHasFixedSize(true);
        holder.gridView.setNestedScrollingEnabled(false);
        // The season adapter shares trophy.lists with the span lookup, so positions in both refer
        // to the same seasons.
        SeasonAdapter adapter = new SeasonAdapter(this.context, trophy.lists, trophy.trophy_img, this.showTeam);
        holder.gridView.setAdapter(adapter);
        // Example: 6 seasons show 4 until the CollapseView, now wired to this adapter, expands
        // them; with 4 or fewer the control is not touched here.
        if (trophy.lists.size() > 4) {
            CollapseView collapseView = (CollapseView) convertView.findViewById(R.id.collapse_layout);
            collapseView.setVisibility(View.VISIBLE);
            collapseView.setCollapseListener(adapter);
        }
        return convertView;
    }

    /**
     * Grid adapter for one trophy's seasons; as a CollapseListener it changes how many seasons it
     * reports.
     */
    public static class SeasonAdapter extends RecyclerView.Adapter implements CollapseView.CollapseListener {
        class ViewMoreHolder extends RecyclerView.ViewHolder {
            public ViewMoreHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * True while only the first four seasons are reported. setExpanded stores its argument
         * here and isExpanded returns it, so both carry this collapsed value as is.
         */
        private boolean collapsed = true;
        private Context context;
        private List<TrophyInfoModel> models;
        private String imageUrl;
        private LayoutInflater layoutInflater;
        private boolean showTeam;

        public SeasonAdapter(Context context, List<TrophyInfoModel> models, String imageUrl, boolean showTeam) {
            this.layoutInflater = LayoutInflater.from(context);
            this.showTeam = showTeam;
            this.models = models;
            this.imageUrl = imageUrl;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // RecyclerView's default returns 0 for every position, so every cell is built and
            // bound as a season.
            return super.getItemViewType(position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View itemView;
            // Type 1 inflates the view-more layout; types other than 0 and 1 yield no holder.
            switch (viewType) {
                case 0:
                    itemView = this.layoutInflater.inflate(R.layout.item_sub_trophy, parent, false);
                    holder = new TrophyItemHolder(itemView);
                    break;
                case 1:
                    itemView = this.layoutInflater.inflate(R.layout.stats_info_viewmore, parent, false);
                    holder = new ViewMoreHolder(itemView);
                    break;
                default:
                    holder = null;
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                TrophyItemHolder trophyItemHolder = (TrophyItemHolder) holder;
                TrophyInfoModel model = getModel(position);
                trophyItemHolder.nameView.setText(model.season_name);
                // The team line shows only when showTeam is on and a team name exists; otherwise
                // it is hidden so a recycled cell shows no old name.
                if (this.showTeam && !TextUtils.isEmpty(model.team_name)) {
                    trophyItemHolder.teamView.setVisibility(View.VISIBLE);
                    trophyItemHolder.teamView.setText(model.team_name);
                } else {
                    trophyItemHolder.teamView.setVisibility(View.GONE);
                }
                // Every cell loads the same trophy image; an empty URL leaves the icon as it was.
                if (!TextUtils.isEmpty(this.imageUrl)) {
                    trophyItemHolder.iconView.setImageURI(Uri.parse(this.imageUrl));
                }
            }
        }

        // While collapsed, at most four seasons are shown
        @Override
        public int getItemCount() {
            // E.g. 3 seasons give 3; 7 give 4 while collapsed and 7 once expanded; a null or empty
            // list gives 0.
            if (this.models == null || this.models.isEmpty()) {
                return 0;
            }
            if (this.models.size() <= 4) {
                return this.models.size();
            }
            return this.collapsed ? 4 : this.models.size();
        }

        @Override
        public void setExpanded(boolean collapsed) {
            // Redraws the whole grid only on an actual change; a call with the current value does
            // nothing.
            if (collapsed != this.collapsed) {
                this.collapsed = collapsed;
                notifyDataSetChanged();
            }
        }

        @Override
        public boolean isExpanded() {
            return this.collapsed;
        }

        public TrophyInfoModel getModel(int position) {
            // No bounds check; positions come from getItemCount, which never exceeds the list
            // size.
            return this.models.get(position);
        }
    }

    /**
     * Views of one season cell: name, team and trophy icon.
     */
    static class TrophyItemHolder extends RecyclerView.ViewHolder {
        LocaleTextView nameView;
        TextView teamView;
        UnifyImageView iconView;

        TrophyItemHolder(View itemView) {
            super(itemView);
            this.nameView = (LocaleTextView) itemView.findViewById(R.id.name);
            this.teamView = (TextView) itemView.findViewById(R.id.team);
            this.iconView = (UnifyImageView) itemView.findViewById(R.id.icon);
        }
    }
}
