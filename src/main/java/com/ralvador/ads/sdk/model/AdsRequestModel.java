/*
 * Carries the parameters of one ad request as public strings and lets them pass between Android
 * components as a Parcelable. The constructors fill different subsets of fields. writeToParcel and
 * the Parcel constructor must keep the same field order, or values land in the wrong fields.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求广告接口
 */

public class AdsRequestModel implements Parcelable {
    public String type;
    public String typeId;
    /**
     * Defaults to "1" for each constructor that does not set it. The Parcel constructor replaces
     * it with the parceled value.
     */
    public String id = "1";
    public String fullTime;//视频播放总时
    public String vpduration;//视频已经播放时
    public String ct_detailId;//详情id
    public AdsRequestModel() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads in the exact order writeToParcel writes. A new field has to be added at the same
     * position in both methods.
     */
    protected AdsRequestModel(Parcel in) {
        id = in.readString();
        type = in.readString();
        typeId = in.readString();
        fullTime = in.readString();
        vpduration = in.readString();
        ct_detailId=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(typeId);
        dest.writeString(fullTime);
        dest.writeString(vpduration);
        dest.writeString(ct_detailId);
    }

    public static final Creator<AdsRequestModel> CREATOR = new Creator<AdsRequestModel>() {
        @Override
        public AdsRequestModel createFromParcel(Parcel in) {
            return new AdsRequestModel(in);
        }

        @Override
        public AdsRequestModel[] newArray(int size) {
            return new AdsRequestModel[size];
        }
    };

    /**
     * This is the only constructor that sets ct_detailId. id keeps its default of "1" here.
     */
    public AdsRequestModel(String type, String typeId, String detailId) {
        this.type = type;
        this.typeId = typeId;
        this.ct_detailId=detailId;
    }

    public AdsRequestModel(String type, String typeId) {
        this.type = type;
        this.typeId = typeId;
    }


    public AdsRequestModel(String id,String type, String typeId,String fullTime,String vpduration) {
        this.id=id;
        this.type = type;
        this.typeId = typeId;
        this.fullTime=fullTime;
        this.vpduration=vpduration;
    }

}
