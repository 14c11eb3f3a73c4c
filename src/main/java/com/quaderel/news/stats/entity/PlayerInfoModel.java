/*
 * Player profile strings plus a nested team record, carried through an Android Parcel and used as
 * base info by TeamBaseInfoModel.PlayerDetailInfoModel and PlayerDetailModel. writeToParcel writes
 * the seventeen strings in declaration order and then team_info, and the Parcel constructor reads
 * them back in that same order. A change to one method must be mirrored in the other, or the
 * fields after the change are read from the wrong slots.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerInfoModel implements Parcelable {

    public String person_id;
    public String person_name;
    public String person_logo;
    public String person_en_name;
    public String nationality_logo;
    public String nationality;
    public String date_of_birth;
    public String height;
    public String weight;
    public String foot;
    public String type;
    public String age;
    public String info;
    public String ability_url;
    public String color;
    public String market_value;
    public String contract;
    /**
     * Nested club record, itself parcelable, written last together with its class name.
     */
    public PlayerTeamInfoModel team_info;

    /**
     * Leaves all fields null for callers that fill them directly.
     */
    public PlayerInfoModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.person_id);
        dest.writeString(this.person_name);
        dest.writeString(this.person_logo);
        dest.writeString(this.person_en_name);
        dest.writeString(this.nationality_logo);
        dest.writeString(this.nationality);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.foot);
        dest.writeString(this.type);
        dest.writeString(this.age);
        dest.writeString(this.info);
        dest.writeString(this.ability_url);
        dest.writeString(this.color);
        dest.writeString(this.market_value);
        dest.writeString(this.contract);
        // writeParcelable stores the class name before the contents, which is why the constructor
        // passes PlayerTeamInfoModel's class loader to readParcelable.
        dest.writeParcelable(this.team_info, flags);
    }

    protected PlayerInfoModel(Parcel in) {
        this.person_id = in.readString();
        this.person_name = in.readString();
        this.person_logo = in.readString();
        this.person_en_name = in.readString();
        this.nationality_logo = in.readString();
        this.nationality = in.readString();
        this.date_of_birth = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.foot = in.readString();
        this.type = in.readString();
        this.age = in.readString();
        this.info = in.readString();
        this.ability_url = in.readString();
        this.color = in.readString();
        this.market_value = in.readString();
        this.contract = in.readString();
        this.team_info = in.readParcelable(PlayerTeamInfoModel.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild the profile, including when an enclosing
     * model reads its base_info.
     */
    public static final Creator<PlayerInfoModel> CREATOR = new Creator<PlayerInfoModel>() {
        @Override
        public PlayerInfoModel createFromParcel(Parcel source) {
            return new PlayerInfoModel(source);
        }

        @Override
        public PlayerInfoModel[] newArray(int size) {
            return new PlayerInfoModel[size];
        }
    };

}
