/*
 * Carries the global configuration payload (menus, config, emoji package, module and template
 * lists, a template version string and a URL string) and makes it Parcelable, so the whole tree
 * can be passed in one piece. Nested objects go through their own Parcelable code, so each nested
 * type needs its own writeToParcel and CREATOR.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaderel.news.model.ConfigModel;
import com.quaderel.news.model.EmojiPackageModel;
import com.quaderel.news.model.ModuleModel;
import com.quaderel.news.model.TemplateModel;

import java.util.List;

public class GlobalGsonModel implements Parcelable {
    public MenusGsonModel menus;
    public ConfigModel config;
    public EmojiPackageModel emoji;
    public List<ModuleModel> modules;
    public List<TemplateModel> template;
    public String template_version;
    public String match_url_new;

    public MenusGsonModel getMenus() {
        return menus;
    }

    public void setMenus(MenusGsonModel menus) {
        this.menus = menus;
    }

    public ConfigModel getConfig() {
        return config;
    }

    public void setConfig(ConfigModel config) {
        this.config = config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field by field. writeParcelable also records
     * each object's class name, which is why the reader passes a class loader to readParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.menus, flags);
        dest.writeParcelable(this.config, flags);
        dest.writeParcelable(this.emoji, flags);
        dest.writeTypedList(this.modules);
        dest.writeTypedList(this.template);
        dest.writeString(this.template_version);
        dest.writeString(this.match_url_new);
    }

    public GlobalGsonModel() {
    }

    protected GlobalGsonModel(Parcel in) {
        this.menus = in.readParcelable(MenusGsonModel.class.getClassLoader());
        this.config = in.readParcelable(ConfigModel.class.getClassLoader());
        this.emoji = in.readParcelable(EmojiPackageModel.class.getClassLoader());
        // A null list written by writeTypedList reads back as null, not as an empty list.
        this.modules = in.createTypedArrayList(ModuleModel.CREATOR);
        this.template = in.createTypedArrayList(TemplateModel.CREATOR);
        this.template_version = in.readString();
        this.match_url_new = in.readString();
    }

    public static final Parcelable.Creator<GlobalGsonModel> CREATOR = new Parcelable.Creator<GlobalGsonModel>() {
        @Override
        public GlobalGsonModel createFromParcel(Parcel source) {
            return new GlobalGsonModel(source);
        }

        @Override
        public GlobalGsonModel[] newArray(int size) {
            return new GlobalGsonModel[size];
        }
    };
}
