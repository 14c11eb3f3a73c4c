/*
 * Turns a list of NewsGsonModel rows into RecyclerView rows for a news feed, with an optional
 * match header at the top and a footer that comes from BaseFeedAdapter. getItemViewType picks a
 * layout for each position, onCreateViewHolder inflates it and wires the shared row click
 * listener, and onBindViewHolder works out the type again and hands the row to one bind method per
 * layout. Sizes for videos, covers and image grids are computed once in the constructor from the
 * screen width. The header container is held through a soft reference, so setMatch can redraw it
 * in place while that view is still reachable.
 */
package com.quaderel.news.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.adapter.BaseFeedAdapter;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.feed.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.FeedAbumPicModel;
import com.quaderel.news.model.FeedAlbumModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.TextFormatUtils;
import com.quaderel.news.view.FeedGifGalleryView;
import com.quaderel.news.view.MediaSimpleDraweeView;
import com.quaderel.news.news.view.NewsLableView;
import com.quaderel.news.view.TextViewFixTouchConsume;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Feed adapter that maps each row to a view type. TYPE_FOOTER is the footer, 6 is the match header at
 * position 0 when there is no news there, 0 is plain news or an empty placeholder, 1 album, 2
 * cover, 3 gif gallery, 4 specials, 5 external "wall" post and 8 big video. Any other row is
 * handed to BaseFeedAdapter. onCreateViewHolder and onBindViewHolder must use the same numbers,
 * because both cast the holder by type.
 */
public class FeedNewsAdapter extends BaseFeedAdapter {

    /**
     * Used for resources, inflation, color lookups and starting activities from the click
     * listeners.
     */
    private Context context;
    /**
     * Backing rows. Positions map straight to indices, and a null entry or an index outside the
     * list gives a null model.
     */
    private List<NewsGsonModel> newsList;
    /**
     * Match shown in the header. Null, or a relate_id of 0, makes bindMatchHeader empty the
     * header.
     */
    private MatchEntity match;
    private LayoutInflater inflater;
    /**
     * Screen width in pixels. The constructor sets it twice and keeps the value read from the
     * default display. bindCover also uses it for the cover height.
     */
    private int screenWidth;
    private int itemWidth;
    private int itemHeight;
    /**
     * Shared by every row type created here, including the footer root and the header row, so this
     * one listener decides what a tap on any row does.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Height of a big video player: screenWidth × 9 / 16. For example, 1080 px gives 607, since
     * integer division drops the .5.
     */
    private int videoHeight;
    /**
     * Width of a video player: screenWidth minus 24 dp. For example, 1080 − 72 = 1008 on a screen
     * with 3× density.
     */
    private int contentWidth;
    /**
     * While true, big video rows fall back to the type BaseFeedAdapter picks. A single video in an
     * external post is then drawn as an image with a play mark.
     */
    private boolean disableBigVideo = false;

    /**
     * Takes the first rows and the row click listener, and works out the pixel sizes that the bind
     * methods reuse, so nothing is measured during a bind.
     */
    public FeedNewsAdapter(Context context, List<NewsGsonModel> list, View.OnClickListener itemClickListener) {
        super(context);
        this.newsList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // itemWidth is a third of the width left after 80 dp, capped at 100 dp. On a 1080 px
        // screen at 3× density that is (1080 − 240) / 3 = 280, which is under the 300 cap, so
        // itemHeight becomes 280 × 7 / 10 = 196.
        itemWidth = (screenWidth - AppUtils.dpToPx(context, 80)) / 3;
        itemWidth = itemWidth > AppUtils.dpToPx(context, 100) ? AppUtils.dpToPx(context, 100) : itemWidth;
        itemHeight = itemWidth * 7 / 10;
        // screenWidth is read again from the default display and replaces the metrics value.
        // videoHeight, contentWidth and bindCover all use this second value.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        videoHeight = screenWidth * 9 / 16;
        contentWidth = screenWidth - AppUtils.dpToPx(context, 24);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference without copying it, and redraws every row. Later changes
     * the caller makes to that list show up on the next bind.
     */
    public void updateNews(List<NewsGsonModel> list) {
        this.newsList = list;
        notifyDataSetChanged();
    }

    /**
     * The checks run in order and the first match wins, so a model that is both an album and a
     * cover is shown as an album. The footer test runs first, so the footer is never treated as
     * news.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFooterItem(position)) {
            return TYPE_FOOTER;
        }
        NewsGsonModel model = getNewsAt(position);
        // Position 0 with no model is the match header. Any later position with no model becomes
        // an empty type 0 placeholder. For example, a list whose first entry is null shows the
        // header, while a null at index 3 shows a blank plain row.
        if (position == 0 && model == null) {
            return 6;
        }
        if (model == null) {
            return 0;
        } else if (model.isAlbum()) {
            return 1;
        } else if (model.isCover()) {
            return 2;
        } else if (model.isGifGallery()) {
            return 3;
        } else if (model.isScover() || model.isCcover()) {
            return 4;
        } else if (!TextUtils.isEmpty(model.channel) && model.channel.equals("wall")) {
            return 5;
        } else if (model.is_video && !TextUtils.isEmpty(model.video_show_type) && model.video_show_type.equals("big") && !disableBigVideo) {
            return 8;
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns null instead of throwing for a negative index or one at or past the list size. This
     * is how header, placeholder and footer positions end up with no model.
     */
    public NewsGsonModel getNewsAt(int position) {
        if (position >= 0 && position < newsList.size()) {
            return newsList.get(position);
        }
        return null;
    }

    /**
     * Stores the match and redraws the header at once if its container is still reachable.
     * Otherwise the new match is drawn the next time position 0 is bound.
     */
    public void setMatch(MatchEntity match) {
        this.match = match;
        refreshMatch();
    }

    public void refreshMatch() {
        // The reference is null until a header has been bound. Because it is soft, the garbage
        // collector can also clear it. In either case there is nothing to redraw now.
        if (groupRef == null || groupRef.get() == null) {
            return;
        }
        ViewGroup group = groupRef.get();
        bindMatchHeader(group);
    }

    /**
     * Each case builds the holder class that onBindViewHolder casts to for the same number, so the
     * two switches must change together.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView;
        switch (i) {
            case 0:
                // A layout inflated with a null parent loses the layout_ attributes of its root,
                // and the list supplies default params for it. Only the gif gallery row is
                // inflated against viewGroup with attachToRoot false, so it keeps its root's XML
                // params.
                itemView = inflater.inflate(R.layout.item_base_news, null);
                itemView.setOnClickListener(itemClickListener);
                return new BaseNewsViewHolder(itemView);
            case 1:
                itemView = inflater.inflate(R.layout.item_album_news, null);
                itemView.setOnClickListener(itemClickListener);
                return new AlbumViewHolder(itemView);
            case 2:
                itemView = inflater.inflate(R.layout.item_cover_news, null);
                itemView.setOnClickListener(itemClickListener);
                return new CoverViewHolder(itemView);
            case 3:
                itemView = inflater.inflate(R.layout.item_feed_gif_gallery, viewGroup, false);
                itemView.setOnClickListener(itemClickListener);
                return new GifGalleryViewHolder(itemView);
            case 4:
                itemView = inflater.inflate(R.layout.item_news_specials, null);
                itemView.setOnClickListener(itemClickListener);
                return new SpecialsViewHolder(itemView);
            case 5:
                itemView = inflater.inflate(R.layout.item_news_external, null);
                itemView.setOnClickListener(itemClickListener);
                return new ExternalViewHolder(itemView);
            case 6:
                itemView = inflater.inflate(R.layout.news_game_list_single, null);
                itemView.setOnClickListener(itemClickListener);
                // The cast requires the root of news_game_list_single to be a RelativeLayout.
                return new GameListViewHolder((RelativeLayout) itemView);
            case 8:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_news_video, null);
                itemView.setOnClickListener(itemClickListener);
                VideoViewHolder video;
                video = new VideoViewHolder(itemView);
                // coverView is the row itself. bindVideoHolder uses it to forward a tap on the
                // player's start icon to itemClickListener through performClick.
                video.coverView = itemView;
                return video;
            // The footer holder comes from BaseFeedAdapter. Only the click listener on its
            // rootView is replaced with the feed's listener.
            case TYPE_FOOTER:
                BaseFeedAdapter.BaseFeedViewHolder h = (BaseFeedAdapter.BaseFeedViewHolder) super.onCreateViewHolder(viewGroup, i);
                h.rootView.setOnClickListener(itemClickListener);
                return h;
            default:
                return super.onCreateViewHolder(viewGroup, i);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The type is worked out again from the position. It must give the number that created
        // this holder, or the casts below fail.
        int type = getItemViewType(i);
        // Null at the header, placeholder and footer positions. Of the bind paths below, only the
        // placeholder case and the header case can get a null model from here.
        NewsGsonModel model = getNewsAt(i);
        switch (type) {
            case 0:
                bindBaseNews((BaseNewsViewHolder) holder, model);
                break;
            case 1:
                bindAlbum((AlbumViewHolder) holder, model);
                break;
            case 2:
                bindCover((CoverViewHolder) holder, model);
                break;
            case 3:
                bindGifGallery((GifGalleryViewHolder) holder, model);
                break;
            case 4:
                bindSpecials((SpecialsViewHolder) holder, model);
                break;
            case 5:
                bindExternal((ExternalViewHolder) holder, model);
                break;
            case 6:
                // The header group is taken from the holder being bound. The stored reference is
                // replaced whenever it points at a different view.
                if (groupRef == null || groupRef.get() != ((GameListViewHolder) holder).parent) {
                    groupRef = new SoftReference<ViewGroup>(((GameListViewHolder) holder).parent);
                }
                bindMatchHeader(((GameListViewHolder) holder).parent);
                break;
            case TYPE_FOOTER:
                super.onBindViewHolder(holder, i);
                break;
            case 8:
                bindVideoHolder((VideoViewHolder) holder, model);
                break;
        }
    }

    /**
     * Binds a big video row: the title and its read color first, then the player, then the
     * player's size. A new TxVideoPlayerController is made on every bind and replaces the one the
     * player had before.
     */
    private void bindVideoHolder(final VideoViewHolder holder, NewsGsonModel model) {

        // Only the title and label are cleared here. The player keeps whatever it was last set up
        // with.
        if (model == null) {
            holder.title.setText("");
            holder.labelView.setVisibility(View.INVISIBLE);
            return;
        }
        AppUtils.setTitleText(holder.title, model.title);
        // AnalyticsManager's read state picks the title color: isread for read rows, comments_text
        // for the rest. The other bind methods use itemtitle_news for unread rows.
        if (AnalyticsManager.getInstance().isRead(model.id)) {
            holder.title.setTextColor(context.getResources().getColor(R.color.isread));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.comments_text));
        }
        // real_video_info supplies the URL, size and duration that the controller and player use.
        if (model != null && model.real_video_info != null) {
            final TxVideoPlayerController controller = new TxVideoPlayerController(context);
            controller.setImage(model.thumb);
            controller.setSize(model.real_video_info.video_size);
            controller.setLenght(model.real_video_info.video_duration);
            controller.setTitle(model.title);
            // When android_mode is empty or anything other than "player", a tap on the start icon
            // clicks the row instead, so the row listener handles it. With "player", the
            // controller keeps its own start handling.
            if (TextUtils.isEmpty(model.real_video_info.android_mode) || !model.real_video_info.android_mode.equals("player")) {
                controller.setStartIconClickListener(new NiceVideoPlayerController.StartIconClickListener() {
                    @Override
                    public void onClick() {
                        holder.coverView.performClick();
                    }
                });
            }
            holder.player.setController(controller);
            holder.player.setUp(model.real_video_info.real_video_url, null);
        } else {
            TxVideoPlayerController controller = new TxVideoPlayerController(context);
            controller.setNiceVideoPlayer(holder.player);
            holder.player.setController(controller);
            holder.player.setUp("", null);
        }
        // The player is sized contentWidth × videoHeight, which is 1008 × 607 on a 1080 px screen
        // at 3× density. The cast requires the player's parent in item_news_video to be a
        // FrameLayout.
        FrameLayout.LayoutParams cfl = (FrameLayout.LayoutParams) holder.player.getLayoutParams();
        cfl.height = videoHeight;
        cfl.width = contentWidth;
        holder.player.setLayoutParams(cfl);
        holder.labelView.setData(model, 0);
    }

    /**
     * Public, so other code can bind a plain row with a real model. From onBindViewHolder this
     * method only ever gets null, because type 0 is chosen only when the model is missing. A null
     * model blanks every view so that a recycled holder shows nothing from its earlier row.
     */
    public void bindBaseNews(BaseNewsViewHolder holder, NewsGsonModel news) {
        if (news == null) {
            holder.thumbnail.setImageURI(AppUtils.parseUri(""));
            holder.videoIcon.setVisibility(View.GONE);
            holder.title.setText("");
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.source.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setImageURI(AppUtils.parseUri(news.thumb));
            // The video icon is shown for the "video" channel or when is_video is set; either one
            // is enough.
            if ("video".equals(news.channel) || news.is_video) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
            // Read rows use the isread title color and the rest use itemtitle_news. The same rule
            // is used in bindAlbum and bindCover.
            if (AnalyticsManager.getInstance().isRead(news.id)) {
                holder.title.setTextColor(context.getResources().getColor(R.color.isread));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
            }
            if (news.title != null) {
                holder.title.setText(news.title);
            } else {
                holder.title.setText("");
            }
            holder.labelView.setData(news, 8);
            // A null or empty source hides the source view entirely.
            if (TextUtils.isEmpty(news.source)) {
                holder.source.setVisibility(View.GONE);
            } else {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText(news.source);
            }
        }
    }

    /**
     * Counts only the news list, and returns 0 when it is null.
     */
    @Override
    public int getDataCount() {
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * The id is the position itself, so it names a slot in the list rather than a particular news
     * item.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * FeedGifGalleryView takes the whole model. Type 3 is only chosen for a non-null model that
     * passes isGifGallery.
     */
    private void bindGifGallery(final GifGalleryViewHolder holder, NewsGsonModel news) {
        holder.gifGallery.setData(news);
    }

    /**
     * Binds a three-picture album row: a length-limited title, the read color, the picture count
     * and the first three pictures at a 1.33 aspect ratio. The null branch blanks all of these
     * views and hides the label.
     */
    private void bindAlbum(final AlbumViewHolder holder, NewsGsonModel news) {
        if (news == null) {
            holder.title.setText("");
            holder.countText.setText("");
            holder.album1.setImageURI(AppUtils.parseUri(""));
            holder.album2.setImageURI(AppUtils.parseUri(""));
            holder.album3.setImageURI(AppUtils.parseUri(""));
            holder.labelView.setVisibility(View.INVISIBLE);
        } else {
            // setLimitedTitle gets a fixed limit of 40 here. bindCover uses 40 or 70, depending on
            // whether there is a label.
            AppUtils.setLimitedTitle(context, holder.title, news.title, 40);
            if (AnalyticsManager.getInstance().isRead(news.id)) {
                holder.title.setTextColor(context.getResources().getColor(R.color.isread));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
            }
            // The count is the album total followed by the ln_pic string, for example 12 followed
            // by that string. A missing album leaves the count empty.
            holder.countText.setText(news.album == null ? ""
                    : news.album.total + context.getString(R.string.ln_pic));
            holder.album1.setAspectRatio(1.33f);
            holder.album2.setAspectRatio(1.33f);
            holder.album3.setAspectRatio(1.33f);
            // With fewer than three pictures, the images are cleared and the method returns before
            // the label is bound.
            if (news.album == null || news.album.pics == null
                    || news.album.pics.length < 3) {
                holder.album1.setImageURI(AppUtils.parseUri(""));
                holder.album2.setImageURI(AppUtils.parseUri(""));
                holder.album3.setImageURI(AppUtils.parseUri(""));
                return;
            }
            holder.album1.setImageURI(AppUtils.parseUri(news.album.pics[0]));
            holder.album2.setImageURI(AppUtils.parseUri(news.album.pics[1]));
            holder.album3.setImageURI(AppUtils.parseUri(news.album.pics[2]));
            holder.labelView.setData(news, 6);
        }

    }

    /**
     * Binds a "wall" post: reply count, author, avatar, type icon, original and translated text,
     * the account_id line and finally the media block.
     */
    private void bindExternal(final ExternalViewHolder holder, NewsGsonModel news) {
        if (news == null) {
            holder.avatar.setVisibility(View.GONE);
            holder.authorName.setText("");
            holder.contentText.setText("");
            holder.translationText.setText("");
            holder.timeText.setText("");
            holder.replyCount.setText("");
            holder.imageLayout.setVisibility(View.GONE);
            holder.typeImage.setImageURI(AppUtils.parseUri(""));
        } else {
            // A count of 0 or less hides the view. The number is written to it either way.
            holder.replyCount.setVisibility(news.comments_total <= 0 ? View.GONE : View.VISIBLE);
            holder.replyCount.setText(String.valueOf(news.comments_total));
            if (!TextUtils.isEmpty(news.account)) {
                holder.authorName.setText(news.account);
            } else {
                holder.authorName.setText("");
            }
            holder.avatar.setImageURI(AppUtils.parseUri(news.avatar));
            holder.avatar.setVisibility(View.VISIBLE);

            holder.typeImage.setImageURI(AppUtils.parseUri(news.relate_ico));
            // Without a translation, the original text goes into translationText and contentText
            // is hidden. With a translation, contentText holds the original and translationText
            // holds the translation passed through setRichText. In both cases translationText is
            // the view that shows text.
            if (TextUtils.isEmpty(news.translation_text)) {
                holder.translationText.setText(news.original_text);
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setText(news.original_text);
                TextFormatUtils.setRichText(
                        holder.translationText, news.translation_text);
                holder.contentText.setVisibility(View.VISIBLE);
            }
            // LocalLinkMovementMethod makes links inside translationText respond to taps. It is
            // set on every non-null bind.
            holder.translationText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            // timeText shows account_id as it is, and is hidden when account_id is empty.
            if (TextUtils.isEmpty(news.account_id)) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(news.account_id);
            }
            bindExternalImages(holder, news);
        }
    }

    /**
     * Rebuilds the media block from scratch on each bind, inflating item_news_exter_image for each
     * group of pictures. One picture or video fills the width. Two pictures get one block each.
     * Three pictures put one in the first block and two in the second. Four or more fill two
     * blocks of two, with a 6 dp divider view between the blocks.
     */
    private void bindExternalImages(final ExternalViewHolder holder, final NewsGsonModel news) {
        FeedAlbumModel external = news.media;
        // No media, or an empty picture list, hides the block and returns before the old children
        // are removed.
        if (external == null || external.getPics() == null
            || external.getPics().isEmpty()) {
            holder.imageLayout.setVisibility(View.GONE);
            return;
        }
        // Views left from the row this holder showed before are removed first. Without this,
        // pictures would pile up across rebinds.
        holder.imageLayout.removeAllViews();
        holder.imageLayout.setVisibility(View.VISIBLE);
        // The display width minus 24 dp, for example 1080 − 72 = 1008. The grid sizes below are
        // all derived from it.
        int width = context.getResources().getDisplayMetrics().widthPixels
            - AppUtils.dpToPx(context, 24);
        // One params object with weight 1 is shared by both blocks in the multi-picture cases, so
        // both blocks get the same weight.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayoutParams.weight = 1;
        switch (external.getPics().size()) {
            case 1:
                FeedAbumPicModel pic1 = external.getPics().get(0);
                // A missing picture, or a width or height of zero, stops here. This also prevents
                // dividing by zero below. The block stays visible but empty.
                if (pic1 == null || pic1.getWidth() == 0 || pic1.getHeight() == 0) {
                    break;
                }
                // A single picture flagged is_video "true" gets an inline NiceVideoPlayer unless
                // disableBigVideo is set. With the flag set, it falls through and is drawn as an
                // image, and bindPicture gives it the play mark.
                if (!TextUtils.isEmpty(pic1.getIs_video()) && (pic1.getIs_video().equals("true")) && !disableBigVideo) {
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.videoplayer, null);
                    NiceVideoPlayer player = (NiceVideoPlayer) (relativeLayout.findViewById(R.id.player));
                    // The player is stored on the holder, whose player field is public. No other
                    // branch assigns it.
                    holder.player = player;
                    TxVideoPlayerController controller = new TxVideoPlayerController(context);
                    controller.setImage(pic1.getUrl());
                    player.setController(controller);
                    player.setUp(pic1.getVideo_url(), null);
                    // The player keeps the picture's aspect ratio at contentWidth. For example, a
                    // 1280 × 720 video with a content width of 1008 gets a height of 1008 × 720 /
                    // 1280 = 567. Zero widths were rejected above, so the else branch only runs
                    // for a negative width and uses videoHeight.
                    int height = 0;
                    if (pic1.getWidth() > 0) {
                        height = contentWidth *
                            pic1.getHeight() / pic1.getWidth();
                    } else {
                        height = videoHeight;
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentWidth, height);
                    player.setLayoutParams(lp);
                    holder.imageLayout.addView(relativeLayout);
                    break;
                }
                LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_news_exter_image, null);
                MediaSimpleDraweeView first = (MediaSimpleDraweeView) layout
                    .findViewById(R.id.pic1);
                ImageView tag1 = (ImageView) layout.findViewById(R.id.mark1);
                // The image spans the full width at the picture's ratio. For example, a width of
                // 1008 and an 800 × 600 picture give a height of 1008 × 600 / 800 = 756.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    width, width * pic1.getHeight() / pic1.getWidth());
                first.setLayoutParams(rlp);
                bindPicture(first, pic1, news.scheme, tag1);
                // Only the first slot of the inflated layout is used. The second slot and the
                // divider inside it are hidden.
                layout.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.layout2).setVisibility(View.GONE);
                layout.findViewById(R.id.divider).setVisibility(View.GONE);
                holder.imageLayout.addView(layout);
                break;

            case 2:
                // A null first picture returns with the block visible and empty. A null second
                // picture still reaches bindPicture, which leaves that slot unbound.
                if (external.getPics().get(0) == null) {
                    return;
                }
                // Half the height of a 16:9 frame at full width. For example, 1008 × 9 / 16 = 567,
                // halved to 283.
                int height = width * 9 / 16 / 2;

                LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel pic12 = external.getPics().get(0);
                MediaSimpleDraweeView image12 = (MediaSimpleDraweeView) layout1
                        .findViewById(R.id.pic1);
                ImageView tag12 = (ImageView) layout1.findViewById(R.id.mark1);
                // Each picture is width / 2 wide, which is 504 px for a width of 1008. Both images
                // are given this same params object.
                RelativeLayout.LayoutParams prl12 = new RelativeLayout.LayoutParams(
                        width / 2, height);

                image12.setLayoutParams(prl12);
                bindPicture(image12, pic12, news.scheme, tag12);
                layout1.findViewById(R.id.layout2).setVisibility(View.GONE);
                layout1.findViewById(R.id.divider).setVisibility(View.GONE);

                LinearLayout layout12 = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel pic22 = external.getPics().get(1);
                MediaSimpleDraweeView image22 = (MediaSimpleDraweeView) layout12
                        .findViewById(R.id.pic1);
                ImageView tag22 = (ImageView) layout12.findViewById(R.id.mark1);

                image22.setLayoutParams(prl12);
                bindPicture(image22, pic22, news.scheme, tag22);
                image22.refresh();
                layout12.findViewById(R.id.layout2).setVisibility(View.GONE);
                layout12.findViewById(R.id.divider).setVisibility(View.GONE);
                // A 6 dp wide divider view, added between the two blocks.
                View divider22 = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        AppUtils.dpToPx(context, 6), LinearLayout.LayoutParams.MATCH_PARENT);
                layout1.setLayoutParams(linearLayoutParams);
                layout12.setLayoutParams(linearLayoutParams);
                divider22.setLayoutParams(lp);
                holder.imageLayout.addView(layout1);
                holder.imageLayout.addView(divider22);
                holder.imageLayout.addView(layout12);
                break;
            // Three pictures: the first fills the first block alone at a taller height, and the
            // second and third share the second block.
            case 3:
                int width3 = width / 2;
                int height3 = width * 9 / 16 / 2;

                LinearLayout layout3 = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel pic1X3 = external.getPics().get(0);
                MediaSimpleDraweeView image1x3 = (MediaSimpleDraweeView) layout3
                        .findViewById(R.id.pic1);
                ImageView tag1x3 = (ImageView) layout3.findViewById(R.id.mark1);
                // The first picture's height is width × 200 / 173 / 2. For 1008 that is 201600 /
                // 173 = 1165, halved to 582, a little more than twice the 283 of each picture in
                // the other block.
                RelativeLayout.LayoutParams prl3 = new RelativeLayout.LayoutParams(
                        width3, width * 200 / 173 / 2);
                image1x3.setLayoutParams(prl3);
                bindPicture(image1x3, pic1X3, news.scheme, tag1x3);
                image1x3.refresh();
                layout3.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                layout3.findViewById(R.id.layout2).setVisibility(View.GONE);
                layout3.findViewById(R.id.divider).setVisibility(View.GONE);

                RelativeLayout.LayoutParams rlp1_3 = new RelativeLayout.LayoutParams(
                        width3, height3);

                LinearLayout layout2x3 = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_news_exter_image, null);
                // In the second block, the second picture goes into slot pic2 and the third into
                // slot pic1. Both slots are made visible further down.
                FeedAbumPicModel pic2x3 = external.getPics().get(1);
                MediaSimpleDraweeView image2x3 = (MediaSimpleDraweeView) layout2x3
                        .findViewById(R.id.pic2);
                ImageView tag2x3 = (ImageView) layout2x3.findViewById(R.id.mark2);
                image2x3.setLayoutParams(rlp1_3);
                bindPicture(image2x3, pic2x3, news.scheme, tag2x3);
                MediaSimpleDraweeView image1x3_3 = (MediaSimpleDraweeView) layout2x3
                        .findViewById(R.id.pic1);
                ImageView tag1x3_3 = (ImageView) layout2x3
                        .findViewById(R.id.mark1);
                FeedAbumPicModel pic1x3_3 = external.getPics().get(2);
                image1x3_3.setLayoutParams(rlp1_3);
                bindPicture(image1x3_3, pic1x3_3, news.scheme, tag1x3_3);
                layout2x3.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                layout2x3.findViewById(R.id.layout2).setVisibility(View.VISIBLE);
                layout3.setLayoutParams(linearLayoutParams);
                layout2x3.setLayoutParams(linearLayoutParams);
                View divider3 = new View(context);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                        AppUtils.dpToPx(context, 6), LinearLayout.LayoutParams.MATCH_PARENT);
                divider3.setLayoutParams(lp3);
                holder.imageLayout.addView(layout3);
                holder.imageLayout.addView(divider3);
                holder.imageLayout.addView(layout2x3);

                break;
            // Four or more pictures: two blocks of two. Pictures 0 and 1 go in the first block and
            // 2 and 3 in the second, each width / 2 by height2. Pictures after the fourth are not
            // shown.
            default:
                int width2 = width / 2;
                int height2 = width * 9 / 16 / 2;

                LinearLayout layout2 = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel pic1x2 = external.getPics().get(0);
                RelativeLayout.LayoutParams prl1 = new RelativeLayout.LayoutParams(
                        width2, height2);
                MediaSimpleDraweeView image1x2 = (MediaSimpleDraweeView) layout2
                        .findViewById(R.id.pic1);
                ImageView tag1x2 = (ImageView) layout2.findViewById(R.id.mark1);
                image1x2.setLayoutParams(prl1);
                bindPicture(image1x2, pic1x2, news.scheme, tag1x2);
                MediaSimpleDraweeView image2x2 = (MediaSimpleDraweeView) layout2
                        .findViewById(R.id.pic2);
                ImageView tag2x2 = (ImageView) layout2.findViewById(R.id.mark2);
                FeedAbumPicModel pic2x2 = external.getPics().get(1);
                image2x2.setLayoutParams(prl1);
                bindPicture(image2x2, pic2x2, news.scheme, tag2x2);
                // The first block toggles its pic1 and pic2 views, while the second block toggles
                // its layout1 and layout2 views.
                layout2.findViewById(R.id.pic1).setVisibility(View.VISIBLE);
                layout2.findViewById(R.id.pic2).setVisibility(View.VISIBLE);

                LinearLayout layout12x2 = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_news_exter_image, null);
                FeedAbumPicModel pic1x12x2 = external.getPics().get(2);
                MediaSimpleDraweeView image1x12x2 = (MediaSimpleDraweeView) layout12x2
                        .findViewById(R.id.pic1);
                ImageView tag1x12x2 = (ImageView) layout12x2
                        .findViewById(R.id.mark1);
                RelativeLayout.LayoutParams prl1x2 = new RelativeLayout.LayoutParams(
                        width2, height2);
                image1x12x2.setLayoutParams(prl1x2);
                bindPicture(image1x12x2, pic1x12x2, news.scheme, tag1x12x2);
                MediaSimpleDraweeView image2x12x2 = (MediaSimpleDraweeView) layout12x2
                        .findViewById(R.id.pic2);
                ImageView tag2x12x2 = (ImageView) layout12x2
                        .findViewById(R.id.mark2);
                FeedAbumPicModel pic2x12x2 = external.getPics().get(3);
                image2x12x2.setLayoutParams(prl1x2);
                bindPicture(image2x12x2, pic2x12x2, news.scheme, tag2x12x2);
                layout12x2.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
                layout12x2.findViewById(R.id.layout2).setVisibility(View.VISIBLE);
                layout2.setLayoutParams(linearLayoutParams);
                layout12x2.setLayoutParams(linearLayoutParams);
                View divider2 = new View(context);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        AppUtils.dpToPx(context, 6), LinearLayout.LayoutParams.MATCH_PARENT);
                divider2.setLayoutParams(lp2);
                holder.imageLayout.addView(layout2);
                holder.imageLayout.addView(divider2);
                holder.imageLayout.addView(layout12x2);
                break;
        }
    }

    /**
     * Gives a media view its URL and media kind, and sets the corner mark to match. A null picture
     * model returns at once, leaving both the view and the mark untouched.
     */
    private void bindPicture(MediaSimpleDraweeView pic, FeedAbumPicModel picModel,
                             String scheme, ImageView tag) {
        if (picModel == null) {
            return;
        }
        // media type: 1 image, 2 gif, 3 video
        int type = 1;
        // Video is checked before gif. A picture flagged as video is type 3 with the play mark
        // even if isGif would accept its URL.
        if ("true".equals(picModel.getIs_video())) {
            type = 3;
            tag.setBackgroundResource(R.drawable.lib_mark_play_video);
            tag.setVisibility(View.VISIBLE);
        } else if (AppUtils.isGif(picModel.getUrl())) {
            type = 2;
            tag.setBackgroundResource(R.drawable.lib_mark_gif);
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        // The media view gets the URL together with the type chosen above: 1, 2 or 3.
        MediaSimpleDraweeView.MediaModel m = new MediaSimpleDraweeView.MediaModel(picModel.getUrl(), type);
        pic.setMediaModel(m);
    }

    /**
     * Binds a cover row: a title limited to 40 when there is no label and 70 when there is one,
     * then the read colors, the description and the cover image. The null branch blanks these
     * views and hides the label.
     */
    private void bindCover(final CoverViewHolder holder, NewsGsonModel news) {
        if (news == null) {
            holder.title.setText("");
            holder.description.setVisibility(View.GONE);
            holder.cover.setImageURI(AppUtils.parseUri(""));
            holder.labelView.setVisibility(View.INVISIBLE);
        } else {
            AppUtils.setLimitedTitle(context, holder.title, news.title,
                    TextUtils.isEmpty(news.label) ? 40 : 70);
            // Read rows color both the title and the description with isread. Unread rows use
            // itemtitle_news and news_item_sub_title.
            if (AnalyticsManager.getInstance().isRead(news.id)) {
                holder.title.setTextColor(context.getResources().getColor(R.color.isread));
                holder.description.setTextColor(context.getResources().getColor(R.color.isread));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.itemtitle_news));
                holder.description.setTextColor(context.getResources().getColor(R.color.news_item_sub_title));
            }
            if (TextUtils.isEmpty(news.description)) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setText(news.description);
                holder.description.setVisibility(View.VISIBLE);
            }
            holder.cover.setAspectRatio(1.0f);
            // Without a cover picture, the image is cleared and the method returns before the size
            // and label are set.
            if (news.cover == null || news.cover.pic == null) {
                holder.cover.setImageURI(AppUtils.parseUri(""));
                return;
            }
            holder.cover.setImageURI(AppUtils.parseUri(news.cover.pic));
            // The cover spans the full width at a height of screenWidth × 6 / 16, for example 1080
            // × 6 / 16 = 405. These FrameLayout params require the cover's parent to be a
            // FrameLayout.
            FrameLayout.LayoutParams fpl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, screenWidth * 6 / 16);
            holder.cover.setLayoutParams(fpl);
            holder.labelView.setData(news, 6);
        }
    }

    /**
     * Binds a specials row: title, optional subtitle and thumb image. The subtitle is hidden when
     * the description is empty, but its text is set either way.
     */
    private void bindSpecials(final SpecialsViewHolder holder, NewsGsonModel news) {
        if (news == null) {
            holder.title.setText("");
            holder.subTitle.setVisibility(View.GONE);
            holder.icon.setImageURI(AppUtils.parseUri(""));
        } else {
            holder.title.setText(news.title);
            holder.subTitle.setVisibility(TextUtils.isEmpty(news.description) ? View.GONE
                    : View.VISIBLE);
            holder.subTitle.setText(news.description);
            // Passing the current params back through setLayoutParams makes the icon request a new
            // layout.
            holder.icon.setLayoutParams(holder.icon.getLayoutParams());
            // The icon and its shadow are given the same aspect ratio of 2.
            holder.icon.setAspectRatio(2);
            holder.icon.setImageURI(AppUtils.parseUri(news.thumb));
            holder.shadow.setAspectRatio(2);
        }
    }

    /**
     * Soft reference to the container the header was last drawn into, so setMatch can redraw it in
     * place without this reference alone keeping that view reachable. It is set by the header case
     * of onBindViewHolder and by bindMatchHeader.
     */
    private SoftReference<ViewGroup> groupRef;

    /**
     * Opens the match screen for the match captured when the header was bound. bindMatchHeader
     * attaches a new instance on every draw, so a changed match takes effect once the header is
     * redrawn.
     */
    @NBSInstrumented
    class MatchClickListener implements View.OnClickListener {

        MatchEntity match;

        public MatchClickListener(MatchEntity match) {
            this.match = match;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A match whose relate_type is not "program" builds a MatchScheme of type 4 and logs
            // the headline match click. A "program" match builds type 3 and logs nothing. Each
            // return path calls onClickEventExit to pair the enter call above.
            if (match == null || match.relate_type == null || !match.relate_type.equals("program")) {
                Intent intent = new MatchScheme.Builder().
                    setMatch(MatchEntity.parse(match))
                    .setMatchId(match.relate_id)
                    .setType(4)
                    .build().
                        toIntent(context);

                if (intent != null) {
                    context.startActivity(intent);
                }
                MobclickAgent.onEvent(BaseApplication.getInstance(), "main_headline_matchmodule_click");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            Intent intent = new MatchScheme.Builder().
                setMatch(MatchEntity.parse(match))
                .setMatchId(match.relate_id)
                .setType(3).build().
                    toIntent(context);
            if (intent != null) {
                context.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Draws the header into group, or empties it when there is no match. An empty group first gets
     * the header layout inflated into it, and the method then calls itself on that new child. The
     * child already has its own views, so the second call binds them and points groupRef at the
     * child.
     */
    private void bindMatchHeader(final ViewGroup group) {
        // No match, or a relate_id of 0, removes the header views and makes the background
        // transparent. group is checked for null only on this path.
        if (match == null || match.relate_id == 0) {
            if (group == null) {
                return;
            }
            group.removeAllViews();
            group.setBackgroundColor(Color.TRANSPARENT);
            return;
        }

        if (group.getChildCount() == 0) {
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.news_game_list_single, null);
            group.addView(relativeLayout);
            bindMatchHeader(relativeLayout);
            return;
        }
        // GameListViewHolder finds its views by id under group. findViewById also checks group
        // itself, so group can serve as the parent view.
        GameListViewHolder holder = new GameListViewHolder(group);
        // groupRef follows the group bound last, so refreshMatch redraws this same view.
        groupRef = new SoftReference<ViewGroup>(group);
        holder.leagueName.setText(match.getCompetition_name());
        holder.homeName.setText(match.getTeam_A_name());
        holder.awayName.setText(match.getTeam_B_name());
        holder.leagueName.setText(match.getCompetition_name());
        // The status views are reset first because a header bound earlier may have shown a
        // different state in them.
        holder.statusLayout.setBackgroundResource(R.drawable.transparent);
        holder.statusImage.setVisibility(View.GONE);
        holder.livingButton.setVisibility(View.GONE);
        if ("Playing".equals(match.getStatus())) {
            // A null or empty playing time is replaced with "" on the match itself, so the minute
            // text reads "'" rather than "null'".
            if (TextUtils.isEmpty(match.getPlaying_time())) {
                match.setPlaying_time("");
            }
            // The score shows both scores with "  -  " between them; for example, 2 and 1 give "2
            // -  1".
            holder.score.setText(match.getFs_A() + "  -  " + match.getFs_B());
            holder.score.setTextColor(context.getResources().getColor(R.color.title));
            // When the web living flag is "true", the live badge with the minute replaces the
            // plain minute text.
            if ("true".equals(match.getWebLivingFlag())) {
                styleLiveBadge(holder.statusText);
                holder.minute.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(context.getString(R.string.news_match_live, match.getPlaying_time()) + "'");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.minute.setVisibility(View.VISIBLE);
                holder.minute.setText(match.getPlaying_time() + "'");
                holder.statusText.setVisibility(View.GONE);
            }
        } else if ("Played".equals(match.getStatus())) {
            holder.score.setText(match.getFs_A() + "  -  " + match.getFs_B());
            holder.score.setTextColor(context.getResources().getColor(R.color.news_match_team_name));
            if ("true".equals(match.getHighlight())) {
                holder.statusLayout.setBackgroundResource(R.drawable.tour_match_status_bg);
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.statusImage.setImageResource(R.drawable.news_match_highlight);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.title));
                holder.statusText.setGravity(Gravity.CENTER);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.minute.setVisibility(View.GONE);
                holder.statusText.setText(context.getString(R.string.news_match_hightlight));
            } else {
                holder.minute.setVisibility(View.VISIBLE);
                holder.minute.setText(context.getString(R.string.news_match_end));
                holder.minute.setTextColor(context.getResources().getColor(R.color.news_match_score));
                holder.statusText.setVisibility(View.GONE);
                holder.statusLayout.setBackgroundResource(R.drawable.transparent);
                holder.statusImage.setVisibility(View.GONE);
            }
        } else {
            holder.minute.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(DateFormatUtils.formatMatchTime(context, match.getStart_play(),
                AppUtils.is24Hour(context)));
            holder.score.setText("  -  ");
            holder.score.setTextColor(context.getResources().getColor(R.color.news_match_team_name));
            if ("true".equals(match.getWebLivingFlag())) {
                holder.statusText.setGravity(Gravity.CENTER);
                holder.livingButton.setVisibility(View.VISIBLE);
            }
        }
        // Team logos are set on every draw, whatever the status.
        holder.homeLogo.setImageURI(AppUtils.parseUri(match.getTeam_A_logo()));
        holder.awayLogo.setImageURI(AppUtils.parseUri(match.getTeam_B_logo()));
        // A new listener captures the current match each time the header is drawn.
        holder.parent.setOnClickListener(new MatchClickListener(match));
        holder.parent.setBackgroundResource(R.drawable.list_selector_background);
    }

    /**
     * Styles a TextView as the live badge: an icon on the left, the badge background, horizontal
     * padding, and white centered text.
     */
    private void styleLiveBadge(TextView view) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.news_match_live);
        int width = AppUtils.dpToPx(context, 7);
        int height = AppUtils.dpToPx(context, 8);
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds.
        // The icon is 7 × 8 dp, for example 21 × 24 px at 3× density.
        drawable.setBounds(new Rect(0, 0, width, height));
        view.setCompoundDrawables(drawable, null, null, null);
        view.setBackgroundResource(R.drawable.shape_news_match_live_bg);
        view.setVisibility(View.VISIBLE);
        view.setCompoundDrawablePadding(AppUtils.dpToPx(context, 4));
        view.setPadding(AppUtils.dpToPx(context, 10), 0, AppUtils.dpToPx(context, 10), 0);
        view.setTextColor(context.getResources().getColor(R.color.white));
        view.setGravity(Gravity.CENTER);
    }

    /**
     * Holds the single gallery view used by type 3 rows.
     */
    static class GifGalleryViewHolder extends RecyclerView.ViewHolder {

        FeedGifGalleryView gifGallery;

        GifGalleryViewHolder(View view) {
            super(view);
            gifGallery = (FeedGifGalleryView) view
                    .findViewById(R.id.view_gif_gallery);
        }

    }

    /**
     * Views of a specials row. icon and shadow are both UnifyImageView and get the same aspect
     * ratio.
     */
    static class SpecialsViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView icon;
        TextView subTitle;
        TextView title;
        UnifyImageView shadow;

        SpecialsViewHolder(View view) {
            super(view);
            icon = (UnifyImageView) view.findViewById(R.id.icon);
            subTitle = (TextView) view.findViewById(R.id.sub_title);
            title = (TextView) view.findViewById(R.id.title);
            shadow = (UnifyImageView) view.findViewById(R.id.shadow);
        }
    }

    /**
     * Views of a cover row, looked up once per holder.
     */
    static class CoverViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        UnifyImageView cover;
        TextView description;
        NewsLableView labelView;

        CoverViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_item_title);
            cover = (UnifyImageView) view.findViewById(R.id.news_cover);
            description = (TextView) view.findViewById(R.id.news_desc);
            labelView = (NewsLableView) view.findViewById(R.id.news_lable_layout);
        }
    }

    /**
     * Used both for the type 6 row and, inside bindMatchHeader, to find views in any group that
     * holds the header layout.
     */
    static class GameListViewHolder extends RecyclerView.ViewHolder {
        TextView leagueName;
        TextView homeName;
        TextView awayName;
        TextView statusText;
        ImageView statusImage;
        View statusLayout;
        TextView score;
        TextView minute;
        ImageView homeLogo;
        TextView livingButton;
        ImageView awayLogo;
        RelativeLayout parent;

        GameListViewHolder(View view) {
            super(view);
            leagueName = (TextView) view.findViewById(R.id.leagueName);
            homeName = (TextView) view.findViewById(R.id.fs_a_name);
            awayName = (TextView) view.findViewById(R.id.fs_b_name);
            statusText = (TextView) view.findViewById(R.id.status);
            statusLayout = view.findViewById(R.id.status_layout);
            statusImage = (ImageView) view.findViewById(R.id.status_image);
            score = (TextView) view.findViewById(R.id.point);
            minute = (TextView) view.findViewById(R.id.minute);
            livingButton = (TextView) view.findViewById(R.id.living_btn);
            homeLogo = (ImageView) view.findViewById(R.id.fs_a_ico);
            awayLogo = (ImageView) view.findViewById(R.id.fs_b_ico);
            // The view with id parent. findViewById also matches the view it is called on, so this
            // can be the root itself.
            parent = (RelativeLayout) view.findViewById(R.id.parent);
        }
    }

    /**
     * Views of a plain row. labelView and source may be hidden by bindBaseNews.
     */
    static class BaseNewsViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView thumbnail;
        ImageView videoIcon;
        TextView title;
        TextView source;
        NewsLableView labelView;

        public BaseNewsViewHolder(View view) {
            super(view);
            thumbnail = (UnifyImageView) view
                    .findViewById(R.id.news_item_thumbnails);
            videoIcon = (ImageView) view.findViewById(R.id.video_item_video_thumbnails);
            title = (TextView) view.findViewById(R.id.news_item_title);
            source = (TextView) view.findViewById(R.id.source);
            labelView = (NewsLableView) view.findViewById(R.id.news_lable_layout);
        }

    }

    /**
     * Views of an album row: three picture slots, a title, a count and a label.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        UnifyImageView album1;
        UnifyImageView album2;
        UnifyImageView album3;
        TextView countText;
        NewsLableView labelView;

        AlbumViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.news_item_title);
            album1 = (UnifyImageView) view.findViewById(R.id.news_album1);
            album2 = (UnifyImageView) view.findViewById(R.id.news_album2);
            album3 = (UnifyImageView) view.findViewById(R.id.news_album3);
            countText = (TextView) view.findViewById(R.id.album_count);
            labelView = (NewsLableView) view.findViewById(R.id.news_lable_layout);
        }
    }

    /**
     * Views of an external post. The class is public, as is its player field.
     */
    public static class ExternalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Assigned only when bindExternalImages builds an inline player for a single video.
         */
        public NiceVideoPlayer player;
        /**
         * Hides RecyclerView.ViewHolder's field of the same name. The constructor stores the same
         * view in it.
         */
        View itemView;
        ImageView avatar;
        UnifyImageView typeImage;
        TextView authorName;
        TextView contentText;
        TextView translationText;
        TextView timeText;
        TextView replyCount;
        LinearLayout imageLayout;

        ExternalViewHolder(View view) {
            super(view);
            this.itemView = view;
            avatar = (ImageView) view.findViewById(R.id.head);
            authorName = (TextView) view.findViewById(R.id.name);
            contentText = (TextView) view.findViewById(R.id.content);
            translationText = (TextView) view.findViewById(R.id.translation);
            timeText = (TextView) view.findViewById(R.id.time);
            replyCount = (TextView) view.findViewById(R.id.reply_count);
            imageLayout = (LinearLayout) view.findViewById(R.id.imageLayout);
            typeImage = (UnifyImageView) view.findViewById(R.id.typeImage);
        }
    }

    /**
     * Holder for big video rows. coverView is set by onCreateViewHolder, not by this constructor.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        FrameLayout videoContainer;
        public NiceVideoPlayer player;
        TextView title;
        View coverView;
        NewsLableView labelView;

        VideoViewHolder(View view) {
            super(view);
            videoContainer = (FrameLayout) view.findViewById(R.id.video_container);
            player = (NiceVideoPlayer) view.findViewById(R.id.player);
            title = (TextView) view.findViewById(R.id.news_item_title);
            labelView = (NewsLableView) view.findViewById(R.id.news_lable_layout);

        }
    }

    /**
     * Opens the screen that IntentRouter resolves for a String tag on the clicked view. A view
     * without a String tag is ignored. Each path calls onClickEventExit to close the enter call.
     */
    private View.OnClickListener tagIntentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getTag() == null || !(v.getTag() instanceof String)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Intent intent = IntentRouter.getIntent(context,
                v.getTag().toString(), null, true);
            if (intent != null) {
                context.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Routes a String tag the same way as tagIntentListener, with an extra null check on the view,
     * and reads the scheme into a local before routing.
     */
    private View.OnClickListener safeTagIntentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v == null || v.getTag() == null || !(v.getTag() instanceof String)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            final String scheme = (String) v.getTag();
            Intent intent = IntentRouter.getIntent(context, scheme, null, true);
            if (intent != null) {
                context.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
