/*
 * Backs an expandable list in which each group is a region model from mData and its children are
 * the entries of that region's competition_list. Group rows show the region thumb, the title and
 * an up or down arrow that follows the expansion state. Child rows hand each competition model,
 * together with the shared click listener, to a FeedAddCompetitionItemView. Row views are reused
 * through a holder stored in each view's tag. Replacing the list goes through setData, which
 * redraws the list.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.model.FeedDataInfoModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.FeedAddCompetitionItemView;
import com.quaderel.news.view.FeedAddItemView;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class FeedAddRegionAdapter extends BaseExpandableListAdapter {
    private FeedAddItemView.OnFeedClickListener listener;
    /**
     * Region list, held by reference. A null list counts as zero groups in getGroupCount and
     * getGroup.
     */
    private List<FeedDataInfoModel> mData;
    private Context mContext;

    public FeedAddRegionAdapter(Context context, List<FeedDataInfoModel> data, FeedAddItemView.OnFeedClickListener listener) {
        this.mData = data;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    /**
     * Swaps the list reference and notifies observers, so any expandable list bound to this
     * adapter rebuilds its rows from the new data.
     */
    public void setData(List<FeedDataInfoModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return this.mData == null ? 0 : this.mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list, a null region or a null competition_list each give zero children, so a
        // region without competitions shows only its header.
        return (this.mData == null || this.mData.get(groupPosition) == null || this.mData.get(groupPosition).competition_list == null) ? 0 : this.mData.get(groupPosition).competition_list.size();
    }

    @Override
    public FeedDataInfoModel getGroup(int groupPosition) {
        if (this.mData == null) {
            return null;
        }
        return this.mData.get(groupPosition);
    }

    @Override
    public FeedDataInfoModel getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when the region or its competition list is missing. An
        // out-of-range childPosition still throws from List.get.
        if (getGroup(groupPosition) == null || getGroup(groupPosition).competition_list == null) {
            return null;
        }
        return getGroup(groupPosition).competition_list.get(childPosition);
    }

    /**
     * Every group and child id is 0 and hasStableIds is false, so the list cannot tell rows apart
     * by id and relies on positions alone.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            // Inflated without a parent and tagged with a holder, so a recycled convertView skips
            // the findViewById lookups.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_subscription_exlistview_groupview, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        FeedDataInfoModel obj = getGroup(groupPosition);
        if (obj == null) {
            // A null region still gets a cleared icon and name, so a recycled view does not keep
            // the previous region's content.
            holder.iconView.setImageURI(AppUtils.parseUri(""));
            holder.nameView.setText("");
        } else {
            holder.iconView.setImageURI(AppUtils.parseUri(obj.thumb));
            holder.nameView.setText(obj.title);
        }
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.feed_arrow_up);
        } else {
            holder.arrowView.setImageResource(R.drawable.feed_arrow_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CompetitionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_subscription_listview_item, null);
            holder = new CompetitionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompetitionHolder) convertView.getTag();
        }
        // Only the last competition of a region gets a 20dp bottom margin, which separates it from
        // the next group. Other children reset the margin to 0 because recycled views may carry
        // the larger one.
        if (childPosition == getGroup(groupPosition).competition_list.size() - 1) {
            ((RelativeLayout.LayoutParams) holder.competitionView.getLayoutParams()).setMargins(0, 0, 0, AppUtils.dpToPx(this.mContext, 20.0f));
        } else {
            ((RelativeLayout.LayoutParams) holder.competitionView.getLayoutParams()).setMargins(0, 0, 0, AppUtils.dpToPx(this.mContext, 0.0f));
        }
        holder.competitionView.setData(getChild(groupPosition, childPosition), this.listener);
        // The competition view is told to show its title in every child row.
        holder.competitionView.showTitle(true);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list. Taps are expected to reach the listener
        // passed to the competition view in getChildView.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when getGroupCount is 0.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combined ids are also fixed at 0, consistent with the per-row ids above.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    public class CompetitionHolder {
        public FeedAddCompetitionItemView competitionView;

        public CompetitionHolder(View convertView) {
            this.competitionView = (FeedAddCompetitionItemView) convertView.findViewById(R.id.feed_conpetition);
        }
    }

    public class GroupHolder {
        UnifyImageView iconView;
        ImageView arrowView;
        View bottomLineView;
        ImageView shadowView;
        TextView nameView;

        GroupHolder(View convertView) {
            this.iconView = (UnifyImageView) convertView.findViewById(R.id.icon);
            this.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            this.shadowView = (ImageView) convertView.findViewById(R.id.shadow);
            this.nameView = (TextView) convertView.findViewById(R.id.name);
            this.bottomLineView = convertView.findViewById(R.id.bottom_line);
        }
    }
}
