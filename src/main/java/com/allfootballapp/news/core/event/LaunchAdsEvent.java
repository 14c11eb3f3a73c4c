package com.allfootballapp.news.core.event;

import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/**
 * Posted with the launch (splash) ads once they loaded; null or empty when there are none.
 */
public class LaunchAdsEvent {
    public final List<AdsModel> ads;

    public LaunchAdsEvent(List<AdsModel> ads) {
        this.ads = ads;
    }
}
