/*
 * Wraps a feed item's list of media entries and parcels it as one typed list, so the whole album
 * can be handed over with each entry rebuilt through FeedAbumPicModel.CREATOR.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The media of a feed item.
 */
public class FeedAlbumModel implements Parcelable {
    public List<FeedAbumPicModel> pics;

    public FeedAlbumModel() {
    }

    public List<FeedAbumPicModel> getPics() {
        return pics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element; a null list is written as
        // a count of -1.
        dest.writeTypedList(this.pics);
    }

    protected FeedAlbumModel(Parcel in) {
        // createTypedArrayList returns null for a list written as null, so pics stays null rather
        // than empty.
        this.pics = in.createTypedArrayList(FeedAbumPicModel.CREATOR);
    }

    public static final Creator<FeedAlbumModel> CREATOR = new Creator<FeedAlbumModel>() {
        @Override
        public FeedAlbumModel createFromParcel(Parcel source) {
            return new FeedAlbumModel(source);
        }

        @Override
        public FeedAlbumModel[] newArray(int size) {
            return new FeedAlbumModel[size];
        }
    };
}
