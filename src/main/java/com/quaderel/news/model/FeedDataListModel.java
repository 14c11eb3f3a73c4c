/*
 * Holds one team row of the guide list with a selection flag and a pick order, and travels between
 * screens as a Parcelable. compareTo ranks rows by clickIndex alone, so sorting the picked rows
 * puts them in the order the user picked them.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team of the team guide. itemType marks the guide's extra rows (1 filler, 3 header, 4 "view
 * more"); clickIndex orders the teams in the order they were picked.
 */
public class FeedDataListModel implements Parcelable, Comparable<FeedDataListModel> {
    public String id;
    public String name;
    public String avatar;
    public boolean isSelect;
    public int itemType;
    public String text;
    public int clickIndex;

    public FeedDataListModel() {
    }

    @Override
    public int compareTo(FeedDataListModel o) {
        // Compares directly instead of subtracting, so no int pair can overflow: clickIndex 2
        // against 5 gives -1, 5 against 2 gives 1, and equal values give 0.
        return clickIndex < o.clickIndex ? -1 : (clickIndex == o.clickIndex ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        // The boolean goes out as one byte, 1 or 0; the reader below treats any nonzero byte as
        // true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        dest.writeString(this.text);
        dest.writeInt(this.clickIndex);
    }

    /**
     * Reads the seven values in writeToParcel's order; id, name, avatar and text are all strings,
     * so a misplaced line would load without error into the wrong field.
     */
    protected FeedDataListModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readString();
        this.isSelect = in.readByte() != 0;
        this.itemType = in.readInt();
        this.text = in.readString();
        this.clickIndex = in.readInt();
    }

    public static final Creator<FeedDataListModel> CREATOR = new Creator<FeedDataListModel>() {
        @Override
        public FeedDataListModel createFromParcel(Parcel source) {
            return new FeedDataListModel(source);
        }

        @Override
        public FeedDataListModel[] newArray(int size) {
            return new FeedDataListModel[size];
        }
    };
}
