/*
 * Wraps one WorldCupModel so the whole cup feed can travel through a Parcel as a single object.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.BaseModel;

public class CupFeedModel extends BaseModel implements Parcelable {

    public WorldCupModel data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the content, which is why the reader
        // passes WorldCupModel's class loader. A null data reads back as null.
        dest.writeParcelable(this.data, flags);
    }

    public CupFeedModel() {
    }

    protected CupFeedModel(Parcel in) {
        this.data = in.readParcelable(WorldCupModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CupFeedModel> CREATOR = new Parcelable.Creator<CupFeedModel>() {
        @Override
        public CupFeedModel createFromParcel(Parcel source) {
            return new CupFeedModel(source);
        }

        @Override
        public CupFeedModel[] newArray(int size) {
            return new CupFeedModel[size];
        }
    };
}
