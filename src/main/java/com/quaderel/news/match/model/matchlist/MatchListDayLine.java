/*
 * Carries the three long timestamps stat_timestamp, end_timestamp and selected_timestamp through a
 * Parcel, each as one writeLong read back by readLong.
 */
package com.quaderel.news.match.model.matchlist;

import android.os.Parcel;
import android.os.Parcelable;

public class MatchListDayLine implements Parcelable {
    public long stat_timestamp;
    public long end_timestamp;
    public long selected_timestamp;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.stat_timestamp);
        dest.writeLong(this.end_timestamp);
        dest.writeLong(this.selected_timestamp);
    }

    public MatchListDayLine() {
    }

    /**
     * The reads must mirror writeToParcel, because every field is an 8-byte long and nothing in
     * the Parcel marks which is which, so swapping two reads would silently exchange their values.
     */
    protected MatchListDayLine(Parcel in) {
        this.stat_timestamp = in.readLong();
        this.end_timestamp = in.readLong();
        this.selected_timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchListDayLine> CREATOR = new Parcelable.Creator<MatchListDayLine>() {
        @Override
        public MatchListDayLine createFromParcel(Parcel source) {
            return new MatchListDayLine(source);
        }

        @Override
        public MatchListDayLine[] newArray(int size) {
            return new MatchListDayLine[size];
        }
    };
}
