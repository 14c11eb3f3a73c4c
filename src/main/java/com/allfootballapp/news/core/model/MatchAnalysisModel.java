/*
 * Carries no fields, so parcelling writes nothing and reading takes nothing; it still goes through
 * CREATOR so MatchModel can write and read it as a Parcelable member.
 */
package com.allfootballapp.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The analysis block of a match; none of its values are read.
 */
public class MatchAnalysisModel implements Parcelable, Serializable {
    public MatchAnalysisModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing nothing leaves the Parcel position unchanged, which the empty Parcel constructor
     * relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected MatchAnalysisModel(Parcel in) {
    }

    public static final Creator<MatchAnalysisModel> CREATOR = new Creator<MatchAnalysisModel>() {
        @Override
        public MatchAnalysisModel createFromParcel(Parcel source) {
            return new MatchAnalysisModel(source);
        }

        @Override
        public MatchAnalysisModel[] newArray(int size) {
            return new MatchAnalysisModel[size];
        }
    };
}
