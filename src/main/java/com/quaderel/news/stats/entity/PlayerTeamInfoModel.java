/*
 * A player's club record (id, name, image, shirt number, type and colour, all strings), carried
 * inside PlayerInfoModel through a Parcel. The six strings are written and read in declaration
 * order, and both methods must keep that same sequence.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerTeamInfoModel implements Parcelable {

    public String team_id;
    public String team_name;
    public String team_img;
    public String shirtnumber;
    public String type;
    public String color;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_img);
        dest.writeString(this.shirtnumber);
        dest.writeString(this.type);
        dest.writeString(this.color);
    }

    public PlayerTeamInfoModel() {
    }

    protected PlayerTeamInfoModel(Parcel in) {
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_img = in.readString();
        this.shirtnumber = in.readString();
        this.type = in.readString();
        this.color = in.readString();
    }

    /**
     * Reached by readParcelable in PlayerInfoModel through this class's loader when team_info is
     * rebuilt.
     */
    public static final Creator<PlayerTeamInfoModel> CREATOR = new Creator<PlayerTeamInfoModel>() {
        @Override
        public PlayerTeamInfoModel createFromParcel(Parcel source) {
            return new PlayerTeamInfoModel(source);
        }

        @Override
        public PlayerTeamInfoModel[] newArray(int size) {
            return new PlayerTeamInfoModel[size];
        }
    };
}
