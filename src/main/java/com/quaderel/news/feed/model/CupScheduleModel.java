/*
 * Holds the list of match rows for the cup schedule and moves it through a Parcel.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CupScheduleModel implements Parcelable {
    public List<CupScheduleDataModel> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element together with its class name, so the reader needs
        // CupScheduleDataModel's class loader.
        dest.writeList(this.data);
    }

    public CupScheduleModel() {
    }

    protected CupScheduleModel(Parcel in) {
        // The list is created before readList fills it. Because of this, a null list written out
        // comes back as an empty list, not null.
        this.data = new ArrayList<CupScheduleDataModel>();
        in.readList(this.data, CupScheduleDataModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CupScheduleModel> CREATOR = new Parcelable.Creator<CupScheduleModel>() {
        @Override
        public CupScheduleModel createFromParcel(Parcel source) {
            return new CupScheduleModel(source);
        }

        @Override
        public CupScheduleModel[] newArray(int size) {
            return new CupScheduleModel[size];
        }
    };
}
