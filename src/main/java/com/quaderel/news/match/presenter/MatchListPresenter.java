/*
 * Loads a match list from a given url through MatchModel2, inserts date header entries and passes
 * the result to the attached MatchListView. Cached content goes to onResponseCache. A fresh
 * response goes to responseResult, along with analytics events and a timing report. A not-modified
 * reply goes to onResponseNotModify. A new call is ignored while the requesting flag is set, and
 * the not-modified, response and error callbacks clear it.
 */
package com.quaderel.news.match.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.entity.MatchListEntity;
import com.quaderel.news.match.contract.MatchListContract;
import com.quaderel.news.mvp.base.core.BasePresenter;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatchListPresenter extends BasePresenter<MatchListContract.MatchListView>
        implements MatchListContract.MatchListPresenter {
    private String matchType;
    /**
     * The cache callback leaves this flag set, so a cache hit does not end the request.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    MatchModel2 model;

    public MatchListPresenter(String tag) {
        super(tag);
        model = new MatchModel2(tag);
        matchType = tag;
    }

    @Override
    public void requestMatchList(final Activity activity, final String url, final boolean force) {
        // A call made while a request is in flight is dropped rather than queued, so its url and
        // force values are lost.
        if (this.requesting.get()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.requesting.set(true);

        final long stime = System.currentTimeMillis();

        model.httpGet(url, MatchListEntity.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object content) {
                handleCache((MatchListEntity) content);
            }

            @Override
            public void onNotModify() {
                // The flag is cleared before the attach check, so a detached view cannot leave it
                // stuck and block later requests.
                requesting.set(false);
                if (!isViewAttached()) {
                    return;
                }
                getView().onResponseNotModify(null, false);
                requesting.set(false);
            }

            @Override
            public void onResponse(Object content) {
                handleResponse((MatchListEntity) content);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                requesting.set(false);
                if (!isViewAttached()) {
                    return;
                }
                // The error path only reports timing; the view gets no callback.
                long etime = System.currentTimeMillis();
                AppUtils.reportTiming(activity, stime, etime, url);
                requesting.set(false);
            }

            public void handleResponse(MatchListEntity content) {
                requesting.set(false);
                if (!isViewAttached()) {
                    return;
                }

                // The end time is taken before headers are inserted, so the reported timing
                // excludes that work.
                final long etime = System.currentTimeMillis();
                // matchList receives the header-augmented copy, while list stays as received.
                content.matchList = insertDateHeaders(activity, content.list);
                if (isViewAttached()) {
                    getView().responseResult(content);
                }

                // These analytics events fire only for network responses, never for cached
                // content.
                AppsFlyerLib.getInstance().trackEvent(activity, "data_tab_show", null);
                AppEventsLogger.newLogger(activity).logEvent("data_tab_show");
                AppUtils.reportTiming(activity, stime, etime, url);
                requesting.set(false);
            }

            public void handleCache(MatchListEntity cache) {
                if (!isViewAttached()) {
                    return;
                }
                cache.matchList = insertDateHeaders(activity, cache.list);
                getView().onResponseCache(cache, true);
            }
        }, force);
    }

    /**
     * Returns null for null input and an empty list for empty input. Otherwise a header for the
     * first available start time leads the list, and a header is added wherever two neighbours'
     * dates differ. For example, matches on days A, A, B give header A, m1, m2, header B, m3.
     */
    private List<MatchEntity> insertDateHeaders(Context context, List<MatchEntity> matches) {
        if (matches == null) {
            return null;
        }
        List<MatchEntity> newMatches = new ArrayList<>();
        if (matches.size() > 0) {

            String displayTime = null;
            // The leading header uses the first non-null entry that has a start time, even when
            // that entry is not at index 0.
            for (MatchEntity matchEntity : matches) {
                if (matchEntity != null && !TextUtils.isEmpty(matchEntity.getStart_play())) {
                    displayTime = matchEntity.getStart_play();
                    break;
                }
            }

            if (!TextUtils.isEmpty(displayTime)) {
                displayTime = DateFormatUtils.convertToLocalTimeZone(displayTime);
                String localTime = DateFormatUtils.formatRelativeDate(context, displayTime);
                MatchEntity dateHeader = new MatchEntity("head", localTime);
                newMatches.add(dateHeader);
            }
        }
        for (int i = 0; i < matches.size(); i++) {
            MatchEntity m = matches.get(i);
            // Null entries are dropped from the output.
            if (m == null) {
                continue;
            }

            newMatches.add(m);

            if (i == matches.size() - 1) {
                break;
            }
            MatchEntity next = matches.get(i + 1);
            // No header is added when either neighbour lacks a start time, so a date change next
            // to such an entry goes unmarked.
            if (next == null || TextUtils.isEmpty(m.getStart_play()) ||
                    TextUtils.isEmpty(next.getStart_play())) {
                continue;
            }
            String datetime = next.getStart_play();
            datetime = DateFormatUtils.convertToLocalTimeZone(datetime);
            String currentTime = DateFormatUtils.convertToLocalTimeZone(m.getStart_play());
            // Only the text before the first space is compared, so start times that differ only
            // after that space share one header.
            String[] localTimeArray = datetime.split(" ");
            String[] currentLocalTimeArray = currentTime.split(" ");
            if (!localTimeArray[0].equals(currentLocalTimeArray[0])) {
                // The header carries the next match's date and is appended before that match,
                // which the next iteration adds.
                MatchEntity header = new MatchEntity("head",
                        DateFormatUtils.formatRelativeDate(context, datetime));
                newMatches.add(header);
            }
        }
        return newMatches;
    }

}
