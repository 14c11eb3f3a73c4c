/*
 * Groups the view holders for ad rows in the match lists. MatchAdContainerViewHolder finds a
 * MatchAdContainerView and sets its size. NativeBannerAdViewHolder finds the banner row's child
 * views once in its constructor. Its bindAd then fills them from a MatchEntity's NativeBannerAd,
 * registers them for clicks and passes each ad click to the embedded AdsFacebookBannerView. Both
 * holders choose their LayoutParams class from the tab id in the same way.
 */
package com.quaderel.news.match.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.match.view.MatchAdContainerView;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsFacebookBannerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class MatchAdViewHolder extends RecyclerView.ViewHolder {
    /**
     * Protected, and passes a null item view to the RecyclerView base class, so the outer type
     * serves only as a container for the nested holders below.
     */
    protected MatchAdViewHolder() {
        super(null);
    }

    public static class MatchAdContainerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so the adapter can reach the ad container directly; it is set once from
         * R.id.layout_ads.
         */
        public MatchAdContainerView adContainer;

        public MatchAdContainerViewHolder(View itemView, int tabId) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.layout_ads);
            ViewGroup.LayoutParams layoutParams;
            // Tab id 0 gets plain ViewGroup.LayoutParams and any other id gets
            // AbsListView.LayoutParams; both fill the width and wrap the height, so only the
            // params class differs.
            if (tabId == 0) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            }
            adContainer.setLayoutParams(layoutParams);
        }
    }

    public static class NativeBannerAdViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ViewGroup adChoicesContainer;
        public AdIconView iconView;
        public TextView titleView;
        public TextView socialContextView;
        public TextView callToActionView;
        public AdsFacebookBannerView bannerAdView;
        /**
         * The ad last bound to this holder, kept so a recycled holder can detach it before the
         * next ad takes over the same views.
         */
        private NativeBannerAd lastNativeAd;

        public NativeBannerAdViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container_ll);
            iconView = itemView.findViewById(R.id.native_icon_view);
            titleView = itemView.findViewById(R.id.native_ad_title_tv);
            socialContextView = itemView.findViewById(R.id.native_ad_social_context_tv);
            callToActionView = itemView.findViewById(R.id.native_ad_call_to_action_tv);
            bannerAdView = itemView.findViewById(R.id.banner_ad_layout);
        }

        public void bindAd(Context context, MatchEntity matchEntity, AdsRequestModel model, int tabId) {
            // Without an entity or its native banner ad, the row stays exactly as last bound,
            // including any earlier ad's registration.
            if (matchEntity == null || matchEntity.nativeBarAd == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams;
            if (tabId == 0) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            }
            bannerAdView.setLayoutParams(layoutParams);
            NativeBannerAd nativeAd = matchEntity.nativeBarAd;
            // Unregister last ad
            if (lastNativeAd != null) {
                lastNativeAd.unregisterView();
            }
            lastNativeAd = nativeAd;
            // Clearing first keeps a rebind from stacking a second AdChoices icon into the
            // container.
            adChoicesContainer.removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
            callToActionView.setText(nativeAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift between ads with and without a call to action.
            callToActionView.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            titleView.setText(nativeAd.getAdvertiserName());
            socialContextView.setText(nativeAd.getAdSocialContext());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(socialContextView);
            clickableViews.add(iconView);
            clickableViews.add(callToActionView);
            // The whole item view is the ad view and the four listed children are the click
            // targets; the icon view is passed separately for the SDK to fill.
            nativeAd.registerViewForInteraction(itemView, iconView, clickableViews);
            bannerAdView.setupView(matchEntity.adsModel, model);
            // The listener is replaced on every bind. Only the click callback does anything: it
            // passes the click to the banner view set up on the line above so that view can report
            // it.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    bannerAdView.reportClick();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }
}
