/*
 * A match-row ad with no fields that can go into a Parcel or be stored through Java serialization.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The ad carried by a match-list row; none of its values are read.
 */
public class AdMatchModel implements Parcelable, Serializable {
    public AdMatchModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the Parcel constructor reads nothing, so a parcelled copy comes back as
     * a fresh empty instance and the parcel position is left unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AdMatchModel(Parcel in) {
    }

    public static final Creator<AdMatchModel> CREATOR = new Creator<AdMatchModel>() {
        @Override
        public AdMatchModel createFromParcel(Parcel source) {
            return new AdMatchModel(source);
        }

        @Override
        public AdMatchModel[] newArray(int size) {
            return new AdMatchModel[size];
        }
    };
}
