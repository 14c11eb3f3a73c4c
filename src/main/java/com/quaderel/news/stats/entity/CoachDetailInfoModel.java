/*
 * Holds a coach's detail page data (a base info record, a team record, and trophy, career and
 * injury lists) and flattens it into an Android Parcel so it can move between components.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order: base info, team,
 * trophies, careers, injuries. A Parcel has no field names, so each read takes the next value
 * written. CREATOR is the entry point Android calls to rebuild an instance.
 */
package com.quaderel.news.stats.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.CareerModel;
import com.quaderel.news.model.CoachEntity;
import com.quaderel.news.model.InjuryInfoModel;
import com.quaderel.news.model.TrophyInfoListModel;

import java.util.List;

public class CoachDetailInfoModel implements Parcelable {

    public CoachEntity team_info;
    public CoachInfoModel base_info;

    public List<CareerModel> getCareer_info() {
        return career_info;
    }

    public void setCareer_info(List<CareerModel> career_info) {
        this.career_info = career_info;
    }

    public List<CareerModel> career_info;

    public List<TrophyInfoListModel> getTrophy_info() {
        return trophy_info;
    }

    public void setTrophy_info(List<TrophyInfoListModel> trophy_info) {
        this.trophy_info = trophy_info;
    }

    public List<TrophyInfoListModel> trophy_info;
    public List<InjuryInfoModel> injury_info;

    /**
     * Leaves every field null; callers fill them through the public fields or the setters.
     */
    public CoachDetailInfoModel(){}

    public CoachEntity getTeam_info() {
        return team_info;
    }

    public void setTeam_info(CoachEntity team_info) {
        this.team_info = team_info;
    }

    public CoachInfoModel getBase_info() {
        return base_info;
    }

    public void setBase_info(CoachInfoModel base_info) {
        this.base_info = base_info;
    }



    @Override
    public int describeContents() {
        // Returns 0 because none of the written values carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its contents, so the matching
        // read must pass a class loader that can find that class.
        dest.writeParcelable(this.base_info, flags);
        dest.writeParcelable(this.team_info, flags);
        // Typed lists are written without class names, and the reader rebuilds each item through
        // the element type's CREATOR. The list order here must therefore match the three
        // createTypedArrayList calls in the constructor.
        dest.writeTypedList(this.trophy_info);
        dest.writeTypedList(this.career_info);
        dest.writeTypedList(this.injury_info);
    }

    protected CoachDetailInfoModel(Parcel in) {
        this.base_info = in.readParcelable(CoachInfoModel.class.getClassLoader());
        this.team_info = in.readParcelable(CoachEntity.class.getClassLoader());
        this.trophy_info = in.createTypedArrayList(TrophyInfoListModel.CREATOR);
        this.career_info = in.createTypedArrayList(CareerModel.CREATOR);
        this.injury_info = in.createTypedArrayList(InjuryInfoModel.CREATOR);
    }

    /**
     * Android looks up this static field by name to unparcel the class, and newArray serves typed
     * array creation.
     */
    public static final Creator<CoachDetailInfoModel> CREATOR = new Creator<CoachDetailInfoModel>() {
        @Override
        public CoachDetailInfoModel createFromParcel(Parcel source) {
            return new CoachDetailInfoModel(source);
        }

        @Override
        public CoachDetailInfoModel[] newArray(int size) {
            return new CoachDetailInfoModel[size];
        }
    };
}
