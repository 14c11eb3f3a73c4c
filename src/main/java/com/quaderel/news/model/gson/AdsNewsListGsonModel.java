/*
 * Holds an ad slot as a long id and an int position, and makes it parcelable so it can be passed
 * between components. writeToParcel writes the long before the int, and the constructor reads them
 * in that order. Reading them in a different order would misread both, because a long and an int
 * take different amounts of space.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Facebook ad slot of the news list: its id and position.
 */
public class AdsNewsListGsonModel implements Parcelable {
    public long id;
    public int position;

    public AdsNewsListGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.position);
    }

    protected AdsNewsListGsonModel(Parcel in) {
        this.id = in.readLong();
        this.position = in.readInt();
    }

    public static final Creator<AdsNewsListGsonModel> CREATOR = new Creator<AdsNewsListGsonModel>() {
        @Override
        public AdsNewsListGsonModel createFromParcel(Parcel source) {
            return new AdsNewsListGsonModel(source);
        }

        @Override
        public AdsNewsListGsonModel[] newArray(int size) {
            return new AdsNewsListGsonModel[size];
        }
    };
}
