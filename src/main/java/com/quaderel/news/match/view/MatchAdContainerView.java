/*
 * Shows one banner ad inside this frame, rotating through a model's child ad list. setupView
 * rebuilds the single AdsBannerSimpleView child on each call. When the model carries a non-empty
 * data list, getNewsModel first picks which child to show and dealAdsModel copies that child's
 * fields onto the outer model, so the banner always renders the outer model. The rotation state is
 * the local_is_show and local_show_time flags on the list items, so rotation carries across calls
 * that pass the same model.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.util.AppLogger;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;

import java.util.List;

public class MatchAdContainerView extends FrameLayout {
    public MatchAdContainerView(@NonNull Context context) {
        super(context);
    }

    public MatchAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String mTabId;
    private AdsModel mAdsModelSource2;


    public void setupView(AdsModel adsModel, AdsRequestModel adsRequestModel, int bgColor, boolean isTop) {
        AppLogger.logDebug("TAG", "WL ======&&&& === setupView ");
        if (adsModel == null) {
            return;
        }

        if (adsModel.getData() != null && !adsModel.getData().isEmpty()) {
            mAdsModelSource2 = adsModel;
            adsModel = getNewsModel(adsModel);
        }

        // Clearing first keeps exactly one banner in the container.
        removeAllViews();

        AdsBannerSimpleView adsBannerSimpleView = (AdsBannerSimpleView) LayoutInflater.from(getContext()).inflate(R.layout.ads_item_type_banner, null);
        // The ad label text and the background colour are applied only when the model has an ad
        // source.
        if (adsModel.ad_source != null) {
            adsModel.ad_source.label = getContext().getString(com.quaderel.news.R.string.ad);
            adsBannerSimpleView.setBackgroundColor(bgColor);
        }
        if (isTop) {
            adsBannerSimpleView.topLine.setVisibility(VISIBLE);
            adsBannerSimpleView.bottomLine.setVisibility(GONE);
        } else {
            adsBannerSimpleView.topLine.setVisibility(GONE);
            adsBannerSimpleView.bottomLine.setVisibility(VISIBLE);
        }
        adsBannerSimpleView.setupView(adsModel, adsRequestModel);
        addView(adsBannerSimpleView);
    }

    /**
     * index ends at the last item flagged as shown. The first flagged item whose show time is over
     * 1000 ms old advances to the next item, wrapping from last to first, and all other flags are
     * cleared. Example with three items where item 1 was shown 5 s ago: item 2 is copied and
     * flagged, and items 0 and 1 are cleared. If no item is flagged, item 0 is copied; a flagged
     * item under 1000 ms old is shown again.
     */
    private AdsModel getNewsModel(AdsModel adsModel) {
        List<AdsModel> models = adsModel.getData();
        int size;
        int index;
        if (models != null && !models.isEmpty()) {
            size = models.size();
            index = 0;
            AdsModel itemAdsModel;
            long currentTime;
            for (int i = 0; i < size; i++) {
                itemAdsModel = models.get(i);
                if (itemAdsModel != null) {
                    if (itemAdsModel.isLocal_is_show()) index = i;

                    if (itemAdsModel.isLocal_is_show()) {
                        currentTime = System.currentTimeMillis() - itemAdsModel.getLocal_show_time();
                        if (currentTime > 1000) {
                            if (i == (size - 1)) {
                                dealAdsModel(adsModel, models.get(0));
                                resetModel(models, 0);
                            } else {
                                dealAdsModel(adsModel, models.get(i + 1));
                                resetModel(models, i + 1);
                            }
                            return adsModel;
                        }
                    }

                }
            }
            dealAdsModel(adsModel, models.get(index));
        } else {
            AppLogger.logDebug("TAG", "WL &&&& & not array");
        }
        return adsModel;
    }

    /**
     * @param models      集合
     * @param position    不需要设置的索引
     */
    private void resetModel(List<AdsModel> models, int position) {
        int size = models.size();
        for (int i = 0; i < size; i++) {
            if (i != position) {
                models.get(i).setLocal_show_time(0L);
                models.get(i).setLocal_is_show(false);
            }
        }
    }

    /**
     * 数据交换
     *
     * @param source 资源
     * @param target 目标
     */
    private void dealAdsModel(AdsModel source, AdsModel target) {
        // Copies the listed fields from target onto source, so the outer model presents target.
        // Target is then flagged shown with show time 0, which getNewsModel reads on the next
        // call.
        if (source == null || target == null) {
            return;
        }
        source.setAid(target.aid);
        source.setRequest_id(target.request_id);
        source.setAd_type(target.ad_type);
        source.setAd_source(target.ad_source);
        source.setImp_mon_arr(target.imp_mon_arr);
        source.setClick_mon_arr(target.click_mon_arr);
        source.setCache_image(target.cache_image);
        source.cache_ad = target.cache_ad;
        source.schedule = target.schedule;

        target.setLocal_show_time(0L);
        target.setLocal_is_show(true);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        if (!"DecorView".equals(getRootView().getClass().getSimpleName())) {
            return;
        }
    }
}
