/*
 * Holds the RecyclerView view holders for the latest-news feed. Each nested class looks up its
 * child views once in its constructor, and most expose a bind method that fills those views from a
 * NewsGsonModel. The three article holders also implement NewsLatestFragment.ItemBinder, so a tap
 * can recolor the title as read at once, matching the read color that bind picks from
 * AnalyticsManager. The module-style holders pass taps and close actions outward through a
 * caller's click listener (with itemView as the argument), an ItemRemoveListener, or an EventBus
 * CloseModuleEvent. The photo gallery holder builds a PhotoGridAdapter on each bind, which shows
 * up to nine square cells and opens the article screen on tap.
 */
package com.quaderel.news.news.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.model.NewsPhotoModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.R;
import com.quaderel.news.news.fragment.NewsLatestFragment;
import com.quaderel.news.news.view.AdsContainerView;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.AnalyticsManager;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.NewsGifGalleryView;
import com.quaderel.news.view.NewsHeadGalleryView;
import com.quaderel.news.news.view.NewsLableView;
import com.quaderel.news.view.NewsMenuView;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.event.CloseModuleEvent;
import com.allfootballapp.news.core.scheme.ArticleSchemeBuilder;
import com.ralvador.ads.sdk.ui.AdsFacebookView;
import com.facebook.ads.MediaView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Latest 首页单个 Item 的 ViewHolder 封装
 */
public class NewsItemViewHolders {

    /**
     * 缩略图Article, 单图
     */
    public static class SingleImageHolder extends RecyclerView.ViewHolder implements NewsLatestFragment.ItemBinder {
        public TextView titleView;
        public UnifyImageView coverView;
        public TextView descView;
        /**
         * bindSingleImage makes exactly one of line1 and line2 visible, and only when a cover
         * picture is present: line1 when a label or comment count is shown, line2 otherwise.
         */
        public View line1;
        public View line2;
        public NewsLableView labelView;

        /**
         * Looks up each child view once so later binds reuse them; an id absent from the inflated
         * layout leaves its field null, as findViewById returns null.
         */
        public SingleImageHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.news_item_title);
            this.coverView = itemView.findViewById(R.id.news_cover);
            this.descView = itemView.findViewById(R.id.news_desc);
            this.line1 = itemView.findViewById(R.id.line1);
            this.line2 = itemView.findViewById(R.id.line2);
            this.labelView = itemView.findViewById(R.id.news_lable_layout);
        }

        /**
         * Fills the row in a fixed order: title text, read or unread colors, description, then the
         * cover and the label area. Because holders are recycled, every branch sets visibility or
         * text explicitly instead of relying on the previous row's state.
         */
        public void bindSingleImage(Context context, NewsGsonModel model) {
            // A null model resets the title, hides the description and gives the cover a URI
            // parsed from an empty string, so no earlier row's content stays visible.
            if (model == null) {
                this.descView.setVisibility(View.GONE);
                this.titleView.setText("");
                this.coverView.setImageURI(AppUtils.parseUri(""));
                return;
            }
            // Below 600 pixels of screen width the title is set plainly; wider screens go through
            // AppUtils.setAdaptiveText instead.
            if (AppUtils.getScreenWidth(context) < 600) {
                titleView.setText(model.title);
            } else {
                AppUtils.setAdaptiveText(titleView, model.title);
            }
            // Already-read articles get the isread color on both title and description; unread
            // ones get two separate colors, so bindClick must recolor both views to match.
            if (AnalyticsManager.getInstance().isRead(model.id)) {
                this.titleView.setTextColor(context.getResources().getColor(R.color.isread));
                this.descView.setTextColor(context.getResources().getColor(R.color.isread));
            } else {
                this.titleView.setTextColor(context.getResources().getColor(R.color.comments_text));
                this.descView.setTextColor(context.getResources().getColor(R.color.news_item_sub_title));
            }
            // An empty or null description hides the view; otherwise it is shown again, which
            // undoes a GONE left by an earlier bind.
            if (TextUtils.isEmpty(model.description)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(model.description);
                descView.setVisibility(View.VISIBLE);
            }
            // The 1:1 aspect ratio is set first, and then the layout params below set an explicit
            // width and height for the cover.
            this.coverView.setAspectRatio(1f);
            // The cover, its height, the label data and the divider lines are all updated only
            // when both cover and cover.pic are non-null.
            if (model.cover != null && model.cover.pic != null) {
                this.coverView.setImageURI(AppUtils.parseUri(model.cover.pic));
                // Height is 6/16 of the screen width, using integer math: on a 1080-pixel screen,
                // 1080 * 6 / 16 = 405 pixels, at full parent width.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        AppUtils.getScreenWidth(context) * 6 / 16);
                coverView.setLayoutParams(layoutParams);
                // The second argument, 1, is passed to NewsLableView.setData as it stands;
                // ThumbnailHolder passes 8.
                this.labelView.setData(model, 1);
                boolean showLable;
                // 显示评论数
                showLable = model.show_comments && model.getComments_total() > 0;
                if ((model.labels != null) && (!model.labels.isEmpty()))
                    showLable = true;
                // line1 and line2 are exclusive, so switching one on always switches the other
                // off.
                if (showLable) {
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                }

            }
        }

        /**
         * Called when the row is tapped; it applies the read color at once instead of waiting for
         * a rebind to query AnalyticsManager.
         */
        @Override
        public void bindClick(Context context, View view) {
            // Returns without work if either text view was not found in the layout or no context
            // is supplied.
            if (this.titleView == null || this.descView == null || context == null) {
                return;
            }
            this.titleView.setTextColor(context.getResources().getColor(R.color.isread));
            this.descView.setTextColor(context.getResources().getColor(R.color.isread));
        }
    }

    /**
     * 缩略图Article, 三图
     */
    public static class AlbumHolder extends RecyclerView.ViewHolder implements NewsLatestFragment.ItemBinder {
        public TextView titleView;
        public UnifyImageView album1;
        public UnifyImageView album2;
        public UnifyImageView album3;
        public TextView countView;
        public NewsLableView labelView;

        public AlbumHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_item_title);
            album1 = itemView.findViewById(R.id.news_album1);
            album2 = itemView.findViewById(R.id.news_album2);
            album3 = itemView.findViewById(R.id.news_album3);
            countView = itemView.findViewById(R.id.album_count);
            labelView = itemView.findViewById(R.id.news_lable_layout);
        }

        /**
         * Binds a three-picture album row. The title size and read color follow the same rules as
         * bindSingleImage.
         */
        public void bindAlbum(Context context, NewsGsonModel model) {
            // A null model blanks the count, the title and all three picture slots.
            if (model == null) {
                countView.setText("");
                titleView.setText("");
                album1.setImageURI(AppUtils.parseUri(""));
                album2.setImageURI(AppUtils.parseUri(""));
                album3.setImageURI(AppUtils.parseUri(""));
                return;
            }
            if (AppUtils.getScreenWidth(context) < 600) {
                titleView.setText(model.title);
            } else {
                AppUtils.setAdaptiveText(titleView, model.title);
            }
            if (AnalyticsManager.getInstance().isRead(model.id)) {
                this.titleView.setTextColor(context.getResources().getColor(R.color.isread));
            } else {
                this.titleView.setTextColor(context.getResources().getColor(R.color.comments_text));
            }
            // The count reads as album.total followed by the ln_pic string; for example, a total
            // of 12 gives "12" plus that text. A missing album gives an empty count.
            this.countView.setText(model.album == null ? "" : model.album.total + context.getString(R.string.ln_pic));
            // Every slot uses a 1.33 width-to-height ratio, roughly 4:3.
            this.album1.setAspectRatio(1.33f);
            this.album2.setAspectRatio(1.33f);
            this.album3.setAspectRatio(1.33f);
            // Pictures and the label are set only when at least three picture URLs exist; only
            // indexes 0 to 2 are used, even if the array is longer.
            if (model.album != null && model.album.pics != null && model.album.pics.length >= 3) {
                this.album1.setImageURI(AppUtils.parseUri(model.album.pics[0]));
                this.album2.setImageURI(AppUtils.parseUri(model.album.pics[1]));
                this.album3.setImageURI(AppUtils.parseUri(model.album.pics[2]));
                this.labelView.setData(model, 1);

            }
        }

        /**
         * Recolors only the title, because album rows have no description view.
         */
        @Override
        public void bindClick(Context context, View view) {
            if (this.titleView == null || context == null) {
                return;
            }
            this.titleView.setTextColor(context.getResources().getColor(R.color.isread));
        }
    }

    /**
     * 缩略图Article
     */
    public static class ThumbnailHolder extends RecyclerView.ViewHolder implements NewsLatestFragment.ItemBinder {
        public UnifyImageView thumbnailView;
        public ImageView videoIconView;
        public TextView titleView;
        public NewsLableView labelView;
        public TextView authorView;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            this.thumbnailView = itemView.findViewById(R.id.news_item_thumbnails);
            this.videoIconView = itemView.findViewById(R.id.video_item_video_thumbnails);
            this.titleView = itemView.findViewById(R.id.news_item_title);
            this.labelView = itemView.findViewById(R.id.news_lable_layout);
            this.authorView = itemView.findViewById(R.id.news_feed_author);
        }

        /**
         * Binds a compact row with a thumbnail, an optional video badge, the title and a label
         * strip.
         */
        public void bindThumbnail(Context context, NewsGsonModel model) {
            // A null model blanks the thumbnail and title, hides the video icon and the author
            // view, and makes the label INVISIBLE, so it still holds its space in the layout.
            if (model == null) {
                this.thumbnailView.setImageURI(AppUtils.parseUri(""));
                this.videoIconView.setVisibility(View.GONE);
                this.titleView.setText("");
                this.labelView.setVisibility(View.INVISIBLE);
                this.authorView.setVisibility(View.GONE);
                return;
            }
            // Shows the model's thumb URL, not the cover or album pictures used by the other
            // article holders.
            this.thumbnailView.setImageURI(AppUtils.parseUri(model.thumb));
            // The play badge tracks model.isVideo() on every bind, so a recycled holder never
            // keeps a stale badge.
            if (model.isVideo()) {
                videoIconView.setVisibility(View.VISIBLE);
            } else {
                videoIconView.setVisibility(View.GONE);
            }
            if (AnalyticsManager.getInstance().isRead(model.id)) {
                this.titleView.setTextColor(context.getResources().getColor(R.color.isread));
            } else {
                this.titleView.setTextColor(context.getResources().getColor(R.color.comments_text));
            }
            // A null title leaves the title text unchanged; the read color above is still applied.
            if (model.getTitle() != null) {
                if (AppUtils.getScreenWidth(context) < 600) {
                    titleView.setText(model.getTitle());
                } else {
                    AppUtils.setAdaptiveText(titleView, model.getTitle());
                }
            }
            // The label mode passed here is 8, unlike the 1 used by SingleImageHolder and
            // AlbumHolder.
            this.labelView.setData(model, 8);
        }

        /**
         * Marks the tapped thumbnail row as read by switching the title to the isread color.
         */
        @Override
        public void bindClick(Context context, View view) {
            if (this.titleView == null || context == null) {
                return;
            }
            this.titleView.setTextColor(context.getResources().getColor(R.color.isread));
        }
    }


    /**
     * 相关新闻
     */
    public static class RelateModuleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout container;
        /**
         * Shared listener for every related-news entry; it is always called with this holder's
         * itemView, never with the tapped child.
         */
        private View.OnClickListener clickListener;
        public View closeView;

        /**
         * The click listener is stored for later; nothing is bound until bindModule runs.
         */
        public RelateModuleHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.news_layout);
            closeView = itemView.findViewById(R.id.close);
            this.clickListener = clickListener;
        }

        /**
         * Rebuilds the related-news list inside container from model.relateNewsList each time,
         * inflating one row per entry. The model must not be null, because related_title is read
         * before any check.
         */
        public void bindModule(Context context, NewsGsonModel model, NewsLatestFragment.ItemRemoveListener itemRemoveListener) {
            titleView.setText(model.related_title);
            // Clears rows from a previous bind; without this, a recycled holder would keep adding
            // rows under the old ones.
            container.removeAllViews();
            // With no related entries the heading is still set, but no rows are added and the
            // close button keeps whatever listener it had.
            if (model.relateNewsList == null || model.relateNewsList.isEmpty()) {
                return;
            }
            int N = model.relateNewsList.size();
            // A divider goes before every row except the first, so N entries produce N - 1
            // dividers; for example, 3 entries give row, divider, row, divider, row.
            for (int i = 0; i < N; i++) {
                if (i > 0) {
                    View divider = LayoutInflater.from(context).inflate(R.layout.item_list_divider, container, false);
                    container.addView(divider);
                }
                View item = LayoutInflater.from(context).inflate(R.layout.item_relate_module_base_news, container, false);
                // The tag holds the entry's index in relateNewsList, which itemClickListener
                // copies to itemView for the outer listener to read.
                item.setTag(i);
                item.setOnClickListener(itemClickListener);
                bindRelateItem(model.relateNewsList.get(i), item);
                container.addView(item);
            }
            // Replaces any earlier close listener. Removal is passed to the ItemRemoveListener
            // captured in this bind, with itemView identifying the row.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemRemoveListener != null) itemRemoveListener.onItemRemoved(itemView);
                }
            });
        }

        /**
         * Fills one inflated related row with the entry's title and its thumb image.
         */
        private void bindRelateItem(NewsGsonModel model, View item) {
            TextView titleView = item.findViewById(R.id.title);
            ImageView headerView = item.findViewById(R.id.header);
            titleView.setText(model.title);
            headerView.setImageURI(AppUtils.parseUri(model.thumb));
        }

        /**
         * Runs for a tap on any related row. It moves the row's index tag onto itemView and then
         * calls the shared listener with itemView, so that listener learns the index from
         * itemView.getTag().
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemView.setTag(v.getTag());
                clickListener.onClick(itemView);
            }
        };
    }

    /**
     * Only looks up the hot text view; there is no bind method.
     */
    public static class HotHolder extends RecyclerView.ViewHolder {
        public TextView hotView;

        public HotHolder(View itemView) {
            super(itemView);
            this.hotView = itemView.findViewById(R.id.hot);
        }
    }

    /**
     * 查看更多 ViewHolder
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        public TextView moreView;

        public MoreHolder(View itemView) {
            super(itemView);
            this.moreView = itemView.findViewById(R.id.view_more);
        }

        /**
         * Hides the whole row unless the model has a module title with non-empty more_text;
         * otherwise it makes the row visible again and shows that text.
         */
        public void bindMore(NewsGsonModel model) {
            if (model == null || model.modulesTitleModel == null || TextUtils.isEmpty(model.modulesTitleModel.more_text)) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            this.moreView.setText(model.modulesTitleModel.more_text);
        }
    }

    /**
     * 模块标题 ViewHolder
     */
    public static class ModuleTitleHolder extends RecyclerView.ViewHolder {
        public UnifyImageView logoView;
        public TextView titleView;
        public TextView subTitleView;
        public ImageView closeView;

        public ModuleTitleHolder(View itemView) {
            super(itemView);
            this.logoView = itemView.findViewById(R.id.logo);
            this.titleView = itemView.findViewById(R.id.title);
            this.closeView = itemView.findViewById(R.id.close);
            this.subTitleView = itemView.findViewById(R.id.sub_title);
        }

        /**
         * Binds a module header with logo, title, subtitle and an optional close button. The
         * position argument is captured into the close listener as it is at bind time.
         */
        public void bindModuleTitle(Context context, NewsGsonModel model, int position) {
            // With no model or no module title data, the entire header row is hidden.
            if (model == null || model.modulesTitleModel == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // The logo string is passed straight to UnifyImageView.setImageURI, not through
            // AppUtils.parseUri as in the other holders.
            this.logoView.setImageURI(model.modulesTitleModel.logo);
            this.titleView.setText(model.modulesTitleModel.text);
            // The title is set twice: first as plain text, then through setAdaptiveText with 0.5f
            // on screens narrower than 600 pixels and 1.6f on wider ones.
            if (AppUtils.getScreenWidth(context) < 600) {
                AppUtils.setAdaptiveText(titleView, model.modulesTitleModel.text, 0.5f);
            } else {
                AppUtils.setAdaptiveText(titleView, model.modulesTitleModel.text, 1.6f);
            }

            // Only the exact string "1" in can_be_close shows the close button; any other value,
            // including null, hides it.
            closeView.setVisibility("1".equals(model.modulesTitleModel.can_be_close) ? View.VISIBLE : View.GONE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking close first records an af_favourite_news event with af_type
                    // af_fav_remove, and then posts the close event.
                    new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("af_type", "af_fav_remove")
                            .setEventName("af_favourite_news")
                            .track(BaseApplication.getInstance());

                    // The event carries the module's home_team_id, its title text, the bound
                    // position and itemCount, for any EventBus subscriber that removes the module.
                    EventBus.getDefault().post(new CloseModuleEvent(model.modulesTitleModel.home_team_id,
                            model.modulesTitleModel.text, position, model.modulesTitleModel.itemCount));
                }
            });
            // The subtitle is set last and is not hidden when sub_text is empty.
            subTitleView.setText(model.modulesTitleModel.sub_text);
        }
    }

    /**
     * 版头标签卡切换 ViewHolder
     */
    public static class MenuHolder extends RecyclerView.ViewHolder {
        /**
         * Only looks up the tab menu view; this holder has no bind method.
         */
        public NewsMenuView menuView;

        public MenuHolder(View itemView) {
            super(itemView);
            this.menuView = itemView.findViewById(R.id.menu_parent);
        }
    }

    /**
     * 版头卡切换 ViewHolder
     */
    public static class HeadGalleryHolder extends RecyclerView.ViewHolder {
        public NewsHeadGalleryView galleryView;

        public HeadGalleryHolder(View itemView) {
            super(itemView);
            this.galleryView = itemView.findViewById(R.id.gallery_parent);

        }

    }

    /**
     * sub标签卡切换 ViewHolder
     */
    public static class MenuSecondaryHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up the same menu_parent id as MenuHolder, but as a separate holder type.
         */
        public NewsMenuView menuView;

        public MenuSecondaryHolder(View itemView) {
            super(itemView);
            this.menuView = itemView.findViewById(R.id.menu_parent);
        }
    }

    /**
     * Only looks up its four views; it has no bind method of its own.
     */
    public static class IconTitleHolder extends RecyclerView.ViewHolder {
        public UnifyImageView iconView;
        public UnifyImageView shadowView;
        public TextView subTitleView;
        public TextView titleView;

        public IconTitleHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.icon);
            this.subTitleView = itemView.findViewById(R.id.sub_title);
            this.titleView = itemView.findViewById(R.id.title);
            this.shadowView = itemView.findViewById(R.id.shadow);
        }
    }

    /**
     * 多图新闻 ViewHolder
     */
    public static class GifGalleryHolder extends RecyclerView.ViewHolder {
        public NewsGifGalleryView galleryView;

        public GifGalleryHolder(View itemView) {
            super(itemView);
            this.galleryView = itemView.findViewById(R.id.view_gif_gallery);

        }

        /**
         * Passes the model, tab id and adapter position straight to NewsGifGalleryView, which does
         * all of the binding.
         */
        public void bindGifGallery(NewsGsonModel model, long tabId, int position) {
            this.galleryView.setData(model, tabId, position);
        }
    }

    /**
     * 广告位 ViewHolder
     */
    public static class AdsHolder extends RecyclerView.ViewHolder {
        public AdsContainerView adsView;

        /**
         * The row's root view must itself be an AdsContainerView; any other view type makes this
         * cast throw ClassCastException.
         */
        public AdsHolder(View itemview) {
            super(itemview);
            adsView = (AdsContainerView) itemview;
        }
    }

    /**
     * Facebook 广告位 ViewHolder
     */
    public static class FacebookAdHolder extends RecyclerView.ViewHolder {

        public AdsFacebookView adUnitView;
        public MediaView mediaView;
        public TextView bodyView;
        public TextView socialContextView;
        public TextView ctaView;
        public LinearLayout choicesContainer;

        /**
         * Looks up the native ad's media, body, social-context, call-to-action and ad-choices
         * views, plus the ad_unit wrapper; this holder has no bind method.
         */
        public FacebookAdHolder(View itemView) {
            super(itemView);
            this.mediaView = itemView.findViewById(R.id.native_ad_media);
            this.bodyView = itemView.findViewById(R.id.native_ad_body_tv);
            this.socialContextView = itemView.findViewById(R.id.native_ad_social_context_tv);
            this.ctaView = itemView.findViewById(R.id.native_ad_call_to_action_tv);
            this.choicesContainer = itemView.findViewById(R.id.ad_choices_container_ll);
            this.adUnitView = itemView.findViewById(R.id.ad_unit);
        }
    }

    public static class VideoCardHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public View closeView;
        public NiceVideoPlayer player;
        /**
         * videoUrl and title keep the values from the last bind that had real_video_info.
         */
        public String videoUrl;
        public String title;

        /**
         * Writes the given width and height into the player's existing LayoutParams object once at
         * construction, so every bind uses the same player size.
         */
        public VideoCardHolder(View itemView, int videoWidth, int videoHeight) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.descView = itemView.findViewById(R.id.desc);
            this.closeView = itemView.findViewById(R.id.close);
            this.player = itemView.findViewById(R.id.player);
            ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
        }

        /**
         * Creates a new TxVideoPlayerController for each bind and attaches it to the player before
         * setUp. A null model leaves the holder untouched.
         */
        public void bindVideo(Context context,
                              final View.OnClickListener clickListener,
                              final NewsLatestFragment.ItemRemoveListener itemRemoveListener,
                              NewsGsonModel model) {
            if (model == null) {
                return;
            }

            // Without real_video_info, only the thumbnail is set, the player is set up with an
            // empty URL, and the title, description and close listener are not changed.
            if (model.real_video_info == null) {
                TxVideoPlayerController controller = new TxVideoPlayerController(context);
                controller.setImage(model.thumb);
                controller.setNiceVideoPlayer(player);
                player.setController(controller);
                player.setUp("", null);
            } else {
                TxVideoPlayerController controller = new TxVideoPlayerController(context);
                // The article id is stored as the row's tag, so a click listener receiving
                // itemView can read which article it was.
                itemView.setTag(model.id);
                controller.setImage(model.thumb);
                controller.setSize(model.real_video_info.video_size);
                controller.setLenght(model.real_video_info.video_duration);
                controller.setTitle(model.title);
                // Touch and play clicks are disabled on the controller, so playback starts only
                // through the start-icon listener set below.
                controller.setTouchEnable(false);
                controller.enablePlayClick(false);
                // Unless android_mode is exactly "player", the start icon sends itemView to the
                // caller's click listener; in "player" mode no start-icon listener is installed
                // here.
                if (TextUtils.isEmpty(model.real_video_info.android_mode)
                        || !model.real_video_info.android_mode.equals("player")) {
                    controller.setStartIconClickListener(new NiceVideoPlayerController.StartIconClickListener() {
                        @Override
                        public void onClick() {
                            clickListener.onClick(itemView);
                        }
                    });
                }
                // The card heading shows related_title and the body shows the article title.
                this.titleView.setText(model.related_title);
                this.descView.setText(model.title);
                player.setController(controller);
                player.setUp(model.real_video_info.real_video_url, null);
                // Replaced on every bind that has video info; it reports itemView to the
                // ItemRemoveListener captured at that bind.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemRemoveListener != null) itemRemoveListener.onItemRemoved(itemView);
                    }
                });
                // The URL and title are kept on the holder so code holding the holder can read
                // them without the model.
                this.videoUrl = model.real_video_info.real_video_url;
                this.title = model.title;
            }
        }
    }

    public static class VideoItemHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        public TextView commentCountView;
        public NiceVideoPlayer player;
        public String videoUrl;
        public String title;

        public VideoItemHolder(View itemView) {
            super(itemView);
            this.descView = itemView.findViewById(R.id.desc);
            this.player = itemView.findViewById(R.id.player);
            this.commentCountView = itemView.findViewById(R.id.comment_item_count);
        }

        /**
         * Binds a feed video row: the description, the comment count, a fresh player controller,
         * and the player size. Unlike VideoCardHolder, the size is applied again on each bind
         * through setLayoutParams.
         */
        public void bindVideoItem(Context context,
                                  final View.OnClickListener clickListener,
                                  NewsGsonModel model,
                                  int leftMargin,
                                  int screenWidth,
                                  int videoWidth,
                                  int videoHeight) {

            // A null model only clears the description; the player and comment count keep their
            // previous state.
            if (model == null) {
                this.descView.setText("");
                return;
            }


            // The threshold here is 500 pixels of the passed screenWidth, unlike the 600 measured
            // from the context in the article holders.
            if (screenWidth < 500) {
                this.descView.setText(model.title);
            } else {
                AppUtils.setAdaptiveText(this.descView,
                        model.title);
            }

            // title is updated on every non-null bind, while videoUrl changes only when video info
            // exists.
            this.title = model.title;

            // Zero or negative totals hide the count; for example, 0 hides it and 5 shows "5".
            if (model.comments_total <= 0) {
                commentCountView.setVisibility(View.GONE);
            } else {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(String.valueOf(model.comments_total));
            }
            // With no video info, the controller gets only the thumbnail and touch is disabled,
            // and the player is set up with an empty URL.
            if (model.real_video_info == null) {
                TxVideoPlayerController controller = new TxVideoPlayerController(context);
                controller.setImage(model.thumb);
                controller.setNiceVideoPlayer(player);
                controller.setTouchEnable(false);
                player.setController(controller);
                player.setUp("", null);

            } else {
                TxVideoPlayerController controller = new TxVideoPlayerController(context);
                controller.setImage(model.thumb);
                controller.setSize(model.real_video_info.video_size);
                controller.setLenght(model.real_video_info.video_duration);
                controller.setTitle(model.title);
                controller.setTouchEnable(false);
                controller.enablePlayClick(false);
                // With video info, the start icon always forwards itemView to the caller's
                // listener; there is no android_mode check in this holder.
                controller.setStartIconClickListener(new NiceVideoPlayerController.StartIconClickListener() {
                    @Override
                    public void onClick() {
                        clickListener.onClick(itemView);
                    }
                });
                player.setController(controller);
                player.setUp(model.real_video_info.real_video_url, null);
                videoUrl = model.real_video_info.real_video_url;
            }
            // Applied after the player is set up, so both branches end with the player at
            // videoWidth by videoHeight.
            ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
            layoutParams.height = videoHeight;
            layoutParams.width = videoWidth;
            player.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only looks up the background image, label container, title and comment count; there is no
     * bind method.
     */
    public static class TopicHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public UnifyImageView bgView;
        public LinearLayout labelLayout;
        public TextView commentCountView;

        public TopicHolder(View itemView) {
            super(itemView);
            this.bgView = itemView.findViewById(R.id.bg_uiv);
            this.labelLayout = itemView.findViewById(R.id.label_layout);
            this.titleView = itemView.findViewById(R.id.title_tv);
            this.commentCountView = itemView.findViewById(R.id.comment_item_count);
        }
    }

    /**
     * 多图新闻 ViewHolder
     */
    public static class PhotoGalleryHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descView;
        public TextView countView;
        public View closeView;
        /**
         * Set by bindGallery to 2 for exactly four pictures and to 3 otherwise; the item
         * decoration and the row checks read it.
         */
        private int spanCount;
        private int spacing;
        public RecyclerView recyclerView;
        private PhotoGridAdapter adapter;
        /**
         * Gives each grid cell its gaps: spacing above every row but the first, and horizontal
         * insets that split the gaps between columns evenly.
         */
        private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Default top gap; the first row has it removed below.
                outRect.top = spacing;
                int pos = parent.getChildLayoutPosition(view);
                int count = parent.getChildCount();
                // Every cell in the last row gets no bottom inset, so the grid ends flush with the
                // bottom.
                if (isFirstRow(pos)) outRect.top = 0;
                if (isLastRow(pos, count)) outRect.bottom = 0;
                // This value skips the column insets, which also keeps the division below from
                // using it.
                if (spanCount == Integer.MAX_VALUE) return;
                // factor is the total horizontal inset each cell gets. With 3 columns and spacing
                // 9, factor = 2 * 9 / 3 = 6, so column 0 gets left 0 and right 6, column 1 gets 3
                // and 3, and column 2 gets 6 and 0. Each gap between columns is then 9 pixels.
                float factor = (spanCount - 1) * spacing * 1f / (spanCount);
                outRect.left = (int) (pos % spanCount * (spacing - factor));
                outRect.right = (int) (factor - pos % spanCount * (spacing - factor));
            }
        };

        /**
         * True for the first spanCount positions; with 3 columns that is positions 0, 1 and 2.
         */
        boolean isFirstRow(int position) {
            return position < spanCount;
        }

        /**
         * True when position falls in the last spanCount items; with count 9 and 3 columns,
         * positions 6, 7 and 8 give 3, 2 and 1, all at most 3.
         */
        boolean isLastRow(int position, int count) {
            return count - position <= spanCount;
        }

        /**
         * The inner grid has a fixed size, does not take focus and does not join nested scrolling,
         * so scrolling is left to the outer feed list.
         */
        public PhotoGalleryHolder(View itemView) {
            super(itemView);
            this.closeView = itemView.findViewById(R.id.close);
            this.titleView = itemView.findViewById(R.id.title);
            this.descView = itemView.findViewById(R.id.desc);
            this.countView = itemView.findViewById(R.id.count);
            this.recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setNestedScrollingEnabled(false);
        }

        /**
         * Returns the adapter's created cell views, or null before the first bindGallery.
         */
        public List<View> getItemViews() {
            if (adapter == null) return null;
            return adapter.getItemViews();
        }

        /**
         * Rebuilds the picture grid from model.photos on each bind: title, count badge, column
         * count, spacing, layout manager, decoration and a new adapter.
         */
        public void bindGallery(final NewsGsonModel model,
                                final NewsLatestFragment.ItemRemoveListener listener, final long tabId) {
            // A null model, null photos, or a null or empty picture list returns before any view
            // changes.
            if (model == null || model.photos == null) {
                return;
            }
            List<NewsPhotoModel.DataModel> pics = model.photos.pics;
            if (pics == null || pics.isEmpty()) {
                return;
            }
            if (titleView != null) {
                titleView.setText(model.title);
            }
            // The badge appears only above nine pictures, because the grid shows at most nine; for
            // example, 12 pictures give nine cells and a "12P" badge.
            if (model.photos.pics.size() > 9) {
                countView.setText(model.photos.pics.size() + "P");
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
            this.descView.setText(model.title);
            // Exactly four pictures make a 2 x 2 grid; any other count uses three columns.
            spanCount = model.photos.pics.size() == 4 ? 2 : 3;
            spacing = AppUtils.dpToPx(itemView.getContext(), 3);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Removing the decoration before adding it keeps it attached once, however many times
            // the holder is rebound.
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            // A new adapter each bind resets the list of cell views used for shared-element
            // transitions.
            adapter = new PhotoGridAdapter(itemView.getContext(), model, tabId);
            recyclerView.setAdapter(adapter);
            // Layouts without a close button stop here, after the grid is fully set up.
            if (closeView == null) {
                return;
            }
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemRemoved(itemView);
                    }
                }
            });
        }
    }


    /**
     * Shows up to nine square picture cells for one gallery article; tapping a cell opens the
     * article at that picture index and records the click.
     */
    public static class PhotoGridAdapter extends RecyclerView.Adapter {

        private int itemSize;
        public Context context;
        public List<NewsPhotoModel.DataModel> pics;
        public NewsGsonModel model;
        private long tabId;
        /**
         * Grows by one entry each time a cell view is created; it is handed to the activity
         * callback for the return transition.
         */
        private List<View> itemViews;

        /**
         * The model's photos.pics must be non-null here, because its size is read at once;
         * bindGallery checks this before creating the adapter.
         */
        public PhotoGridAdapter(Context context, NewsGsonModel model, long tabId) {
            super();
            this.context = context;
            this.model = model;
            this.pics = model.photos.pics;
            this.tabId = tabId;
            // Cell size is the screen width minus the margins, divided by the column count. For
            // example, on a 1080-pixel screen with 90 pixels for the 30dp margin, (1080 - 90) / 3
            // = 330 pixels per cell.
            if (pics.size() == 4) itemSize = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(context, 27)) / 2;
            else itemSize = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPx(context, 30)) / 3;
            itemViews = new ArrayList<>();
        }

        public List<View> getItemViews() {
            return itemViews;
        }

        /**
         * Forces each cell to a square of itemSize, so row height matches column width.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
            view.getLayoutParams().width = itemSize;
            view.getLayoutParams().height = itemSize;
            // Each created view is kept for the transition callback; views are added only on
            // creation, not on rebind.
            itemViews.add(view);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used to wrap
            // the cell view.
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        /**
         * Loads the thumb into the cell, gives it a transition name and sets a click handler that
         * captures this position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ((ImageView) holder.itemView).setImageURI(AppUtils.parseUri(pics.get(position).thumb));
            // On Lollipop and later, a non-empty large URL gives the cell a transition name made
            // from that URL's hashCode, so the opened screen can match the same element.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(pics.get(position).large))
                holder.itemView.setTransitionName(String.valueOf(pics.get(position).large.hashCode()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the article intent with the tapped picture index and the whole news
                    // model.
                    Intent intent = new ArticleSchemeBuilder.Builder().setPosition(position).setNewsModel(model).build().toIntent(context);
                    ActivityOptionsCompat options = null;
                    // The scene transition uses the tapped view and its transition name, and the
                    // cast requires the context to be an Activity; below Lollipop options stays
                    // null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, v, v.getTransitionName());
                    // With a transition, the activity starts with the options bundle. Without one,
                    // it starts plainly and no callback is set.
                    if (options != null) {
                        context.startActivity(intent, options.toBundle());
                        // Only a context that implements ActivityCallback receives the cell views
                        // and the tapped position.
                        if (context instanceof NewsLatestFragment.ActivityCallback) {
                            ((NewsLatestFragment.ActivityCallback) context).setCallback(itemViews, position);
                        }
                    } else {
                        context.startActivity(intent);
                    }
                    // Every tap records an af_article_stat event with the tab id,
                    // relate_parent_id, position, statistics_type and article id.
                    SensorsStatUtils.SensorsEventBuilder builder = new SensorsStatUtils.SensorsEventBuilder()
                            .putProperty("tab_id", String.valueOf(tabId))
                            .putProperty("relate_parent_id", model.relate_parent_id)
                            .putProperty("position", String.valueOf(position))
                            .putProperty("statistics_type", model.statistics_type)
                            .putProperty("article_id", String.valueOf(model.id));
                    // sub_position is added only when subPosition is not the -1 value that means
                    // there is none.
                    if (model.subPosition != -1)
                        builder.putProperty("sub_position", String.valueOf(model.subPosition));
                    builder.setEventName("af_article_stat")
                            .track(BaseApplication.getInstance());
                    // After the stats event, the tap is also passed to AppJobService as a click
                    // report for this model and tab.
                    AppJobService.requestCtrClickReport(BaseApplication.getInstance(), model, (int) tabId);
                }
            });
        }

        /**
         * Returns the picture count capped at nine, or zero when pics is null.
         */
        @Override
        public int getItemCount() {
            if (pics == null) {
                return 0;
            }
            // Capping at nine keeps the grid at most 3 x 3; the badge in bindGallery shows the
            // full count.
            if (pics.size() > 9) {
                return 9;
            }
            return pics.size();
        }

    }

}
