/*
 * Stands for the user's region as a Parcelable with no fields, so writeToParcel writes nothing and
 * the Parcel constructor reads nothing. Any field added to it must be written and read in both
 * places, in the same order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's region; none of its values are read.
 */
public class RegionModel implements Parcelable {
    public RegionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected RegionModel(Parcel in) {
    }

    public static final Creator<RegionModel> CREATOR = new Creator<RegionModel>() {
        @Override
        public RegionModel createFromParcel(Parcel source) {
            return new RegionModel(source);
        }

        @Override
        public RegionModel[] newArray(int size) {
            return new RegionModel[size];
        }
    };
}
