/*
 * One row of a mixed cup list. itemType holds one of the TYPE_ codes and marks which payload
 * fields the row carries; the others may stay null. All seven fields go through a Parcel in one
 * fixed order, which the protected constructor reads back the same way.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.data.RoundsUIModel;
import com.quaderel.news.model.data.StatisticUIModel;

import java.util.List;

public class CupUiModel implements Parcelable {
    /**
     * These are distinct codes from 10 to 16. itemType is parcelled as a plain int, so a rebuilt
     * row keeps whatever code it was given.
     */
    public final static int TYPE_FEED_TITLE = 10;
    public final static int TYPE_SCHEDULE = 11;
    public final static int TYPE_ACTIVITY = 12;
    public final static int TYPE_NEWS = 13;
    public final static int TYPE_MY_TEAM = 14;
    public final static int TYPE_PLAYER = 15;
    public final static int TYPE_DIVIDER = 16;
    public int itemType;
    public String title;
    public List<CupScheduleDataModel> schedule;
    public CupNewsModel news;
    public List<CupActivityModel> activity;
    public RoundsUIModel stats;
    public StatisticUIModel goals;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.title);
        // Typed lists omit per-element class names and depend on the CREATOR passed in the
        // constructor. A null list reads back as null.
        dest.writeTypedList(this.schedule);
        dest.writeParcelable(this.news, flags);
        dest.writeTypedList(this.activity);
        // stats and goals are written with their class names, so readParcelable needs the
        // RoundsUIModel and StatisticUIModel loaders in this same order.
        dest.writeParcelable(this.stats, flags);
        dest.writeParcelable(this.goals, flags);
    }

    public CupUiModel() {
    }

    protected CupUiModel(Parcel in) {
        this.itemType = in.readInt();
        this.title = in.readString();
        this.schedule = in.createTypedArrayList(CupScheduleDataModel.CREATOR);
        this.news = in.readParcelable(CupNewsModel.class.getClassLoader());
        this.activity = in.createTypedArrayList(CupActivityModel.CREATOR);
        this.stats = in.readParcelable(RoundsUIModel.class.getClassLoader());
        this.goals = in.readParcelable(StatisticUIModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CupUiModel> CREATOR = new Parcelable.Creator<CupUiModel>() {
        @Override
        public CupUiModel createFromParcel(Parcel source) {
            return new CupUiModel(source);
        }

        @Override
        public CupUiModel[] newArray(int size) {
            return new CupUiModel[size];
        }
    };
}
