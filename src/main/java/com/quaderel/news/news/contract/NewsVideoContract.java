/*
 * Drives a video news page. The presenter loads the video entity by URL, toggles a favourite for a
 * news id, reports a video by URL and shares it. The view gets ok or error callbacks per request,
 * a cache, ok, not-modified and error set for the body, and a share progress toggle.
 */
package com.quaderel.news.news.contract;

import android.app.Activity;
import android.webkit.WebView;

import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.NewsVideoEntity;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.mvp.base.core.MvpView;
import com.android.volley.VolleyError;

public interface NewsVideoContract {
    interface View2 extends MvpView {
        //newsVideo
        void newsVideoOk(NewsVideoEntity newsVideoEntity);

        void newsVideoError(VolleyError volleyError);

        //favourite
        void favouriteOk(FavouriteEntity favouriteEntity, String newsId);

        void favouriteError(VolleyError volleyError);

        //body
        void bodyCache(String result);

        void bodyOk(String result);

        void bodyNotModify();

        void bodyError(VolleyError volleyError);

        //share
        void showShareProgress(boolean b);

    }

    interface  Presenter extends com.quaderel.news.mvp.base.core.Presenter<View2> {
        void loadVideo(String url);

        void loadFavourite(String newsId, boolean isFavourite);

        void reportVideo(String url);


        void shareVideo(Activity activity, WebView newsVideoSourceWeb, NewsVideoEntity mNewsVideo, AFH5ShareModel h5ShareModel, String postUrl);
    }
}
