/*
 * A serializable ad entry with no fields of its own. It holds a nested image type that can go both
 * into a Parcel and through Java serialization.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An ad entry of a match-list page.
 */
public class AdModel implements Serializable {
    public AdModel() {
    }

    /**
     * The image of a match-list ad; none of its values are read.
     */
    public static class AdImageModel implements Parcelable, Serializable {
        public AdImageModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes no data, and the Parcel constructor reads none, so an image rebuilt from a parcel
         * is a fresh empty instance.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected AdImageModel(Parcel in) {
        }

        /**
         * Creator that Parcelable needs; it passes the source straight to the protected Parcel
         * constructor.
         */
        public static final Creator<AdImageModel> CREATOR = new Creator<AdImageModel>() {
            @Override
            public AdImageModel createFromParcel(Parcel source) {
                return new AdImageModel(source);
            }

            @Override
            public AdImageModel[] newArray(int size) {
                return new AdImageModel[size];
            }
        };
    }
}
