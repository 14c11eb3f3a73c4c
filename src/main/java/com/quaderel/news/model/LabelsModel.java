/*
 * Holds a label's text and its colour string and parcels both, label first, so labels can travel
 * inside parcelled article data.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A label shown next to an article; color is a "#rrggbb" colour.
 */
public class LabelsModel implements Parcelable {
    public String label;
    /**
     * Stored as received; nothing here checks the format, so a malformed or null value passes
     * unchanged to whatever parses it.
     */
    public String color;

    public LabelsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.color);
    }

    protected LabelsModel(Parcel in) {
        this.label = in.readString();
        this.color = in.readString();
    }

    public static final Creator<LabelsModel> CREATOR = new Creator<LabelsModel>() {
        @Override
        public LabelsModel createFromParcel(Parcel source) {
            return new LabelsModel(source);
        }

        @Override
        public LabelsModel[] newArray(int size) {
            return new LabelsModel[size];
        }
    };
}
