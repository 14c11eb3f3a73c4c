/*
 * A Parcelable with no fields, so writeToParcel and the Parcel constructor do nothing. Any added
 * field must be written and read in both places, in matching order, or the reader falls out of
 * step with the writer when this sits inside a larger Parcel.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of the global configuration's template list; none of its values are read.
 */
public class TemplateModel implements Parcelable {
    public TemplateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected TemplateModel(Parcel in) {
    }

    public static final Creator<TemplateModel> CREATOR = new Creator<TemplateModel>() {
        @Override
        public TemplateModel createFromParcel(Parcel source) {
            return new TemplateModel(source);
        }

        @Override
        public TemplateModel[] newArray(int size) {
            return new TemplateModel[size];
        }
    };
}
