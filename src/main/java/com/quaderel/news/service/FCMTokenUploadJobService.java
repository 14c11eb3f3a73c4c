/*
 * Uploads a token read from the job extras under "FCM_TOKEN" by POSTing it, along with a platform
 * field, to the device push-update endpoint on the API host. onStartJob returns true so the job
 * stays open while the request runs, and the callbacks close it with jobFinished. The token is
 * stored in AppPreferences only after a successful response, so a failed upload leaves the stored
 * value as it was.
 */
package com.quaderel.news.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class FCMTokenUploadJobService extends JobService {
    public FCMTokenUploadJobService() {
    }

    @Override
    public boolean onStartJob(final JobParameters jobParams) {
        // If the params object, its extras or the token is missing, the job ends at once with
        // false, which tells the scheduler no work is pending; nothing is sent.
        if(jobParams == null){
            return false;
        }
        PersistableBundle builder = jobParams.getExtras();
        if(builder == null){
            return false;
        }
        final String fcmToken = builder.getString("FCM_TOKEN");
        if(TextUtils.isEmpty(fcmToken)){
            return false;
        }
        String url = ApiHosts.apiHost + "/afuser/app/device/updatePush";
        MvpModel mvpModel = new MvpModel("FCMTokenUploadJobService");
        Map<String, String> params = new HashMap<>();
        params.put("", fcmToken);
        params.put("platform", "airship");
        mvpModel.httpPost(url, AppUtils.getHeaders(this), params, String.class, new Callbacks.ResponseCallback() {
            @Override
            public void onCache(Object data) {
                handleCache((String)data);
            }

            @Override
            public void onResponse(Object data) {
                handleResponse((String)data);
            }

            @Override
            public void onNotModify() {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logDebug("FCMTokenUploadJobService", "uploadFCMToken onErrorResponse:" + error);
                // Passing false for needsReschedule means the scheduler does not retry a failed
                // upload.
                jobFinished(jobParams, false);
            }

            public void handleResponse(String obj) {
                AppLogger.logDebug("FCMTokenUploadJobService", "uploadFCMToken onResponse:" + obj);
                // The token is saved only on this success path, so the stored value always matches
                // a token the server has accepted.
                AppPreferences.setAfFcmToken(getApplicationContext(), fcmToken);
                jobFinished(jobParams, false);
            }

            public void handleCache(String cacheObj) {
            }
        });
        return true;
    }

    /**
     * Returning false tells the scheduler not to reschedule a job that was stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
