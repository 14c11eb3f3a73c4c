/*
 * One activity entry with an id, an image, a title and a scheme string, which CupActivityView
 * turns into an Intent on tap. Its four strings go into a Parcel and are read back by the
 * protected constructor.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CupActivityModel implements Parcelable {

    public String id;
    public String title;
    public String image;
    public String scheme;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order because the values carry no tags.
        // Swapping two lines on one side would swap their values.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.scheme);
    }

    public CupActivityModel() {
    }

    protected CupActivityModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.scheme = in.readString();
    }

    public static final Parcelable.Creator<CupActivityModel> CREATOR = new Parcelable.Creator<CupActivityModel>() {
        @Override
        public CupActivityModel createFromParcel(Parcel source) {
            return new CupActivityModel(source);
        }

        @Override
        public CupActivityModel[] newArray(int size) {
            return new CupActivityModel[size];
        }
    };
}
