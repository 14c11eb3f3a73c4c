/*
 * Holds one tab entry (endpoint string, id, label, recommend flag, position, type, league id) and
 * carries it between components as a Parcelable or through Java serialization. It can be built
 * empty, copied from a TabsGsonModel with a position the caller gives, or rebuilt from a Parcel
 * that writeToParcel wrote.
 */
package com.quaderel.news.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.gson.TabsGsonModel;

import java.io.Serializable;

public class TabsDbModel implements Parcelable,Serializable {
    public String api;

    public int id;
    public String label;
    public boolean recommend;
    public int index;
    public String type;
    public int league_id;

    public TabsDbModel(){

    }

    /**
     * The position comes from the index argument rather than from t, so the caller decides each
     * entry's place when converting a list.
     */
    public TabsDbModel(TabsGsonModel t,int index){
        api = t.api;
        id = t.id;
        label = t.label;
        recommend = t.recommend;
        this.index = index;
        type = t.type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Field order here must match the Parcel constructor exactly: index, id, label, api,
     * recommend, type, league_id; recommend is written as byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.id);
        dest.writeString(this.label);
        dest.writeString(this.api);
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeInt(league_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TabsDbModel(Parcel in) {
        this.index = in.readInt();
        this.id = in.readInt();
        this.label = in.readString();
        this.api = in.readString();
        // Any nonzero byte reads back as true.
        this.recommend = in.readByte() != 0;
        type = in.readString();
        league_id = in.readInt();
    }

    public static final Parcelable.Creator<TabsDbModel> CREATOR = new Parcelable.Creator<TabsDbModel>() {
        @Override
        public TabsDbModel createFromParcel(Parcel source) {
            return new TabsDbModel(source);
        }

        @Override
        public TabsDbModel[] newArray(int size) {
            return new TabsDbModel[size];
        }
    };
}
