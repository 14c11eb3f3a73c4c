/*
 * Holds one ranking line, a person and a team with its count, all as text, and can be passed
 * through a Parcel. writeToParcel and the Parcel constructor handle the eight fields in one fixed
 * order, rank first and count last. StatisticUIModel relies on this class to rebuild its nested
 * row.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a player or team ranking.
 */
public class StatisticDataModel implements Parcelable {
    public String rank;
    public String person_id;
    public String person_name;
    public String person_logo;
    public String team_id;
    public String team_name;
    public String team_logo;
    /**
     * The ranked value, kept as a string; this class never converts it to a number.
     */
    public String count;

    public StatisticDataModel() {
    }

    public String getPerson_id() {
        return person_id;
    }

    public String getPerson_logo() {
        return person_logo;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public String getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the constructor below; a field added here but not there shifts every later
        // value by one slot.
        dest.writeString(this.rank);
        dest.writeString(this.person_id);
        dest.writeString(this.person_name);
        dest.writeString(this.person_logo);
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_logo);
        dest.writeString(this.count);
    }

    protected StatisticDataModel(Parcel in) {
        // Reads back in write order, and a field that was written as null comes back null.
        this.rank = in.readString();
        this.person_id = in.readString();
        this.person_name = in.readString();
        this.person_logo = in.readString();
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_logo = in.readString();
        this.count = in.readString();
    }

    public static final Creator<StatisticDataModel> CREATOR = new Creator<StatisticDataModel>() {
        @Override
        public StatisticDataModel createFromParcel(Parcel source) {
            return new StatisticDataModel(source);
        }

        @Override
        public StatisticDataModel[] newArray(int size) {
            return new StatisticDataModel[size];
        }
    };
}
