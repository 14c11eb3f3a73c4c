/*
 * Pairs a module title with its article list and can pass both through a Parcel. The title is
 * written with writeParcelable and read back with ModulesTitleModel's class loader. The articles
 * then go as a typed list that NewsGsonModel.CREATOR rebuilds. Both sides must keep these two
 * steps in this order.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A module of the headline tab: its title and articles.
 */
public class ModulesArticlesModel implements Parcelable {
    public ModulesTitleModel titleInfo;
    public List<NewsGsonModel> articles;

    public ModulesArticlesModel() {
    }

    public ModulesTitleModel getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(ModulesTitleModel titleInfo) {
        this.titleInfo = titleInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.titleInfo, flags);
        // A null article list is written with a length of -1 and comes back as null, not as an
        // empty list.
        dest.writeTypedList(this.articles);
    }

    protected ModulesArticlesModel(Parcel in) {
        this.titleInfo = in.readParcelable(ModulesTitleModel.class.getClassLoader());
        this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
    }

    public static final Creator<ModulesArticlesModel> CREATOR = new Creator<ModulesArticlesModel>() {
        @Override
        public ModulesArticlesModel createFromParcel(Parcel source) {
            return new ModulesArticlesModel(source);
        }

        @Override
        public ModulesArticlesModel[] newArray(int size) {
            return new ModulesArticlesModel[size];
        }
    };
}
