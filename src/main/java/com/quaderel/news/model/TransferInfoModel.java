/*
 * Holds one transfer as nine strings: the announcement date, both clubs' names, logos and links,
 * the fee and the transfer kind. It implements Parcelable so transfers can be passed between
 * Android components, with every field written and read in one fixed order, from the date down to
 * the type.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A transfer; the hrefs are app links to the two teams.
 */
public class TransferInfoModel implements Parcelable {
    public String announced_date;
    public String from_club_name;
    public String to_club_name;
    public String from_team_logo;
    public String to_team_logo;
    public String from_team_href;
    public String to_team_href;
    /**
     * Kept as text as received; no currency or number parsing is done here.
     */
    public String money;
    public String type;

    public TransferInfoModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.announced_date);
        dest.writeString(this.from_club_name);
        dest.writeString(this.to_club_name);
        dest.writeString(this.from_team_logo);
        dest.writeString(this.to_team_logo);
        dest.writeString(this.from_team_href);
        dest.writeString(this.to_team_href);
        dest.writeString(this.money);
        dest.writeString(this.type);
    }

    /**
     * Reads in writeToParcel's order; with nine strings, a swapped pair such as the two logos
     * would load without error but show each club with the other's logo.
     */
    protected TransferInfoModel(Parcel in) {
        this.announced_date = in.readString();
        this.from_club_name = in.readString();
        this.to_club_name = in.readString();
        this.from_team_logo = in.readString();
        this.to_team_logo = in.readString();
        this.from_team_href = in.readString();
        this.to_team_href = in.readString();
        this.money = in.readString();
        this.type = in.readString();
    }

    public static final Creator<TransferInfoModel> CREATOR = new Creator<TransferInfoModel>() {
        @Override
        public TransferInfoModel createFromParcel(Parcel source) {
            return new TransferInfoModel(source);
        }

        @Override
        public TransferInfoModel[] newArray(int size) {
            return new TransferInfoModel[size];
        }
    };
}
