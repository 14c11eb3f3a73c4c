/*
 * The identifier, name and icon of one team, all held as strings and carried from component to
 * component in a Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A national team of the World Cup.
 */
public class CountryTeamModel implements Parcelable {
    public String team_id;
    public String team_name;
    public String team_icon;

    public CountryTeamModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order team_id, team_name, team_icon must match the Parcel constructor; a null string is
     * written as null and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_icon);
    }

    protected CountryTeamModel(Parcel in) {
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_icon = in.readString();
    }

    /**
     * Creator that Parcel uses to rebuild a team from its three strings, in the same order they
     * were written.
     */
    public static final Creator<CountryTeamModel> CREATOR = new Creator<CountryTeamModel>() {
        @Override
        public CountryTeamModel createFromParcel(Parcel source) {
            return new CountryTeamModel(source);
        }

        @Override
        public CountryTeamModel[] newArray(int size) {
            return new CountryTeamModel[size];
        }
    };
}
