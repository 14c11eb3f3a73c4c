/*
 * Holds a sub-tab as a url and name pair that can be passed through a Parcel. writeToParcel and
 * the Parcel constructor both handle url first and name second. That order has to stay matched, or
 * the two values swap.
 */
package com.quaderel.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-tab of a data tab; url is the data it loads, name its button label.
 */
public class RankingTabModel implements Parcelable {
    public String url;
    public String name;

    public RankingTabModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.name);
    }

    protected RankingTabModel(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
    }

    /**
     * Rebuilds tabs for the framework through the Parcel constructor.
     */
    public static final Creator<RankingTabModel> CREATOR = new Creator<RankingTabModel>() {
        @Override
        public RankingTabModel createFromParcel(Parcel source) {
            return new RankingTabModel(source);
        }

        @Override
        public RankingTabModel[] newArray(int size) {
            return new RankingTabModel[size];
        }
    };
}
