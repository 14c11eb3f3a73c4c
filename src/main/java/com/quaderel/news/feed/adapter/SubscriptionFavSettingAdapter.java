/*
 * Supplies cells for an AdapterView from a FeedChannelModel list, sizing each cell from the screen
 * width and styling it by selection state. getView reuses inflated views through a SettingHolder
 * kept in the view tag. It sets the icon size once per new view, and sets the outer size and
 * margins on every call because they depend on position. Selection comes from isSelected, which
 * returns false here and can be overridden.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.model.gson.SubscriptionModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.model.FeedChannelModel;

import java.util.List;

public class SubscriptionFavSettingAdapter extends BaseAdapter {
    private static final String tag = "SubscriptionFavSettingAdapter";
    private Context context;
    private LayoutInflater layoutInflater;
    private List<FeedChannelModel> data;
    private int outerSize;
    private int innerSize;

    public SubscriptionFavSettingAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Same sizing rule as the edit grid: the smaller of 100dp and a quarter of the screen
        // width minus 30dp, with the icon at three fifths of that.
        int outer = AppUtils.dpToPx(context, 100.0F);
        int width = context.getResources().getDisplayMetrics().widthPixels / 4 - AppUtils.dpToPx(context, 30.0F);
        outerSize = outer <= width ? outer : width;
        innerSize = outerSize * 3 / 5;
    }

    /**
     * Stores the list by reference without notifying, so callers must call notifyDataSetChanged
     * after setting it.
     */
    public void setData(List<FeedChannelModel> data) {
        this.data = data;
    }

    /**
     * List.contains calls model.equals on each element, so the result depends on how
     * SubscriptionModel defines equality; a null or empty list gives false.
     */
    public boolean contains(SubscriptionModel model) {
        if (data != null && !data.isEmpty()) {
            return data.contains(model);
        }
        return false;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public FeedChannelModel getItem(int i) {
        // Throws if data is null; getCount returns 0 then, so the adapter view does not ask for
        // items.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SettingHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_sub_setting_fav, null);
            holder = new SettingHolder(view);
            view.setTag(holder);
            // The inner icon size never changes, so it is set only when the view is inflated.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
            params.height = innerSize;
            params.width = innerSize;
            holder.icon.setLayoutParams(params);
        } else {
            holder = (SettingHolder) view.getTag();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
        layoutParams.height = outerSize;
        layoutParams.width = outerSize;
        // Positions 0 to 3 get a 20dp top margin and later ones 17dp; the sides are 10dp and the
        // bottom 5dp.
        if (position <= 3) {
            layoutParams.setMargins(AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 20.0F), AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 5.0F));
        } else {
            layoutParams.setMargins(AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 17.0F), AppUtils.dpToPx(context, 10.0F), AppUtils.dpToPx(context, 5.0F));
        }
        holder.iconLayout.setLayoutParams(layoutParams);

        FeedChannelModel model = getItem(position);
        // Position 0 without a channel shows the empty placeholder instead of an icon, still
        // styled by selection, and returns before the normal path.
        if (position == 0 && (model == null || TextUtils.isEmpty(model.channel_id))) {
            holder.iconLayout.setBackgroundResource(isSelected(position) ? R.drawable.subscription_item_circle_bg1 : R.drawable.subscription_item_circle_bg);
            holder.mark.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
            holder.name.setText("");
            holder.name.setTextColor(isSelected(position) ? context.getResources().getColor(R.color.title) : 0xff8c9399);
            holder.icon.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
            return view;
        }

        if (isSelected(position)) {
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg1);
            holder.mark.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.title));
        } else {
            holder.iconLayout.setBackgroundResource(R.drawable.subscription_item_circle_bg);
            holder.mark.setVisibility(View.GONE);
            holder.name.setTextColor(0xff8c9399);
        }
        if (model != null) {
            holder.name.setText(model.name);
            // The icon tag holds the last thumb loaded into it, so a recycled view skips reloading
            // when the URL is unchanged; if either value is null, the image always reloads. For
            // example, tag "a" with thumb "a" skips the load, while tag "a" with thumb "b" reloads
            // and stores "b".
            String oldUrl = (String) holder.icon.getTag();
            if (model.thumb == null || oldUrl == null || !model.thumb.equals(oldUrl)) {
                holder.icon.setImageURI(AppUtils.parseUri(model.thumb));
                holder.icon.setTag(model.thumb);
            }
        }
        holder.icon.setVisibility(View.VISIBLE);
        holder.emptyView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Always false here, so every cell uses the unselected style unless a subclass overrides it.
     */
    public boolean isSelected(int position) {
        return false;
    }

    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    };

    /**
     * Caches a cell's views so getView looks them up only once per inflated view.
     */
    public static class SettingHolder {
        public UnifyImageView icon;
        public ImageView mark;
        public FrameLayout iconLayout;
        public TextView name;
        public TextView emptyView;

        SettingHolder(View view) {
            icon = (UnifyImageView) view.findViewById(R.id.icon);
            mark = (ImageView) view.findViewById(R.id.mark);
            iconLayout = (FrameLayout) view.findViewById(R.id.icon_layout);
            name = (TextView) view.findViewById(R.id.name);
            emptyView = (TextView) view.findViewById(R.id.empty_fav);
        }
    }
}
