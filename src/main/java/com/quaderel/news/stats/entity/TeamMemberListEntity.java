/*
 * Wraps one section of a team's member list: the member rows, a list of statistic strings, a type
 * and a title. It is parcelable, so it can be passed between Android components.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @ClassName TeamMemberListEntity
 * @Description 球队成员数据对象
 */
public class TeamMemberListEntity implements Parcelable {
    //球员信息
    public List<TeamMemberInfoEntity> data;
    //球员统计信息
    public List<String> statistics;
    //类型
    public String type;
    public String title;

    public TeamMemberListEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList flattens each row through TeamMemberInfoEntity.writeToParcel.
        // createTypedArrayList in the constructor rebuilds the rows with
        // TeamMemberInfoEntity.CREATOR, so the order of these four writes must match the reads
        // there.
        dest.writeTypedList(this.data);
        dest.writeStringList(this.statistics);
        dest.writeString(this.type);
        dest.writeString(this.title);
    }

    protected TeamMemberListEntity(Parcel in) {
        this.data = in.createTypedArrayList(TeamMemberInfoEntity.CREATOR);
        this.statistics = in.createStringArrayList();
        this.type = in.readString();
        this.title = in.readString();
    }

    public static final Creator<TeamMemberListEntity> CREATOR = new Creator<TeamMemberListEntity>() {
        @Override
        public TeamMemberListEntity createFromParcel(Parcel source) {
            return new TeamMemberListEntity(source);
        }

        @Override
        public TeamMemberListEntity[] newArray(int size) {
            return new TeamMemberListEntity[size];
        }
    };
}
