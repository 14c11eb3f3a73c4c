/*
 * Holds one winning season's name, the winning team's name and an itemType int, and parcels them
 * in that order: the two strings, then the int.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A season in which a trophy was won.
 */
public class TrophyInfoModel implements Parcelable {
    public String season_name;
    public String team_name;
    /**
     * Defaults to 0 when never set, and travels through the Parcel after the two names.
     */
    public int itemType;

    public TrophyInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.season_name);
        dest.writeString(this.team_name);
        dest.writeInt(this.itemType);
    }

    /**
     * Must read both strings before the int, the order in which they were written.
     */
    protected TrophyInfoModel(Parcel in) {
        this.season_name = in.readString();
        this.team_name = in.readString();
        this.itemType = in.readInt();
    }

    public static final Creator<TrophyInfoModel> CREATOR = new Creator<TrophyInfoModel>() {
        @Override
        public TrophyInfoModel createFromParcel(Parcel source) {
            return new TrophyInfoModel(source);
        }

        @Override
        public TrophyInfoModel[] newArray(int size) {
            return new TrophyInfoModel[size];
        }
    };
}
