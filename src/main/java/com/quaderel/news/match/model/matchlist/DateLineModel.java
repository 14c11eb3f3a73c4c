/*
 * Holds one date entry for a match list and passes it through an Android Parcel; the reading
 * constructor must take the fields in exactly the order writeToParcel writes them.
 */
package com.quaderel.news.match.model.matchlist;

import android.os.Parcel;
import android.os.Parcelable;

public class DateLineModel implements Parcelable {
    public long timestamp;
    public boolean show;
    public String url;
    public String date;
    public boolean fromCache;
    public boolean isToday;
    public String week;

    public DateLineModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        // Each flag travels as a byte, 1 for true and 0 for false, and the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.date);
        dest.writeByte(this.fromCache ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
        dest.writeString(this.week);
    }

    /**
     * Reads timestamp, show, url, date, fromCache, isToday and week in write order, so a new field
     * must sit at the same position in both methods.
     */
    protected DateLineModel(Parcel in) {
        this.timestamp = in.readLong();
        this.show = in.readByte() != 0;
        this.url = in.readString();
        this.date = in.readString();
        this.fromCache = in.readByte() != 0;
        this.isToday = in.readByte() != 0;
        this.week = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DateLineModel> CREATOR = new Parcelable.Creator<DateLineModel>() {
        @Override
        public DateLineModel createFromParcel(Parcel source) {
            return new DateLineModel(source);
        }

        @Override
        public DateLineModel[] newArray(int size) {
            return new DateLineModel[size];
        }
    };
}
