/*
 * Sends the article screen's requests through one MvpModel tagged with the request tag and
 * forwards each answer to the attached view; an answer is dropped when no view is attached.
 * loadDesc remembers the latest description and the post url. shareNews prefers the description's
 * title and share url, and falls back to setTitle's title and that post url, so it gives its
 * fullest result after loadDesc has answered. Related articles reach only a view that also
 * implements RelatedView. sendReport answers to its own callback, not to the view.
 */
package com.quaderel.news.news.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.model.AFH5ShareModel;
import com.quaderel.news.model.NewsDescModel;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.news.contract.NewsDetailContract;
import com.quaderel.news.news.model.NewsColumnHolder;
import com.quaderel.news.news.model.RelatedNewsModel;
import com.quaderel.news.util.ShareUtils;
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The article screen's requests: the description (GET apiHost/articles/{id}/desc), the body (GET
 * the article's url, as text), the related articles (GET apiHost/articles/{id}/related), the report
 * reasons (GET apiHost/articles/report/reasons) and a report (POST apiHost/articles/{id}/report).
 * Sharing hands the article's title and link to the share target the user picks.
 */
public class NewsDetailPresenter extends BasePresenter<NewsDetailContract.View2> implements NewsDetailContract.Presenter {

    /** Told of the related articles; the contract's view has no method for them. */
    public interface RelatedView {
        /**
         * Called only for a non-empty list; the holder carries a copy of the articles, the column
         * title, the article id and -1.
         */
        void onResponseRelated(NewsColumnHolder related);
    }

    private final MvpModel mModel;
    /**
     * Latest description, from the cache or the network; read by shareNews and share for the
     * title, the link and the id.
     */
    private NewsDescModel mDesc;
    /**
     * Fallback link for shareNews when the description has no share url; replaced on each
     * loadDesc.
     */
    private String mPostUrl;
    private String mTitle;

    public NewsDetailPresenter(String requestTag) {
        super(requestTag);
        mModel = new MvpModel(requestTag);
    }

    /**
     * For id 42: apiHost + "/articles/42/desc".
     */
    public static String descUrl(long id) {
        return ApiHosts.apiHost + "/articles/" + id + "/desc";
    }

    /**
     * For id 42: apiHost + "/articles/42.html".
     */
    public static String bodyUrl(long id) {
        return ApiHosts.apiHost + "/articles/" + id + ".html";
    }

    public static String reportListUrl() {
        return ApiHosts.apiHost + "/articles/report/reasons";
    }

    /** The title shared when the description has not arrived. */
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void loadDesc(String url, String postUrl) {
        mPostUrl = postUrl;
        // The final true asks for the cached answer first, then the network one.
        mModel.httpGet(url, NewsDescModel.class, new Callbacks.ResponseCallback<NewsDescModel>() {
            @Override
            public void onCache(NewsDescModel cache) {
                // Assigned even when the cache is null, which clears an earlier description until
                // the response arrives.
                mDesc = cache;
                if (isViewAttached() && cache != null) {
                    getView().onCacheDesc(cache);
                }
            }

            @Override
            public void onResponse(NewsDescModel response) {
                // Replaces the cached description, so sharing uses whichever answer came last.
                mDesc = response;
                if (isViewAttached()) {
                    getView().onResponseDesc(response);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyDesc();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorDesc(error);
                }
            }
        }, true);
    }

    @Override
    public void loadBody(String url) {
        mModel.httpGetStr(url, null, true, new Callbacks.DownloadCallback() {
            @Override
            public void onCache(String cache) {
                // An empty cached body is not shown, so the view waits for the network answer.
                if (isViewAttached() && !TextUtils.isEmpty(cache)) {
                    getView().onCacheBody(cache);
                }
            }

            @Override
            public void onResponse(String response) {
                if (isViewAttached()) {
                    getView().onResponseBody(response);
                }
            }

            @Override
            public void onNotModify() {
                if (isViewAttached()) {
                    getView().onNotModifyBody();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onErrorBody(error);
                }
            }
        });
    }

    /** Requests the article page's ads through the ads SDK (page 6.4.1, ct "article_<id>") and shows the first. */
    @Override
    public void loadAd(String id, String keywords, String postUrl) {
        // The same request object is handed back to the view with the ad.
        final AdsRequestModel request = new AdsRequestModel("article", "4", id);
        AdsManager.requestPageAds(new AdsManager.LoadCallback() {
            @Override
            public void onLoaded(List<AdsModel> response) {
                // Only the first ad is used; a null list, an empty list or a null first entry is
                // ignored, and onFailure does nothing.
                if (isViewAttached() && response != null && !response.isEmpty() && response.get(0) != null) {
                    getView().onAdResponse(response.get(0), request);
                }
            }

            @Override
            public void onFailure() {
            }
        }, getRequestTag(), request);
    }

    /** Loads the report reasons from {@code url}. */
    @Override
    public void reportNews(String url) {
        mModel.httpGetStr(url, null, false, new Callbacks.DownloadCallback() {
            @Override
            public void onResponse(String response) {
                if (isViewAttached()) {
                    // The raw string goes to the view unparsed.
                    getView().onResponseRepontListOk(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isViewAttached()) {
                    getView().onResponseRepontListError(error);
                }
            }
        });
    }

    /** Sends the report of article {@code newsId} for reason {@code reasonId}; {@code callback} gets the answer. */
    public void sendReport(String newsId, String reasonId, Callbacks.DownloadCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The reason is the only form field; the article goes in the path, e.g.
        // apiHost/articles/42/report.
        params.put("reason_id", reasonId);
        mModel.httpPostStr(ApiHosts.apiHost + "/articles/" + newsId + "/report", params, false, callback);
    }

    /**
     * Loads the articles related to {@code newsId}; the view, when it is a {@link RelatedView},
     * gets them with the article id as the holder's description.
     */
    @Override
    public void loadRelated(final String newsId) {
        // Only onResponse is handled here; the cache, not-modified and error answers are not
        // passed to the view.
        mModel.httpGet(ApiHosts.apiHost + "/articles/" + newsId + "/related", RelatedNewsModel.class,
                new Callbacks.ResponseCallback<RelatedNewsModel>() {
                    @Override
                    public void onResponse(RelatedNewsModel response) {
                        // A null answer, or a null or empty list, sends nothing, so the view gets
                        // no related block.
                        if (response == null || response.articles == null || response.articles.isEmpty()) {
                            return;
                        }
                        if (isViewAttached() && getView() instanceof RelatedView) {
                            ((RelatedView) getView()).onResponseRelated(new NewsColumnHolder(
                                    new ArrayList<>(response.articles), response.title, newsId, -1));
                        }
                    }
                });
    }

    @Override
    public void shareNews() {
        // Sharing needs an Activity, so the view must itself be one; otherwise nothing happens.
        if (!(getView() instanceof Activity)) {
            return;
        }
        // Example: a description titled "A" with an empty share_url gives title "A" and link
        // mPostUrl; with no description both come from setTitle and loadDesc.
        String title = mDesc != null && !TextUtils.isEmpty(mDesc.title) ? mDesc.title : mTitle;
        String link = mDesc != null && !TextUtils.isEmpty(mDesc.share_url) ? mDesc.share_url : mPostUrl;
        share((Activity) getView(), title, link);
    }

    /** Shares the page's title and link (the web view's own when the model has none). */
    @Override
    public void shareWebPage(Activity activity, WebView newsWeb, NewsDescModel newsModel, AFH5ShareModel h5ShareModel, String postUrl) {
        // The model's title is used even when empty; the web view's title is used only when there
        // is no model. The link falls back from the share url to postUrl to the web view's current
        // url.
        String title = newsModel != null ? newsModel.title : (newsWeb != null ? newsWeb.getTitle() : null);
        String link = newsModel != null && !TextUtils.isEmpty(newsModel.share_url) ? newsModel.share_url
                : (!TextUtils.isEmpty(postUrl) ? postUrl : (newsWeb != null ? newsWeb.getUrl() : null));
        share(activity, title, link);
    }

    private void share(Activity activity, String title, String link) {
        if (activity == null) {
            return;
        }
        // The progress is shown before ShareUtils.share and hidden right after it returns, and
        // only while a view is attached.
        if (isViewAttached()) {
            getView().showShareProgress(true);
        }
        ShareUtils.share(activity, "article", mDesc != null ? String.valueOf(mDesc.id) : null, title, link);
        if (isViewAttached()) {
            getView().showShareProgress(false);
        }
    }
}
