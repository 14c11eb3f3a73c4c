/*
 * Forwards the video screen's answers to the attached view through one MvpModel tagged with the
 * request tag; an answer is dropped when no view is attached. Unlike the article presenter it
 * keeps no state. shareVideo takes the title, link and id from the entity the caller passes, so
 * the caller must hold the loaded video.
 */
package com.quaderel.news.news.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.FavouriteEntity;
import com.quaderel.news.entity.NewsVideoEntity;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.news.contract.NewsVideoContract;
import com.quaderel.news.util.ShareUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The video screen's requests: the video's details (GET apiHost/videos/{id}/info), keeping it in or
 * taking it out of favourites (POST apiHost/videos/{id}/favourite, favourite=1|0) and a report
 * (POST apiHost/videos/{id}/report). Sharing hands the title and link to the share target the user picks.
 */
public class NewsVideoPresenter extends BasePresenter<NewsVideoContract.View2> implements NewsVideoContract.Presenter {
    private final MvpModel mModel;

    public NewsVideoPresenter(String requestTag) {
        super(requestTag);
        mModel = new MvpModel(requestTag);
    }

    /**
     * For id "7": apiHost + "/videos/7/info".
     */
    public static String videoUrl(String id) {
        return ApiHosts.apiHost + "/videos/" + id + "/info";
    }

    /**
     * Built by the caller and passed to reportVideo.
     */
    public static String reportUrl(String id) {
        return ApiHosts.apiHost + "/videos/" + id + "/report";
    }

    @Override
    public void loadVideo(String url) {
        // Cache first (true); both the cached and the network answer go to newsVideoOk, so the
        // view may bind twice. A null cache is skipped.
        mModel.httpGet(url, NewsVideoEntity.class, new Callbacks.ResponseCallback<NewsVideoEntity>() {
            @Override
            public void onCache(NewsVideoEntity cache) {
                if (isViewAttached() && cache != null) {
                    getView().newsVideoOk(cache);
                }
            }

            @Override
            public void onResponse(NewsVideoEntity response) {
                if (isViewAttached()) {
                    getView().newsVideoOk(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().newsVideoError(error);
                }
            }
        }, true);
    }

    @Override
    public void loadFavourite(final String newsId, boolean isFavourite) {
        Map<String, String> params = new HashMap<>();
        // The flag travels as the string "1" or "0" in the form body.
        params.put("favourite", isFavourite ? "1" : "0");
        mModel.httpPost(ApiHosts.apiHost + "/videos/" + newsId + "/favourite", FavouriteEntity.class, params,
                new Callbacks.ResponseCallback<FavouriteEntity>() {
                    @Override
                    public void onResponse(FavouriteEntity response) {
                        if (isViewAttached()) {
                            // The id is passed back so the view can tell which video the answer is
                            // for.
                            getView().favouriteOk(response, newsId);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isViewAttached()) {
                            getView().favouriteError(error);
                        }
                    }
                });
    }

    @Override
    public void reportVideo(String url) {
        // Sent with no form fields; the answer body is ignored and only a toast reports the
        // outcome.
        mModel.httpPostStr(url, null, false, new Callbacks.DownloadCallback() {
            @Override
            public void onResponse(String response) {
                if (isViewAttached()) {
                    getView().showMessageToast(R.string.news_detail_reported);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().showMessageToast(R.string.request_fail);
                }
            }
        });
    }

    @Override
    public void shareVideo(Activity activity, WebView newsVideoSourceWeb, NewsVideoEntity mNewsVideo, AFH5ShareModel h5ShareModel, String postUrl) {
        if (activity == null) {
            return;
        }
        String title = mNewsVideo != null ? mNewsVideo.title : null;
        // Prefers the entity's share url, else postUrl; the title is null when there is no entity.
        String link = mNewsVideo != null && !TextUtils.isEmpty(mNewsVideo.share_url) ? mNewsVideo.share_url : postUrl;
        // The progress is shown only around the ShareUtils.share call, and only while a view is
        // attached.
        if (isViewAttached()) {
            getView().showShareProgress(true);
        }
        ShareUtils.share(activity, "video", mNewsVideo != null ? String.valueOf(mNewsVideo.id) : null, title, link);
        if (isViewAttached()) {
            getView().showShareProgress(false);
        }
    }
}
