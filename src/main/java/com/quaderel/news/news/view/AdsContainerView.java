/*
 * Hosts one advertisement inside a FrameLayout, picking the child view to inflate from the ad's
 * ad_type string. When the incoming AdsModel carries a list of child ads, setupView first calls
 * getNewsModel, which rotates through that list. getNewsModel uses the local_is_show flag and
 * local_show_time on each child, then copies the chosen child's fields into the parent model
 * through dealAdsModel. resetModel clears the other children so that only one stays marked as
 * shown. The chosen view is then inflated, bound with the same request model and added as the only
 * child.
 */
package com.quaderel.news.news.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.news.holder.NewsItemViewHolders;
import com.quaderel.news.util.AppLogger;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsBigPictureView;
import com.ralvador.ads.sdk.ui.AdsVideoView;
import com.ralvador.ads.sdk.ui.AdsVideoBannerView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsOneCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsSpecialBannerSimpleView;

import java.util.List;

public class AdsContainerView extends FrameLayout {

    /**
     * Holds the same parent object that getNewsModel then overwrites with the selected child's
     * fields, so it does not keep the parent's original values.
     */
    private AdsModel mAdsModelSource2;
    private String mTabId;



    public AdsContainerView(@NonNull Context context) {
        super(context);
    }

    public AdsContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds the container's content for one ad, replacing whatever view a previous call added.
     */
    public void setupView(AdsModel adsModel, AdsRequestModel requestModel) {
        AppLogger.logDebug("TAG", "WL ======&&&& === setupView ");
        // Only a model with a non-empty child list goes through rotation; a plain single ad is
        // rendered as passed.
        if (adsModel.getData() != null && !adsModel.getData().isEmpty()) {
            mAdsModelSource2 = adsModel;
            adsModel = getNewsModel(adsModel);
        }
        // Runs before the type dispatch, so an ad_type that matches no branch leaves the container
        // empty.
        removeAllViews();
        String ad_type=adsModel.ad_type;
        // Each branch inflates a layout whose root must be the class it is cast to, binds it and
        // adds it; "af_video" binds through setData with false as the third argument instead of
        // setupView.
        if ("af_big_picture_txt".equals(ad_type)) {
            AdsBigPictureView view = (AdsBigPictureView) LayoutInflater.from(getContext()).inflate(R.layout.ads_big_picture_view, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("af_video".equals(ad_type)) {
            AdsVideoView view = (AdsVideoView) LayoutInflater.from(getContext()).inflate(R.layout.ads_video_view, null);
            view.setData(adsModel, requestModel, false);
            addView(view);
        } else if ("af_banner".equals(ad_type)) {
            AdsBannerSimpleView view = (AdsBannerSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_banner, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("picture_txt".equals(ad_type)) {
            AdsNormalSimpleView view = (AdsNormalSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_normal, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("picture_txt_download".equals(ad_type)) {
            AdsNormalDownloadSimpleView view = (AdsNormalDownloadSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_normal_download, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("three_picture_txt".equals(ad_type)) {
            AdsAlbumSimpleView view = (AdsAlbumSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_album, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("one_picture_txt".equals(ad_type)) {
            AdsOneCoverSimpleView view = (AdsOneCoverSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_one_cover, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("focus_picture".equals(ad_type)) {
            AdsCoverSimpleView view = (AdsCoverSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_cover, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("big_picture_txt_download".equals(ad_type)) {
            AdsCoverDownloadSimpleView view = (AdsCoverDownloadSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_cover_download, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("special_banner".equals(ad_type)) {
            AdsSpecialBannerSimpleView view = (AdsSpecialBannerSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_special_banner, null);
            view.setupView(adsModel, requestModel);
            addView(view);
        } else if ("video_picture".equals(ad_type) || "big_picture_txt".equals(ad_type)) {
            AdsVideoBannerView view = (AdsVideoBannerView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_video_banner, null);
            view.setupView(adsModel, requestModel);
            view.startTimer();
            addView(view);
        } else {
            "af_facebook".equals(ad_type);
        }
    }
    /**
     * 新闻的广告
     */
    private void addNewsAds(NewsGsonModel model) {
        switch (getItemViewType(model)) {
            case 4:
                View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_cover_news, null);
                NewsItemViewHolders.SingleImageHolder imageHolder = new NewsItemViewHolders.SingleImageHolder(view2);
                imageHolder.bindSingleImage(getContext(), model);
                addView(view2);
                break;
            case 0:
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_base_news, null);
                NewsItemViewHolders.ThumbnailHolder thumbnailHolder = new NewsItemViewHolders.ThumbnailHolder(view);
                thumbnailHolder.bindThumbnail(getContext(), model);
                addView(view);
                break;
            case 3:
                View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_album_news, null);
                NewsItemViewHolders.AlbumHolder albumHolder = new NewsItemViewHolders.AlbumHolder(view1);
                albumHolder.bindAlbum(getContext(), model);
                addView(view1);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a news item to a layout code: null or plain items give 0, albums 3, covers 4 and GIF
     * galleries 6, checked in that order so an album that is also a cover gives 3.
     */
    public int getItemViewType(NewsGsonModel model) {
        if (model == null)
            return 0;
        else if (model.isAlbum())
            return 3;
        else if (model.isCover())
            return 4;
        else if (model.isGifGallery())
            return 6;
        else
            return 0;
    }

    /**
     * Chooses which child ad to show next and copies it into the parent, returning the same parent
     * object. For example, with three children where index 1 is marked shown and its show time is
     * more than 1000 ms old, index 2 is copied in and indexes 0 and 1 are cleared.
     */
    private AdsModel getNewsModel(AdsModel adsModel) {
        List<AdsModel> dataList = adsModel.getData();
        if (dataList == null || dataList.isEmpty()) {
            AppLogger.logDebug("TAG", "WL &&&& & not array");
            return adsModel;
        }
        int size = dataList.size();
        // Stays 0 when no child is marked shown, so the first child is used by default.
        int showIndex = 0;
        for (int i = 0; i < size; i++) {
            AdsModel adsModel2 = dataList.get(i);
            if (adsModel2 != null) {
                if (adsModel2.isLocal_is_show()) {
                    showIndex = i;
                }
                // Advances only from a shown child whose stored show time is over one second
                // before now; a shown child inside that second is kept and reused after the loop.
                if (adsModel2.isLocal_is_show() && System.currentTimeMillis() - adsModel2.getLocal_show_time() > 1000L) {
                    int nextIndex;
                    // From the last index, rotation wraps to index 0, so three children cycle 0,
                    // 1, 2, 0.
                    if (i == size - 1) {
                        dealAdsModel(adsModel, dataList.get(0));
                        nextIndex = 0;
                    } else {
                        nextIndex = i + 1;
                        dealAdsModel(adsModel, dataList.get(nextIndex));
                    }
                    // Clears every child but the new one, so the next call finds exactly that
                    // child marked shown.
                    resetModel(dataList, nextIndex);
                    return adsModel;
                }
            }
        }
        // Reached when no shown child has expired: it re-applies the last shown child found, or
        // child 0 if none is marked.
        dealAdsModel(adsModel, dataList.get(showIndex));
        return adsModel;
    }

    /**
     * Sets show time to 0 and the shown flag to false on every child except exceptIndex; every
     * entry must be non-null.
     */
    private void resetModel(List<AdsModel> dataList, int exceptIndex) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (i != exceptIndex) {
                dataList.get(i).setLocal_show_time(0);
                dataList.get(i).setLocal_is_show(false);
            }
        }
    }

    /**
     * Copies id, request id, type, source, impression and click monitor lists, cached image, cache
     * flag and schedule from nextModel into currentModel, and does nothing if either is null.
     */
    private void dealAdsModel(AdsModel currentModel, AdsModel nextModel) {
        if (currentModel == null || nextModel == null) {
            return;
        }
        currentModel.setAid(nextModel.aid);
        currentModel.setRequest_id(nextModel.request_id);
        currentModel.setAd_type(nextModel.ad_type);
        currentModel.setAd_source(nextModel.ad_source);
        currentModel.setImp_mon_arr(nextModel.imp_mon_arr);
        currentModel.setClick_mon_arr(nextModel.click_mon_arr);
        currentModel.setCache_image(nextModel.cache_image);
        currentModel.cache_ad = nextModel.cache_ad;
        currentModel.schedule = nextModel.schedule;
        // Marks the copied child as the shown one with a show time of 0, which getNewsModel reads
        // on the next call.
        nextModel.setLocal_show_time(0);
        nextModel.setLocal_is_show(true);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (!"DecorView".equals(getRootView().getClass().getSimpleName())) {
        }
    }
}
