/*
 * One match row with the ids, names and logos of the A and B teams, the two scores fs_A and fs_B,
 * timing strings, a status and a round name. All seventeen fields are Strings, written to and read
 * from a Parcel in one fixed order. CupDailyMatchView reads status to choose a row style, minute
 * for live matches and start_play for the kick-off text.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CupScheduleDataModel implements Parcelable {
    public String match_id;
    public String team_A_id;
    public String team_A_name;
    public String team_A_logo;
    public String team_B_id;
    public String team_B_name;
    public String team_B_logo;
    /**
     * Scores are kept as text and passed straight to setText, so a null or empty score shows as
     * blank.
     */
    public String fs_A;
    public String fs_B;
    public String start_play;
    public String end_play;
    public String date_utc;
    public String time_utc;
    /**
     * CupDailyMatchView compares this with "Played" and "Playing". Any other non-empty value is
     * treated as a match not yet started.
     */
    public String status;
    public String suretime;
    public String minute;
    public String round_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here and in the Parcel constructor must stay identical. A new field has to
        // go in at the same position on both sides.
        dest.writeString(this.match_id);
        dest.writeString(this.team_A_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_B_id);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.start_play);
        dest.writeString(this.end_play);
        dest.writeString(this.date_utc);
        dest.writeString(this.time_utc);
        dest.writeString(this.status);
        dest.writeString(this.suretime);
        dest.writeString(this.minute);
        dest.writeString(this.round_name);
    }

    public CupScheduleDataModel() {
    }

    protected CupScheduleDataModel(Parcel in) {
        this.match_id = in.readString();
        this.team_A_id = in.readString();
        this.team_A_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_id = in.readString();
        this.team_B_name = in.readString();
        this.team_B_logo = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.start_play = in.readString();
        this.end_play = in.readString();
        this.date_utc = in.readString();
        this.time_utc = in.readString();
        this.status = in.readString();
        this.suretime = in.readString();
        this.minute = in.readString();
        this.round_name = in.readString();
    }

    public static final Parcelable.Creator<CupScheduleDataModel> CREATOR = new Parcelable.Creator<CupScheduleDataModel>() {
        @Override
        public CupScheduleDataModel createFromParcel(Parcel source) {
            return new CupScheduleDataModel(source);
        }

        @Override
        public CupScheduleDataModel[] newArray(int size) {
            return new CupScheduleDataModel[size];
        }
    };
}
