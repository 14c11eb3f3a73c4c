/*
 * Plain value object of a coach's profile strings, passed through an Android Parcel and embedded
 * as base info in CoachDetailInfoModel. All nineteen fields are strings, written one after another
 * in writeToParcel and read back in the same sequence by the Parcel constructor. That sequence
 * differs from the declaration order, so the reader has to follow the writeToParcel order, not the
 * field list.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CoachInfoModel implements Parcelable {

    public String person_id;
    public String person_img;
    public String name;
    public String en_name;
    public String nationality;
    /**
     * Age, height, weight and shirt number are kept as text, so any numeric use needs parsing
     * first.
     */
    public String age;
    public String nationality_img;
    public String info;

    public String team_img;

    public String type;
    public String date_of_birth;
    public String height;
    public String weight;
    public String foot;
    public String shirtnumber;
    public String team_id;
    public String team_name;
    public String ability_url;
    public String position;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString here pairs with the readString at the same position in the constructor.
        // A new field must be added to both at the same point; for example, one written after
        // ability_url must also be read after ability_url.
        dest.writeString(this.person_id);
        dest.writeString(this.person_img);
        dest.writeString(this.name);
        dest.writeString(this.en_name);
        dest.writeString(this.nationality);
        dest.writeString(this.nationality_img);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.foot);
        dest.writeString(this.type);
        dest.writeString(this.position);
        dest.writeString(this.age);
        dest.writeString(this.info);
        dest.writeString(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.team_img);
        dest.writeString(this.shirtnumber);
        dest.writeString(this.ability_url);
    }

    /**
     * Leaves every field null, for callers that set the public fields directly.
     */
    public CoachInfoModel() {
    }

    protected CoachInfoModel(Parcel in) {
        this.person_id = in.readString();
        this.person_img = in.readString();
        this.name = in.readString();
        this.en_name = in.readString();
        this.nationality = in.readString();
        this.nationality_img = in.readString();
        this.date_of_birth = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.foot = in.readString();
        this.type = in.readString();
        this.position = in.readString();
        this.age = in.readString();
        this.info = in.readString();
        this.team_id = in.readString();
        this.team_name = in.readString();
        this.team_img = in.readString();
        this.shirtnumber = in.readString();
        this.ability_url=in.readString();
    }

    /**
     * readParcelable in CoachDetailInfoModel reaches this field through the class loader to
     * rebuild the base info.
     */
    public static final Creator<CoachInfoModel> CREATOR = new Creator<CoachInfoModel>() {
        @Override
        public CoachInfoModel createFromParcel(Parcel source) {
            return new CoachInfoModel(source);
        }

        @Override
        public CoachInfoModel[] newArray(int size) {
            return new CoachInfoModel[size];
        }
    };

}
