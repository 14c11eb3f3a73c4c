/*
 * One emoji package entry: id, version, name, icon, zip url, scenario, kind and sort position,
 * plus the local download state. All ten fields go through a Parcel in the order they are
 * declared, so the downloaded flag and retry count travel with the rest.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An emoji package: pkg is its zip url. downloaded and retry are local state kept with the
 * stored list.
 */
public class EmojiPackagesModel implements Parcelable {
    public int id;
    /**
     * An int version, parcelled as a full int right after id.
     */
    public int version;
    public String name;
    public String icon;
    public String pkg;
    public String scenario;
    public int type;  // 0: inline emoji, above 0: big emoji
    /**
     * A plain int position; this class does no ordering itself.
     */
    public int sort;
    /**
     * Parcelled as one byte, 1 when true; any nonzero byte reads back as true.
     */
    public boolean downloaded;
    /**
     * A count kept as an int; nothing in this class limits or resets it.
     */
    public int retry;

    public EmojiPackagesModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor field for field; for example,
     * swapping type and sort on one side only would swap their values after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.version);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.pkg);
        dest.writeString(this.scenario);
        dest.writeInt(this.type);
        dest.writeInt(this.sort);
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.retry);
    }

    protected EmojiPackagesModel(Parcel in) {
        this.id = in.readInt();
        this.version = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.pkg = in.readString();
        this.scenario = in.readString();
        this.type = in.readInt();
        this.sort = in.readInt();
        this.downloaded = in.readByte() != 0;
        this.retry = in.readInt();
    }

    /**
     * Creator that EmojiPackageModel's typed list uses to rebuild each package.
     */
    public static final Creator<EmojiPackagesModel> CREATOR = new Creator<EmojiPackagesModel>() {
        @Override
        public EmojiPackagesModel createFromParcel(Parcel source) {
            return new EmojiPackagesModel(source);
        }

        @Override
        public EmojiPackagesModel[] newArray(int size) {
            return new EmojiPackagesModel[size];
        }
    };
}
