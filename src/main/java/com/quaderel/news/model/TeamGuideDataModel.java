/*
 * Carries a list of feed items, a show_skip flag kept as a string, and a TeamGuideStrategyModel.
 * All three go through a Parcel in list, show_skip, strategy order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamGuideDataModel implements Parcelable{
    public List<FeedDataListModel> list;
    public String show_skip;
    public TeamGuideStrategyModel strategy;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the list, the string and the nested strategy in this
        // same order.
        dest.writeTypedList(this.list);
        dest.writeString(this.show_skip);
        dest.writeParcelable(this.strategy, flags);
    }

    public TeamGuideDataModel() {
    }

    protected TeamGuideDataModel(Parcel in) {
        // Uses FeedDataListModel's CREATOR to rebuild each element. A null list that was written
        // comes back as null.
        this.list = in.createTypedArrayList(FeedDataListModel.CREATOR);
        this.show_skip = in.readString();
        // A null strategy round-trips as null, so callers check it before reading max_num or
        // min_interval.
        this.strategy = in.readParcelable(TeamGuideStrategyModel.class.getClassLoader());
    }

    public static final Creator<TeamGuideDataModel> CREATOR = new Creator<TeamGuideDataModel>() {
        @Override
        public TeamGuideDataModel createFromParcel(Parcel source) {
            return new TeamGuideDataModel(source);
        }

        @Override
        public TeamGuideDataModel[] newArray(int size) {
            return new TeamGuideDataModel[size];
        }
    };
}
