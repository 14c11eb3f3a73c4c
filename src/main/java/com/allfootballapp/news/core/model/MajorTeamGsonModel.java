/*
 * Holds the home team's id, channel id and avatar, and parcels the three fields in a fixed order.
 */
package com.allfootballapp.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's home team. channel_id 0 means no home team.
 */
public class MajorTeamGsonModel implements Parcelable {
    public int id;
    public int channel_id;
    public String avatar;

    public MajorTeamGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, channel_id, avatar; the Parcel constructor reads them back in this same
        // order, so the two must change together.
        dest.writeInt(this.id);
        dest.writeInt(this.channel_id);
        dest.writeString(this.avatar);
    }

    /**
     * Only CREATOR calls this constructor, when an instance is rebuilt from a Parcel.
     */
    protected MajorTeamGsonModel(Parcel in) {
        this.id = in.readInt();
        this.channel_id = in.readInt();
        this.avatar = in.readString();
    }

    public static final Creator<MajorTeamGsonModel> CREATOR = new Creator<MajorTeamGsonModel>() {
        @Override
        public MajorTeamGsonModel createFromParcel(Parcel source) {
            return new MajorTeamGsonModel(source);
        }

        @Override
        public MajorTeamGsonModel[] newArray(int size) {
            return new MajorTeamGsonModel[size];
        }
    };
}
