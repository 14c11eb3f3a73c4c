/*
 * Wraps either the header row or a data row of a ranking list; the two constructors fix type to
 * TYPE_HEADER or TYPE_DATA. A header row leaves personModel null and levelType 0, and a data row
 * leaves header null. Both kinds pass through a Parcel with the fields in the same order on each
 * side, and the StatisticDataModel is nested through writeParcelable.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of a ranking list: type 1 is the header row (header), type 2 a data row (personModel).
 * attributeType 2 is a player ranking, 3 a team ranking; levelType 1 marks a top row.
 */
public class StatisticUIModel implements Parcelable {
    /**
     * The values the constructors store in type to tell the two row kinds apart.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;

    public int type;
    public int attributeType;
    public int levelType;
    public String[] header;
    public StatisticDataModel personModel;

    public StatisticUIModel() {
    }

    public StatisticUIModel(String[] header, int attributeType) {
        this.type = TYPE_HEADER;
        this.header = header;
        this.attributeType = attributeType;
    }

    public StatisticUIModel(StatisticDataModel personModel, int attributeType, int levelType) {
        this.type = TYPE_DATA;
        this.personModel = personModel;
        this.attributeType = attributeType;
        this.levelType = levelType;
    }

    public String[] getHeader() {
        return header;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.attributeType);
        dest.writeInt(this.levelType);
        dest.writeStringArray(this.header);
        // A null personModel, as in header rows, is written as a null marker and read back as
        // null.
        dest.writeParcelable(this.personModel, flags);
    }

    protected StatisticUIModel(Parcel in) {
        this.type = in.readInt();
        this.attributeType = in.readInt();
        this.levelType = in.readInt();
        // createStringArray returns null when a null header was written, as data rows do.
        this.header = in.createStringArray();
        this.personModel = in.readParcelable(StatisticDataModel.class.getClassLoader());
    }

    public static final Creator<StatisticUIModel> CREATOR = new Creator<StatisticUIModel>() {
        @Override
        public StatisticUIModel createFromParcel(Parcel source) {
            return new StatisticUIModel(source);
        }

        @Override
        public StatisticUIModel[] newArray(int size) {
            return new StatisticUIModel[size];
        }
    };
}
