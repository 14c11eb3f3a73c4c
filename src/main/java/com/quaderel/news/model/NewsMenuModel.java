/*
 * Models the news list's menu row as an outer Parcelable with a nested entry type,
 * NewsMenuItemModel, that holds one link. The outer class has no fields, so its writeToParcel
 * writes nothing and its Parcel constructor reads nothing. Only the nested entry carries data
 * through a Parcel, as its single scheme string.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The menu row of the news list.
 */
public class NewsMenuModel implements Parcelable {
    public NewsMenuModel() {
    }

    /**
     * An entry of the menu row; scheme is the link it opens.
     */
    public static class NewsMenuItemModel implements Parcelable {
        public String scheme;

        public NewsMenuItemModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.scheme);
        }

        /**
         * Reads only scheme, matching the single string that writeToParcel writes.
         */
        protected NewsMenuItemModel(Parcel in) {
            this.scheme = in.readString();
        }

        public static final Creator<NewsMenuItemModel> CREATOR = new Creator<NewsMenuItemModel>() {
            @Override
            public NewsMenuItemModel createFromParcel(Parcel source) {
                return new NewsMenuItemModel(source);
            }

            @Override
            public NewsMenuItemModel[] newArray(int size) {
                return new NewsMenuItemModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing because the class has no state; the Parcel constructor below must stay empty
     * to match, or reading would fall out of step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected NewsMenuModel(Parcel in) {
    }

    public static final Creator<NewsMenuModel> CREATOR = new Creator<NewsMenuModel>() {
        @Override
        public NewsMenuModel createFromParcel(Parcel source) {
            return new NewsMenuModel(source);
        }

        @Override
        public NewsMenuModel[] newArray(int size) {
            return new NewsMenuModel[size];
        }
    };
}
