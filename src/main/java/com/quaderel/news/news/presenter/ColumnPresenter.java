/*
 * Loads a news column page by page and feeds the column view. refresh resets paging to page 1 and
 * loadNextPage advances the shared page counter, and both go through loadColumn. loadColumn issues
 * a GET, and on a response it builds a header entity on page 1, replaces or appends the shared
 * news list, and sets load-more state. On page 1 it also downloads the banner to a timestamped
 * file and decodes it as the view background. Each callback that touches the view returns early
 * once the view has detached.
 */
package com.quaderel.news.news.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ColumnListEntity;
import com.quaderel.news.entity.NewsEntity;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.news.contract.ColumnContract;
import com.quaderel.news.util.AppUtils;
import com.android.volley.VolleyError;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 只有 column
 */

public class ColumnPresenter extends BasePresenter<ColumnContract.View2> implements ColumnContract.Presenter {
    /**
     * Performs the HTTP GETs and downloads under this presenter's request tag; it is created once
     * in the constructor.
     */
    private MvpModel requestManager;

    /**
     * Current page number. refresh sets it to 1 and loadNextPage increments it before requesting,
     * so a refresh followed by two next-page calls leaves it at 3.
     */
    private int page = 1;
    /**
     * Accumulated column items. Page 1 replaces the list with the response's list, later pages
     * append to it, and the whole list goes to the view each time.
     */
    private List<NewsEntity> newsList = new ArrayList<>();
    /**
     * Set only by refresh and kept for later pages, so loadNextPage reuses the Referer choice of
     * the last refresh.
     */
    private boolean hasReferer;

    public ColumnPresenter(String requestTag) {
        super(requestTag);
        requestManager = new MvpModel(requestTag);
    }

    /**
     * Requests one page. The callbacks capture pageNum, which tells them whether to rebuild the
     * header (page 1) or clear the loading flag (later pages).
     */
    public void loadColumn(String cid, final int pageNum) {
        // A null id or the string "null" is replaced by an empty id before the URL is built.
        if (cid == null || cid.equals("null")) {
            cid = "";
        }

        Map<String, String> headerMap;
        headerMap = AppUtils.getRequestHeaders(null);

        // The Referer header is added only when the last refresh asked for it.
        if (hasReferer) {
            headerMap.put("Referer", "http://app.sportsnews.example/navite?headline");
        }

        // Example: cid 42 and pageNum 3 give apiHost + "/old/columns/42?page=3".
        String url = ApiHosts.apiHost + "/old/columns/" + cid + "?page=" + pageNum;
        requestManager.httpGet(url, headerMap, ColumnListEntity.class, new Callbacks.ResponseCallback<ColumnListEntity>() {
            @Override
            public void onCache(ColumnListEntity result) {
                handleCache(result);
            }

            @Override
            public void onResponse(ColumnListEntity result) {
                handleResponse(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the presenter stops refreshing, hides the empty view and shows
                // load-more state 3, the same state used for the last page.
                if (!isViewAttached()) {
                    return;
                }
                getView().setRefreshing(false);
                getView().showEmptyView(false);

                getView().setLoadMoreEnable(true);
                getView().setLoadMoreState(3);
                // Page 1 leaves the loading flag untouched; only later pages clear it.
                if (pageNum != 1) {
                    getView().setIsLoading(false);
                }
            }

            @Override
            public void onNotModify() {

            }

            // Cached results and not-modified responses change nothing on the view; only network
            // responses update it.
            public void handleCache(ColumnListEntity result) {

            }

            public void handleResponse(ColumnListEntity response) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showEmptyView(false);
                // A null or empty response shows the empty state only when the adapter has no
                // items. Otherwise the existing rows stay and only the refresh indicator stops.
                if (response == null || response.getData() == null || response.getData().isEmpty()) {
                    if (getView().getAdapterCount() < 1) {
                        getView().onEmpty();
                    } else {
                        getView().setRefreshing(false);
                    }
                } else {
                    // Page 1 builds a header entity from the column-level fields (follow flag,
                    // title, description, avatar, banner), and the view title is taken from it.
                    if (pageNum == 1) {
                        NewsEntity headNews = new NewsEntity();
                        headNews.setIs_follow(response.is_follow);
                        headNews.setTitle(response.title);
                        headNews.setDescription(response.description);
                        headNews.setAvatar(response.avatar);
                        headNews.setLitpic(response.getBanner());

                        getView().setColumnTitle(headNews.getTitle());

                        getView().setHeadViewData(headNews);

                        // The banner file name is the storage directory plus the current time in
                        // milliseconds, so each page-1 load writes a new file.
                        String filename = AppUtils.getStorageDir(BaseApplication.getInstance()) + "/" + System.currentTimeMillis();
                        downloadBackground(headNews.getLitpic(), filename);

                        // The response's own list becomes newsList, so appends for later pages go
                        // into that list object.
                        newsList = response.getData();
                    } else {
                        newsList.addAll(response.getData());
                    }

                    // The view receives the full accumulated list, not only this page's items.
                    getView().setList(newsList);

                    int size = response.getData().size();

                    // load more state 2: further pages available, 3: last page reached
                    if (pageNum <= 1) {
                        getView().setRefreshing(false);
                        // Only page 1 stops the refresh indicator, and both branches enable load
                        // more. The state comes from current_page versus last_page: 2 and 5 give
                        // state 2, while 5 and 5 give state 3.
                        if (response.current_page < response.last_page) {
                            getView().setLoadMoreEnable(true);
                            getView().setLoadMoreState(2);

                        } else {
                            getView().setLoadMoreEnable(true);
                            getView().setLoadMoreState(3);
                        }
                    } else {
                        if (response.current_page < response.last_page) {
                            getView().setLoadMoreEnable(true);
                            getView().setLoadMoreState(2);
                        } else {
                            getView().setLoadMoreEnable(true);
                            getView().setLoadMoreState(3);
                        }
                    }
                }
                // This runs for empty and non-empty responses alike, so a page past the end still
                // clears the loading flag.
                if (pageNum != 1) {
                    getView().setIsLoading(false);
                }
            }
        });
    }

    @Override
    public void refresh(String columnId, boolean hasReferer) {
        // Paging is reset and the Referer choice stored before page 1 is requested.
        page = 1;
        this.hasReferer = hasReferer;
        loadColumn(columnId, page);
    }

    @Override
    public void loadNextPage(String columnId) {
        // The counter is incremented before the request, so it already names the page being
        // fetched.
        page++;
        loadColumn(columnId, page);
    }

    /**
     * An empty banner URL is skipped. Otherwise the banner is downloaded to fileloaction, and when
     * the view is still attached and a non-empty path comes back, that file is decoded into the
     * background bitmap.
     */
    public void downloadBackground(final String banner, final String fileloaction) {
        if (!TextUtils.isEmpty(banner)) {
            requestManager.download(banner, fileloaction, new Callbacks.DownloadCallback() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadSuccess(String result) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(result)) {
                        Bitmap bm = NBSBitmapFactoryInstrumentation.decodeFile(result);
                        getView().setInfoBackground(bm);
                    }
                }

                @Override
                public void onDownloadError(VolleyError error) {

                }

                @Override
                public void onDownloadProgress(String result) {

                }
            });
        }
    }
}
