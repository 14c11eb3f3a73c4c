/*
 * Holds one media item of an article body as a private source url and a type, exposed through
 * getters and setters, and parcels both strings with src first.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media item of an article body; type "" is a picture, src its url.
 */
public class NewsBodyImageModel implements Parcelable {
    private String src;
    /**
     * Kept as text; an empty string and null are different values, and only the empty string is
     * described as a picture.
     */
    private String type;

    public NewsBodyImageModel() {
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.src);
        dest.writeString(this.type);
    }

    /**
     * Must mirror writeToParcel and read src before type; both are strings, so swapping them would
     * load without error.
     */
    protected NewsBodyImageModel(Parcel in) {
        this.src = in.readString();
        this.type = in.readString();
    }

    public static final Creator<NewsBodyImageModel> CREATOR = new Creator<NewsBodyImageModel>() {
        @Override
        public NewsBodyImageModel createFromParcel(Parcel source) {
            return new NewsBodyImageModel(source);
        }

        @Override
        public NewsBodyImageModel[] newArray(int size) {
            return new NewsBodyImageModel[size];
        }
    };
}
