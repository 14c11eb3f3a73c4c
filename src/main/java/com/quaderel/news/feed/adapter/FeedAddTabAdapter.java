/*
 * Supplies the tab strip of the feed add screen from a list of tab models, one text row per tab.
 * mTabIndex marks the current tab, which is drawn with the highlighted background, the title color
 * and a visible divider, while the others are drawn plain. Both setTabIndex and setData notify
 * observers so the strip redraws.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.model.FeedTabListModel;

import java.util.List;

public class FeedAddTabAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Defaults to 0, so the first tab is highlighted until setTabIndex is called.
     */
    private int mTabIndex;
    private List<FeedTabListModel> mTabList;

    public FeedAddTabAdapter(Context context, List<FeedTabListModel> list) {
        this.mTabList = list;
        this.mContext = context;
    }

    /**
     * No bounds check: an index outside the list leaves every tab unhighlighted.
     */
    public void setTabIndex(int index) {
        this.mTabIndex = index;
        notifyDataSetChanged();
    }

    public void setData(List<FeedTabListModel> list) {
        this.mTabList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mTabList == null ? 0 : this.mTabList.size();
    }

    @Override
    public FeedTabListModel getItem(int position) {
        // Unlike getCount, this does not guard against a null list.
        return this.mTabList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_subscription_tab, null);
        }
        // Views are looked up on every call because no holder is cached in the tag.
        TextView tabView = (TextView) convertView.findViewById(R.id.tab);
        View dividerView = convertView.findViewById(R.id.divider);
        FeedTabListModel tab = getItem(position);
        if (position == this.mTabIndex) {
            tabView.setBackgroundResource(R.drawable.subscription_tab_bg1);
            tabView.setTextColor(this.mContext.getResources().getColor(R.color.title));
            dividerView.setVisibility(View.VISIBLE);
        } else {
            tabView.setBackgroundResource(R.drawable.subscription_tab_bg);
            // Unselected tabs use a fixed color int instead of a color resource. The divider is
            // set to GONE so it takes no space.
            tabView.setTextColor(-10460311);
            dividerView.setVisibility(View.GONE);
        }
        tabView.setText(tab.title);
        return convertView;
    }
}
