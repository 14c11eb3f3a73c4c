package com.quaderel.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One decoration icon of a user (UserEntity.user_icons). No caller reads any of its values yet, so
 * it carries none: parsing or parcelling a list of them keeps only the count of entries.
 */
public class OrnamentEntity implements Parcelable {
    public static final Creator<OrnamentEntity> CREATOR = new Creator<OrnamentEntity>() {
        @Override
        public OrnamentEntity createFromParcel(Parcel in) {
            return new OrnamentEntity(in);
        }

        @Override
        public OrnamentEntity[] newArray(int size) {
            return new OrnamentEntity[size];
        }
    };

    public OrnamentEntity() {
    }

    protected OrnamentEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
