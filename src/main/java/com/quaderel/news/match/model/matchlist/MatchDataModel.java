/*
 * Parcelable body of a match list result: a day-line range, a list of module groups and a next_day
 * string, written and read back in that same order.
 */
package com.quaderel.news.match.model.matchlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MatchDataModel implements Parcelable {
    public MatchListDayLine day_line;
    public List<MatchListModuleModel> module;
    public String next_day;

    public MatchDataModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.day_line, flags);
        // writeTypedList flattens each module through its own writeToParcel, and
        // createTypedArrayList below rebuilds them with MatchListModuleModel.CREATOR; a null list
        // comes back as null.
        dest.writeTypedList(this.module);
        dest.writeString(this.next_day);
    }

    protected MatchDataModel(Parcel in) {
        this.day_line = in.readParcelable(MatchListDayLine.class.getClassLoader());
        this.module = in.createTypedArrayList(MatchListModuleModel.CREATOR);
        this.next_day = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchDataModel> CREATOR = new Parcelable.Creator<MatchDataModel>() {
        @Override
        public MatchDataModel createFromParcel(Parcel source) {
            return new MatchDataModel(source);
        }

        @Override
        public MatchDataModel[] newArray(int size) {
            return new MatchDataModel[size];
        }
    };
}
