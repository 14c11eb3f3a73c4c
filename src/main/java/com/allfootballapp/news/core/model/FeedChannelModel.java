/*
 * Holds one followed channel and carries it between screens as a Parcel. Identity rests on
 * channel_id alone, so lists and hash sets treat two models with the same channel_id as one item,
 * whatever their other fields hold.
 */
package com.allfootballapp.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A followed team as a channel of the follow tab. Two channels are equal when their channel_id
 * is. itemType 1 is the home-team page.
 */
public class FeedChannelModel implements Parcelable {
    public String channel_id;
    public String team_id;
    public String name;
    public String thumb;
    public int position;
    public int itemType;
    public boolean isSelect;
    public int editItemType;
    public MajorTeamGsonModel majorTeamGsonModel;

    public FeedChannelModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeedChannelModel)) {
            return false;
        }
        // TextUtils.equals treats two null ids as equal, so two models without a channel_id match
        // each other.
        return TextUtils.equals(channel_id, ((FeedChannelModel) o).channel_id);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null channel_id hashes to 0, matching the null-equals-null
        // case above.
        return channel_id == null ? 0 : channel_id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field; a new field has to be added at the same spot in both.
        dest.writeString(this.channel_id);
        dest.writeString(this.team_id);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeInt(this.position);
        dest.writeInt(this.itemType);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.editItemType);
        // A null majorTeamGsonModel is written as a null marker and read back as null.
        dest.writeParcelable(this.majorTeamGsonModel, flags);
    }

    protected FeedChannelModel(Parcel in) {
        this.channel_id = in.readString();
        this.team_id = in.readString();
        this.name = in.readString();
        this.thumb = in.readString();
        this.position = in.readInt();
        this.itemType = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.editItemType = in.readInt();
        this.majorTeamGsonModel = in.readParcelable(MajorTeamGsonModel.class.getClassLoader());
    }

    public static final Creator<FeedChannelModel> CREATOR = new Creator<FeedChannelModel>() {
        @Override
        public FeedChannelModel createFromParcel(Parcel source) {
            return new FeedChannelModel(source);
        }

        @Override
        public FeedChannelModel[] newArray(int size) {
            return new FeedChannelModel[size];
        }
    };
}
