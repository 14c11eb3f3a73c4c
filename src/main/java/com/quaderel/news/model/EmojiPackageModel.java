/*
 * Wraps the list of emoji packages so the whole list can be parcelled as one object.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The "emoji" block of the global configuration.
 */
public class EmojiPackageModel implements Parcelable {
    public List<EmojiPackagesModel> emojis;

    public EmojiPackageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the element count and then each package through its own
        // writeToParcel, with no class names; a null list is stored as null.
        dest.writeTypedList(this.emojis);
    }

    protected EmojiPackageModel(Parcel in) {
        // Rebuilds each element with EmojiPackagesModel.CREATOR, so no class loader is needed; a
        // list stored as null reads back as null.
        this.emojis = in.createTypedArrayList(EmojiPackagesModel.CREATOR);
    }

    public static final Creator<EmojiPackageModel> CREATOR = new Creator<EmojiPackageModel>() {
        @Override
        public EmojiPackageModel createFromParcel(Parcel source) {
            return new EmojiPackageModel(source);
        }

        @Override
        public EmojiPackageModel[] newArray(int size) {
            return new EmojiPackageModel[size];
        }
    };
}
