/*
 * Sends a GET to the URL taken from the "url" job extra and logs the reply. The job returns true
 * while the request is out, and both the response and the error callback end it with jobFinished
 * without rescheduling.
 */
package com.quaderel.news.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.util.AppLogger;
import com.android.volley.VolleyError;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TimeReportJobService extends JobService {
    public TimeReportJobService() {
    }

    @Override
    public boolean onStartJob(final JobParameters jobParams) {
        PersistableBundle builder = jobParams.getExtras();
        // If the extras are missing or the url is empty, the job ends at once with false, meaning
        // no work is pending, and no request is made.
        if(builder == null){
            return false;
        }
        final String url = builder.getString("url");
        if(TextUtils.isEmpty(url)){
            return false;
        }
        MvpModel mvpModel = new MvpModel("TimeReportJobService");
        mvpModel.httpGetStr(url, null, false, new Callbacks.DownloadCallback() {
            @Override
            public void onResponse(String s) {
                AppLogger.logDebug("TimeReportJobService", s);
                AppLogger.logError("TimeReportJobService", "url:" + url);
                jobFinished(jobParams, false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logError("TimeReportJobService", "error:" + error);
                // Passing false means a failed report is not retried by the scheduler.
                jobFinished(jobParams, false);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onCache(String s) {

            }
        });
        return true;
    }

    /**
     * Returning false means a job stopped early is not rescheduled.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
