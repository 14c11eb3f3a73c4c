/*
 * Field-less holder for the SK block, parcelled as the last member of MatchModel through
 * writeParcelable and CREATOR.
 */
package com.allfootballapp.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The SK block of a match; none of its values are read.
 */
public class MatchSKModel implements Parcelable, Serializable {
    public MatchSKModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing because writeToParcel writes nothing; a new field here must be written and
     * read in the same order on both sides.
     */
    protected MatchSKModel(Parcel in) {
    }

    public static final Creator<MatchSKModel> CREATOR = new Creator<MatchSKModel>() {
        @Override
        public MatchSKModel createFromParcel(Parcel source) {
            return new MatchSKModel(source);
        }

        @Override
        public MatchSKModel[] newArray(int size) {
            return new MatchSKModel[size];
        }
    };
}
