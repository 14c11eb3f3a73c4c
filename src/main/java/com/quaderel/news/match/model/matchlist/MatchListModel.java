/*
 * Top-level match list result that wraps a MatchDataModel, parcels only that data field, and uses
 * isEmpty to decide whether the list holds any matches.
 */
package com.quaderel.news.match.model.matchlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.BaseModel;

public class MatchListModel extends BaseModel implements Parcelable {
    public MatchDataModel data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public MatchListModel() {
    }

    protected MatchListModel(Parcel in) {
        this.data = in.readParcelable(MatchDataModel.class.getClassLoader());
    }

    /**
     * True when data or its module list is null or empty, or when there is exactly one module and
     * it is null or has no matches; with two or more modules the result is false even if every
     * module is empty, so two modules with empty matches give false.
     */
    public boolean isEmpty() {
        if (data == null || data.module == null || data.module.size() == 0) {
            return true;
        } else if (data.module.size() == 1) {
            if (data.module.get(0) == null || data.module.get(0).matches == null || data.module.get(0).matches.size() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchListModel> CREATOR = new Parcelable.Creator<MatchListModel>() {
        @Override
        public MatchListModel createFromParcel(Parcel source) {
            return new MatchListModel(source);
        }

        @Override
        public MatchListModel[] newArray(int size) {
            return new MatchListModel[size];
        }
    };
}
