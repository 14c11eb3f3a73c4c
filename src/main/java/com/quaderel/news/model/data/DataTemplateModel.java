/*
 * Pairs a layout name with the raw content text of that block, and makes the pair parcelable. Both
 * strings are written and read in the same order, template first and then content. Swapping either
 * side would exchange the two values when the object is rebuilt.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A data block: template names the layout, content holds the block's JSON as text.
 */
public class DataTemplateModel implements Parcelable {
    public String template;
    public String content;

    public DataTemplateModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, and Parcel keeps that null through the round trip.
        dest.writeString(this.template);
        dest.writeString(this.content);
    }

    protected DataTemplateModel(Parcel in) {
        this.template = in.readString();
        this.content = in.readString();
    }

    public static final Creator<DataTemplateModel> CREATOR = new Creator<DataTemplateModel>() {
        @Override
        public DataTemplateModel createFromParcel(Parcel source) {
            return new DataTemplateModel(source);
        }

        @Override
        public DataTemplateModel[] newArray(int size) {
            return new DataTemplateModel[size];
        }
    };
}
