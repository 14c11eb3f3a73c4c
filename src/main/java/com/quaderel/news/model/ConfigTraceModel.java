/*
 * A switch string and an int time limit, parcelled in that order so the type can sit nested inside
 * the configuration's trace and room_trace fields.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request tracing switch ("1" on) and its time limit.
 */
public class ConfigTraceModel implements Parcelable {
    public String switch_on;
    public int time_limit;

    public ConfigTraceModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * switch_on is written before time_limit, and the constructor reads them in the same order;
     * reversing only one side would read an int's bytes as a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.switch_on);
        dest.writeInt(this.time_limit);
    }

    protected ConfigTraceModel(Parcel in) {
        this.switch_on = in.readString();
        this.time_limit = in.readInt();
    }

    public static final Creator<ConfigTraceModel> CREATOR = new Creator<ConfigTraceModel>() {
        @Override
        public ConfigTraceModel createFromParcel(Parcel source) {
            return new ConfigTraceModel(source);
        }

        @Override
        public ConfigTraceModel[] newArray(int size) {
            return new ConfigTraceModel[size];
        }
    };
}
