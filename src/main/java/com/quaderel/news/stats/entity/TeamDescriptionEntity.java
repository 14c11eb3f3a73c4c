/*
 * One key and value text pair of a team description, listed by TeamBaseInfoModel and passed
 * through a Parcel as two strings, key first and then value.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamDescriptionEntity implements Parcelable {

    /**
     * key : 创建于
     * value : 1906 年 2 月 17 日
     */

    public String key;
    public String value;

    public TeamDescriptionEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key then value order must match the constructor's two readString calls; swapping
        // only one side would swap the fields when the entry is rebuilt.
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected TeamDescriptionEntity(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Creator<TeamDescriptionEntity> CREATOR = new Creator<TeamDescriptionEntity>() {
        @Override
        public TeamDescriptionEntity createFromParcel(Parcel source) {
            return new TeamDescriptionEntity(source);
        }

        @Override
        public TeamDescriptionEntity[] newArray(int size) {
            return new TeamDescriptionEntity[size];
        }
    };
}
