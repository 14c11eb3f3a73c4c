/*
 * Reports a push event to the stats host. The event fields arrive as job extras, are read back
 * into a PushAnalyseModel, and are POSTed as string parameters with a JSON content-type header. A
 * PushAnalyseModel can be built with its Builder, turned into a PersistableBundle by toBundle for
 * scheduling, or parcelled. toBundle and fromJobParameters use the same keys, so a model survives
 * the trip through the scheduler. onStartJob returns true, and either the response or the error
 * callback ends the job without rescheduling.
 */
package com.quaderel.news.service;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;

import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppUtils;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class PushAnalyseJobService extends JobService {
    public PushAnalyseJobService() {
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean onStartJob(final JobParameters jobParams) {
        // Missing string extras come back as null, and missing longs as 0, so an absent timestamp
        // is sent as the string "0".
        final PushAnalyseModel model = PushAnalyseModel.fromJobParameters(jobParams);
        Map<String, String> params = new HashMap<>();
        params.put("url", model.url);
        params.put("action", model.action);
        params.put("date", model.date);
        params.put("platform", model.platform);
        params.put("", model.payload);
        params.put("msg_id", model.msgId);
        params.put("timestamp", String.valueOf(model.timestamp));
        params.put("send_time", String.valueOf(model.sendTime));
        params.put("duration", String.valueOf(model.duration));
        // No separator is added, so the joined URL depends on how statHost ends.
        String url = ApiHosts.statHost + "analyse/push";
        Map<String, String> headers = AppUtils.getHeaders(this, false);
        // The content type is put into the map that getHeaders returns, alongside the headers it
        // already holds.
        headers.put("Content-Type", "application/json; charset=utf-8");
        MvpModel mvpModel = new MvpModel("");
        mvpModel.httpStr(Request.Method.POST, url, params, headers, new Callbacks.DownloadCallback() {
            @Override
            public void onResponse(String s) {
                AppLogger.logDebug("PushAnalyseJobService", "reportPushPoint onResponse:" + s);
                // Both callbacks pass false, so neither a success nor an error causes a
                // reschedule.
                jobFinished(jobParams, false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLogger.logDebug("PushAnalyseJobService", "reportPushPoint onErrorResponse:" + error);
                jobFinished(jobParams, false);
            }

            @Override
            public void onNotModify() {
            }

            @Override
            public void onCache(String s) {

            }
        }, false, null);
        return true;
    }

    /**
     * Returning false means a job stopped early is not rescheduled.
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        return false;
    }

    /**
     * Carries one push event's fields between the scheduler, parcels and the upload.
     */
    public static class PushAnalyseModel implements Parcelable {
        public String url;
        public String action;
        public String date;
        public String platform;
        public String msgId;
        public String payload;
        public long timestamp;
        public long sendTime;
        public long duration;

        /**
         * Copies every builder field; fields that were never set stay null or 0.
         */
        private PushAnalyseModel(PushAnalyseModel.Builder builder) {
            url = builder.url;
            action = builder.action;
            timestamp = builder.timestamp;
            date = builder.date;
            platform = builder.platform;
            msgId = builder.msgId;
            sendTime = builder.sendTime;
            duration = builder.duration;
            payload = builder.payload;
        }


        /**
         * Builder for PushAnalyseModel
         */
        public static final class Builder {
            private String url;
            private String action;
            private String date;
            private String platform;
            private String msgId;
            private String payload;
            private long timestamp;
            private long sendTime;
            private long duration;


            /**
             * Each setter stores its value and returns the same builder, so calls can be chained
             * before build.
             */
            public PushAnalyseModel.Builder url(String url) {
                this.url = url;
                return this;
            }

            public PushAnalyseModel.Builder action(String action) {
                this.action = action;
                return this;
            }

            public PushAnalyseModel.Builder timestamp(long time) {
                this.timestamp = time;
                return this;
            }

            public PushAnalyseModel.Builder sendTime(long time) {
                this.sendTime = time;
                return this;
            }

            public PushAnalyseModel.Builder duration(long duration) {
                this.duration = duration;
                return this;
            }

            public PushAnalyseModel.Builder date(String date) {
                this.date = date;
                return this;
            }

            public PushAnalyseModel.Builder platform(String platform) {
                this.platform = platform;
                return this;
            }

            public PushAnalyseModel.Builder msgId(String msgId) {
                this.msgId = msgId;
                return this;
            }

            public PushAnalyseModel.Builder payload(String payload) {
                this.payload = payload;
                return this;
            }


            //构建模型
            public PushAnalyseModel build() {
                // Every call creates a new model from the builder's current values, so one builder
                // can produce several models.
                return new PushAnalyseModel(this);
            }
        }

        /**
         * Lets the platform rebuild a model from a parcel through the Parcel constructor.
         */
        public static final Creator<PushAnalyseModel> CREATOR = new Creator<PushAnalyseModel>() {
            @Override
            public PushAnalyseModel createFromParcel(Parcel source) {
                return new PushAnalyseModel(source);
            }

            @Override
            public PushAnalyseModel[] newArray(int size) {
                return new PushAnalyseModel[size];
            }
        };

        /**
         * Reads all nine fields from the job extras; the extras must be present, because the
         * bundle is used without a null check.
         */
        public static PushAnalyseModel fromJobParameters(JobParameters parameters) {
            PersistableBundle bundle = parameters.getExtras();
            final PushAnalyseModel model = new PushAnalyseModel();
            model.url = bundle.getString("url");
            model.action = bundle.getString("action");
            model.date = bundle.getString("date");
            model.platform = bundle.getString("platform");
            model.msgId = bundle.getString("msg_id");
            model.payload = bundle.getString("");
            model.timestamp = bundle.getLong("timestamp");
            model.sendTime = bundle.getLong("send_time");
            model.duration = bundle.getLong("duration");
            return model;
        }

        /**
         * Writes the same nine keys that fromJobParameters reads, so the bundle can be scheduled
         * as job extras and read back unchanged.
         */
        public PersistableBundle toBundle(){
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("url", this.url);
            persistableBundle.putString("action", this.action);
            persistableBundle.putString("date", this.date);
            persistableBundle.putString("platform", this.platform);
            persistableBundle.putString("msg_id", this.msgId);
            persistableBundle.putString("", this.payload);
            persistableBundle.putLong("timestamp", this.timestamp);
            persistableBundle.putLong("send_time", this.sendTime);
            persistableBundle.putLong("duration", this.duration);
            return persistableBundle;
        }

        public PushAnalyseModel() {
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel carries no file descriptors.
            return 0;
        }

        /**
         * The write order (six strings, then three longs) must exactly match the read order in the
         * Parcel constructor, or fields would be read into the wrong slots.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.action);
            dest.writeString(this.date);
            dest.writeString(this.platform);
            dest.writeString(this.msgId);
            dest.writeString(this.payload);
            dest.writeLong(this.timestamp);
            dest.writeLong(this.sendTime);
            dest.writeLong(this.duration);
        }

        protected PushAnalyseModel(Parcel in) {
            this.url = in.readString();
            this.action = in.readString();
            this.date = in.readString();
            this.platform = in.readString();
            this.msgId = in.readString();
            this.payload = in.readString();
            this.timestamp = in.readLong();
            this.sendTime = in.readLong();
            this.duration = in.readLong();
        }
    }
}
