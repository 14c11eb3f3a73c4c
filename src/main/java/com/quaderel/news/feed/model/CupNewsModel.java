/*
 * One news item in the cup feed, made Parcelable field by field. It holds an id, title, picture,
 * scheme, a comment count kept as text and a video flag.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CupNewsModel implements Parcelable {
    public String aid;
    public String title;
    public String litpic;
    public String scheme;
    public String comments_total;
    public boolean is_video;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aid);
        dest.writeString(this.title);
        dest.writeString(this.litpic);
        dest.writeString(this.scheme);
        dest.writeString(this.comments_total);
        // The flag is stored as byte 1 or 0. It reads back as true for any nonzero byte.
        dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
    }

    public CupNewsModel() {
    }

    protected CupNewsModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes, and the boolean byte comes last on both
        // sides.
        this.aid = in.readString();
        this.title = in.readString();
        this.litpic = in.readString();
        this.scheme = in.readString();
        this.comments_total = in.readString();
        this.is_video = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CupNewsModel> CREATOR = new Parcelable.Creator<CupNewsModel>() {
        @Override
        public CupNewsModel createFromParcel(Parcel source) {
            return new CupNewsModel(source);
        }

        @Override
        public CupNewsModel[] newArray(int size) {
            return new CupNewsModel[size];
        }
    };
}
