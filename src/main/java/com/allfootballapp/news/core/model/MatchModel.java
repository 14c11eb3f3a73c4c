/*
 * Holds one match's score, clock, teams, programme, links and three nested blocks, and copies them
 * across screens or processes as a Parcel. Setters exist for twelve fields only; the logos,
 * programme, links and nested blocks are set directly as public fields. writeToParcel and the
 * Parcel constructor walk the same twenty-eight fields in the same order, and CREATOR is the entry
 * used to rebuild an instance.
 */
package com.allfootballapp.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A match as the match page knows it (see MatchEntity.parse). fs_A, fs_B and minute are numbers
 * here; relate_id is text.
 */
public class MatchModel implements Parcelable {
    /**
     * A long, parcelled with writeLong and readLong; the team ids are plain ints.
     */
    public long match_id;
    public String competition_name;
    public int fs_A;
    public int fs_B;
    public int minute;
    public String start_play;
    public String status;
    public boolean suretime;
    public int team_A_id;
    public String team_A_name;
    public String team_A_logo;
    public int team_B_id;
    public String team_B_name;
    public String team_B_logo;
    public String program_background;
    public String program_logo;
    public String program_name;
    public String program_summary;
    public String favorite;
    public String online_num;
    public String relate_type;
    public String relate_id;
    public String lottery_url;
    public String soc_url;
    public String tv_source;
    public MatchAnalysisModel matchAnalysis;
    public MatchOddsModel matchOdds;
    public MatchSKModel matchSK;

    public MatchModel() {
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public void setFs_A(int fs_A) {
        this.fs_A = fs_A;
    }

    public void setFs_B(int fs_B) {
        this.fs_B = fs_B;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setStart_play(String start_play) {
        this.start_play = start_play;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuretime(boolean suretime) {
        this.suretime = suretime;
    }

    public void setTeam_A_id(int team_A_id) {
        this.team_A_id = team_A_id;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public void setTeam_B_id(int team_B_id) {
        this.team_B_id = team_B_id;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need special marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same place in the Parcel constructor, since a
        // Parcel stores values without names; swapping two String writes would silently swap those
        // two fields on the other side, and swapping an int with a String would misread everything
        // after it.
        dest.writeLong(this.match_id);
        dest.writeString(this.competition_name);
        dest.writeInt(this.fs_A);
        dest.writeInt(this.fs_B);
        dest.writeInt(this.minute);
        dest.writeString(this.start_play);
        dest.writeString(this.status);
        // Stored as one byte, 1 for true and 0 for false; reading treats any non-zero byte as
        // true.
        dest.writeByte(this.suretime ? (byte) 1 : (byte) 0);
        dest.writeInt(this.team_A_id);
        dest.writeString(this.team_A_name);
        dest.writeString(this.team_A_logo);
        dest.writeInt(this.team_B_id);
        dest.writeString(this.team_B_name);
        dest.writeString(this.team_B_logo);
        dest.writeString(this.program_background);
        dest.writeString(this.program_logo);
        dest.writeString(this.program_name);
        dest.writeString(this.program_summary);
        dest.writeString(this.favorite);
        dest.writeString(this.online_num);
        dest.writeString(this.relate_type);
        dest.writeString(this.relate_id);
        dest.writeString(this.lottery_url);
        dest.writeString(this.soc_url);
        dest.writeString(this.tv_source);
        // The three nested blocks write no bytes of their own, but writeParcelable still records
        // each one's class name, or a null marker when the field is null, so readParcelable below
        // knows which CREATOR to call.
        dest.writeParcelable(this.matchAnalysis, flags);
        dest.writeParcelable(this.matchOdds, flags);
        dest.writeParcelable(this.matchSK, flags);
    }

    protected MatchModel(Parcel in) {
        this.match_id = in.readLong();
        this.competition_name = in.readString();
        this.fs_A = in.readInt();
        this.fs_B = in.readInt();
        this.minute = in.readInt();
        this.start_play = in.readString();
        this.status = in.readString();
        this.suretime = in.readByte() != 0;
        this.team_A_id = in.readInt();
        this.team_A_name = in.readString();
        this.team_A_logo = in.readString();
        this.team_B_id = in.readInt();
        this.team_B_name = in.readString();
        this.team_B_logo = in.readString();
        this.program_background = in.readString();
        this.program_logo = in.readString();
        this.program_name = in.readString();
        this.program_summary = in.readString();
        this.favorite = in.readString();
        this.online_num = in.readString();
        this.relate_type = in.readString();
        this.relate_id = in.readString();
        this.lottery_url = in.readString();
        this.soc_url = in.readString();
        this.tv_source = in.readString();
        // Each block is read with its own class loader so the CREATOR named in the Parcel can be
        // found; a block written as null comes back null.
        this.matchAnalysis = in.readParcelable(MatchAnalysisModel.class.getClassLoader());
        this.matchOdds = in.readParcelable(MatchOddsModel.class.getClassLoader());
        this.matchSK = in.readParcelable(MatchSKModel.class.getClassLoader());
    }

    /**
     * Android's Parcel machinery calls createFromParcel to rebuild a MatchModel and newArray to
     * make typed arrays.
     */
    public static final Creator<MatchModel> CREATOR = new Creator<MatchModel>() {
        @Override
        public MatchModel createFromParcel(Parcel source) {
            return new MatchModel(source);
        }

        @Override
        public MatchModel[] newArray(int size) {
            return new MatchModel[size];
        }
    };
}
