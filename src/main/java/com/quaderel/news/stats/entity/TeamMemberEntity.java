/*
 * Extends BaseModel, holds one TeamMemberDataEntity, and moves that member data through a Parcel.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.BaseModel;

public class TeamMemberEntity extends BaseModel implements Parcelable {

    public TeamMemberDataEntity data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written, with its class name, so the constructor reads back just that value
        // using TeamMemberDataEntity's class loader. This method writes nothing from the
        // superclass.
        dest.writeParcelable(this.data, flags);
    }

    public TeamMemberEntity() {
    }

    protected TeamMemberEntity(Parcel in) {
        this.data = in.readParcelable(TeamMemberDataEntity.class.getClassLoader());
    }

    public static final Creator<TeamMemberEntity> CREATOR = new Creator<TeamMemberEntity>() {
        @Override
        public TeamMemberEntity createFromParcel(Parcel source) {
            return new TeamMemberEntity(source);
        }

        @Override
        public TeamMemberEntity[] newArray(int size) {
            return new TeamMemberEntity[size];
        }
    };
}
