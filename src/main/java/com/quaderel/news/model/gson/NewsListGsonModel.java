/*
 * Holds one page of a news tab as parsed from JSON and carries it across screens as an Android
 * Parcel. writeToParcel and the Parcel constructor handle the same nine fields in the same order.
 * The article and recommend lists reuse NewsGsonModel.CREATOR, and the nested header, menu, hot
 * and module values use their own creators or class loaders.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.HotNewsModel;
import com.quaderel.news.model.NewsMenuModel;

import java.util.List;

/**
 * A page of a news tab: the articles, the url of the next page, and the extra rows of the
 * headline tab (recommend gallery, menus, modules) or of the hot tab (contents by day).
 */
public class NewsListGsonModel implements Parcelable {
    public long id;
    public String label;
    /**
     * Kept as the server sends it; a null value parcels as null.
     */
    public String next;
    public List<NewsGsonModel> articles;
    public List<NewsGsonModel> recommend;
    public NewsMenuModel menus;
    public List<HotNewsModel> contents;
    public List<ModulesArticlesModel> modules_articles;
    public ArchivesInfoModel archives_info;

    public NewsListGsonModel() {
    }

    public long getId() {
        return id;
    }

    /**
     * Replaces the list reference itself; the list passed in is stored without being copied.
     */
    public void setArticles(List<NewsGsonModel> articles) {
        this.articles = articles;
    }

    /**
     * Header shown above the regular articles.
     */
    public static class ArchivesInfoModel implements Parcelable {
        public String logo;
        public String text;

        public ArchivesInfoModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.logo);
            dest.writeString(this.text);
        }

        protected ArchivesInfoModel(Parcel in) {
            this.logo = in.readString();
            this.text = in.readString();
        }

        public static final Creator<ArchivesInfoModel> CREATOR = new Creator<ArchivesInfoModel>() {
            @Override
            public ArchivesInfoModel createFromParcel(Parcel source) {
                return new ArchivesInfoModel(source);
            }

            @Override
            public ArchivesInfoModel[] newArray(int size) {
                return new ArchivesInfoModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.label);
        dest.writeString(this.next);
        dest.writeTypedList(this.articles);
        dest.writeTypedList(this.recommend);
        dest.writeParcelable(this.menus, flags);
        dest.writeTypedList(this.contents);
        dest.writeTypedList(this.modules_articles);
        dest.writeParcelable(this.archives_info, flags);
    }

    protected NewsListGsonModel(Parcel in) {
        this.id = in.readLong();
        this.label = in.readString();
        this.next = in.readString();
        // createTypedArrayList returns null for a list written as null, so a page without
        // recommendations still has recommend null after the round trip.
        this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.recommend = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.menus = in.readParcelable(NewsMenuModel.class.getClassLoader());
        this.contents = in.createTypedArrayList(HotNewsModel.CREATOR);
        this.modules_articles = in.createTypedArrayList(ModulesArticlesModel.CREATOR);
        // Reading with ArchivesInfoModel's own class loader lets readParcelable find the nested
        // class named in the parcel; a missing header returns as null.
        this.archives_info = in.readParcelable(ArchivesInfoModel.class.getClassLoader());
    }

    public static final Creator<NewsListGsonModel> CREATOR = new Creator<NewsListGsonModel>() {
        @Override
        public NewsListGsonModel createFromParcel(Parcel source) {
            return new NewsListGsonModel(source);
        }

        @Override
        public NewsListGsonModel[] newArray(int size) {
            return new NewsListGsonModel[size];
        }
    };
}
