/*
 * Downloads a batch of news articles and their images for offline reading, driven by intent
 * actions sent to this started service. fetchArticles requests the article list, counts articles
 * whose ids are not in the stored offline list, and collects thumb and body image URLs into a set.
 * startImageDownload then feeds those URLs to downloadImage, which tries the image cache before
 * the network, with at most 20 loads at a time. Each finished image raises completedCount and
 * posts an OfflineProgressEvent; at 100 percent, finishOfflineSync merges the stored articles into
 * the new list, saves it with a timestamp and reports stats. While an offline download is flagged
 * as running, a connectivity receiver aborts the run on network types 1 and 2, unless the offline
 * screen is resumed.
 */
package com.quaderel.news.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.imageloader.util.ImageLoaderHelper;
import com.quaderel.news.model.NewsBodyImageModel;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.net.RequestManager;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.allfootballapp.news.core.event.OfflineProgressEvent;
import com.allfootballapp.news.core.event.OfflineStopEvent;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class OfflineService extends Service {

    @Override
    public void onStart(Intent intent, int startId){
        super.onStart(intent, startId);
    }

    /**
     * The service ignores a null intent, an unknown action, or an image intent that has no
     * "bundle" extra.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if("com.quaderel.news.service.action.OFFLINE_IMAGE".equals(action)) {
                Bundle bundle = intent.getBundleExtra("bundle");
                if (bundle != null) {
                    ArrayList<String> imageList = bundle.getStringArrayList("com.quaderel.news.service.extra.IMAGE_LIST");
                    // If the count extra is missing, Bundle.getInt returns 0.
                    int offlineNewsCount = bundle.getInt("com.quaderel.news.service.extra.offline_article_count");
                    startImageDownload(imageList, offlineNewsCount);
                }
            }else if("com.quaderel.news.service.action.STOP_OFFLINE".equals(action)){
                stopDownload();
            }else if("com.quaderel.news.service.action.OFFLINE_ARTICLE".equals(action)){
                String url = intent.getStringExtra("url");
                fetchArticles(url);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * These static helpers wrap an action in an intent and start the service, so stopOffline
     * reaches stopDownload through onStartCommand rather than by a direct call.
     */
    public static void stopOffline(Context context){
        Intent intent = new Intent(context, OfflineService.class);
        intent.setAction("com.quaderel.news.service.action.STOP_OFFLINE");
        context.startService(intent);
    }

    public static void downloadArticle(Context context, String url){
        Intent intent = new Intent(context, OfflineService.class);
        intent.setAction("com.quaderel.news.service.action.OFFLINE_ARTICLE");
        intent.putExtra("url", url);
        context.startService(intent);
    }

    /**
     * Holds the URL list of the current image batch; downloadNextImage scans it from the start on
     * every call.
     */
    private List<String> imagePaths;
    /**
     * totalCount and completedCount together give the progress percentage: 1 of 3 gives
     * (int)(0.333 * 100) = 33, and 3 of 3 gives 100.
     */
    private int totalCount;
    private int completedCount;
    /**
     * Holds the URLs whose load has started but not yet reported back; its size caps how many
     * loads run at once.
     */
    private List<String> pendingPaths;
    /**
     * Holds the article list from the latest response; finishOfflineSync appends the stored
     * articles to it and saves the result, so it must be set before that method runs.
     */
    private NewsListGsonModel cachedNews;
    private int articleCount;
    /**
     * startTime is set in fetchArticles and endTime in finishOfflineSync; their difference is
     * reported in seconds.
     */
    private long startTime;
    private long endTime;
    private List<String> downloadedPaths;
    /**
     * Records every URL started in this batch, so no URL is started twice, and its size shows
     * whether any URL is still waiting to start.
     */
    private List<String> queuedPaths;

    /**
     * Starts an action to handle image download
     */
    private void startImageDownload(List<String> imagePaths, int offlineNewsCount) {
        // A null or empty list returns without posting progress or finishing, so this path sends
        // no completion event.
        if(imagePaths == null || imagePaths.isEmpty()){
            return;
        }
        if(pendingPaths == null){
            pendingPaths = new ArrayList<>();
        }
        if(queuedPaths == null){
            queuedPaths = new ArrayList<>();
        }
        // Both tracking lists are cleared so a new batch does not skip URLs that an earlier batch
        // already queued.
        pendingPaths.clear();
        queuedPaths.clear();
        this.imagePaths = imagePaths;
        totalCount = imagePaths.size();
        completedCount = 0;
        articleCount = offlineNewsCount;
        downloadNextImage();
    }
    /**
     * Starts loads for unqueued URLs until 20 are pending. It runs once when a batch starts and
     * again after each finished image, so every completion frees one slot for the next unqueued
     * URL.
     */
    private void downloadNextImage() {
        for(String path : imagePaths){
            if(TextUtils.isEmpty(path)){
                AppLogger.logInfo("OfflineService", "-== offline path is null");
            }
            // at most 20 downloads in flight
            if(pendingPaths.size() >= 20){
                break;
            }
            if(queuedPaths.contains(path)){
                continue;
            }
            pendingPaths.add(path);
            queuedPaths.add(path);
            if(pendingPaths.size() != 0){
                downloadImage(path);
            }
        }
    }

    private void stopDownload(){
        EventBus.getDefault().post(new OfflineStopEvent());
        stopSelf();
    }


    private void downloadImage(final String path) {
        // Counts the picture as done, whether the network or the cache has it.
        final ImageLoaderHelper.ImageLoadCallback counter = new ImageLoaderHelper.ImageLoadCallback(){
                    @Override
                    public void onFail() {
                         pendingPaths.remove(path);
                         completedCount ++;
                         // A failed image still counts toward completion, so progress reaches 100
                         // even when some images never load.
                         int progress = (int) ((float) completedCount / totalCount * 100);
                         AppLogger.logInfo("OfflineService", "onFailure progress:" + completedCount + " total:" + totalCount + " percent:" + progress + " path:" + path);
                         int networkType = AppUtils.getNetworkType(BaseApplication.getInstance());
                         // The progress event, marked false for a failure, and the finish at 100
                         // percent happen only when the network type is not 2.
                         if(progress <= 100 && progress > 0 && networkType != 2){
                            EventBus.getDefault().post(new OfflineProgressEvent(progress, articleCount, false));
                            if(progress == 100){
                                 finishOfflineSync();
                                 return;
                             }
                         }
                         // New loads start only while some URL in the batch has not been started;
                         // after that, the loads still pending simply run to completion.
                         if(queuedPaths.size() < totalCount){
                             downloadNextImage();
                         }
                    }
                    @Override
                    public void onSuccess(Drawable drawable, boolean isOffline) {
                        pendingPaths.remove(path);
                        completedCount ++;
                        int progress = (int) ((float) completedCount / totalCount * 100);
                        // Early progress can round down to 0 (1 of 200 gives (int)0.5 = 0), and no
                        // event is posted for it.
                        if(progress <= 100 && progress > 0){
                            EventBus.getDefault().post(new OfflineProgressEvent(progress, articleCount, true));
                            // Returning here at 100 percent skips the refill call, because every
                            // URL has already finished.
                            if(progress == 100){
                                finishOfflineSync();
                                return;
                            }
                        }
                        AppLogger.logInfo("OfflineService", "offline progress:" + completedCount + " total:" + totalCount + " percent:" + progress + " path:" + path);
                        if(queuedPaths.size() < totalCount){
                            downloadNextImage();
                        }
                    }

                };
        // The cache is tried first. A cache hit is passed straight to counter; on a miss the image
        // is fetched from the network with counter as its callback, so each URL is counted exactly
        // once.
        ImageLoaderHelper.getInstance().loadFromCache(BaseApplication.getInstance(), path, new ImageLoaderHelper.ImageLoadCallback(){
            @Override
            public void onFail() {
                super.onFail();
                ImageLoaderHelper.getInstance().loadFromNetwork(OfflineService.this, path, counter);
            }

            @Override
            public void onSuccess(Drawable drawable, boolean isOffline) {
                counter.onSuccess(drawable, isOffline);
            }
        });
    }

    private void finishOfflineSync() {
        // Stored articles are appended after the new ones, so the saved list starts with the
        // latest batch.
        NewsListGsonModel oldNews = AppPreferences.getOfflineNews(this);
        List<NewsGsonModel> temp = new ArrayList<>();
        if(oldNews != null){
            temp.addAll(oldNews.articles);
        }
        cachedNews.articles.addAll(temp);
        AppPreferences.setOfflineNews(this, cachedNews);
        Date date = new Date();
        // The sync time is stored as a local-time text stamp in the form yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AppPreferences.setOfflineTime(BaseApplication.getInstance(), sdf.format(date));

        endTime = System.currentTimeMillis();
        // If no image batch was ever started, imagePaths is null and the method returns before the
        // stats report.
        if(imagePaths == null) return;

        // Each batch URL is looked up in the cache again, and the onDownloaded callback adds it to
        // downloadedPaths.
        for(final String path : imagePaths) {
            ImageLoaderHelper.getInstance().loadFromCache(BaseApplication.getInstance(), path, new ImageLoaderHelper.ImageLoadCallback(){
                @Override
                public void onDownloaded(String path, String localPath) {
                    super.onDownloaded(path, localPath);
                    downloadedPaths.add(path);
                }
            });
        }
        // Elapsed time is sent in whole seconds; for example, 95,400 ms becomes 95.
        AppUtils.reportOfflineStats(BaseApplication.getInstance(), (endTime - startTime) / 1000, articleCount, downloadedPaths);
    }

    private void fetchArticles(final String url) {
        // Per-run counters and the downloaded list are reset, and a 0 progress event is posted
        // before the request goes out.
        articleCount = 0;
        startTime = System.currentTimeMillis();
        downloadedPaths = new ArrayList<>();
        EventBus.getDefault().post(new OfflineProgressEvent(0, 0, false));
        AppLogger.logInfo("OfflineService", "request:" + url);
        AppUtils.getHeaders(this);
        MvpModel mvpModel = new MvpModel("OfflineService");
        mvpModel.httpGet(url, NewsListGsonModel.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object data) {
                handleCache((NewsListGsonModel)data);
            }

            @Override
            public void onResponse(Object data) {
                handleResponse((NewsListGsonModel) data);
            }

            // A not-modified reply means there is nothing new: the service shows a toast, clears
            // the downloading flag, and posts a -1 progress event plus a stop event.
            @Override
            public void onNotModify() {
                AppUtils.showToast(getString(R.string.offline_no_more_news));
                AppPreferences.setOfflineDownloading(BaseApplication.getInstance(), false);
                EventBus.getDefault().post(new OfflineProgressEvent(-1, 0, false));
                EventBus.getDefault().post(new OfflineStopEvent());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request ends the run the same way as a not-modified reply, but shows a
                // retry toast instead.
                EventBus.getDefault().post(new OfflineProgressEvent(-1, 0, false));
                AppUtils.showToast(BaseApplication.getInstance(), getString(R.string.request_failed_retrynodata));
                AppPreferences.setOfflineDownloading(BaseApplication.getInstance(), false);
                EventBus.getDefault().post(new OfflineStopEvent());
            }


            public void handleResponse(NewsListGsonModel obj) {
                if(obj != null && obj.articles != null){
                    NewsListGsonModel oldNews = AppPreferences.getOfflineNews(OfflineService.this);
                    List<NewsGsonModel> oldNewsList = oldNews != null ? oldNews.articles : null;
                    boolean isNew = true;
                    // When a stored list exists, only response articles whose id matches no stored
                    // id are counted; for example, stored ids {1, 2} and response ids {2, 3, 4}
                    // give articleCount 2. Without a stored list, every response entry counts.
                    if (oldNewsList != null && oldNewsList.size() > 0) {
                        for (NewsGsonModel news : obj.articles) {
                            if(news == null){
                                continue;
                            }
                            isNew = true;
                            for (NewsGsonModel oldNewsItem : oldNewsList) {
                                if(oldNewsItem == null){
                                    continue;
                                }
                                if (news.id == oldNewsItem.id) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                articleCount = articleCount + 1;
                            }
                        }
                    } else {
                        articleCount = obj.articles.size();
                    }
                    List<String> imageList = new ArrayList<>();
                    // The set removes URLs shared between articles, so imageList follows the set's
                    // iteration order, not article order.
                    HashSet<String> urls = new HashSet<>();
                    for (int i = 0; i < obj.articles.size(); i++) {
                        NewsGsonModel item = obj.articles.get(i);
                        // Images are collected only from articles with a non-empty body_multimedia
                        // list, and the thumb is added only in that case.
                        if (item != null && item.body_multimedia != null && !item.body_multimedia.isEmpty()) {
                            // Check if thumb is valid
                            if (!TextUtils.isEmpty(item.thumb)) {
                                urls.add(item.thumb);
                            }
                            for (NewsBodyImageModel temp : item.body_multimedia) {
                                // Check if src is valid
                                if (item != null && !TextUtils.isEmpty(temp.getSrc())
                                        && !TextUtils.isEmpty(temp.getType())
                                        && temp.getType().equals("")) {
                                    urls.add(temp.getSrc());
                                }
                            }
                        }
                    }

                    // With no images to fetch, the run posts 100 percent directly and finishes
                    // without starting any download.
                    if (urls.size() == 0) {
                        EventBus.getDefault().post(new OfflineProgressEvent(100, articleCount, true));
                        cachedNews = obj;
                        finishOfflineSync();
                    } else {
                        Iterator<String> iterator = urls.iterator();
                        while (iterator.hasNext()) {
                            imageList.add(iterator.next());
                        }
                        startImageDownload(imageList, articleCount);
                    }
                }
                // Whatever the response holds, including null, becomes cachedNews, which
                // finishOfflineSync later reads when the image batch completes.
                cachedNews = obj;
            }

            public void handleCache(NewsListGsonModel cacheObj) {

            }
        });
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The receiver registered here is unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo("OfflineService", "onDestroy");
        unregisterNetworkReceiver();
    }

    private NetworkReceiver networkReceiver;
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }

    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }

            // Connectivity changes are ignored unless an offline download is flagged as running.
            if(!AppPreferences.isOfflineDownloading(BaseApplication.getInstance())){
                return;
            }

            int type = AppUtils.getNetworkType(BaseApplication.getInstance());
            AppLogger.logInfo("OfflineService", "onReceive:" + type);
            switch (type) {
                case 1:
                    // mobile data
                    if (!AppPreferences.isOfflineActivityResume(BaseApplication.getInstance())) {
                        AppUtils.showToast(getString(R.string.offline_downloading_cancel_data));
                        abortOffline();
                    }
                    break;
                case 2:
                    AppLogger.logInfo("OfflineService", "service no network");
                    if( !AppPreferences.isOfflineActivityResume(BaseApplication.getInstance())){
                        AppUtils.showToast(BaseApplication.getInstance(), getString(R.string.network_disable_offline));
                        abortOffline();
                    }
                    break;
            }

        }
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    /**
     * Clears the downloading flag, turns on the offline notify flag, drops queued requests, posts
     * a stop event and a -1 progress event carrying the article count, then stops the service.
     */
    private void abortOffline() {
        AppPreferences.setOfflineDownloading(BaseApplication.getInstance(), false);
        AppPreferences.setOfflineEnableNotify(BaseApplication.getInstance(), true);
        //cancel network connection
        RequestManager.getInstance().getClient().getQueue().cancelAll(AppGlobals.offlineRequestTag);
        // The second cancel uses the same string that fetchArticles passes to MvpModel.
        RequestManager.getInstance().getClient().getQueue().cancelAll("OfflineService");
        stopDownload();
        EventBus.getDefault().post(new OfflineProgressEvent(-1, articleCount, false));
        //销毁当前Service
        stopSelf();
    }

}
