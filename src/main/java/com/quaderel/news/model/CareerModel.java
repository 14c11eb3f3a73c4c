/*
 * One stretch of a career with a team: start date, end date and team name, all kept as strings and
 * carried through a Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CareerModel implements Parcelable {
    public String start_date;
    public String end_date;
    public String team_name;

    public CareerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order start_date, end_date, team_name must match the read order in the Parcel
     * constructor; a null string is written as null and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.start_date);
        dest.writeString(this.end_date);
        dest.writeString(this.team_name);
    }

    protected CareerModel(Parcel in) {
        this.start_date = in.readString();
        this.end_date = in.readString();
        this.team_name = in.readString();
    }

    public static final Creator<CareerModel> CREATOR = new Creator<CareerModel>() {
        @Override
        public CareerModel createFromParcel(Parcel source) {
            return new CareerModel(source);
        }

        @Override
        public CareerModel[] newArray(int size) {
            return new CareerModel[size];
        }
    };
}
