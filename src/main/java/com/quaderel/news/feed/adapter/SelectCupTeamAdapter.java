/*
 * Renders a grid of country team cells, each a circular icon frame with a team name. Cell sizes
 * are computed once in the constructor from screen width. getView applies those sizes and margins,
 * styles the cell through the overridable isSelected hook, and reloads the icon only when its URL
 * changes. Subclasses decide selection by overriding isSelected, because the base version reports
 * nothing as selected.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.model.gson.SubscriptionModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

public class SelectCupTeamAdapter extends BaseAdapter {
    private static final String tag = "SubscriptionFavSettingAdapter";
    private List<CountryTeamModel> data;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Icon image side in pixels, three fifths of outerSize.
     */
    private int innerSize;
    /**
     * Side of the circular icon frame in pixels, capped at 100dp.
     */
    private int outerSize;

    public static class ItemHolder {
        public UnifyImageView iconView;
        public ImageView markView;
        public FrameLayout iconLayout;
        public TextView nameView;
        public TextView emptyFavView;

        ItemHolder(View view) {
            this.iconView = (UnifyImageView) view.findViewById(R.id.icon);
            this.markView = (ImageView) view.findViewById(R.id.mark);
            this.iconLayout = (FrameLayout) view.findViewById(R.id.icon_layout);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.emptyFavView = (TextView) view.findViewById(R.id.empty_fav);
        }
    }

    public SelectCupTeamAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        int itemSize = AppUtils.dpToPx(context, 100.0f);
        // The quarter-screen width minus 30dp shrinks cells on narrow screens. For example, on a
        // 1080px-wide screen at density 3, itemSize is 300 and wItemSize is 270 minus 90, which is
        // 180. That gives an outerSize of 180 and an innerSize of 108.
        int wItemSize = (context.getResources().getDisplayMetrics().widthPixels / 4) - AppUtils.dpToPx(context, 30.0f);
        this.outerSize = itemSize <= wItemSize ? itemSize : wItemSize;
        this.innerSize = (this.outerSize * 3) / 5;
    }

    public void setData(List<CountryTeamModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public boolean contains(SubscriptionModel model) {
        // A null or empty list returns false without calling List.contains. Otherwise the match
        // uses the elements' equals against the given model.
        return (this.data == null || this.data.isEmpty()) ? false : this.data.contains(model);
    }

    @Override
    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public CountryTeamModel getItem(int position) {
        // Does not guard against a null list, unlike getCount.
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.cup_item_sub_setting_fav, null);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
            // The inner icon size never changes, so it is applied only when the view is first
            // inflated.
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) itemHolder.iconView.getLayoutParams();
            flp.height = this.innerSize;
            flp.width = this.innerSize;
            itemHolder.iconView.setLayoutParams(flp);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // The frame size and margins are reapplied on every bind, because the top margin depends
        // on position and recycled views move between positions.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) itemHolder.iconLayout.getLayoutParams();
        rlp.height = this.outerSize;
        rlp.width = this.outerSize;
        // Positions 0 through 3 get a 20dp top margin, and all later positions get 17dp. Both use
        // 10dp sides and a 5dp bottom.
        if (position <= 3) {
            rlp.setMargins(AppUtils.dpToPx(this.context, 10.0f), AppUtils.dpToPx(this.context, 20.0f), AppUtils.dpToPx(this.context, 10.0f), AppUtils.dpToPx(this.context, 5.0f));
        } else {
            rlp.setMargins(AppUtils.dpToPx(this.context, 10.0f), AppUtils.dpToPx(this.context, 17.0f), AppUtils.dpToPx(this.context, 10.0f), AppUtils.dpToPx(this.context, 5.0f));
        }
        itemHolder.iconLayout.setLayoutParams(rlp);
        CountryTeamModel item = getItem(position);
        // Selection is checked on every bind so recycled cells swap between the highlighted and
        // plain background, mark and text color.
        if (isSelected(position)) {
            itemHolder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg1);
            itemHolder.markView.setVisibility(View.VISIBLE);
            itemHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.title));
        } else {
            itemHolder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg);
            itemHolder.markView.setVisibility(View.GONE);
            itemHolder.nameView.setTextColor(-7564391);
        }
        if (item != null) {
            itemHolder.nameView.setText(item.team_name);
            // The view tag remembers the last loaded icon URL. If team_icon equals that tag, the
            // image is not reloaded. A null team_icon or a fresh view with no tag always triggers
            // setImageURI.
            String tagStr = (String) itemHolder.iconView.getTag();
            if (item.team_icon == null || tagStr == null || !item.team_icon.equals(tagStr)) {
                itemHolder.iconView.setImageURI(AppUtils.parseUri(item.team_icon));
                itemHolder.iconView.setTag(item.team_icon);
            }
        }
        // The icon is forced visible and the empty-favorite text hidden on every bind.
        itemHolder.iconView.setVisibility(View.VISIBLE);
        itemHolder.emptyFavView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Hook for subclasses. The base adapter treats every position as unselected.
     */
    public boolean isSelected(int position) {
        return false;
    }
}
