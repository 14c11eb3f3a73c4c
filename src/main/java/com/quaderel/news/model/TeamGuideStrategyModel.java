/*
 * Holds two numbers, max_num as an int and min_interval as a long. They travel through a Parcel as
 * an int followed by a long.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamGuideStrategyModel implements Parcelable{
    public int max_num;
    public long min_interval;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes before the long. The Parcel constructor must read them as readInt then
        // readLong, or both values come back wrong.
        dest.writeInt(this.max_num);
        dest.writeLong(this.min_interval);
    }

    public TeamGuideStrategyModel() {
    }

    protected TeamGuideStrategyModel(Parcel in) {
        this.max_num = in.readInt();
        this.min_interval = in.readLong();
    }

    public static final Creator<TeamGuideStrategyModel> CREATOR = new Creator<TeamGuideStrategyModel>() {
        @Override
        public TeamGuideStrategyModel createFromParcel(Parcel source) {
            return new TeamGuideStrategyModel(source);
        }

        @Override
        public TeamGuideStrategyModel[] newArray(int size) {
            return new TeamGuideStrategyModel[size];
        }
    };
}
