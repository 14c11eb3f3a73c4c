/*
 * One titled group of matches with display strings, a limit, a color and its MatchEntity list,
 * made Parcelable so lists of these can nest inside MatchDataModel.
 */
package com.quaderel.news.match.model.matchlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.entity.MatchEntity;

import java.util.List;

public class MatchListModuleModel implements Parcelable {
    public String icon;
    public String title;
    public String desc;
    public int limit;
    public String color;
    public List<MatchEntity> matches;

    public MatchListModuleModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        // limit is the only int field, written between desc and color, and the reading constructor
        // relies on that exact position to stay aligned.
        dest.writeInt(this.limit);
        dest.writeString(this.color);
        dest.writeTypedList(this.matches);
    }

    protected MatchListModuleModel(Parcel in) {
        this.icon = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.limit = in.readInt();
        this.color = in.readString();
        // MatchEntity.CREATOR builds each entry; a list written as null reads back as null, not
        // empty, which is why MatchListModel.isEmpty checks for null first.
        this.matches = in.createTypedArrayList(MatchEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchListModuleModel> CREATOR = new Parcelable.Creator<MatchListModuleModel>() {
        @Override
        public MatchListModuleModel createFromParcel(Parcel source) {
            return new MatchListModuleModel(source);
        }

        @Override
        public MatchListModuleModel[] newArray(int size) {
            return new MatchListModuleModel[size];
        }
    };
}
