/*
 * Holds a list of CountryTeamModel entries so it can cross a Parcel, for example inside an Intent
 * or Bundle. writeToParcel and the Parcel constructor mirror each other, and CREATOR is what
 * Android uses to rebuild the object.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.BaseModel;
import com.quaderel.news.model.CountryTeamModel;

import java.util.List;

public class CountryListModel extends BaseModel implements Parcelable {

    public List<CountryTeamModel> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written, and nothing is passed up to BaseModel. A null list is written as a
        // marker and reads back as null.
        dest.writeTypedList(this.data);
    }

    public CountryListModel() {
    }

    protected CountryListModel(Parcel in) {
        this.data = in.createTypedArrayList(CountryTeamModel.CREATOR);
    }

    public static final Parcelable.Creator<CountryListModel> CREATOR = new Parcelable.Creator<CountryListModel>() {
        @Override
        public CountryListModel createFromParcel(Parcel source) {
            return new CountryListModel(source);
        }

        @Override
        public CountryListModel[] newArray(int size) {
            return new CountryListModel[size];
        }
    };
}
