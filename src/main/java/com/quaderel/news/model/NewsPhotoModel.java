/*
 * A Parcelable photo set: a count plus a list of DataModel thumb/large URL pairs. Both travel
 * through a Parcel in a fixed order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewsPhotoModel implements Parcelable{
    public int count;
    /**
     * count is written and read separately from pics, so nothing here keeps it equal to
     * pics.size().
     */
    public ArrayList<DataModel> pics;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads count first and then the list, matching this order.
        dest.writeInt(this.count);
        dest.writeTypedList(this.pics);
    }

    public NewsPhotoModel() {
    }

    protected NewsPhotoModel(Parcel in) {
        this.count = in.readInt();
        // A null pics list written by writeTypedList comes back as null rather than as an empty
        // list.
        this.pics = in.createTypedArrayList(DataModel.CREATOR);
    }

    public static final Creator<NewsPhotoModel> CREATOR = new Creator<NewsPhotoModel>() {
        @Override
        public NewsPhotoModel createFromParcel(Parcel source) {
            return new NewsPhotoModel(source);
        }

        @Override
        public NewsPhotoModel[] newArray(int size) {
            return new NewsPhotoModel[size];
        }
    };

    /**
     * One photo entry holding a small image URL and a large image URL. It is parcelled as two
     * strings in thumb-then-large order.
     */
    public static class DataModel implements Parcelable{
        public String thumb;//小图
        public String large;//大图

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumb);
            dest.writeString(this.large);
        }

        public DataModel() {
        }

        protected DataModel(Parcel in) {
            this.thumb = in.readString();
            this.large = in.readString();
        }

        public static final Creator<DataModel> CREATOR = new Creator<DataModel>() {
            @Override
            public DataModel createFromParcel(Parcel source) {
                return new DataModel(source);
            }

            @Override
            public DataModel[] newArray(int size) {
                return new DataModel[size];
            }
        };
    }
}
