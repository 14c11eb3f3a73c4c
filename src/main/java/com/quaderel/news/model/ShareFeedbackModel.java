/*
 * Holds one share report: the api mode, the platform and type of the share, its status, an id and
 * a timestamp. It parcels the int first and then the five strings in one fixed order, so a report
 * can be passed intact between Android components.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A share to report: api 0 creates the share record, 1 updates it with status ("succ" when done).
 */
public class ShareFeedbackModel implements Parcelable {
    public int api;
    public String platform;
    public String type;
    public String status;
    public String id;
    /**
     * Kept as text rather than a number, so no parsing or overflow happens here.
     */
    public String timestamp;

    public ShareFeedbackModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.api);
        dest.writeString(this.platform);
        dest.writeString(this.type);
        dest.writeString(this.status);
        dest.writeString(this.id);
        dest.writeString(this.timestamp);
    }

    /**
     * Mirrors writeToParcel: api, then platform, type, status, id and timestamp.
     */
    protected ShareFeedbackModel(Parcel in) {
        this.api = in.readInt();
        this.platform = in.readString();
        this.type = in.readString();
        this.status = in.readString();
        this.id = in.readString();
        this.timestamp = in.readString();
    }

    public static final Creator<ShareFeedbackModel> CREATOR = new Creator<ShareFeedbackModel>() {
        @Override
        public ShareFeedbackModel createFromParcel(Parcel source) {
            return new ShareFeedbackModel(source);
        }

        @Override
        public ShareFeedbackModel[] newArray(int size) {
            return new ShareFeedbackModel[size];
        }
    };
}
