/*
 * Holds one row of a team's member list, which is a player, a coach or a section title according
 * to itemType, and lets it travel through an Android Parcel. writeToParcel and the Parcel
 * constructor handle the fields in the same order, and CREATOR is what the framework calls to
 * rebuild an object from a Parcel. The left and right fields nest two more entries of this same
 * type, so one row can carry a pair of members, and those entries are written recursively.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @ClassName TeamMemberInfoEntity
 * @Description 球队详情球队成员球员对象
 */
public class TeamMemberInfoEntity implements Parcelable {
    public static final String COACH="coach";
    /**
     * The three values itemType can take, matching the meanings in its inline comment: normal
     * player, coach, title.
     */
    public static final int ITEMTYPE_NOMAL = 0;
    public static final int ITEMTYPE_COACH = 1;
    public static final int ITEMTYPE_TITLE = 2;
    public String age;//年龄
    public String nationality_logo;//国家logo
    public String nationality_name;//国家名称
    public String person_id;//id
    public String person_logo;//球员logo
    public String person_name;//name
    public String scheme;//跳转链接
    public String shirtnumber;//球衣号码
    public String title;//球衣位置
    public String type;//球员是否为球队标签

    public List<String> statistic_v1;//球员的统计信息
    public TeamMemberInfoEntity left;//左侧球员数据
    public TeamMemberInfoEntity right;//右侧球员数据

    public int itemType;//0 普通球员信息 1 教练 2 标题

    @Override
    public int describeContents() {
        return 0;
    }

    public TeamMemberInfoEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this order must match the reads in the Parcel
        // constructor exactly; swapping two writes would shift every later value.
        dest.writeString(this.age);
        dest.writeString(this.nationality_logo);
        dest.writeString(this.nationality_name);
        dest.writeString(this.person_id);
        dest.writeString(this.person_logo);
        dest.writeString(this.person_name);
        dest.writeString(this.scheme);
        dest.writeString(this.shirtnumber);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeInt(this.itemType);
        dest.writeStringList(this.statistic_v1);
        // writeParcelable records a null marker when there is no object, so a row with one or no
        // neighbours still round-trips; a nested entry is written through this same method,
        // recursively.
        dest.writeParcelable(this.left, flags);
        dest.writeParcelable(this.right, flags);
    }

    protected TeamMemberInfoEntity(Parcel in) {
        this.age = in.readString();
        this.nationality_logo = in.readString();
        this.nationality_name = in.readString();
        this.person_id = in.readString();
        this.person_logo = in.readString();
        this.person_name = in.readString();
        this.scheme = in.readString();
        this.shirtnumber = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.itemType = in.readInt();
        // createStringArrayList returns null when a null list was written, so statistic_v1 keeps
        // its null state after the round trip.
        this.statistic_v1 = in.createStringArrayList();
        // The class loader of this type is passed so readParcelable can resolve the class of the
        // nested entry.
        this.left = in.readParcelable(TeamMemberInfoEntity.class.getClassLoader());
        this.right = in.readParcelable(TeamMemberInfoEntity.class.getClassLoader());
    }

    public static final Creator<TeamMemberInfoEntity> CREATOR = new Creator<TeamMemberInfoEntity>() {
        @Override
        public TeamMemberInfoEntity createFromParcel(Parcel source) {
            return new TeamMemberInfoEntity(source);
        }

        @Override
        public TeamMemberInfoEntity[] newArray(int size) {
            return new TeamMemberInfoEntity[size];
        }
    };
}
