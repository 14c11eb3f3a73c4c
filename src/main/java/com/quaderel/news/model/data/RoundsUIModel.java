/*
 * Builds the rows of a standings or rounds list, one object per row. Each constructor fills only
 * the fields its row kind uses, and the others keep Java defaults: 0 for ints and null for
 * references. A whole row can be passed through a Parcel. writeToParcel and the Parcel constructor
 * handle all eleven fields in the same order and hand the nested DataModel and round lists to
 * their own CREATORs.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A row of a standings or rounds list. type: 0 title, 1 match (matchType 0) or rounds bar
 * (matchType 1), 2 standings line, 3 description text, 4 standings header, 5 knockout tree.
 */
public class RoundsUIModel implements Parcelable {
    public int type;
    public String title;
    public int titleType;
    /**
     * No constructor sets this field, so it stays 0 unless assigned directly; it is still
     * parceled.
     */
    public int knockOutShow;
    public DataModel mDataModel;
    public int matchType;
    public int matchColorType;
    public String[] header;
    public int matchLevelType;
    public List<DataModel> mTreeDataModel;
    public List<DataScheduleModel.ScheduleRoundsModel> rounds;

    public RoundsUIModel() {
    }

    /**
     * Title row; the caller supplies the type value instead of the constructor fixing it.
     */
    public RoundsUIModel(String title, int type, int titleType) {
        this.title = title;
        this.type = type;
        this.titleType = titleType;
    }

    /**
     * Rounds bar: keeps the caller's list reference, so later changes to that list show up in the
     * row.
     */
    public RoundsUIModel(List<DataScheduleModel.ScheduleRoundsModel> rounds, int type, int matchType) {
        this.rounds = rounds;
        this.type = type;
        this.matchType = matchType;
    }

    public RoundsUIModel(DataModel dataModel, int type, int matchType) {
        this.mDataModel = dataModel;
        this.type = type;
        this.matchType = matchType;
    }

    /**
     * Delegates to the three-argument constructor first, then adds matchColorType; without that
     * call the row would lack its data and type.
     */
    public RoundsUIModel(DataModel dataModel, int type, int matchType, int matchColorType) {
        this(dataModel, type, matchType);
        this.matchColorType = matchColorType;
    }

    public RoundsUIModel(DataModel dataModel, int type) {
        this.mDataModel = dataModel;
        this.type = type;
    }

    public RoundsUIModel(String[] header, int type) {
        this.header = header;
        this.type = type;
    }

    public RoundsUIModel(String[] header, String title, int type, int titleType) {
        this.header = header;
        this.title = title;
        this.type = type;
        this.titleType = titleType;
    }

    /**
     * Knockout tree row: holds the whole list of tie rows in mTreeDataModel instead of a single
     * mDataModel.
     */
    public RoundsUIModel(int type, int matchType, List<DataModel> treeDataModel) {
        this.type = type;
        this.matchType = matchType;
        this.mTreeDataModel = treeDataModel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public void setMatchLevelType(int matchLevelType) {
        this.matchLevelType = matchLevelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.titleType);
        dest.writeInt(this.knockOutShow);
        // writeParcelable records the class before the row, so a null mDataModel is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.mDataModel, flags);
        dest.writeInt(this.matchType);
        dest.writeInt(this.matchColorType);
        dest.writeStringArray(this.header);
        dest.writeInt(this.matchLevelType);
        // Typed lists carry no class names, so the reader must supply the CREATOR; a null list is
        // written with a length of -1 and read back as null.
        dest.writeTypedList(this.mTreeDataModel);
        dest.writeTypedList(this.rounds);
    }

    protected RoundsUIModel(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.titleType = in.readInt();
        this.knockOutShow = in.readInt();
        // DataModel's class loader lets readParcelable find the class that writeParcelable
        // recorded.
        this.mDataModel = in.readParcelable(DataModel.class.getClassLoader());
        this.matchType = in.readInt();
        this.matchColorType = in.readInt();
        this.header = in.createStringArray();
        this.matchLevelType = in.readInt();
        // createTypedArrayList needs the same element types, in the same order, that
        // writeTypedList wrote.
        this.mTreeDataModel = in.createTypedArrayList(DataModel.CREATOR);
        this.rounds = in.createTypedArrayList(DataScheduleModel.ScheduleRoundsModel.CREATOR);
    }

    public static final Creator<RoundsUIModel> CREATOR = new Creator<RoundsUIModel>() {
        @Override
        public RoundsUIModel createFromParcel(Parcel source) {
            return new RoundsUIModel(source);
        }

        @Override
        public RoundsUIModel[] newArray(int size) {
            return new RoundsUIModel[size];
        }
    };
}
