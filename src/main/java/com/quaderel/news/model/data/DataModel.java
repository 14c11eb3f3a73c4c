/*
 * Holds one table row whose values are all strings, and lets it be passed between Android
 * components as a Parcelable. hasTeamA, hasTeamB and isMatchExit all go through isId, so a null,
 * empty or "0" id counts as missing in every one of them. writeToParcel and the Parcel constructor
 * handle the 25 fields in exactly the same order. CREATOR is what the framework, and
 * RoundsUIModel's typed lists, use to rebuild rows.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One row of the data tables: a match (teams, score, status, kick-off) or a standings line
 * (rank, team, played/won/drawn/lost, goals, points). Every value arrives as a string.
 */
public class DataModel implements Parcelable {
    public String match_id;
    public String team_A_id;
    public String team_B_id;
    public String team_A_name;
    public String team_B_name;
    public String team_A_logo;
    public String team_B_logo;
    /**
     * Score of side A kept as text; this class does no numeric parsing of it.
     */
    public String fs_A;
    public String fs_B;
    public String status;  // "Playing", "Played", ...
    public String winner;
    public String start_play;
    public String suretime;  // "0" while the kick-off time is not fixed
    public String date_utc;
    /**
     * The standings fields start here; a row that never gets one keeps null, and Parcel writes
     * null and reads it back as null.
     */
    public String rank;
    public String team_id;
    public String team_name;
    public String team_logo;
    public String matches_total;
    public String matches_won;
    public String matches_draw;
    public String matches_lost;
    public String goals_pro;
    public String goals_against;
    public String points;

    public DataModel() {
    }

    public String getMatch_id() {
        return match_id;
    }

    public String getFs_A() {
        return fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public String getStatus() {
        return status;
    }

    public String getStart_play() {
        return start_play;
    }

    public String getSuretime() {
        return suretime;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public String getTeam_A_logo() {
        return team_A_logo;
    }

    public String getTeam_B_logo() {
        return team_B_logo;
    }

    public String getRank() {
        return rank;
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

    public String getMatches_total() {
        return matches_total;
    }

    public String getMatches_won() {
        return matches_won;
    }

    public String getMatches_draw() {
        return matches_draw;
    }

    public String getMatches_lost() {
        return matches_lost;
    }

    public String getGoals_pro() {
        return goals_pro;
    }

    public String getGoals_against() {
        return goals_against;
    }

    public String getPoints() {
        return points;
    }

    /** True when side A holds a real team (a knockout slot can still be empty). */
    public boolean hasTeamA() {
        return isId(team_A_id);
    }

    /**
     * Same rule as hasTeamA, applied to team_B_id.
     */
    public boolean hasTeamB() {
        return isId(team_B_id);
    }

    /** True when the row points at a match that can be opened. */
    public boolean isMatchExit() {
        return isId(match_id);
    }

    /**
     * Worked cases: "12" gives true, while "0", "" and null all give false; TextUtils.isEmpty
     * covers both null and the empty string before the "0" check.
     */
    private static boolean isId(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the layout of the parcel and must mirror the Parcel constructor line
        // for line, or every later field lands in the wrong slot.
        dest.writeString(this.match_id);
        dest.writeString(this.team_A_id);
        dest.writeString(this.team_B_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_A_logo);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.status);
        dest.writeString(this.winner);
        dest.writeString(this.start_play);
        dest.writeString(this.suretime);
        dest.writeString(this.date_utc);
        dest.writeString(this.rank);
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_logo);
        dest.writeString(this.matches_total);
        dest.writeString(this.matches_won);
        dest.writeString(this.matches_draw);
        dest.writeString(this.matches_lost);
        dest.writeString(this.goals_pro);
        dest.writeString(this.goals_against);
        dest.writeString(this.points);
    }

    protected DataModel(Parcel in) {
        // Reads in the order writeToParcel wrote; a new field must go at the same position in both
        // methods.
        this.match_id = in.readString();
        this.team_A_id = in.readString();
        this.team_B_id = in.readString();
        this.team_A_name = in.readString();
        this.team_B_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_logo = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.status = in.readString();
        this.winner = in.readString();
        this.start_play = in.readString();
        this.suretime = in.readString();
        this.date_utc = in.readString();
        this.rank = in.readString();
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_logo = in.readString();
        this.matches_total = in.readString();
        this.matches_won = in.readString();
        this.matches_draw = in.readString();
        this.matches_lost = in.readString();
        this.goals_pro = in.readString();
        this.goals_against = in.readString();
        this.points = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework and createTypedArrayList call it to turn
     * parcel data back into rows.
     */
    public static final Creator<DataModel> CREATOR = new Creator<DataModel>() {
        @Override
        public DataModel createFromParcel(Parcel source) {
            return new DataModel(source);
        }

        @Override
        public DataModel[] newArray(int size) {
            // Only allocates an array of the given size; createFromParcel supplies the elements.
            return new DataModel[size];
        }
    };
}
