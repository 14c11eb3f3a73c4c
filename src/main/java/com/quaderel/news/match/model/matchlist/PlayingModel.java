/*
 * Parcelable result holding a plain list of MatchEntity objects with no other fields.
 */
package com.quaderel.news.match.model.matchlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.BaseModel;

import java.util.List;

public class PlayingModel extends BaseModel implements Parcelable {
    public List<MatchEntity> data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public PlayingModel() {
    }

    protected PlayingModel(Parcel in) {
        // Mirrors writeTypedList above, creating each MatchEntity through its CREATOR; a null list
        // written out is read back as null.
        this.data = in.createTypedArrayList(MatchEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PlayingModel> CREATOR = new Parcelable.Creator<PlayingModel>() {
        @Override
        public PlayingModel createFromParcel(Parcel source) {
            return new PlayingModel(source);
        }

        @Override
        public PlayingModel[] newArray(int size) {
            return new PlayingModel[size];
        }
    };
}
