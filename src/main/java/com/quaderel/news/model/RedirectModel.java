/*
 * Holds a redirect target plus the image and text styling for the element that leads to it. All
 * three parts are Parcelable. The outer writeToParcel writes the scheme and then nests img and
 * text with writeParcelable. The Parcel constructor reads them back in the same order, passing
 * each nested class's loader.
 */
package com.quaderel.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedirectModel implements Parcelable{
    public String scheme;
    /**
     * May be null; writeParcelable and readParcelable carry a null value through unchanged.
     */
    public ImageModel img;
    public TextModel text;

    /**
     * Styling for the text part: size, icon, colours for the normal and pressed states, and the
     * title. All five are strings, so values such as the size stay unparsed here.
     */
    public static class TextModel implements Parcelable{
        public String size;//字体大小
        public String icon;
        public String normal_color;//正常色值
        public String press_color;//按压色值
        public String title;//标题文字

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.size);
            dest.writeString(this.icon);
            dest.writeString(this.normal_color);
            dest.writeString(this.press_color);
            dest.writeString(this.title);
        }

        public TextModel() {
        }

        protected TextModel(Parcel in) {
            this.size = in.readString();
            this.icon = in.readString();
            this.normal_color = in.readString();
            this.press_color = in.readString();
            this.title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TextModel> CREATOR = new Creator<TextModel>() {
            @Override
            public TextModel createFromParcel(Parcel source) {
                return new TextModel(source);
            }

            @Override
            public TextModel[] newArray(int size) {
                return new TextModel[size];
            }
        };
    }

    /**
     * Background images for the normal and pressed states, plus dimensions. The width and height
     * are kept as strings, so callers convert them before doing layout arithmetic.
     */
    public static class ImageModel implements Parcelable{
        public String width;
        public String height;
        public String normal_bg;//正常状态背景图
        public String press_bg;//按压状态背景图

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.width);
            dest.writeString(this.height);
            dest.writeString(this.normal_bg);
            dest.writeString(this.press_bg);
        }

        public ImageModel() {
        }

        protected ImageModel(Parcel in) {
            this.width = in.readString();
            this.height = in.readString();
            this.normal_bg = in.readString();
            this.press_bg = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
            @Override
            public ImageModel createFromParcel(Parcel source) {
                return new ImageModel(source);
            }

            @Override
            public ImageModel[] newArray(int size) {
                return new ImageModel[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The scheme goes first, then img, then text. Swapping any two would make the Parcel
        // constructor read the wrong type at that position.
        dest.writeString(this.scheme);
        dest.writeParcelable(this.img, flags);
        dest.writeParcelable(this.text, flags);
    }

    public RedirectModel() {
    }

    protected RedirectModel(Parcel in) {
        this.scheme = in.readString();
        // Each nested model's own class loader is passed so readParcelable can find its CREATOR.
        this.img = in.readParcelable(ImageModel.class.getClassLoader());
        this.text = in.readParcelable(TextModel.class.getClassLoader());
    }

    public static final Creator<RedirectModel> CREATOR = new Creator<RedirectModel>() {
        @Override
        public RedirectModel createFromParcel(Parcel source) {
            return new RedirectModel(source);
        }

        @Override
        public RedirectModel[] newArray(int size) {
            return new RedirectModel[size];
        }
    };
}
