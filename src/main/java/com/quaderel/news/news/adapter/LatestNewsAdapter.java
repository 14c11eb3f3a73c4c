/*
 * Turns a list of news models into a RecyclerView feed with many row layouts, and draws a match or
 * program header from a separate list of match entities. getItemViewType hands each model to
 * getModelType, which walks an ordered chain of checks to pick a layout. onCreateViewHolder
 * inflates that layout and attaches the shared item click listener, and onBindViewHolder fills the
 * holder from the model. Match data arrives through setMatches or through a match row's model, and
 * groupMatches pairs it into rows. refreshHeader then redraws the header view held by soft
 * reference, either as one program card or as single and double match rows. The news list changes
 * through the clear, append, insert, remove, replace and set methods; appendModels and insertModel
 * leave notification to the caller.
 */
package com.quaderel.news.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.adapter.BaseFeedAdapter;
import com.quaderel.news.config.MatchItemViews;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.LabelsModel;
import com.quaderel.news.model.NewsMenuModel;
import com.quaderel.news.model.gson.AdsNewsListGsonModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.R;
import com.quaderel.news.news.holder.NewsItemViewHolders.FacebookAdHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.AdsHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.AlbumHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.GifGalleryHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.HeadGalleryHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.HotHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.IconTitleHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.MenuSecondaryHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.ModuleTitleHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.MoreHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.MenuHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.PhotoGalleryHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.RelateModuleHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.SingleImageHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.ThumbnailHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.TopicHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.VideoCardHolder;
import com.quaderel.news.news.holder.NewsItemViewHolders.VideoItemHolder;
import com.quaderel.news.news.fragment.NewsLatestFragment;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.service.AppService;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.NewsHeadGalleryView;
import com.quaderel.news.view.NewsMenuView;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsFacebookView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestNewsAdapter extends BaseFeedAdapter {
    /**
     * Holds the gallery view from the most recent bindGalleryHolder call. The garbage collector
     * may clear a soft reference, so hideHeadGallery, showHeadGallery and pauseHeadGallery check
     * get() for null and do nothing before any gallery bind or after the view is reclaimed.
     */
    private SoftReference<NewsHeadGalleryView> headGalleryRef;
    private final String logTag = "LatestNewsAdapter";
    Context context;
    private List<NewsGsonModel> newsList;
    /**
     * Public flag. Within this class it is only ever set back to false, by clearPendingFlag.
     */
    public boolean hasPendingLoad = false;
    /**
     * The list last passed to setMatches, returned as is by getMatches. The header draws from
     * matchRows instead, which groupMatches rebuilds from this list or from a match row's
     * matchMap, whichever ran last.
     */
    List<MatchEntity> matches;
    /**
     * Match entities grouped into rows by groupMatches, in input order, one or two non-null
     * entities per row. For example, five non-null matches give rows of sizes 2, 2 and 1.
     * refreshHeader, bindShowHeader and bindMatchList read only this list.
     */
    List<List<MatchEntity>> matchRows = new ArrayList<>();
    /**
     * Header container taken from a bound match-module holder. refreshHeader redraws into it, and
     * does nothing while it is unset or has been cleared by the garbage collector.
     */
    private SoftReference<ViewGroup> menuViewRef;
    /**
     * Read only in getModelType. While false, it leaves the big-video choice to the other
     * conditions on that branch.
     */
    private boolean skipBigVideo = false;
    /**
     * Tab id passed to the gallery, GIF gallery and photo holders, and sent with each Facebook ad
     * view report. Rows bound before a change keep the old value until they are rebound.
     */
    private long tabId;

    /**
     * Looks up the views of the news_show program card. bindShowHeader builds a new one on every
     * call, outside the RecyclerView's own holder recycling.
     */
    static class ShowHeaderHolder extends RecyclerView.ViewHolder {
        TextView competitionView;
        UnifyImageView logoView;
        TextView onlineCountView;
        TextView presentView;
        TextView startTimeView;
        TextView liveMarkView;

        ShowHeaderHolder(View showHeadView) {
            super(showHeadView);
            this.logoView = (UnifyImageView) showHeadView.findViewById(R.id.team_a_ico);
            this.startTimeView = (TextView) showHeadView.findViewById(R.id.today_item_starttime);
            this.competitionView = (TextView) showHeadView.findViewById(R.id.today_item_competitionname);
            this.presentView = (TextView) showHeadView.findViewById(R.id.present);
            this.onlineCountView = (TextView) showHeadView.findViewById(R.id.online_count);
            this.liveMarkView = (TextView) showHeadView.findViewById(R.id.live_mark);
        }
    }

    /**
     * Opens the match screen for one entity through MatchScheme. A null intent starts nothing.
     * Program entries are built with type 3. All other entries use type 4 and also send an
     * analytics click event and a CTR report.
     */
    @NBSInstrumented
    class MatchClickListener implements View.OnClickListener {
        MatchEntity entity;

        public MatchClickListener(MatchEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A "program" relate type takes this branch and sends neither the click event nor the
            // CTR report that the match branch sends.
            if ("program".equals(this.entity.relate_type)) {
                Intent programIntent = new MatchScheme.Builder().setMatch(MatchEntity.parse(this.entity)).setRelateId(this.entity.relate_id).setType(3).build().toIntent(LatestNewsAdapter.this.context);
                if (programIntent != null) {
                    LatestNewsAdapter.this.context.startActivity(programIntent);
                }
            } else {
                Intent matchIntent = new MatchScheme.Builder().setMatch(MatchEntity.parse(this.entity)).setRelateId(this.entity.relate_id).setType(4).build().toIntent(LatestNewsAdapter.this.context);
                if (matchIntent != null) {
                    LatestNewsAdapter.this.context.startActivity(matchIntent);
                }
                MobclickAgent.onEvent(BaseApplication.getInstance(), "main_headline_matchmodule_click");
                // Builds a throwaway news model whose matchMap holds only this entity, so the CTR
                // report receives the match in the news-model form that requestCtrClickReport
                // takes, with 0 as its last argument.
                NewsGsonModel newsGsonModel = new NewsGsonModel();
                List<MatchEntity> matchMap = new ArrayList<>();
                matchMap.add(this.entity);
                newsGsonModel.matchMap = matchMap;
                AppJobService.requestCtrClickReport(BaseApplication.getInstance(), newsGsonModel, 0);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private View.OnClickListener itemClickListener;
    private NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerListener;
    private Resources resources;
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private NewsLatestFragment.ItemRemoveListener fragmentListener;
    /**
     * screenWidth, imageHeight and cardWidth are computed once in the constructor from the default
     * display, and are reused for Facebook ad media height, video rows and video cards.
     */
    private int screenWidth; //屏幕宽度
    private int imageHeight; //高度
    private int cardWidth;//卡片宽度
    /**
     * Created lazily by getAdsRequest and then shared by every self-ad and Facebook-ad bind.
     */
    private AdsRequestModel adsRequest;

    /**
     * Footer positions are checked before any model lookup. An out-of-range position yields a null
     * model and so TYPE_THUMBNAIL.
     */
    @Override
    public int getItemViewType(int position) {

        if (isFooterItem(position))
            return TYPE_FOOTER;
        // getModel returns null for a position outside the list, which getModelType maps to
        // TYPE_THUMBNAIL.
        NewsGsonModel gsonModel = getModel(position);
        int type = getModelType(gsonModel);
        return type;
    }

    /**
     * Changing the tab id affects only rows bound after the call.
     */
    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    /**
     * The checks run in a fixed order and the first one that matches wins. A model that is both an
     * album and a video therefore gets TYPE_ALBUM. A null model, or one that matches no check,
     * falls to TYPE_THUMBNAIL.
     */
    public int getModelType(NewsGsonModel model) {
        if (model == null) {
            return TYPE_THUMBNAIL;
        } else if (model.isAlbum())//头条多图
        {
            return TYPE_ALBUM; //返回类型为多图
        } else if (model.isMatch())//头条比赛模块
        {
            return TYPE_MATCH;//    资讯比赛模块
        } else if (model.isGallery())//头条推荐
        {
            return TYPE_GALLERY;
        } else if (model.isCover())//头条单图
        {
            return TYPE_SINGLE_IMAGE;
        } else if (model.isGifGallery()) {
            return TYPE_GIF_GALLERY;
        } else if (model.isHotDate()) {
            return TYPE_HOTDATE;
        } else if (model.isScover() || model.isCcover()) {
            return TYPE_SPECIALS;
        } else if (model.itemType == 9) {// 频道的广告资讯
            return TYPE_BIG_IMAGE_AD;
        } else if (model.isRelateVideos()) {//头条相关视频
            return TYPE_RELATE_VIDEOS;
        } else if ((model.is_video() && !TextUtils.isEmpty(model.video_show_type) && model.video_show_type.equals("big") && !model.isTop() && this.showType != 2 && !skipBigVideo) || showType == 1) {
            return TYPE_VIDEO_BIG;
        } else if (model.isMenu()) {
            return TYPE_MENU;
        } else if (model.isFaceBookAd) {
            return TYPE_FACEBOOK_AD;
        } else if (model.recommend_large_image == 1) {
            return TYPE_TOPIC;
        } else if (model.isSelfAd) {
            return TYPE_SELF_AD;
        } else if (model.itemType == 15) {
            return TYPE_MODULE_TITLE;
        } else if (model.itemType == 16) {
            return TYPE_MODULE_TITLE_MORE;
        } else if (model.isRelateModuleNews()) {
            return TYPE_RELATE_MODULE;
        } else if (model.isRelatePhotos()) {
            return TYPE_RELATE_PHOTOS;
        } else if (model.isPhotos()) {
            return TYPE_PHOTOS;
        }
        return TYPE_THUMBNAIL;
    }

    @Override
    public int getDataCount() {
        // Returns 0 for a null or empty list, otherwise the list size; footers are not counted
        // here.
        return (newsList == null || newsList.isEmpty()) ? 0 : newsList.size();
    }

    /**
     * Returns null for a null list, a negative position, or a position at or past the end. With
     * three items, position 3 fails 3 - 1 >= 3 and yields null, while position 2 returns the last
     * item.
     */
    public NewsGsonModel getModel(int position) {
        return (newsList != null && newsList.size() - 1 >= position && position >= 0) ? newsList.get(position) : null;
    }

    /**
     * showType comes from marking and showType2. An empty or null marking gives 0. Otherwise
     * showType2 equal to 0 gives 1, and any other value gives 2; for example, marking "x" with
     * showType2 5 gives 2.
     */
    public LatestNewsAdapter(Context context, NewsHeadGalleryView.ViewPagerInterceptTouchEventListener viewPagerListener2, View.OnClickListener itemClickListener2, NewsLatestFragment.ItemRemoveListener listener, String marking, int showType2) {
        super(context);
        this.context = context;
        viewPagerListener = viewPagerListener2;
        this.fragmentListener = listener;
        resources = context.getResources();
        // Width in pixels of the default display at construction time. It is not recomputed later.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // 16:9 height for the screen width using integer division, so a width of 1080 gives 607.
        imageHeight = screenWidth * 9 / 16;
        // Card width is the screen width minus 24 dp converted to pixels.
        cardWidth = screenWidth - AppUtils.dpToPx(context, 24.0F);
        this.itemClickListener = itemClickListener2;
        if (TextUtils.isEmpty(marking)) {
            this.showType = 0;
        } else {
            this.showType = showType2 == 0 ? 1 : 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Most types put itemClickListener on the root view. Menu, Facebook ad, module title and
        // self ad get none here. The relate module hands the listener to its holder. An unknown
        // type returns null. TYPE_BIG_IMAGE_AD uses the thumbnail layout.
        switch (viewType) {
            case TYPE_FOOTER: {
                // The base class builds the footer holder, and the item click listener is attached
                // to its contentView rather than its root.
                BaseFeedViewHolder holder = (BaseFeedViewHolder) super.onCreateViewHolder(parent, viewType);
                holder.contentView.setOnClickListener(itemClickListener);
                return holder;
            }
            case TYPE_MATCH:
                // The match module reuses the view_news_menu layout with MenuSecondaryHolder. Its
                // contents are drawn later by refreshHeader, not by onBindViewHolder.
                View matchView = LayoutInflater.from(context).inflate(R.layout.view_news_menu, parent, false);
                matchView.setOnClickListener(itemClickListener);
                return new MenuSecondaryHolder(matchView);
            case TYPE_GALLERY:
                View galleryContainerView = LayoutInflater.from(context).inflate(R.layout.view_top_gallery, parent, false);
                galleryContainerView.setOnClickListener(itemClickListener);
                return new HeadGalleryHolder(galleryContainerView);
            case TYPE_ALBUM:
                View albumView = LayoutInflater.from(context).inflate(R.layout.item_album_news, parent, false);
                albumView.setOnClickListener(itemClickListener);
                return new AlbumHolder(albumView);
            case TYPE_SINGLE_IMAGE:
                View singleImageView = LayoutInflater.from(context).inflate(R.layout.item_cover_news, parent, false);
                singleImageView.setOnClickListener(itemClickListener);
                return new SingleImageHolder(singleImageView);
            case TYPE_SPECIALS:
                View specialView = LayoutInflater.from(context).inflate(R.layout.item_news_specials, parent, false);
                specialView.setOnClickListener(itemClickListener);
                return new IconTitleHolder(specialView);
            case TYPE_VIDEO_BIG:
                View videoView = LayoutInflater.from(context).inflate(R.layout.item_news_video_black, parent, false);
                videoView.setOnClickListener(itemClickListener);
                return new VideoItemHolder(videoView);
            case TYPE_MENU:
                View menuView = LayoutInflater.from(context).inflate(R.layout.view_news_menu, parent, false);
                return new MenuHolder(menuView);
            case TYPE_GIF_GALLERY:
                View gifGalleryView = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery, parent, false);
                gifGalleryView.setOnClickListener(itemClickListener);
                return new GifGalleryHolder(gifGalleryView);
            case TYPE_FACEBOOK_AD:
                // The Facebook ad root gets no item click listener. Clicks reach the ad through
                // registerViewForInteraction during binding.
                AdsFacebookView adsFacebookView = (AdsFacebookView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_native_ad_unit, parent, false);
                FacebookAdHolder adsHolder = new FacebookAdHolder(adsFacebookView);
                // Sets the media height to 16:9 of the screen width minus 24 dp, which equals
                // cardWidth * 9 / 16.
                adsHolder.mediaView.getLayoutParams().height = ((this.screenWidth - AppUtils.dpToPx(this.context, 24.0F)) * 9) / 16;//调整Facebook广告的高度
                return adsHolder;
            case TYPE_TOPIC:
                final View topicView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_recommend, parent, false);
                topicView.setOnClickListener(itemClickListener);
                final TopicHolder topicHolder = new TopicHolder(topicView);
                // The runnable is posted once per created holder, not once per bind. The show
                // event therefore covers only the model at the holder's adapter position when the
                // runnable runs, and later rebinds of the holder send no event.
                topicView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the holder has no adapter position yet, getAdapterPosition
                            // returns -1. getModel then returns null and no event is tracked.
                            NewsGsonModel model = getModel(topicHolder.getAdapterPosition());
                            //视图显示时埋点
                            if (model != null) {
                                JSONObject param = new JSONObject();
                                param.put("action", "show");
                                param.put("is_recommend_tag", model.is_recommend_tag);
                                param.put("article_id", model.id);
                                SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "af_large_image", param);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return topicHolder;
            case TYPE_MODULE_TITLE: {
                // Inflated with a null parent, so the layout_ attributes of the XML root are not
                // applied. The holder is also kept in the view's tag.
                View titleTag = LayoutInflater.from(context).inflate(R.layout.item_news_module_title, null);
                ModuleTitleHolder titleHolder = new ModuleTitleHolder(titleTag);
                titleTag.setTag(titleHolder);
                return titleHolder;
            }
            case TYPE_MODULE_TITLE_MORE: {
                View moreTag = LayoutInflater.from(context).inflate(R.layout.item_news_module_view_more, null);
                moreTag.setOnClickListener(itemClickListener);
                MoreHolder holder = new MoreHolder(moreTag);
                moreTag.setTag(holder);
                return holder;
            }
            case TYPE_SELF_AD: {
                // Inflated with a null parent, like the module title. The self-ad root gets no
                // item click listener here.
                View adView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_container, null);
                AdsHolder holder = new AdsHolder(adView);
                adView.setTag(holder);
                return holder;
            }
            case TYPE_RELATE_MODULE: {
                View relate_module = LayoutInflater.from(context).inflate(R.layout.item_relate_module, parent, false);
                // The relate module receives the item click listener through its holder instead of
                // on the root view.
                RelateModuleHolder relateModuleHolder = new RelateModuleHolder(relate_module, itemClickListener);
                return relateModuleHolder;
            }
            case TYPE_RELATE_VIDEOS: {
                View videos_view = LayoutInflater.from(context).inflate(R.layout.item_relate_videos, parent, false);
                // The video card holder gets the card width and the 16:9 height derived from the
                // screen width, both computed in the constructor.
                VideoCardHolder moreHolder = new VideoCardHolder(videos_view, this.cardWidth, this.imageHeight);
                videos_view.setOnClickListener(itemClickListener);
                return moreHolder;
            }
            case TYPE_RELATE_PHOTOS:
            case TYPE_PHOTOS: {
                // The two photo types share PhotoGalleryHolder and differ only in the layout
                // inflated.
                View relate_photos = LayoutInflater.from(context).inflate(viewType == TYPE_PHOTOS ? R.layout.item_grid_images : R.layout.item_relate_grid_images, parent, false);
                PhotoGalleryHolder photosHolders = new PhotoGalleryHolder(relate_photos);
                relate_photos.setOnClickListener(itemClickListener);
                return photosHolders;
            }
            case TYPE_HOTDATE: {
                View hotView = LayoutInflater.from(context).inflate(R.layout.item_hot_news_date, parent, false);
                hotView.setOnClickListener(itemClickListener);
                HotHolder hotHolder = new HotHolder(hotView);
                return hotHolder;
            }
            case TYPE_BIG_IMAGE_AD:
            case TYPE_THUMBNAIL:
                // The big-image ad and the plain thumbnail share item_base_news and
                // ThumbnailHolder, and both bind through bindThumbnail.
                View defaultTag = LayoutInflater.from(context).inflate(R.layout.item_base_news, parent, false);
                defaultTag.setOnClickListener(itemClickListener);
                ThumbnailHolder viewHolder = new ThumbnailHolder(defaultTag);
                return viewHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null model means a footer or out-of-range position, so binding falls to the base
        // class.
        NewsGsonModel model = getModel(position);
        if (model == null) {
            super.onBindViewHolder(holder, position);
            AppLogger.logDebug(logTag, "onBindViewHolder:" + model);
            return;
        }
        
        // The ad view report is sent on every bind of a Facebook-ad model, so a row scrolled back
        // into view reports again. It is sent before the switch, even when nativeAd turns out to
        // be null.
        if (model.isFaceBookAd) {
            AdsNewsListGsonModel facebookAdModel = model.facebookAdModel;
            if (facebookAdModel != null) {
                // 发送广告的展示报告
                AppService.sendAdsReport(context, String.valueOf(facebookAdModel.id),
                        "tab", String.valueOf(facebookAdModel.position),
                        String.valueOf(this.tabId), "view");
            }
        }
        // The type is worked out again from the current model. Each case casts the holder to the
        // class created for that type, so a model whose type changed since its holder was created
        // would make the cast throw ClassCastException.
        switch (getItemViewType(position)) {
            case TYPE_FOOTER:
                super.onBindViewHolder(holder, position);
                break;
            case TYPE_BIG_IMAGE_AD:
            case TYPE_THUMBNAIL:
                ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
                viewHolder.bindThumbnail(context, model);
                break;
            case TYPE_GALLERY:
                bindGalleryHolder((HeadGalleryHolder) holder, model);
                break;
            case TYPE_ALBUM:
                ((AlbumHolder) holder).bindAlbum(context, model);
                break;
            case TYPE_SINGLE_IMAGE:
                ((SingleImageHolder) holder).bindSingleImage(context, model);
                break;
            case TYPE_SPECIALS:
                bindSpecialsHolder((IconTitleHolder) holder, model);
                break;
            case TYPE_VIDEO_BIG:
                ((VideoItemHolder) holder).bindVideoItem(context, itemClickListener, model, showType, screenWidth, cardWidth, imageHeight);
                break;
            case TYPE_MENU:
                bindNewsMenu((MenuHolder) holder, model);
                break;
            case TYPE_MATCH:
                bindMatchModule((MenuSecondaryHolder) holder, model);
                break;
            case TYPE_GIF_GALLERY:
                ((GifGalleryHolder) holder).bindGifGallery(model, tabId, position);
                break;
            case TYPE_HOTDATE: {
                bindDateHolder((HotHolder) holder, model);
                break;
            }
            case TYPE_PHOTOS:
            case TYPE_RELATE_PHOTOS: {
                ((PhotoGalleryHolder) holder).bindGallery(model, fragmentListener, this.tabId);
                break;
            }
            case TYPE_RELATE_VIDEOS: {
                ((VideoCardHolder) holder).bindVideo(context, itemClickListener, fragmentListener, model);
                break;
            }
            case TYPE_FACEBOOK_AD: {
                NativeAd nativeAd = model.nativeAd;
                // A Facebook-ad model without a nativeAd leaves the holder's views as they were
                // last bound.
                if (nativeAd == null) {
                    break;
                }

                // Detaches the ad from any views it was registered with before, because recycled
                // holders and repeated binds would otherwise leave it attached to stale views.
                nativeAd.unregisterView();

                FacebookAdHolder adsHolder = (FacebookAdHolder) holder;
                // The ad unit view gets the model's adsModel and the shared request from
                // getAdsRequest.
                adsHolder.adUnitView.setupView(model.adsModel, this.getAdsRequest());

                // Setting the Text.
                adsHolder.choicesContainer.removeAllViews();
                adsHolder.bodyView.setText(nativeAd.getAdBodyText());
                adsHolder.socialContextView.setText(nativeAd.getAdSocialContext());
                // Caps the social-context width at the screen width minus 150 dp.
                adsHolder.socialContextView.setMaxWidth(screenWidth - AppUtils.dpToPx(this.context, 150.0F));
                adsHolder.ctaView.setText(nativeAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the call-to-action's space in the layout when
                // the ad has none.
                adsHolder.ctaView.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // choicesContainer was emptied above, so each bind leaves exactly one
                // AdChoicesView at index 0 instead of stacking them on a recycled holder.
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                adsHolder.choicesContainer.addView(adChoicesView, 0);

                // The call-to-action, body, social context and media views become the ad's
                // clickable areas, and itemView is registered as the ad's view.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adsHolder.ctaView);
                clickableViews.add(adsHolder.bodyView);
                clickableViews.add(adsHolder.socialContextView);
                clickableViews.add(adsHolder.mediaView);
                nativeAd.registerViewForInteraction(
                        adsHolder.itemView,
                        adsHolder.mediaView,
                        clickableViews
                );
                break;
            }
            case TYPE_TOPIC: {
                TopicHolder topicHolder = (TopicHolder) holder;
                topicHolder.bgView.setImageURI(AppUtils.parseUri(model.thumb));
                // The impact.ttf asset is loaded through Typeface.createFromAsset on every bind of
                // a topic row.
                Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "impact.ttf");
                topicHolder.titleView.setTypeface(typeFace);
                // The title always ends with ">", and the comment count is shown as a string even
                // when it is zero.
                topicHolder.titleView.setText(model.title + ">");
                topicHolder.commentCountView.setText("" + model.getComments_total());
                topicHolder.commentCountView.setVisibility(View.VISIBLE);

                //设置新样式的分类标签元素，按照后端数据字段先删除any view，再根据标签数量动态添加标签
                topicHolder.labelLayout.removeAllViews();
                if (model.labels != null && model.labels.size() > 0) {
                    for (int i = 0, j = model.labels.size(); i < j; i++) {
                        LabelsModel item = model.labels.get(i);
                        // Skips null labels and labels with empty text. For example, a list with
                        // one valid label, one null and one empty gives a single label view, its
                        // text prefixed with the dot string resource.
                        if (item == null || TextUtils.isEmpty(item.label)) {
                            continue;
                        }
                        // Inflated with a null parent and then added to labelLayout, which gives
                        // it that layout's default parameters.
                        TextView labelView = (TextView) LayoutInflater.from(context).inflate(R.layout.label_layout, null);
                        labelView.setText(context.getString(R.string.dot) + item.label);
                        labelView.setTextColor(Color.WHITE);
                        topicHolder.labelLayout.addView(labelView);
                    }
                }
                break;
            }
            case TYPE_SELF_AD: {
                AdsHolder adsHolder = (AdsHolder) holder;
                // Self ads use the same lazily built request model as the Facebook ad unit.
                adsHolder.adsView.setupView(model.adsModel, this.getAdsRequest());
                break;
            }
            case TYPE_MODULE_TITLE: {
                ModuleTitleHolder moduleTitle = (ModuleTitleHolder) holder;
                // The module title also receives its adapter position.
                moduleTitle.bindModuleTitle(context, model, position);
                break;
            }
            case TYPE_MODULE_TITLE_MORE: {
                MoreHolder moreHolder = (MoreHolder) holder;
                moreHolder.bindMore(model);
                break;
            }
            case TYPE_RELATE_MODULE: {
                RelateModuleHolder relateModuleHolder = (RelateModuleHolder) holder;
                // The relate module gets fragmentListener as well as the model.
                relateModuleHolder.bindModule(context, model, fragmentListener);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns without touching the holder when the model or its recommendList is null, so a
     * recycled holder then keeps its old slides. Each successful bind replaces headGalleryRef, so
     * the gallery lifecycle methods reach only the most recently bound gallery.
     */
    private void bindGalleryHolder(HeadGalleryHolder holder, NewsGsonModel model) {
        if (model == null || model.recommendList == null) {
            return;
        }
        // The gallery is 2/5 of the display width. A width of 1080 gives 432 px.
        int galleryHeight = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
        holder.galleryView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, galleryHeight));
        holder.galleryView.setData(model.recommendList);
        holder.galleryView.setViewPagerInterceptTouchEventListener(viewPagerListener);
        holder.galleryView.setTabId(tabId);
        headGalleryRef = new SoftReference<>(holder.galleryView);
    }

    /**
     * Stores this holder's menuView as the header target only while no live target exists, so the
     * first bound view keeps the role until it is reclaimed. groupMatches then rebuilds matchRows
     * from model.matchMap and calls refreshHeader, which draws into the stored view. A null model
     * or a null matchMap returns with nothing drawn.
     */
    private void bindMatchModule(MenuSecondaryHolder holder, NewsGsonModel model) {
        if (model == null || model.matchMap == null) {
            return;
        }

        if (menuViewRef == null || menuViewRef.get() == null) {
            menuViewRef = new SoftReference<>(holder.menuView);
        }
        groupMatches(model.matchMap);
    }

    /**
     * Does nothing until bindMatchModule has stored a header view. If the first entity of the
     * first row has relate_type "program", bindShowHeader draws only that entity. Otherwise
     * bindMatchList draws all rows. For example, rows [[program, match]] show a single program
     * card and the second entity is not shown.
     */
    public void refreshHeader() {
        if (menuViewRef == null || menuViewRef.get() == null) {
            return;
        }
        if (matchRows.size() > 0 && matchRows.get(0) != null && matchRows.get(0).size() > 0 && matchRows.get(0).get(0) != null && !TextUtils.isEmpty(matchRows.get(0).get(0).relate_type) && matchRows.get(0).get(0).relate_type.equals("program")) {
            bindShowHeader(menuViewRef.get());
        } else {
            bindMatchList(menuViewRef.get());
        }
    }

    /**
     * A null model blanks the title and icon and hides the subtitle. Otherwise the subtitle shows
     * only when description is non-empty, and both the icon and its shadow get a 2:1 aspect ratio.
     */
    private void bindSpecialsHolder(IconTitleHolder holder, NewsGsonModel model) {
        if (model == null) {
            holder.titleView.setText("");
            holder.subTitleView.setVisibility(View.GONE);
            holder.iconView.setImageURI(AppUtils.parseUri(""));
            return;
        }
        holder.titleView.setText(model.title);
        holder.subTitleView.setVisibility(TextUtils.isEmpty(model.description) ? View.GONE : View.VISIBLE);
        holder.subTitleView.setText(model.description);
        holder.iconView.setImageURI(AppUtils.parseUri(model.thumb));
        holder.iconView.setLayoutParams(holder.iconView.getLayoutParams());
        holder.iconView.setAspectRatio(2.0F);
        holder.shadowView.setAspectRatio(2.0F);
    }

    /**
     * Sets hasPendingLoad back to false.
     */
    public void clearPendingFlag() {
        this.hasPendingLoad = false;
    }

    /**
     * bindShowHeader uses dateTimeFormat to parse start_play as UTC and timeFormat to print the
     * result as HH:mm in the device's default time zone. For example, a start at 18:30:00 UTC
     * shows as 20:30 on a device at UTC+2.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MatchEntity> getMatches() {
        return this.matches;
    }

    /**
     * Stores the list and regroups it. Grouping redraws the header only if a header view has
     * already been stored.
     */
    public void setMatches(List<MatchEntity> matches2) {
        this.matches = matches2;
        groupMatches(matches2);
    }

    /**
     * hideHeadGallery and pauseHeadGallery both forward to the gallery's onHide, and
     * showHeadGallery forwards to onShow.
     */
    public void hideHeadGallery() {
        if (headGalleryRef == null || headGalleryRef.get() == null) {
            return;
        }
        headGalleryRef.get().onHide();
    }

    public void showHeadGallery() {
        if (headGalleryRef == null || headGalleryRef.get() == null) {
            return;
        }
        headGalleryRef.get().onShow();
    }

    public void pauseHeadGallery() {
        if (headGalleryRef == null || headGalleryRef.get() == null) {
            return;
        }
        headGalleryRef.get().onHide();
    }

    /**
     * A missing or empty hotDate sets empty text, so a recycled row never keeps the previous date.
     */
    private void bindDateHolder(HotHolder hotHolder, NewsGsonModel gsonModel) {
        if (gsonModel != null && !TextUtils.isEmpty(gsonModel.hotDate)) {
            hotHolder.hotView.setText(gsonModel.hotDate);
        } else {
            hotHolder.hotView.setText("");
        }
    }

    /**
     * 绑定显示Header中的节目信息
     */
    public void bindShowHeader(ViewGroup menuView) {
        if (this.matchRows == null || this.matchRows.size() <= 0) {
            menuView.removeAllViews();
            menuView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // groupMatches never adds an empty row, so the first row always holds at least one
            // entity here.
            MatchEntity match = this.matchRows.get(0).get(0);
            menuView.removeAllViews();
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.news_show, null);
            ShowHeaderHolder holder = new ShowHeaderHolder(itemView);
            Uri uri = AppUtils.parseUri(match.program_logo);
            holder.logoView.setImageURI(uri);
            holder.competitionView.setText(match.program_name);
            holder.competitionView.setTextColor(this.context.getResources().getColor(R.color.show));
            holder.competitionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // While playing, the card shows the online count and hides the start time. The live
            // mark appears only when the web-living flag is the string "true".
            if ("Playing".equals(match.getStatus())) {
                holder.onlineCountView.setVisibility(View.VISIBLE);
                holder.presentView.setVisibility(View.INVISIBLE);
                holder.startTimeView.setVisibility(View.GONE);
                holder.competitionView.setTextColor(context.getResources().getColor(R.color.title));
                holder.onlineCountView.setText(match.online_num);
                //小视频播放显示的样式
                if ("true".equals(match.getWebLivingFlag())) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.video_play_icon_white);
                    int width = AppUtils.dpToPx(context, 7.0F);
                    int height = AppUtils.dpToPx(context, 8.0F);
                    // Bounds are set by hand because setCompoundDrawables, unlike the
                    // WithIntrinsicBounds form, draws the drawable at its own bounds. Here that is
                    // 7 by 8 dp.
                    drawable.setBounds(new Rect(0, 0, width, height));
                    holder.liveMarkView.setCompoundDrawables(drawable, null, null, null);
                    holder.liveMarkView.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
                    holder.liveMarkView.setText(context.getString(R.string.match_live_playing));
                    holder.liveMarkView.setVisibility(View.VISIBLE);
                    holder.liveMarkView.setCompoundDrawablePadding(AppUtils.dpToPx(context, 4.0F));
                } else {
                    holder.liveMarkView.setVisibility(View.INVISIBLE);
                }
            } else if ("Played".equals(match.getStatus())) {
                holder.onlineCountView.setVisibility(View.VISIBLE);
                holder.onlineCountView.setText(this.context.getString(R.string.news_match_end));
                holder.startTimeView.setVisibility(View.GONE);
                holder.presentView.setVisibility(View.GONE);
                if ("true".equals(match.getVideoFlag())) {
                    Drawable drawable = this.context.getResources().getDrawable(R.drawable.icon_video_pressed);
                    int width = AppUtils.dpToPx(this.context, 21.0F);
                    int height = AppUtils.dpToPx(this.context, 11.0F);
                    drawable.setBounds(new Rect(0, 0, width, height));
                    holder.liveMarkView.setCompoundDrawables(drawable, null, null, null);
                    holder.liveMarkView.setBackgroundResource(0);
                    holder.liveMarkView.setText(this.context.getString(R.string.finished));
                    holder.liveMarkView.setVisibility(View.VISIBLE);
                    holder.liveMarkView.setCompoundDrawablePadding(0);
                } else {
                    holder.liveMarkView.setVisibility(View.GONE);
                    holder.presentView.setVisibility(View.VISIBLE);
                    holder.presentView.setText(match.program_summary);
                }
            } else if ("Fixture".equals(match.getStatus())) {
                // If parsing fails, or start_play is null, the exception is caught and the raw
                // start_play string stays as the start time text.
                String beginTime = match.getStart_play();
                holder.startTimeView.setVisibility(View.VISIBLE);
                holder.onlineCountView.setVisibility(View.GONE);
                holder.liveMarkView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(match.program_summary)) {
                    holder.presentView.setVisibility(View.INVISIBLE);
                } else {
                    holder.presentView.setVisibility(View.VISIBLE);
                    holder.presentView.setText(match.program_summary);
                }

                try {
                    // The time zone is set again before each parse, because the formatter object
                    // is shared by every call.
                    this.dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long time = this.dateTimeFormat.parse(match.getStart_play()).getTime();
                    beginTime = this.timeFormat.format(Long.valueOf(time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.startTimeView.setText(beginTime);
                holder.competitionView.setText(match.program_name);
                if (!"true".equals(match.getWebLivingFlag())) {
                    holder.competitionView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            // The whole card opens the same first entity through MatchClickListener.
            itemView.setOnClickListener(new MatchClickListener(this.matchRows.get(0).get(0)));
            itemView.setBackgroundResource(R.drawable.list_selector_background);
            menuView.addView(itemView);
        }
    }

    /**
     * Rebuilds the header from all rows. A row of exactly two non-null entities uses the double
     * layout. Any other row uses the single layout with its first entity, and adds nothing if that
     * entity is null. Every branch advances i, so the loop ends after one pass over matchRows. For
     * example, rows [[A, B], [C]] give one double view followed by one single view.
     */
    private void bindMatchList(ViewGroup menuView) {
        if (this.matchRows == null || this.matchRows.size() <= 0) {
            menuView.removeAllViews();
            menuView.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        menuView.removeAllViews();
        int i = 0;
        while (i < this.matchRows.size()) {
            List<MatchEntity> matches = this.matchRows.get(i);
            if (matches == null || matches.isEmpty()) {
                ++i;
            } else {
                if (matches.size() != 2 || matches.get(0) == null || matches.get(1) == null) {
                    MatchEntity match = matches.get(0);
                    if (match != null) {
                        View singleItemView = LayoutInflater.from(this.context).inflate(R.layout.news_game_list_single, null);
                        TextView leagueText = (TextView) singleItemView.findViewById(R.id.leagueName);
                        TextView fsATeamNameView = (TextView) singleItemView.findViewById(R.id.fs_a_name);
                        TextView fsBTeamNameView = (TextView) singleItemView.findViewById(R.id.fs_b_name);
                        TextView statusText = (TextView) singleItemView.findViewById(R.id.status);
                        View statusLayout = singleItemView.findViewById(R.id.status_layout);
                        ImageView statusImage = (ImageView) singleItemView.findViewById(R.id.status_image);
                        TextView matchFsText = (TextView) singleItemView.findViewById(R.id.point);
                        TextView minuteText = (TextView) singleItemView.findViewById(R.id.minute);
                        TextView livingBtn = (TextView) singleItemView.findViewById(R.id.living_btn);
                        ImageView fsAHeadView = (ImageView) singleItemView.findViewById(R.id.fs_a_ico);
                        ImageView fsBHeadView = (ImageView) singleItemView.findViewById(R.id.fs_b_ico);
                        // The league line is built from the competition name, round name and
                        // gameweek.
                        leagueText.setText(AppUtils.buildMatchTitle(match.getCompetition_name(), match.getRound_name(), match.getGameweek()));
                        fsATeamNameView.setText(match.getTeam_A_name());
                        fsBTeamNameView.setText(match.getTeam_B_name());
                        // The status background, status image and live button are reset first, so
                        // each status branch below starts from the same hidden state.
                        statusLayout.setBackgroundResource(R.drawable.transparent);
                        statusImage.setVisibility(View.GONE);
                        livingBtn.setVisibility(View.GONE);
                        if ("Playing".equals(match.getStatus())) {
                            // A null or empty playing time is replaced by an empty string. The
                            // minute text then reads "'" instead of "null'".
                            if (TextUtils.isEmpty(match.getPlaying_time())) match.setPlaying_time("");
                            matchFsText.setText(match.getFs_A() + "  -  " + match.getFs_B());
                            matchFsText.setTextColor(context.getResources().getColor(R.color.title));
                            //小视频播放显示的样式
                            if ("true".equals(match.getWebLivingFlag())) {
                                // Live matches get the pill style from applyLiveStyle, and their
                                // status text reads the news_match_live string formatted with the
                                // playing time, followed by "'".
                                applyLiveStyle(statusText);
                                minuteText.setVisibility(View.GONE);
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText(context.getString(R.string.news_match_live, match.getPlaying_time()) + "'");
                                statusText.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                minuteText.setVisibility(View.VISIBLE);
                                minuteText.setText(match.getPlaying_time() + "'");
                                minuteText.setTextColor(context.getResources().getColor(R.color.title));
                                statusText.setVisibility(View.GONE);

                            }
                        } else if ("Played".equals(match.getStatus())) {
                            matchFsText.setText(match.getFs_A() + "  -  " + match.getFs_B());
                            matchFsText.setTextColor(context.getResources().getColor(R.color.news_match_team_name));
                            if ("true".equals(match.getHighlight())) {
                                statusLayout.setBackgroundResource(R.drawable.tour_match_status_bg);
                                statusImage.setVisibility(View.VISIBLE);
                                statusImage.setImageResource(R.drawable.news_match_highlight);
                                statusText.setTextColor(context.getResources().getColor(R.color.title));
                                statusText.setGravity(Gravity.CENTER);
                                statusText.setVisibility(View.VISIBLE);
                                minuteText.setVisibility(View.GONE);
                                statusText.setText(context.getString(R.string.news_match_hightlight));
                            } else {
                                minuteText.setVisibility(View.VISIBLE);
                                minuteText.setText(this.context.getString(R.string.news_match_end));
                                minuteText.setTextColor(this.context.getResources().getColor(R.color.news_match_score));
                                statusText.setVisibility(View.GONE);
                                statusLayout.setBackgroundResource(R.drawable.transparent);
                                statusImage.setVisibility(View.GONE);
                            }
                        } else {
                            minuteText.setVisibility(View.GONE);
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText(DateFormatUtils.formatRelativeDateLine(this.context, match.getStart_play(), AppUtils.is24Hour(context)));
                            matchFsText.setText("  -  ");
                            matchFsText.setTextColor(context.getResources().getColor(R.color.news_match_team_name));
                            if ("true".equals(match.getWebLivingFlag())) {
                                statusText.setGravity(Gravity.CENTER);
                                livingBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        fsAHeadView.setImageURI(AppUtils.parseUri(match.getTeam_A_logo()));
                        fsBHeadView.setImageURI(AppUtils.parseUri(match.getTeam_B_logo()));
                        // Each single row opens its own match through MatchClickListener.
                        singleItemView.setOnClickListener(new MatchClickListener(match));
                        singleItemView.setBackgroundResource(R.drawable.list_selector_background);
                        menuView.addView(singleItemView);
                    }
                    ++i;
                } else {
                    // The double layout holds two match halves, looked up with their first_ and
                    // sec_ ids. bindMatchItem fills each half and puts a click listener on that
                    // half's container, so the row itself only carries the selector background.
                    View listDoubleItemView = LayoutInflater.from(context).inflate(R.layout.news_game_list_double, null);
                    MatchItemViews firstViews = findMatchViews(listDoubleItemView, R.id.first_league, R.id.first_living_btn, R.id.first_status, R.id.first_fs_a_ico, R.id.first_fs_a_name, R.id.first_fs_a_point, R.id.first_fs_b_ico, R.id.first_fs_b_name, R.id.first_fs_b_point, R.id.first_time, R.id.first, R.id.first_status_layout, R.id.first_status_image, R.id.first_match_status);
                    MatchItemViews secondViews = findMatchViews(listDoubleItemView, R.id.sec_league, R.id.sec_living_btn, R.id.sec_status, R.id.sec_fs_a_ico, R.id.sec_fs_a_name, R.id.sec_fs_a_point, R.id.sec_fs_b_ico, R.id.sec_fs_b_name, R.id.sec_fs_b_point, R.id.sec_time, R.id.sec, R.id.sec_status_layout, R.id.sec_status_image, R.id.sec_match_status);
                    MatchEntity firstMatch = matches.get(0);
                    MatchEntity secondMatch = matches.get(1);
                    bindMatchItem(firstViews, firstMatch);
                    bindMatchItem(secondViews, secondMatch);
                    listDoubleItemView.setBackgroundResource(R.drawable.list_selector_background);
                    menuView.addView(listDoubleItemView);
                    ++i;
                }
            }
        }
    }

    //显示直播信息时的设置
    private void applyLiveStyle(TextView statusText) {
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.news_match_live);
        int width = AppUtils.dpToPx(this.context, 7.0F);
        int height = AppUtils.dpToPx(this.context, 8.0F);
        drawable.setBounds(new Rect(0, 0, width, height));
        statusText.setCompoundDrawables(drawable, null, null, null);
        statusText.setBackgroundResource(R.drawable.shape_news_match_live_bg);
        statusText.setVisibility(View.VISIBLE);
        statusText.setCompoundDrawablePadding(AppUtils.dpToPx(this.context, 4.0F));
        statusText.setPadding(AppUtils.dpToPx(context, 10.0F), 0, AppUtils.dpToPx(context, 10.0F), 0);
        statusText.setTextColor(context.getResources().getColor(R.color.white));
        statusText.setGravity(Gravity.CENTER);
    }

    //设置赛事获取赛事时间的样式
    private void bindMatchItem(MatchItemViews views, MatchEntity match) {
        if (match == null) {
            return;
        }
        views.getStatusText().setTextColor(this.context.getResources().getColor(R.color.title));
        views.getLeagueText().setText(AppUtils.buildMatchTitle(match.getCompetition_name(), match.getRound_name(), match.getGameweek()));
        views.getStatusLayout().setBackgroundResource(R.drawable.transparent);
        views.getStatusImage().setVisibility(View.GONE);
        views.getLivingBtn().setVisibility(View.GONE);
        // The live branch colors the status and both scores with the title color and hides the
        // match-status label.
        if ("Playing".equals(match.getStatus()) && !TextUtils.isEmpty(match.getPlaying_time())) {
            views.getStatusText().setTextColor(resources.getColor(R.color.title));
            views.getFsAPoint().setTextColor(resources.getColor(R.color.title));
            views.getFsBPoint().setTextColor(resources.getColor(R.color.title));
            views.getMatchStatus().setVisibility(View.GONE);
            //小视频播放时的显示的样式
            if ("true".equals(match.getWebLivingFlag())) {
                views.getStatusLayout().setBackgroundResource(R.drawable.shape_news_match_status_bg);
                views.getStatusImage().setVisibility(View.VISIBLE);
                views.getStatusImage().setImageResource(R.drawable.news_match_replay);
                views.getStatusText().setVisibility(View.VISIBLE);
                views.getStatusText().setGravity(Gravity.CENTER);
                views.getStatusText().setText(context.getString(R.string.news_match_live, match.getPlaying_time()) + "'");
            } else {
                views.getStatusText().setText(match.getPlaying_time() + "'");
            }
        } else if ("Played".equals(match.getStatus())) {
            views.getFsAPoint().setTextColor(resources.getColor(R.color.news_match_team_name));
            views.getFsBPoint().setTextColor(resources.getColor(R.color.news_match_team_name));
            views.getMatchStatus().setVisibility(View.GONE);
            if ("true".equals(match.highlight)) {
                views.getStatusLayout().setBackgroundResource(R.drawable.shape_news_match_status_bg);
                views.getStatusImage().setVisibility(View.VISIBLE);
                views.getStatusImage().setImageResource(R.drawable.news_highlight);
                views.getStatusText().setText(context.getString(R.string.news_match_hightlight));
                views.getStatusText().setTextColor(context.getResources().getColor(R.color.title));
            }
        } else if ("Fixture".equals(match.getStatus())) {
            views.getTimeText().setText(DateFormatUtils.formatMatchTime(this.context, match.getStart_play(), AppUtils.is24Hour(context)));
            //小视频回看显示的样式
            if (!TextUtils.isEmpty(match.getWebLivingFlag()) && match.getWebLivingFlag().equals("true")) {
                views.getMatchStatus().setVisibility(View.VISIBLE);
            } else {
                views.getMatchStatus().setVisibility(View.GONE);
            }
        }
        views.getFsAIco().setImageURI(AppUtils.parseUri(match.getTeam_A_logo()));
        views.getFsAName().setText(match.getTeam_A_name());
        views.getFsAPoint().setText(match.getFs_A());
        views.getFsBIco().setImageURI(AppUtils.parseUri(match.getTeam_B_logo()));
        views.getFsBName().setText(match.getTeam_B_name());
        views.getFsBPoint().setText(match.getFs_B());
        views.getContainer().setOnClickListener(new MatchClickListener(match));
    }

    /**
     * Looks up each id inside the given container and stores the views in a new MatchItemViews.
     * The casts require every id to name a view of the matching class; ctn, for example, must be a
     * RelativeLayout.
     */
    private MatchItemViews findMatchViews(View container, int leagueText, int livingText, int statusText, int fsAIco, int fsATeam, int fsAPoint, int fsBIco, int fsBTeam, int fsBPoint, int timeText, int ctn, int statusLayout, int statusImage, int matchStatus) {
        MatchItemViews views = new MatchItemViews();
        views.setLeagueText((TextView) container.findViewById(leagueText));
        views.setLivingBtn((TextView) container.findViewById(livingText));
        views.setStatusText((TextView) container.findViewById(statusText));
        views.setFsAIco((ImageView) container.findViewById(fsAIco));
        views.setFsAName((TextView) container.findViewById(fsATeam));
        views.setFsAPoint((TextView) container.findViewById(fsAPoint));
        views.setFsBIco((ImageView) container.findViewById(fsBIco));
        views.setFsBName((TextView) container.findViewById(fsBTeam));
        views.setFsBPoint((TextView) container.findViewById(fsBPoint));
        views.setTimeText((TextView) container.findViewById(timeText));
        views.setContainer((RelativeLayout) container.findViewById(ctn));
        views.setStatusLayout(container.findViewById(statusLayout));
        views.setStatusImage((ImageView) container.findViewById(statusImage));
        views.setMatchStatus((TextView) container.findViewById(matchStatus));
        return views;
    }

    /**
     * Ignores a null item or an empty scheme. A scheme starting with http: or https: is opened
     * through SchemeBuilder as a URL, and any other scheme is resolved by IntentRouter. A null
     * intent starts nothing.
     */
    private NewsMenuView.OnNewsMenuViewClickListener menuClickListener = new NewsMenuView.OnNewsMenuViewClickListener() {
        @Override
        public void onClick(View v, NewsMenuModel.NewsMenuItemModel model) {
            if (model == null || TextUtils.isEmpty(model.scheme)) {
                return;
            }
            Intent intent = null;
            if (model.scheme.startsWith("http:") || model.scheme.startsWith("https:")) {
                SchemeBuilder builder = new SchemeBuilder.Builder().setUrl(model.scheme).build();
                intent = builder.toIntent(LatestNewsAdapter.this.context);
            } else {
                intent = IntentRouter.getIntent(LatestNewsAdapter.this.context, model.scheme, null, false);
            }
            if (intent != null) {
                LatestNewsAdapter.this.context.startActivity(intent);
            }
        }
    };
    /**
     * Set only in the constructor to 0, 1 or 2. It is read by getModelType and passed to the
     * big-video holder.
     */
    private int showType;

    /**
     * Hands the model's menus to the menu view, along with the shared menuClickListener for item
     * clicks.
     */
    private void bindNewsMenu(MenuHolder menuHolder, NewsGsonModel model) {
        menuHolder.menuView.setupView(model.menus, menuClickListener);
    }

    /**
     * Pairs the non-null entities in order and puts a leftover odd entity in a row of its own; for
     * example, [A, null, B, C] gives [[A, B], [C]]. A null or empty input clears the rows and
     * redraws the header only if rows existed before. matchRows is cleared and refilled in place,
     * and refreshHeader runs after every non-empty grouping.
     */
    public void groupMatches(List<MatchEntity> matches2) {
        if (matches2 == null || matches2.size() <= 0) {
            if (!this.matchRows.isEmpty()) {
                this.matchRows.clear();
                refreshHeader();
                return;
            }
            return;
        }
        List<MatchEntity> cacheList = new ArrayList<>();
        this.matchRows.clear();
        for (int i = 0; i < matches2.size(); i++) {
            MatchEntity match = matches2.get(i);
            if (match != null) {
                cacheList.add(match);
                if (cacheList.size() == 2) {
                    this.matchRows.add(cacheList);
                    cacheList = new ArrayList<>();
                }
            }
        }
        if (cacheList.size() > 0) {
            this.matchRows.add(cacheList);
        }
        refreshHeader();
    }

    /**
     * 清除数据
     */
    public void clearModels() {
        // Clears the list in place and notifies, so a list handed in through setModels is emptied
        // as well. With a null list it does nothing and does not notify.
        if (this.newsList != null) {
            newsList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据
     */
    public void appendModels(List<NewsGsonModel> models) {
        if (this.newsList == null) {
            newsList = new ArrayList<>();
        }
        newsList.addAll(models);
    }

    /**
     * 插入数据
     */
    public void insertModel(NewsGsonModel model, int index) {
        newsList.add(index, model);
    }

    /**
     * 删除数据
     */
    public void removeModel(int index) {
        if (newsList != null && index < newsList.size()) {
            newsList.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 用新的数据替换已有的数据
     */
    public void replaceModels(List<NewsGsonModel> models) {
        clearModels();

        if (this.newsList == null) {
            newsList = new ArrayList<>();
        }
        newsList.addAll(models);
    }

    /**
     * Keeps the caller's list object itself, so later changes made through this adapter change
     * that list, and the caller's changes show up here.
     */
    public void setModels(List<NewsGsonModel> models) {
        this.newsList = models;
        notifyDataSetChanged();
    }

    public List<NewsGsonModel> getModels() {
        return this.newsList;
    }

    /**
     * Builds the shared ad request once, with the arguments "tab" and "2", and returns that same
     * instance on later calls.
     */
    private AdsRequestModel getAdsRequest() {
        if (adsRequest == null) {
            this.adsRequest = new AdsRequestModel("tab", "2");
        }
        return adsRequest;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View type codes returned by getModelType. TYPE_BIG_IMAGE_AD, TYPE_MODULE_TITLE and
     * TYPE_MODULE_TITLE_MORE equal the itemType values 9, 15 and 16 that select them. TYPE_FOOTER
     * from the base class needs a value outside this set.
     */
    private final static int TYPE_THUMBNAIL = 0;//  头条普通
    private final static int TYPE_MATCH = 1;//    资讯比赛模块
    private final static int TYPE_GALLERY = 2;//  头条推荐
    private final static int TYPE_ALBUM = 3;//  头条多图
    private final static int TYPE_SINGLE_IMAGE = 4;//  头条单图
    private final static int TYPE_GIF_GALLERY = 6;
    private final static int TYPE_HOTDATE = 7;
    private final static int TYPE_SPECIALS = 8;
    private final static int TYPE_BIG_IMAGE_AD = 9;
    private final static int TYPE_VIDEO_BIG = 10;
    private final static int TYPE_MENU = 11;
    private final static int TYPE_FACEBOOK_AD = 12;
    private final static int TYPE_TOPIC = 13;
    private final static int TYPE_SELF_AD = 14;
    private final static int TYPE_MODULE_TITLE = 15;
    private final static int TYPE_MODULE_TITLE_MORE = 16;
    private final static int TYPE_RELATE_MODULE = 17;
    private final static int TYPE_RELATE_PHOTOS = 18;
    private final static int TYPE_RELATE_VIDEOS = 19;
    private final static int TYPE_PHOTOS = 20;
}
