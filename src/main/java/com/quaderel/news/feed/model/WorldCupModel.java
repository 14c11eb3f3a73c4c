/*
 * Aggregates the cup feed sections: a schedule, activities, news, and two DataTemplateModel
 * blocks, cup_stats and cup_ranking. The fields are parcelled in a fixed order that the protected
 * constructor reads back.
 */
package com.quaderel.news.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.data.DataTemplateModel;

import java.util.ArrayList;
import java.util.List;

public class WorldCupModel implements Parcelable {

    public CupScheduleModel schedule;

    public List<CupActivityModel> activity;

    public List<CupNewsModel> news;

    public DataTemplateModel cup_stats;

    public DataTemplateModel cup_ranking;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.schedule, flags);
        // activity uses a typed list and news an untyped one, and they behave differently on null.
        // A null activity list reads back as null, while a null news list reads back as an empty
        // list.
        dest.writeTypedList(this.activity);
        dest.writeList(this.news);
        dest.writeParcelable(this.cup_stats, flags);
        dest.writeParcelable(this.cup_ranking, flags);
    }

    public WorldCupModel() {
    }

    protected WorldCupModel(Parcel in) {
        this.schedule = in.readParcelable(CupScheduleModel.class.getClassLoader());
        this.activity = in.createTypedArrayList(CupActivityModel.CREATOR);
        this.news = new ArrayList<CupNewsModel>();
        in.readList(this.news, CupNewsModel.class.getClassLoader());
        // cup_stats and cup_ranking have the same type, so only their order tells them apart in
        // the parcel.
        this.cup_stats = in.readParcelable(DataTemplateModel.class.getClassLoader());
        this.cup_ranking = in.readParcelable(DataTemplateModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<WorldCupModel> CREATOR = new Parcelable.Creator<WorldCupModel>() {
        @Override
        public WorldCupModel createFromParcel(Parcel source) {
            return new WorldCupModel(source);
        }

        @Override
        public WorldCupModel[] newArray(int size) {
            return new WorldCupModel[size];
        }
    };
}
