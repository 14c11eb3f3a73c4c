/*
 * Drives a match list screen. It loads matches for a date window, groups them under date header
 * rows, scrolls to the first current match, and merges ad rows into the view's adapter data. There
 * are two async streams, the match request in loadMatchPage and the ad request in selectTab. Each
 * is guarded against overlapping starts by an AtomicBoolean, while listReady and adsReady mark
 * completion. Whichever stream finishes second calls insertAdsIfFresh, which inserts only when
 * both finished within 2 seconds of each other. The prevDate and nextDate returned by the server
 * become the start parameter of the next request.
 */
package com.quaderel.news.match.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quaderel.news.net.Callbacks;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.entity.MatchListEntity;
import com.quaderel.news.match.contract.MatchPageContract;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.DateFormatUtils;
import com.android.volley.VolleyError;
import com.ralvador.ads.sdk.AdsManager;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatchListPresenterImpl extends BasePresenter<MatchPageContract.MatchPageView> implements MatchPageContract.MatchPagePresenter {
    /**
     * Entities queued by openMatch and reused in turn for af_facebook ad slots.
     */
    private List<MatchEntity> facebookAds;
    /**
     * Cursor into facebookAds; it is reset to 0 at the start of each insertAds pass and wraps
     * around.
     */
    private int facebookAdIndex;
    private MatchListEntity matchList;
    private List<AdsModel> adsModels;
    /**
     * Compared with adsLoadTime in insertAdsIfFresh; the two must be less than 2000 ms apart for
     * ads to be inserted.
     */
    private long lastRefreshTime;
    private long adsLoadTime;
    /**
     * Taken from the last non-empty response. Types 0 and 1 start from prevDate and other types
     * from nextDate.
     */
    private String prevDate;
    private String nextDate;
    /**
     * Re-entry guard: set before the request starts and cleared on completion, on error, or on an
     * early abort.
     */
    private AtomicBoolean loadingMatches = new AtomicBoolean(false);
    private AtomicBoolean loadingAds = new AtomicBoolean(false);
    private AtomicBoolean adsReady = new AtomicBoolean(false);
    private AtomicBoolean listReady = new AtomicBoolean(false);
    /**
     * new Handler() binds to the Looper of the thread that constructs the presenter; it runs the
     * delayed ad-insertion retry.
     */
    private Handler handler = new Handler();
    private MvpModel requester;
    private String tabId;
    /**
     * Key and value are both the date, so storing a repeated date just overwrites the entry.
     */
    private Map<String, String> seenKeys = new HashMap<>();
    public MatchListPresenterImpl(String tag) {
        super(tag);
        requester = new MvpModel(tag);
        this.tabId = tag;
    }

    @Override
    public void loadMatchPage(final Activity context, final int type, String url, boolean isPullToRefresh) {
        // While a load is in flight, later calls are dropped; the request's callbacks clear the
        // flag.
        if (loadingMatches.get()) {
            return;
        }
        loadingMatches.set(true);
        // Cleared so that an ad load finishing meanwhile only stores its ads and waits for
        // renderMatchList before inserting them.
        listReady.set(false);
        // An empty url or a detached view aborts after clearing the guard, so a later call can
        // still start.
        if (TextUtils.isEmpty(url)) {
            loadingMatches.set(false);
            return;
        }
        if(!isViewAttached()) {
            loadingMatches.set(false);
            return;
        }
        if (getView().getAdapterCount() == 0) {
            getView().showEmptyView(true);
        }
        getView().showRefresh(true);
        // Cleared so that insertAdsIfFresh will not place ads into the previous list while the
        // request is pending.
        matchList = null;
        String time;
        // With no stored date, the start falls back to getOffsetDateTime(-1) for types 0 and 1 and
        // getOffsetDateTime(1) otherwise.
        if (type == 0 || type == 1) {
            if (TextUtils.isEmpty(prevDate)) {
                time = DateFormatUtils.getOffsetDateTime(-1);
            } else {
                time = prevDate;
            }
        } else {
            if (TextUtils.isEmpty(nextDate)) {
                time = DateFormatUtils.getOffsetDateTime(1);
            } else {
                time = nextDate;
            }
        }
        // UTF-8 is a charset every Java platform must support, so the catch is not reached in
        // practice.
        try {
            time = URLEncoder.encode(time, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String temp;
        // For example, "/list" becomes "/list?start=T" and "/list?a=1" becomes
        // "/list?a=1&start=T"; type 0 also appends "&init=1".
        if (url.contains("?")) {
            temp = url + "&start=" + time;
        } else {
            temp = url + "?start=" + time;
        }
        if (type == 0) {
            temp = temp + "&init=1";
        }
        requester.httpGet(temp,MatchListEntity.class, new Callbacks.ResponseCallback<MatchListEntity>(){
            @Override
            public void onCache(MatchListEntity cacheData) {
                // The cached body is kept for onNotModify. It is bound directly through
                // bindMatchList, so the guard flags, listReady and lastRefreshTime are not updated
                // here.
                cachedMatchList = cacheData;
                bindMatchList(context, cacheData, type, true);
            }

            @Override
            public void onResponse(MatchListEntity response) {
                if(!isViewAttached()) return;
                getView().clearRefreshAnimation();
                // The full render path clears loadingMatches, sets listReady, and may scroll and
                // insert ads.
                renderMatchList(context, response, type, false);
            }

            @Override
            public void onNotModify() {
                // Re-renders the earlier cached body as a fresh result, but only if onCache
                // delivered one.
                if (cachedMatchList != null) {
                    renderMatchList(context, cachedMatchList, type, false);
                    if(!isViewAttached()) return;
                    getView().clearRefreshAnimation();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The guard is cleared before the attach check so that a later load can start even
                // after the view detaches.
                loadingMatches.set(false);
                if (!isViewAttached()) return;
                getView().onRequestMatchListError();
                if (!isViewAttached()) return;
                getView().clearRefreshAnimation();
            }
        },isPullToRefresh);
    }

    @Override
    public void selectTab(int position) {
        // While an ad request is in flight, later calls are ignored. adsReady is cleared so that
        // renderMatchList will not insert ads from an earlier load.
        if (loadingAds.get()) {
            return;
        }
        loadingAds.set(true);
        adsReady.set(false);
        AdsManager.requestPageAds(new AdsManager.LoadCallback() {
            @Override
            public void onLoaded(List<AdsModel> list) {
                loadingAds.set(false);
                // A null or empty ad list leaves adsReady false, so renderMatchList will not
                // attempt insertion.
                if(!isViewAttached()  || list == null || list.isEmpty()) return;
                adsReady.set(true);
                // Stamped for the 2-second pairing with lastRefreshTime.
                adsLoadTime = System.currentTimeMillis();
                if (adsModels == null) {
                    adsModels = new ArrayList<>();
                } else {
                    adsModels.clear();
                }
                storeAds(list);
                // If the match list is not rendered yet, the ads wait in adsModels;
                // renderMatchList inserts them later for type 0.
                if (!listReady.get()) {
                    return;
                }
                insertAdsIfFresh();
            }

            @Override
            public void onFailure() {
                loadingAds.set(false);
            }
        }, tabId, new AdsRequestModel("tab", "3"));
    }

    @Override
    public void openMatch(MatchEntity data) {
        if (facebookAds == null) {
            facebookAds = new ArrayList<>();
        }
        facebookAds.add(data);
        AppLogger.logError("MatchListPresenterImpl", "addFacebookAd");
    }

    @Override
    public void loadMoreModule(String date) {
        seenKeys.put(date, date);
    }

    /**
     * Binds a match result and marks the list ready. With isCache true it first re-marks loading
     * and shows the refresh state. It scrolls only on fresh type-0 loads, and inserts ads only for
     * type 0 once adsReady is set.
     */
    public void renderMatchList(Context context, MatchListEntity dataJSON, int type, boolean isCache) {
        if(!isViewAttached()) return;
        if (isCache) {
            loadingMatches.set(true);
            listReady.set(false);
            if (getView().getAdapterCount() == 0) {
                getView().showEmptyView(true);
            }
            getView().showRefresh(true);
        }
        matchList = dataJSON;
        bindMatchList(context, matchList, type, isCache);
        loadingMatches.set(false);
        listReady.set(true);
        // Paired with adsLoadTime in insertAdsIfFresh.
        lastRefreshTime = System.currentTimeMillis();
        if (!isCache && type == 0) {
            scrollToLiveMatch();
        }
        if (!adsReady.get()) {
            return;
        }
        if (type == 0) {
            insertAdsIfFresh();
        }
    }

    /**
     * Scans the adapter data in order for the first row whose status is Fixture, Playing or
     * Uncertain and whose start time is less than 4 hours in the past. Future starts give a
     * negative hour, so they also qualify. A missing or unparsable start gives lt 0, making hour
     * huge, so that row is skipped.
     */
    public void scrollToLiveMatch() {
        List<MatchEntity> listData = getView().getAdapterData();
        if (listData == null) {
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long curTime = System.currentTimeMillis();
        int statrPos = 0;
        for (int i = 0; i < listData.size(); i++) {
            MatchEntity item = listData.get(i);
            if (item == null) continue;
            long lt;
            if (TextUtils.isEmpty(item.getStart_play())) {
                lt = 0;
            } else {
                try {
                    lt = simpleDateFormat.parse(DateFormatUtils.convertToLocalTimeZone(item.getStart_play())).getTime();
                } catch (ParseException e) {
                    lt = 0;
                    e.printStackTrace();

                }
            }
            // Integer division truncates: a start 3 h 59 min ago gives 3 and qualifies, while
            // exactly 4 h ago gives 4 and does not.
            int hour = ((int) ((curTime - lt) / 60 / 60 / 1000));

            if (hour < 4 && !TextUtils.isEmpty(item.getStatus()) && (item.getStatus().equals("Fixture") || item.getStatus().equals("Playing") || item.getStatus().equals("Uncertain"))) {
                statrPos = i;
                break;
            }
        }
        // A match at index 0 is treated the same as no match, so no redirect happens.
        if (statrPos > 0) {
            if(!isViewAttached()) return;
            getView().redirectPosition(statrPos);
        }
    }

    /**
     * Keeps only af_banner and af_facebook entries, then sorts by AdsModel's natural ordering.
     * adsModels must already exist; onLoaded creates or clears it first.
     */
    public void storeAds(List<AdsModel> ads) {
        if (ads != null) {
            for (AdsModel ad : ads) {
                if (ad == null) {
                    continue;
                }
                if (isAdType(ad.ad_type)) {
                    adsModels.add(ad);
                }
            }
        }
        Collections.sort(adsModels);
    }
    /**
     * AD TYPE MATCHING
     */
    private boolean isAdType(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return false;
        }
        if ("af_banner".equals(adType) || "af_facebook".equals(adType)) {
            return true;
        }
        return false;
    }

    /**
     * For example, with the list stamped at 10.0 s and ads at 11.5 s, the gap is 1500 ms and the
     * ads are inserted. With ads at 12.0 s the gap is 2000 ms, insertion is skipped, and the ads
     * stay queued.
     */
    private void insertAdsIfFresh() {
        if (matchList == null
                || matchList.list == null
                || matchList.list.size() <= 0 || (Math.abs(lastRefreshTime - adsLoadTime) >= 2000)) {
            return;
        }
        insertAds(true);
    }

    /**
     * The delayed retry runs with retry false, so on the second pass an af_facebook slot with no
     * template is dropped instead of being rescheduled.
     */
    private Runnable insertAdsRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isViewAttached()) return;
            insertAds(false);
        }
    };

    /**
     * For each queued ad, skipCount counts the ad rows (item types 1 or 4) met before
     * adItem.position normal rows. The slot then moves past positions whose previous row has type
     * 4, counting these in illegalPosition. Example: position 3 with row types 0,1,0,0,… gives
     * skipCount 1; if row 3 is not type 4, index is 3+1+0 = 4, or 5 when a header view is shown.
     * Each placed ad is removed from adsModels.
     */
    public void insertAds(boolean retry) {
        if(!isViewAttached()) return;
        if (adsModels == null || adsModels.isEmpty()) {
            return;
        }
        List<MatchEntity> listData = getView().getAdapterData();
        if (listData == null || listData.size() == 0) {
            return ;
        }
        // Reset on every pass so that templates are reused starting from the first.
        facebookAdIndex = 0;
        MatchEntity mAd;
        Iterator<AdsModel> iterator = adsModels.iterator();
        while (iterator.hasNext()) {
            AdsModel adItem = iterator.next();
            if (adItem == null) {
                iterator.remove();
                continue;
            }
            // TYPE_POSITION is 0, so this drops ads whose position is negative.
            if (adItem.position + TYPE_POSITION < 0) {
                iterator.remove();
                continue;
            }
            int normalCount = 0;
            int skipCount = 0;//过滤广告位置
            for (int i = 0; i < listData.size(); i++) {
                if(normalCount >= adItem.position){
                    break;

                }
                int type = getView().getItemType(i);
                if (isAdItemType(type)) {
                    skipCount++;
                }
                else {
                    normalCount ++;
                }
            }
            int tempAdsPosition = adItem.position + skipCount;//得到广告插入的位置
            int illegalPosition = 0;
            boolean isCurPosition = false;
            while (tempAdsPosition < listData.size() && tempAdsPosition != 0) {
                if (tempAdsPosition >= listData.size()) {
                    isCurPosition = true;
                    break;
                }
                if (getView().getItemType(tempAdsPosition - 1) == 4) {
                    illegalPosition++;
                    tempAdsPosition++;
                } else {
                    break;
                }
            }
            AppLogger.logInfo("MatchListPresenterImpl", "skip Count:：" + skipCount);
            AppLogger.logInfo("MatchListPresenterImpl", "illegalPosition Count:：" + illegalPosition);
            int index = 0;
            // Position 0 always inserts at the top, ignoring the header view and skipped rows.
            if (adItem.position == 0) {
                index = 0;
            } else {
                index = TYPE_POSITION + adItem.position + skipCount + illegalPosition  + (getView().isShowHeaderView() ? 1 : 0);
            }
            AppLogger.logInfo("MatchListPresenterImpl", "index ：" + index);
            AppLogger.logInfo("MatchListPresenterImpl", "module position ：" + adItem.position);
            // An index at or past the end of the list makes the ad append instead.
            if (index >= listData.size()) {
                isCurPosition = true;
            }

            if ("af_facebook".equals(adItem.ad_type)) {
                if (facebookAds == null || facebookAds.size() == 0 || facebookAds.get(0) == null) {
                    // With retry, one missing template postpones the rest of the pass by 2 s. Ads
                    // already placed in this pass stay placed, and this ad and the later ones stay
                    // queued.
                    if (retry) {
                        handler.postDelayed(insertAdsRunnable, 2000);
                        getView().notifyDataSetChanged();
                        return;
                    }
                    // No ad data to trigger the operation continues
                    iterator.remove();
                    continue;
                }
                // With more facebook slots than templates, the templates are reused in a cycle.
                // The same entity can then be added again, with its adsModel reassigned by the
                // later slot.
                if (facebookAdIndex >= facebookAds.size()) {
                    facebookAdIndex = 0;
                }
                mAd = facebookAds.get(facebookAdIndex);
                mAd.adsModel = adItem;
                if(isCurPosition){
                    listData.add(mAd);
                }else{
                    listData.add(index,mAd);
                }
                facebookAdIndex++;
            } else {
                // A new self-ad row is built for each slot, carrying the ad and its configured
                // position.
                mAd = new MatchEntity();
                mAd.isSelfAd = true;
                mAd.adsModel = adItem;
                mAd.position = adItem.position;
                // Appending a self ad at the end ends the pass; any ads after it stay queued for
                // the next pass.
                if (isCurPosition) {
                    listData.add(mAd);
                    iterator.remove();
                    getView().notifyDataSetChanged();
                    return;


                }else{
                    listData.add(index, mAd);
                }
            }
            iterator.remove();
            AppLogger.logError("MatchListPresenterImpl", "*****************add position:" + adItem.position + "  title:" + (adItem.ad_source == null ? "" : adItem.ad_source.title));
        }
        // The view is notified once per completed pass.
        getView().notifyDataSetChanged();
    }

    /**
     * Item types 4 and 1 are counted as existing ad rows when computing offsets.
     */
    private boolean isAdItemType(int type) {
        if(type == 4||type == 1){
            return true;
        }
        return false;
    }

    /**
     * A fresh result hides the refresh state and reports success. A non-empty list replaces the
     * adapter data with header-grouped rows and updates prevDate and nextDate. An empty result
     * keeps the old dates and calls onEmpty only for a fresh response when the adapter is empty.
     */
    private void bindMatchList(Context context, MatchListEntity data, int type, boolean isCache) {
        if(!isViewAttached()) return;
        if (!isCache) {
            getView().showRefresh(false);
            getView().onResponseMatchListOk();
        }
        getView().showEmptyView(false);
        if (data != null && data.list != null && data.list.size() > 0) {
            getView().setAdapter(addDateHeaders(context, data.list), type);
            prevDate = data.prevDate;
            nextDate = data.nextDate;
        } else {
            if (getView().getAdapterCount() <= 0 && !isCache) {
                getView().onEmpty();
            }
        }
    }

    /**
     * Adds a header row for the first item that has a start time. After that, it inserts a header
     * wherever two consecutive items fall on different local dates, comparing the text before the
     * first space. For example, "A 20:00", "A 22:00", "B 01:00" become header A, item, item,
     * header B, item. Null items are skipped, and a null next item means no header is added at
     * that boundary.
     */
    private List<MatchEntity> addDateHeaders(Context context, List<MatchEntity> match_list) {
        if (match_list == null) return null;
        List<MatchEntity> adapterList = new ArrayList<>();
        if (match_list.size() > 0) {
            String start_play = null;
            for (MatchEntity item : match_list) {
                if (item != null && !TextUtils.isEmpty(item.getStart_play())) {
                    start_play = item.getStart_play();
                    break;
                }
            }
            if (!TextUtils.isEmpty(start_play)) {
                start_play = DateFormatUtils.convertToLocalTimeZone(start_play);
                adapterList.add(new MatchEntity("head", DateFormatUtils.formatRelativeDate(context, start_play)));
            }
        }
        for (int i = 0; i < match_list.size(); i++) {
            MatchEntity item = match_list.get(i);
            if (item != null) {
                adapterList.add(item);
                if (i != match_list.size() - 1) {
                    MatchEntity nextItem = match_list.get(i + 1);
                    if (nextItem != null && !TextUtils.isEmpty(item.getStart_play()) && !TextUtils.isEmpty(nextItem.getStart_play())) {
                        String current = DateFormatUtils.convertToLocalTimeZone(item.getStart_play());
                        String next = DateFormatUtils.convertToLocalTimeZone(nextItem.getStart_play());
                        if (!current.split(" ")[0].equals(next.split(" ")[0])) {
                            adapterList.add(new MatchEntity("head", DateFormatUtils.formatRelativeDate(context, next)));
                        }
                    }
                }
            }
        }
        return adapterList;
    }

    /**
     * The last body delivered by onCache; onNotModify renders it again.
     */
    private MatchListEntity cachedMatchList;
    /**
     * Zero offset used in the index arithmetic of insertAds.
     */
    private static final int TYPE_POSITION = 0;
}
