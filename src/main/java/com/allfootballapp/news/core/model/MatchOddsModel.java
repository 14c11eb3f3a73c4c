/*
 * An empty Parcelable and Serializable holder for a match's odds block; MatchModel writes it with
 * writeParcelable and reads it back through CREATOR.
 */
package com.allfootballapp.news.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The odds block of a match; none of its values are read.
 */
public class MatchOddsModel implements Parcelable, Serializable {
    public MatchOddsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both this and the Parcel constructor move no bytes, so the data after this member in a
     * MatchModel parcel stays aligned only while both stay empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected MatchOddsModel(Parcel in) {
    }

    public static final Creator<MatchOddsModel> CREATOR = new Creator<MatchOddsModel>() {
        @Override
        public MatchOddsModel createFromParcel(Parcel source) {
            return new MatchOddsModel(source);
        }

        @Override
        public MatchOddsModel[] newArray(int size) {
            return new MatchOddsModel[size];
        }
    };
}
