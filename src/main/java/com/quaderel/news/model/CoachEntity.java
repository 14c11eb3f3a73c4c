/*
 * A Parcelable placeholder with no fields.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The coach's team block of the coach page; none of its values are read.
 */
public class CoachEntity implements Parcelable {
    public CoachEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no data, and the Parcel constructor reads none, so a round trip gives a fresh empty
     * instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CoachEntity(Parcel in) {
    }

    public static final Creator<CoachEntity> CREATOR = new Creator<CoachEntity>() {
        @Override
        public CoachEntity createFromParcel(Parcel source) {
            return new CoachEntity(source);
        }

        @Override
        public CoachEntity[] newArray(int size) {
            return new CoachEntity[size];
        }
    };
}
