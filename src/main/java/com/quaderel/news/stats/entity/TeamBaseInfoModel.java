/*
 * Team profile record that travels through an Android Parcel, plus a nested PlayerDetailInfoModel
 * that bundles a player's profile, this team record and trophy, transfer and injury lists into one
 * parcelable detail. The outer parcel format covers nine fields from team_id through color: two
 * ints (team_id and shirtnumber) and seven strings. writeToParcel writes them and the Parcel
 * constructor reads them back in the identical order. The description list and the strings
 * declared after CREATOR are not part of that format. PlayerDetailInfoModel writes two parcelables
 * and then three typed lists, and reads them in that order.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.InjuryInfoModel;
import com.quaderel.news.model.TransferInfoModel;
import com.quaderel.news.model.TrophyInfoListModel;

import java.util.List;

public class TeamBaseInfoModel implements Parcelable {
    /**
     * An int, unlike the string ids in the other models here, so it is 0 when never set and is
     * parceled with writeInt.
     */
    public int team_id;
    public String team_name;
    public String position;
    public String team_img;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String channel_id;

    public String getCountry_img() {
        return country_img;
    }

    public void setCountry_img(String country_img) {
        this.country_img = country_img;
    }

    public String country_img;
    /**
     * An int that is 0 when unset; its parcel slot holds an int, not a string.
     */
    public int shirtnumber;
    public String team_en_name;
    public String color;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    /**
     * Leaves the strings null and both ints 0 for callers that set fields directly.
     */
    public TeamBaseInfoModel(){}

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(int shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getTeam_en_name() {
        return team_en_name;
    }

    public void setTeam_en_name(String team_en_name) {
        this.team_en_name = team_en_name;
    }

    public String getTeam_img() {
        return team_img;
    }

    public void setTeam_img(String team_img) {
        this.team_img = team_img;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptor is written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints sit at positions one and six of the sequence, and the constructor must call
        // readInt at exactly those positions. Reading a string where an int was written would
        // shift every value that follows.
        dest.writeInt(this.team_id);
        dest.writeString(this.team_name);
        dest.writeString(this.position);
        dest.writeString(this.team_img);
        dest.writeString(this.country_img);
        dest.writeInt(this.shirtnumber);
        dest.writeString(this.team_en_name);
        dest.writeString(this.channel_id);
        dest.writeString(this.color);
    }

    protected TeamBaseInfoModel(Parcel in) {
        this.team_id = in.readInt();
        this.team_name = in.readString();
        this.position = in.readString();
        this.team_img = in.readString();
        this.country_img = in.readString();
        this.shirtnumber = in.readInt();
        this.team_en_name = in.readString();
        this.channel_id = in.readString();
        this.color = in.readString();
    }

    /**
     * Used when PlayerDetailInfoModel reads its team_info back through readParcelable with this
     * class's loader.
     */
    public static final Creator<TeamBaseInfoModel> CREATOR = new Creator<TeamBaseInfoModel>() {
        @Override
        public TeamBaseInfoModel createFromParcel(Parcel source) {
            return new TeamBaseInfoModel(source);
        }

        @Override
        public TeamBaseInfoModel[] newArray(int size) {
            return new TeamBaseInfoModel[size];
        }
    };

    /**
     * These fields are set only by direct assignment, and writeToParcel skips them, so an instance
     * rebuilt from a Parcel has them null.
     */
    public List<TeamDescriptionEntity> description;
    public String address;
    public String email;
    public String country;
    public String city;
    public String telephone;
    public String founded;
    public String rank;
    public String market_value;
    public String league_id;
    public String venue_name;
    public String venue_capacity;

    /**
     * Player detail bundle: a base profile, a team record of the outer type, and trophy, transfer
     * and injury lists, all parcelable so the whole detail moves through a Parcel as one value.
     */
    public static class PlayerDetailInfoModel implements Parcelable {
        public PlayerInfoModel base_info;
        public TeamBaseInfoModel team_info;
        public List<TrophyInfoListModel> trophy_info;

        public List<InjuryInfoModel> getInjury_info() {
            return injury_info;
        }

        public void setInjury_info(List<InjuryInfoModel> injury_info) {
            this.injury_info = injury_info;
        }

        public List<TransferInfoModel> getTransfer_info() {
            return transfer_info;
        }

        public void setTransfer_info(List<TransferInfoModel> transfer_info) {
            this.transfer_info = transfer_info;
        }

        public List<TrophyInfoListModel> getTrophy_info() {
            return trophy_info;
        }

        public void setTrophy_info(List<TrophyInfoListModel> trophy_info) {
            this.trophy_info = trophy_info;
        }

        public List<TransferInfoModel> transfer_info;
        // 伤停
        public List<InjuryInfoModel> injury_info;

        /**
         * Leaves all five fields null.
         */
        public PlayerDetailInfoModel() {
        }

        public PlayerInfoModel getBase_info() {
            return base_info;
        }

        public void setBase_info(PlayerInfoModel base_info) {
            this.base_info = base_info;
        }

        public TeamBaseInfoModel getTeam_info() {
            return team_info;
        }

        public void setTeam_info(TeamBaseInfoModel team_info) {
            this.team_info = team_info;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both objects go through writeParcelable, so each carries its class name; the
            // constructor resolves those names with the PlayerInfoModel and TeamBaseInfoModel
            // class loaders.
            dest.writeParcelable(this.base_info, 0);
            dest.writeParcelable(this.team_info, 0);
            // The three lists go out as typed lists in the order trophies, transfers, injuries.
            // createTypedArrayList rebuilds them in that same order, making each item through its
            // element type's CREATOR.
            dest.writeTypedList(this.trophy_info);
            dest.writeTypedList(this.transfer_info);
            dest.writeTypedList(this.injury_info);
        }

        /**
         * Private, so instances built from a Parcel come only through CREATOR.
         */
        private PlayerDetailInfoModel(Parcel in) {
            this.base_info = in.readParcelable(PlayerInfoModel.class.getClassLoader());
            this.team_info = in.readParcelable(TeamBaseInfoModel.class.getClassLoader());
            this.trophy_info = in.createTypedArrayList(TrophyInfoListModel.CREATOR);
            this.transfer_info = in.createTypedArrayList(TransferInfoModel.CREATOR);
            this.injury_info = in.createTypedArrayList(InjuryInfoModel.CREATOR);
        }

        public static final Creator<PlayerDetailInfoModel> CREATOR = new Creator<PlayerDetailInfoModel>() {
            @Override
            public PlayerDetailInfoModel createFromParcel(Parcel source) {
                return new PlayerDetailInfoModel(source);
            }

            @Override
            public PlayerDetailInfoModel[] newArray(int size) {
                return new PlayerDetailInfoModel[size];
            }
        };
    }
}
