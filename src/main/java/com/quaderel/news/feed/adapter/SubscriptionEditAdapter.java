/*
 * Feeds a RecyclerView that shows a header row followed by rows of up to four channel cells, all
 * built from one FeedChannelModel list. getItemCount and getItemViewType derive the row count and
 * view type from that list. onBindViewHolder either fills the header holder from the channel at
 * the row position, or works out how many cells the row holds and hands off to bindItems, which
 * maps each cell to a list index that skips entry 0. Cell clicks go through OnItemClick to
 * onItemClick, while the header's edit button uses the listener passed to the constructor.
 * setChannels must run before any row can bind, since every path reads channels.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.model.FeedChannelModel;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class SubscriptionEditAdapter extends RecyclerView.Adapter {
    /**
     * Cells per grid row. The row count, the last-row size and the index formula in bindItems all
     * divide or multiply by it, and ItemHolder has four cell slots to match.
     */
    private final int columnCount = 4;
    private Context context;
    private LayoutInflater inflater;
    private List<FeedChannelModel> channels;
    /**
     * Outer cell size in pixels, computed once in the constructor; innerSize is three fifths of it
     * and sizes the icon inside each cell.
     */
    private int itemSize;
    private int innerSize;
    /**
     * Read only by the id == 0 checks in bindItems.
     */
    private int mode;
    /**
     * Attached to the header row's edit button in onBindViewHolder; grid cells use OnItemClick
     * instead.
     */
    private View.OnClickListener clickListener;

    public SubscriptionEditAdapter(Context context, int mode, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cell side is the smaller of 100dp and a quarter of the screen width minus 30dp. On a
        // 1080px-wide screen where 100dp is 300px and 30dp is 90px: 1080 / 4 = 270 and 270 - 90 =
        // 180, so itemSize is 180 and innerSize is 180 * 3 / 5 = 108. Integer division truncates
        // both results.
        int width = AppUtils.dpToPx(context, 100.0F);
        int itemWidth = (context.getResources().getDisplayMetrics().widthPixels / columnCount) - AppUtils.dpToPx(context, 30.0F);
        itemSize = width <= itemWidth ? width : itemWidth;
        innerSize = itemSize * 3 / 5;
        this.mode = mode;
        this.clickListener = listener;
    }

    /**
     * Returns the stored list itself, so changes made through it show only after a notify call.
     */
    public List<FeedChannelModel> getChannels() {
        return channels;
    }

    /**
     * Keeps the caller's list by reference and redraws every row; later edits to that list need
     * their own notify call.
     */
    public void setChannels(List<FeedChannelModel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, which also keeps getItemViewType and
        // onBindViewHolder from reading a null list.
        if (channels == null || channels.isEmpty()) return 0;
        // One header row plus ceil((size - 1) / 4) grid rows, since entry 0 is left out of the
        // grid. With 10 channels, 9 / 4 = 2 and 9 % 4 = 1 adds a row, giving 3 grid rows and 4
        // rows in total. With 1 channel the result is the header row alone.
        return (channels.size() - 1) / columnCount + ((channels.size() - 1) % columnCount == 0 ? 0 : 1) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The row position is used directly as a list index, and the channel at that index
        // supplies editItemType; positions past the list end, and null entries, fall back to type
        // 0.
        if (position >= 0 && position < channels.size()) {
            FeedChannelModel channelModel = channels.get(position);
            if (channelModel == null) {
                return 0;
            } else {
                return channelModel.editItemType;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the layout with icon, placeholder and edit button; every other type gets the
        // four-cell row. Each view stores its holder as its tag.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(com.quaderel.news.feed.R.layout.subscriptionedit_fav_item, null);
            FavItemHolder ViewHolder = new FavItemHolder(view);
            view.setTag(ViewHolder);
            return ViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sub_edit, null);
            ItemHolder viewHolder = new ItemHolder(view);
            view.setTag(viewHolder);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        int listSize;
        if (type != 1) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // A row holds four cells unless it is the last row and the grid entries (size - 1) do
            // not divide evenly by four; then it holds the remainder. With 10 channels the last
            // row, position 3, gets 9 % 4 = 1 cell.
            if (position == getItemCount() - 1 && ((channels.size() - 1) % columnCount != 0)) {
                listSize = (channels.size() - 1) % columnCount;
            } else {
                listSize = columnCount;
            }
            // Subtracting one turns the adapter position into a grid row index that skips the
            // header, and turns the cell count into the highest cell index to fill. With 10
            // channels, position 3 becomes bindItems(holder, 2, 0), which shows channel 2 * 4 + 0
            // + 1 = 9.
            bindItems(itemHolder, position - 1, listSize - 1);
        } else {
            FavItemHolder favItemHolder = (FavItemHolder) holder;
            FeedChannelModel feedChannelModel = channels.get(position);
            if (feedChannelModel == null) {
                return;
            }
            MajorTeamGsonModel majorTeamGsonModel = feedChannelModel.majorTeamGsonModel;
            // A missing team or channel_id 0 shows the placeholder. The icon is made INVISIBLE
            // rather than GONE, so it keeps its space in the layout.
            if (majorTeamGsonModel == null || majorTeamGsonModel.channel_id == 0) {
                favItemHolder.emptyView.setVisibility(View.VISIBLE);
                favItemHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                if (!TextUtils.isEmpty(majorTeamGsonModel.avatar)) {
                    favItemHolder.icon.setImageURI(AppUtils.parseUri(majorTeamGsonModel.avatar));
                }
                favItemHolder.icon.setVisibility(View.VISIBLE);
                favItemHolder.emptyView.setVisibility(View.GONE);
            }
            // Set on every bind because holders are recycled.
            favItemHolder.editButton.setOnClickListener(clickListener);
        }
    }

    public static class FavItemHolder extends RecyclerView.ViewHolder {
        public UnifyImageView icon;
        public View emptyView;
        public Button editButton;

        public FavItemHolder(View view) {
            super(view);
            icon = (UnifyImageView) view.findViewById(R.id.icon);
            emptyView = view.findViewById(R.id.empty_fav);
            editButton = (Button) view.findViewById(com.quaderel.news.feed.R.id.edit);
        }
    }

    /**
     * position is the grid row index and listSize the highest cell index to fill (0 to 3). Cell k
     * shows channel position * 4 + k + 1; the + 1 skips entry 0, which onBindViewHolder treats as
     * the header. Cells are filled in order, and the first index past the list end returns early,
     * leaving that cell and every later one hidden.
     */
    private void bindItems(ItemHolder holder, int position, int listSize) {
        // Hide all four cells first so a recycled row shows only what this call fills; each filled
        // cell is made visible again at the end of its block.
        holder.layout0.setVisibility(View.INVISIBLE);
        holder.layout1.setVisibility(View.INVISIBLE);
        holder.layout2.setVisibility(View.INVISIBLE);
        holder.layout3.setVisibility(View.INVISIBLE);

        if (listSize >= 0) {
            int id = position * columnCount + 0 + 1;
            if (id >= channels.size()) {
                return;
            }

            FeedChannelModel model = channels.get(id);
            // A null entry or an empty channel_id makes an empty cell. List index 1, the first
            // cell of the first grid row, gets the add background, and other empty cells get a
            // transparent one. This branch sizes the outer layout but leaves the inner icon size
            // as it was.
            if (model == null || TextUtils.isEmpty(model.channel_id)) {
                if (id == 1) {
                    holder.iconLayout0.setBackgroundResource(R.drawable.subscription_add);
                } else {
                    holder.iconLayout0.setBackgroundResource(R.drawable.transparent);
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconLayout0.getLayoutParams();
                params.height = itemSize;
                params.width = itemSize;
                holder.iconLayout0.setLayoutParams(params);

                holder.mark0.setVisibility(View.GONE);
                holder.icon0.setImageBitmap(null);
                // Cell 0 clears its name to a single space, while cells 1 to 3 use an empty
                // string.
                holder.name0.setText(" ");
            } else {
                if (id == 0 && mode == 0) {
                    holder.iconLayout0.setBackgroundResource(R.drawable.subscription_add);
                    holder.mark0.setVisibility(View.GONE);
                    holder.icon0.setImageBitmap(null);
                    holder.name0.setText(" ");
                } else {
                    // A real channel gets the circle background, the mark and its name; the
                    // thumbnail loads only when thumb is non-empty.
                    holder.iconLayout0.setBackgroundResource(R.drawable.subscription_item_circle_bg);
                    holder.mark0.setVisibility(View.VISIBLE);
                    holder.name0.setText(model.name);
                    if (!TextUtils.isEmpty(model.thumb)) {
                        holder.icon0.setImageURI(AppUtils.parseUri(model.thumb));
                    }
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconLayout0.getLayoutParams();
                params.height = itemSize;
                params.width = itemSize;
                holder.iconLayout0.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.icon0.getLayoutParams();
                params1.height = innerSize;
                params1.width = innerSize;
                holder.icon0.setLayoutParams(params1);
            }

            // The listener is attached to empty cells too, so a click can deliver a null model to
            // onItemClick.
            holder.layout0.setOnClickListener(new OnItemClick(id, model));
            holder.layout0.setVisibility(View.VISIBLE);
        }

        if (listSize >= 1) {
            int id = position * columnCount + 1 + 1;
            if (id >= channels.size()) {
                return;
            }

            FeedChannelModel channelModel = channels.get(id);
            // Unlike cell 0, an empty cell here always gets the transparent background, and its
            // layout params are not resized.
            if (channelModel == null || TextUtils.isEmpty(channelModel.channel_id)) {
                holder.iconLayout1.setBackgroundResource(R.drawable.transparent);
                holder.mark1.setVisibility(View.GONE);
                holder.icon1.setImageBitmap(null);
                holder.name1.setText("");
            } else {
                if (id == 0 && mode == 0) {
                    holder.iconLayout1.setBackgroundResource(R.drawable.subscription_add);
                    holder.mark1.setVisibility(View.GONE);
                    holder.icon1.setImageBitmap(null);
                    holder.name1.setText("");
                } else {
                    holder.iconLayout1.setBackgroundResource(R.drawable.subscription_item_circle_bg);
                    holder.mark1.setVisibility(View.VISIBLE);
                    holder.name1.setText(channelModel.name);
                    if (!TextUtils.isEmpty(channelModel.thumb)) {
                        holder.icon1.setImageURI(AppUtils.parseUri(channelModel.thumb));
                    }
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconLayout1.getLayoutParams();
                params.height = itemSize;
                params.width = itemSize;
                holder.iconLayout1.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.icon1.getLayoutParams();
                params1.height = innerSize;
                params1.width = innerSize;
                holder.icon1.setLayoutParams(params1);
            }

            holder.layout1.setOnClickListener(new OnItemClick(id, channelModel));
            holder.layout1.setVisibility(View.VISIBLE);
        }

        if (listSize >= 2) {
            int id = position * columnCount + 2 + 1;
            if (id >= channels.size()) {
                return;
            }

            FeedChannelModel channelModel = channels.get(id);
            if (channelModel == null || TextUtils.isEmpty(channelModel.channel_id)) {
                holder.iconLayout2.setBackgroundResource(R.drawable.transparent);

                holder.mark2.setVisibility(View.GONE);
                holder.icon2.setImageBitmap(null);
                holder.name2.setText("");
            } else {
                if (id == 0 && mode == 0) {
                    holder.iconLayout2.setBackgroundResource(R.drawable.subscription_add);
                    holder.mark2.setVisibility(View.GONE);
                    holder.icon2.setImageBitmap(null);
                    holder.name2.setText("");
                } else {
                    holder.iconLayout2.setBackgroundResource(R.drawable.subscription_item_circle_bg);
                    holder.mark2.setVisibility(View.VISIBLE);
                    holder.name2.setText(channelModel.name);
                    if (!TextUtils.isEmpty(channelModel.thumb)) {
                        holder.icon2.setImageURI(AppUtils.parseUri(channelModel.thumb));
                    }
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconLayout2.getLayoutParams();
                params.height = itemSize;
                params.width = itemSize;
                holder.iconLayout2.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.icon2.getLayoutParams();
                params1.height = innerSize;
                params1.width = innerSize;
                holder.icon2.setLayoutParams(params1);
            }

            holder.layout2.setOnClickListener(new OnItemClick(id, channelModel));
            holder.layout2.setVisibility(View.VISIBLE);
        }

        // Same steps as the earlier cells, for slot 3; it is filled only in full rows, where
        // listSize is 3.
        if (listSize >= 3) {
            int id = position * columnCount + 3 + 1;
            if (id >= channels.size()) {
                return;
            }

            FeedChannelModel channelModel = channels.get(id);
            if (channelModel == null || TextUtils.isEmpty(channelModel.channel_id)) {
                holder.iconLayout3.setBackgroundResource(R.drawable.transparent);

                holder.mark3.setVisibility(View.GONE);
                holder.icon3.setImageBitmap(null);
                holder.name3.setText("");
            } else {
                if (id == 0 && mode == 0) {
                    holder.iconLayout3.setBackgroundResource(R.drawable.subscription_add);
                    holder.mark3.setVisibility(View.GONE);
                    holder.icon3.setImageBitmap(null);
                    holder.name3.setText("");
                } else {
                    holder.iconLayout3.setBackgroundResource(R.drawable.subscription_item_circle_bg);
                    holder.mark3.setVisibility(View.VISIBLE);
                    holder.name3.setText(channelModel.name);
                    if (!TextUtils.isEmpty(channelModel.thumb)) {
                        holder.icon3.setImageURI(AppUtils.parseUri(channelModel.thumb));
                    }
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconLayout3.getLayoutParams();
                params.height = itemSize;
                params.width = itemSize;
                holder.iconLayout3.setLayoutParams(params);

                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.icon3.getLayoutParams();
                params1.height = innerSize;
                params1.width = innerSize;
                holder.icon3.setLayoutParams(params1);
            }

            holder.layout3.setOnClickListener(new OnItemClick(id, channelModel));
            holder.layout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the channel's list index and model from OnItemClick. The body is empty, so grid
     * clicks do nothing unless a subclass overrides it.
     */
    public void onItemClick(int position, FeedChannelModel model) {

    }

    /**
     * Captures the list index and model of one cell at bind time, so a click reports what the cell
     * showed when it was last bound. The instrumentation enter and exit calls wrap the forwarded
     * onItemClick call.
     */
    @NBSInstrumented
    public class OnItemClick implements View.OnClickListener {
        FeedChannelModel model;
        int position;

        public OnItemClick(int position, FeedChannelModel model) {
            this.model = model;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            onItemClick(position, model);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Views for one grid row, in four parallel groups whose suffix is the cell index used by
     * bindItems; the fields are looked up once when the row is created.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon0;
        public ImageView mark0;
        public FrameLayout iconLayout0;
        public TextView name0;
        public RelativeLayout layout0;

        public ImageView icon1;
        public ImageView mark1;
        public FrameLayout iconLayout1;
        public TextView name1;
        public RelativeLayout layout1;

        public ImageView icon2;
        public ImageView mark2;
        public FrameLayout iconLayout2;
        public TextView name2;
        public RelativeLayout layout2;

        public ImageView icon3;
        public ImageView mark3;
        public FrameLayout iconLayout3;
        public TextView name3;
        public RelativeLayout layout3;

        ItemHolder(View view) {
            super(view);
            icon0 = (ImageView) view.findViewById(R.id.icon0);
            mark0 = (ImageView) view.findViewById(R.id.mark0);
            iconLayout0 = (FrameLayout) view.findViewById(R.id.icon_layout0);
            name0 = (TextView) view.findViewById(R.id.name0);
            layout0 = (RelativeLayout) view.findViewById(R.id.layout0);

            icon1 = (ImageView) view.findViewById(R.id.icon1);
            mark1 = (ImageView) view.findViewById(R.id.mark1);
            iconLayout1 = (FrameLayout) view.findViewById(R.id.icon_layout1);
            name1 = (TextView) view.findViewById(R.id.name1);
            layout1 = (RelativeLayout) view.findViewById(R.id.layout1);

            icon2 = (ImageView) view.findViewById(R.id.icon2);
            mark2 = (ImageView) view.findViewById(R.id.mark2);
            iconLayout2 = (FrameLayout) view.findViewById(R.id.icon_layout2);
            name2 = (TextView) view.findViewById(R.id.name2);
            layout2 = (RelativeLayout) view.findViewById(R.id.layout2);

            icon3 = (ImageView) view.findViewById(R.id.icon3);
            mark3 = (ImageView) view.findViewById(R.id.mark3);
            iconLayout3 = (FrameLayout) view.findViewById(R.id.icon_layout3);
            name3 = (TextView) view.findViewById(R.id.name3);
            layout3 = (RelativeLayout) view.findViewById(R.id.layout3);
        }
    }
}
