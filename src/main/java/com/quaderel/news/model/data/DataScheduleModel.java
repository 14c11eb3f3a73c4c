/*
 * Holds one schedule page: the round choices, each parcelable, plus the matches of the current
 * round. isVilid checks only that matches is non-null, so an empty match list still counts as
 * valid, unlike the isEmpty checks of the content models.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A schedule page: the selectable rounds and the matches of the current one.
 */
public class DataScheduleModel {
    public List<ScheduleRoundsModel> rounds;
    public List<DataModel> matches;

    public DataScheduleModel() {
    }

    public boolean isVilid() {
        return matches != null;
    }

    public static class ScheduleRoundsModel implements Parcelable {
        public String name;
        public String url;
        public boolean current;

        public ScheduleRoundsModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // name is written before url, and the constructor reads them in that order.
            dest.writeString(this.name);
            dest.writeString(this.url);
            // The boolean goes as one byte, 1 or 0, and any non-zero byte reads back as true.
            dest.writeByte(this.current ? (byte) 1 : (byte) 0);
        }

        protected ScheduleRoundsModel(Parcel in) {
            this.name = in.readString();
            this.url = in.readString();
            this.current = in.readByte() != 0;
        }

        public static final Creator<ScheduleRoundsModel> CREATOR = new Creator<ScheduleRoundsModel>() {
            @Override
            public ScheduleRoundsModel createFromParcel(Parcel source) {
                return new ScheduleRoundsModel(source);
            }

            @Override
            public ScheduleRoundsModel[] newArray(int size) {
                return new ScheduleRoundsModel[size];
            }
        };
    }
}
