/*
 * Groups the tab lists for the news, ranking, video and match sections and passes them through a
 * Parcel as four typed lists in a fixed order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.db.TabsDbModel;

import java.util.List;

public class MenusGsonModel implements Parcelable {

    public List<TabsDbModel> news;
    public List<RankingGsonModel> ranking_new;
    public List<TabsDbModel> video;
    public List<TabsDbModel> match_tab;


    public MenusGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four lists in the order the Parcel constructor reads them; swapping any two would
     * decode one list with the other list's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(news);
        dest.writeTypedList(ranking_new);
        dest.writeTypedList(video);
        dest.writeTypedList(match_tab);
    }

    protected MenusGsonModel(Parcel in) {
        // Each entry in news, video and match_tab is rebuilt by the Parcel constructor of
        // TabsDbModel.
        this.news = in.createTypedArrayList(TabsDbModel.CREATOR);
        this.ranking_new = in.createTypedArrayList(RankingGsonModel.CREATOR);
        this.video = in.createTypedArrayList(TabsDbModel.CREATOR);
        this.match_tab = in.createTypedArrayList(TabsDbModel.CREATOR);
    }

    public static final Parcelable.Creator<MenusGsonModel> CREATOR = new Parcelable.Creator<MenusGsonModel>() {
        @Override
        public MenusGsonModel createFromParcel(Parcel source) {
            return new MenusGsonModel(source);
        }

        @Override
        public MenusGsonModel[] newArray(int size) {
            return new MenusGsonModel[size];
        }
    };
}
