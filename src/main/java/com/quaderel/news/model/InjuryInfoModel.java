/*
 * Holds one injury record: its start and end dates, its kind, and the team's id and logo, all kept
 * as strings as received. It implements Parcelable so injuries can be passed between Android
 * components, with the five strings written and read in one fixed order.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InjuryInfoModel implements Parcelable {
    public String start_date;
    public String end_date;
    public String type;
    public String team_id;
    public String team_logo;

    public InjuryInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeString(this.type);
        dest.writeString(this.team_id);
        dest.writeString(this.team_logo);
    }

    /**
     * Reads in writeToParcel's order; because every field is a String, a reordered line would
     * still load but put values such as the two dates in the wrong fields.
     */
    protected InjuryInfoModel(Parcel in) {
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.type = in.readString();
        this.team_id = in.readString();
        this.team_logo = in.readString();
    }

    public static final Creator<InjuryInfoModel> CREATOR = new Creator<InjuryInfoModel>() {
        @Override
        public InjuryInfoModel createFromParcel(Parcel source) {
            return new InjuryInfoModel(source);
        }

        @Override
        public InjuryInfoModel[] newArray(int size) {
            return new InjuryInfoModel[size];
        }
    };
}
