/*
 * Holds the display data of one module title and can be passed through a Parcel. The seven strings
 * are written and read in one matching order, followed by the int itemCount. Moving any field on
 * only one side would hand its value to the field next to it.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The title row of a module of the headline tab. itemCount is the number of rows the module
 * spans; can_be_close "1" lets the user close it.
 */
public class ModulesTitleModel implements Parcelable {
    public String home_team_id;
    public String text;
    public String sub_text;
    public String logo;
    public String more_text;
    public String more_detail_url;
    public String can_be_close;
    /**
     * The only numeric field; it is parceled last with writeInt.
     */
    public int itemCount;

    public ModulesTitleModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.home_team_id);
        dest.writeString(this.text);
        dest.writeString(this.sub_text);
        dest.writeString(this.logo);
        dest.writeString(this.more_text);
        dest.writeString(this.more_detail_url);
        dest.writeString(this.can_be_close);
        dest.writeInt(this.itemCount);
    }

    /**
     * Reads in the write order above; home_team_id comes first on both sides, so moving it on only
     * one side would pass its value to text.
     */
    protected ModulesTitleModel(Parcel in) {
        this.home_team_id = in.readString();
        this.text = in.readString();
        this.sub_text = in.readString();
        this.logo = in.readString();
        this.more_text = in.readString();
        this.more_detail_url = in.readString();
        this.can_be_close = in.readString();
        this.itemCount = in.readInt();
    }

    public static final Creator<ModulesTitleModel> CREATOR = new Creator<ModulesTitleModel>() {
        @Override
        public ModulesTitleModel createFromParcel(Parcel source) {
            return new ModulesTitleModel(source);
        }

        @Override
        public ModulesTitleModel[] newArray(int size) {
            return new ModulesTitleModel[size];
        }
    };
}
