/*
 * Describes one data tab and, through customTab and data, a tree of more tabs of the same type.
 * Parsed JSON fills it, setTitle can change the shown title, and the object is carried as an
 * Android Parcel. writeToParcel and the Parcel constructor take the fields in the same order. Both
 * child lists are rebuilt recursively through this class's own CREATOR, so a whole group of tabs
 * travels as one parcel.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.data.RankingTabModel;

import java.util.List;

/**
 * A data tab (a competition's standings, rankings, ...). The server sends them grouped under a
 * title (data); customTab holds the tabs the screen groups under one title.
 */
public class RankingGsonModel implements Parcelable {
    public long id;
    public String label;
    public String api;
    public String title;
    public String logo;
    public int first_tip;  // 1: show the red dot until last_modify is seen
    /**
     * Kept as text, as it comes; the shown code does not parse or compare it.
     */
    public String last_modify;
    public int index;
    public int itemType;
    /**
     * Parceled as one byte, 1 or 0, and read back as true for any non-zero byte.
     */
    public boolean isSpecial;
    public SeasonModel season;
    public String season_name;
    public List<RankingTabModel> sub_tabs;
    public List<RankingGsonModel> customTab;
    public List<RankingGsonModel> data;

    public RankingGsonModel() {
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getItemType() {
        return itemType;
    }

    public List<RankingGsonModel> getData() {
        return data;
    }

    /**
     * Changes only this tab's title; the titles of the tabs in customTab or data are left as they
     * are.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public static class SeasonModel implements Parcelable {
        public String url;
        public String title;

        public SeasonModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.title);
        }

        protected SeasonModel(Parcel in) {
            this.url = in.readString();
            this.title = in.readString();
        }

        public static final Creator<SeasonModel> CREATOR = new Creator<SeasonModel>() {
            @Override
            public SeasonModel createFromParcel(Parcel source) {
                return new SeasonModel(source);
            }

            @Override
            public SeasonModel[] newArray(int size) {
                return new SeasonModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.label);
        dest.writeString(this.api);
        dest.writeString(this.title);
        dest.writeString(this.logo);
        dest.writeInt(this.first_tip);
        dest.writeString(this.last_modify);
        dest.writeInt(this.index);
        dest.writeInt(this.itemType);
        dest.writeByte(this.isSpecial ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.season, flags);
        dest.writeString(this.season_name);
        dest.writeTypedList(this.sub_tabs);
        dest.writeTypedList(this.customTab);
        // Each child tab writes its own data and customTab in turn, so nesting depth is bounded
        // only by the tree itself; a null list is written as -1 and read back as null.
        dest.writeTypedList(this.data);
    }

    protected RankingGsonModel(Parcel in) {
        this.id = in.readLong();
        this.label = in.readString();
        this.api = in.readString();
        this.title = in.readString();
        this.logo = in.readString();
        this.first_tip = in.readInt();
        this.last_modify = in.readString();
        this.index = in.readInt();
        this.itemType = in.readInt();
        this.isSpecial = in.readByte() != 0;
        // Reading with SeasonModel's own class loader lets readParcelable find the nested class
        // that writeParcelable named in the parcel; a null season returns as null.
        this.season = in.readParcelable(SeasonModel.class.getClassLoader());
        this.season_name = in.readString();
        this.sub_tabs = in.createTypedArrayList(RankingTabModel.CREATOR);
        this.customTab = in.createTypedArrayList(RankingGsonModel.CREATOR);
        // Recursion through CREATOR ends at the first tab whose child lists were written as null.
        this.data = in.createTypedArrayList(RankingGsonModel.CREATOR);
    }

    /**
     * Required by Parcelable, and used by the constructor above for customTab and data.
     */
    public static final Creator<RankingGsonModel> CREATOR = new Creator<RankingGsonModel>() {
        @Override
        public RankingGsonModel createFromParcel(Parcel source) {
            return new RankingGsonModel(source);
        }

        @Override
        public RankingGsonModel[] newArray(int size) {
            return new RankingGsonModel[size];
        }
    };
}
