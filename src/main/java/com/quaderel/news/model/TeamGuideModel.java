/*
 * Holds the guide reply's code, message and data, and parcels them in that order so the whole
 * reply can be passed between components.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of the team-guide request; data holds the teams offered.
 */
public class TeamGuideModel implements Parcelable {
    public int code;
    public String message;
    public TeamGuideDataModel data;

    public TeamGuideModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // writeParcelable records the class name along with the object, and a null data is written
        // as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected TeamGuideModel(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        // Uses TeamGuideDataModel's class loader so that class can be found when data is rebuilt.
        this.data = in.readParcelable(TeamGuideDataModel.class.getClassLoader());
    }

    public static final Creator<TeamGuideModel> CREATOR = new Creator<TeamGuideModel>() {
        @Override
        public TeamGuideModel createFromParcel(Parcel source) {
            return new TeamGuideModel(source);
        }

        @Override
        public TeamGuideModel[] newArray(int size) {
            return new TeamGuideModel[size];
        }
    };
}
