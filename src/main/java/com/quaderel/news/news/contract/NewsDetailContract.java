/*
 * Splits a news detail page into separately loaded parts: description, body, report list and ad,
 * each with its own view callbacks. Description and body follow the same four-way cache, response,
 * error and not-modified pattern. The presenter also shares the news or a web page while toggling
 * a share progress indicator on the view, reports news by URL, and loads related items by news id.
 */
package com.quaderel.news.news.contract;

import android.app.Activity;
import android.webkit.WebView;

import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley.VolleyError;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

public interface NewsDetailContract {
    interface View2 extends MvpView {
        //desc
        void onCacheDesc(NewsDescModel newsDescModel);

        void onResponseDesc(NewsDescModel newsDescModel);

        void onErrorDesc(VolleyError volleyError);

        void onNotModifyDesc();

        //body
        void onCacheBody(String result);

        void onResponseBody(String result);

        void onErrorBody(VolleyError error);

        void onNotModifyBody();

        //repontList
        void onResponseRepontListError(VolleyError error);

        void onResponseRepontListOk(String result);

        //share
        void showShareProgress(boolean b);

        //ad
        void onAdResponse(AdsModel adsModel, AdsRequestModel adsRequestModel);
    }

    interface  Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {
        void shareNews();

        void shareWebPage(Activity activity, WebView newsWeb, NewsDescModel newsModel, AFH5ShareModel h5ShareModel, String postUrl);

        void loadBody(String url);

        void loadDesc(String url, String postUrl);

        void loadAd(String id, String keywords, String postUrl);

        void reportNews(String url);

        void loadRelated(String newsId);
    }
}
