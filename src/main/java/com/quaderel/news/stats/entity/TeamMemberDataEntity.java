/*
 * Wraps the team member list and parcels it as an untyped list, so each element is written
 * together with its class information.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberDataEntity implements Parcelable {
    public List<TeamMemberListEntity> list;

    public TeamMemberDataEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element with writeValue, which is why the reader must supply a
        // class loader able to find TeamMemberListEntity.
        dest.writeList(this.list);
    }

    protected TeamMemberDataEntity(Parcel in) {
        // readList adds into an existing list rather than creating one, so a new ArrayList is made
        // first.
        this.list = new ArrayList<TeamMemberListEntity>();
        in.readList(this.list, TeamMemberListEntity.class.getClassLoader());
    }

    public static final Creator<TeamMemberDataEntity> CREATOR = new Creator<TeamMemberDataEntity>() {
        @Override
        public TeamMemberDataEntity createFromParcel(Parcel source) {
            return new TeamMemberDataEntity(source);
        }

        @Override
        public TeamMemberDataEntity[] newArray(int size) {
            return new TeamMemberDataEntity[size];
        }
    };
}
