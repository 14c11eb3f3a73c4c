/*
 * Holds one trophy's competition name, win count and image, plus the list of seasons it was won
 * in. It parcels them together: three strings, then the seasons as a typed list rebuilt with
 * TrophyInfoModel.CREATOR.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A trophy and the seasons (lists) it was won in.
 */
public class TrophyInfoListModel implements Parcelable {
    public String competition_name;
    /**
     * Kept as text, so nothing here checks it against the size of lists.
     */
    public String times;
    public String trophy_img;
    public List<TrophyInfoModel> lists;

    public TrophyInfoListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.competition_name);
        dest.writeString(this.times);
        dest.writeString(this.trophy_img);
        dest.writeTypedList(this.lists);
    }

    protected TrophyInfoListModel(Parcel in) {
        this.competition_name = in.readString();
        this.times = in.readString();
        this.trophy_img = in.readString();
        // A list parcelled as null comes back as null, not empty.
        this.lists = in.createTypedArrayList(TrophyInfoModel.CREATOR);
    }

    public static final Creator<TrophyInfoListModel> CREATOR = new Creator<TrophyInfoListModel>() {
        @Override
        public TrophyInfoListModel createFromParcel(Parcel source) {
            return new TrophyInfoListModel(source);
        }

        @Override
        public TrophyInfoListModel[] newArray(int size) {
            return new TrophyInfoListModel[size];
        }
    };
}
