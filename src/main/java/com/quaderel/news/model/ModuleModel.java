/*
 * Holds a side-menu module's numeric id and its first-time tip flag, and parcels both ints in the
 * order id then firstTip. The flag can be changed in place through setFirstTip.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module of the side menu; firstTip 1 shows its "new" mark.
 */
public class ModuleModel implements Parcelable {
    public int id;
    public int firstTip;

    public ModuleModel() {
    }

    /**
     * Changes only the flag and accepts any int, though only 1 is described as showing the mark;
     * id has no setter.
     */
    public void setFirstTip(int firstTip) {
        this.firstTip = firstTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.firstTip);
    }

    protected ModuleModel(Parcel in) {
        this.id = in.readInt();
        this.firstTip = in.readInt();
    }

    public static final Creator<ModuleModel> CREATOR = new Creator<ModuleModel>() {
        @Override
        public ModuleModel createFromParcel(Parcel source) {
            return new ModuleModel(source);
        }

        @Override
        public ModuleModel[] newArray(int size) {
            return new ModuleModel[size];
        }
    };
}
