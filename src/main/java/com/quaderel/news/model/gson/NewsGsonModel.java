/*
 * Carries one list row from the server JSON through the list code and across screens. JSON fills
 * the public fields, the list code fills the local ones, and the whole object travels as an
 * Android Parcel. writeToParcel and the Parcel constructor walk the same fields in the same order
 * with the same types. Nested lists of NewsGsonModel are written and rebuilt recursively through
 * CREATOR. The is* predicates look only at channel, label, cell_style, related_title and which
 * local fields are non-null, and several can hold at once: an item with is_video set and channel
 * "cover" passes both isVideo and isCover.
 */
package com.quaderel.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.facebook.ads.NativeAd;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.FeedAlbumModel;
import com.quaderel.news.model.LabelsModel;
import com.quaderel.news.model.NewsBodyImageModel;
import com.quaderel.news.model.NewsMenuModel;
import com.quaderel.news.model.NewsPhotoModel;
import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/**
 * A news item as the lists show it. Besides the article's own values it carries the local rows
 * the lists build (matches, menus, gallery, module titles, related blocks, hot-tab dates, ads);
 * the is* methods tell them apart. Two items are equal when their ids are.
 */
public class NewsGsonModel implements Parcelable {
    public long id;
    public String title;
    public String description;
    public String thumb;
    /**
     * Compared with equalsIgnoreCase, so "Cover" and "COVER" match too; a null channel makes every
     * channel check false, because equalsIgnoreCase(null) returns false.
     */
    public String channel;  // "album", "cover", "gif", "scover", "ccover", "special", "video"...
    public String url;
    public String source_url;
    public String display_url;
    public String quickview;
    public boolean redirect;  // open url as a plain web page
    public String template;
    public String body;
    public boolean hide_bottom_bar;
    public String scheme;
    public String label;
    public String source;
    public String account;
    public String account_id;
    public String avatar;
    public String relate_ico;
    public String translation_text;
    public String original_text;
    public int comments_total;
    public boolean show_comments;
    public String time_show;
    public int fire_num;
    public List<LabelsModel> labels;
    public AlbumModel album;
    public CoverModel cover;
    public FeedAlbumModel media;
    public NewsPhotoModel photos;
    public List<ImageModel> image_info;
    public List<NewsBodyImageModel> body_multimedia;
    public RealVideoInfoModel real_video_info;
    /**
     * Only one of two ways to be a video: isVideo is also true when this flag is false but channel
     * is "video".
     */
    public boolean is_video;
    public String video_show_type;  // "big": shown as a big video card
    /**
     * Combined with a non-empty related_title by isRelateVideos and isRelatePhotos; the same
     * "video" style without related_title passes neither.
     */
    public String cell_style;  // "default", "topic", "video", "photo"
    public String statistics_type;
    public int recommend_large_image;
    public int is_recommend_tag;
    public int is_app_remove_duplicate;
    public String prevdata;
    public String aid;  // pop-up campaigns: the article id
    public int act_type;
    public int act_id;
    public int show_total;
    public long start_time;  // seconds
    public long end_time;  // seconds
    public String button_text;
    public int itemType;  // local: 9 channel ad, 15 module title, 16 module "more" row
    public int pos;
    public int subPosition = -1;  // index inside a module, -1 for none
    public List<MatchEntity> matchMap;  // local: the match row
    public NewsMenuModel menus;  // local: the menu row
    public List<NewsGsonModel> recommendList;  // local: the recommended gallery row
    public String related_title;
    public String relate_parent_id;
    /**
     * Its presence, not its size, marks the related block: an empty list still makes
     * isRelateModuleNews true.
     */
    public List<NewsGsonModel> relateNewsList;
    public int relateNewsPosition;
    public ModulesTitleModel modulesTitleModel;
    public boolean canClose;
    public String hotDate;
    public String suspensionDate;
    public boolean isFaceBookAd;
    public AdsNewsListGsonModel facebookAdModel;
    /**
     * Because this field is skipped by writeToParcel as well, a copy rebuilt from a Parcel has
     * nativeAd null even when isFaceBookAd is true.
     */
    @JSONField(serialize = false, deserialize = false)
    public NativeAd nativeAd;  // not parceled nor stored
    public boolean isSelfAd;
    public AdsModel adsModel;

    public NewsGsonModel() {
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTemplate() {
        return template;
    }

    public String getBody() {
        return body;
    }

    public boolean getHide_bottom_bar() {
        return hide_bottom_bar;
    }

    public int getComments_total() {
        return comments_total;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    public void setHotDate(String hotDate) {
        this.hotDate = hotDate;
    }

    public void setSuspensionDate(String suspensionDate) {
        this.suspensionDate = suspensionDate;
    }

    /** An article with an album of pictures (channel "album"). */
    @JSONField(serialize = false)
    public boolean isAlbum() {
        // Needs both the channel and a parsed album, so an "album" item whose album object is
        // missing returns false here. As with every predicate below, serialize = false keeps the
        // derived flag out of written JSON, which then holds only the fields.
        return "album".equalsIgnoreCase(channel) && album != null;
    }

    /** An article shown with one big cover picture (channel "cover"). */
    @JSONField(serialize = false)
    public boolean isCover() {
        return "cover".equalsIgnoreCase(channel);
    }

    /** A gallery of gif pictures (channel "gif"). */
    @JSONField(serialize = false)
    public boolean isGifGallery() {
        return "gif".equalsIgnoreCase(channel);
    }

    /** A special topic shown as a cover (channel "scover"). */
    @JSONField(serialize = false)
    public boolean isScover() {
        return "scover".equalsIgnoreCase(channel);
    }

    /** A column shown as a cover (channel "ccover"). */
    @JSONField(serialize = false)
    public boolean isCcover() {
        return "ccover".equalsIgnoreCase(channel);
    }

    /** The row of today's matches (matchMap set). */
    @JSONField(serialize = false)
    public boolean isMatch() {
        return matchMap != null;
    }

    /** The recommended gallery row (recommendList set). */
    @JSONField(serialize = false)
    public boolean isGallery() {
        return recommendList != null;
    }

    /** The menu row (menus set). */
    @JSONField(serialize = false)
    public boolean isMenu() {
        return menus != null;
    }

    /** A date header of the hot tab (hotDate set). */
    @JSONField(serialize = false)
    public boolean isHotDate() {
        // TextUtils.isEmpty treats null and "" alike, so a hotDate of "" does not make a date
        // header.
        return !TextUtils.isEmpty(hotDate);
    }

    /** The block of related topic articles inserted under a read article (relateNewsList set). */
    @JSONField(serialize = false)
    public boolean isRelateModuleNews() {
        return relateNewsList != null;
    }

    /** A related video inserted under a read article. */
    @JSONField(serialize = false)
    public boolean isRelateVideos() {
        // Both tests must pass: a related_title of "" or a cell_style of "topic" gives false.
        return !TextUtils.isEmpty(related_title) && "video".equalsIgnoreCase(cell_style);
    }

    /** A related photo set inserted under a read article. */
    @JSONField(serialize = false)
    public boolean isRelatePhotos() {
        return !TextUtils.isEmpty(related_title) && "photo".equalsIgnoreCase(cell_style);
    }

    /** A photo set (photos with pictures). */
    @JSONField(serialize = false)
    public boolean isPhotos() {
        // Checked null-first from the outside in, so a photos object whose pics list is null or
        // empty is not a photo set and no NullPointerException is thrown.
        return photos != null && photos.pics != null && !photos.pics.isEmpty();
    }

    /** A video article: the is_video flag or the "video" channel. */
    @JSONField(serialize = false)
    public boolean isVideo() {
        return is_video || "video".equalsIgnoreCase(channel);
    }

    /**
     * Returns the raw flag only; unlike isVideo it ignores channel, so an item with channel
     * "video" and is_video false gives false here but true there.
     */
    public boolean is_video() {
        return is_video;
    }

    /** An article pinned at the top (label "top"). */
    @JSONField(serialize = false)
    public boolean isTop() {
        return "top".equalsIgnoreCase(label);
    }

    /** A video with a playable url. */
    @JSONField(serialize = false)
    public boolean canVideoAutoPlay() {
        // Only the url is checked; video_size, video_duration and android_mode do not affect the
        // result.
        return real_video_info != null && !TextUtils.isEmpty(real_video_info.real_video_url);
    }

    /** Two articles are equal when they have the same id (0, no id, only equals itself). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsGsonModel)) {
            return false;
        }
        // The id != 0 test makes two different objects that both have id 0 unequal, while the same
        // reference is already equal through the identity test above. Ids 42 and 42 give true; ids
        // 0 and 0 on distinct objects give false. The instanceof test also lets a subclass compare
        // equal to a plain instance with the same id.
        return id != 0 && id == ((NewsGsonModel) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For id 0x100000002:
        // id >>> 32 is 1, id ^ 1 is 0x100000003, and the int cast keeps 3. Equal ids always give
        // equal hashes, so the equals contract holds; every id-0 item hashes to 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * total pictures, and the urls of the first ones.
     */
    public static class AlbumModel implements Parcelable {
        public int total;
        public String[] pics;

        public AlbumModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            // writeStringArray writes a length of -1 for a null array, and createStringArray turns
            // that back into null, so a missing pics list stays null and does not become an empty
            // array.
            dest.writeStringArray(this.pics);
        }

        protected AlbumModel(Parcel in) {
            this.total = in.readInt();
            this.pics = in.createStringArray();
        }

        public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {
            @Override
            public AlbumModel createFromParcel(Parcel source) {
                return new AlbumModel(source);
            }

            @Override
            public AlbumModel[] newArray(int size) {
                return new AlbumModel[size];
            }
        };
    }

    public static class CoverModel implements Parcelable {
        public String pic;

        public CoverModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pic);
        }

        protected CoverModel(Parcel in) {
            this.pic = in.readString();
        }

        public static final Creator<CoverModel> CREATOR = new Creator<CoverModel>() {
            @Override
            public CoverModel createFromParcel(Parcel source) {
                return new CoverModel(source);
            }

            @Override
            public CoverModel[] newArray(int size) {
                return new CoverModel[size];
            }
        };
    }

    public static class ImageModel implements Parcelable {
        public String image_url;

        public ImageModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.image_url);
        }

        protected ImageModel(Parcel in) {
            this.image_url = in.readString();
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

    /**
     * android_mode "player" plays the video in the list.
     */
    public static class RealVideoInfoModel implements Parcelable {
        public String real_video_url;
        public String video_size;
        public String video_duration;
        public String android_mode;

        public RealVideoInfoModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.real_video_url);
            dest.writeString(this.video_size);
            dest.writeString(this.video_duration);
            dest.writeString(this.android_mode);
        }

        protected RealVideoInfoModel(Parcel in) {
            this.real_video_url = in.readString();
            this.video_size = in.readString();
            this.video_duration = in.readString();
            this.android_mode = in.readString();
        }

        public static final Creator<RealVideoInfoModel> CREATOR = new Creator<RealVideoInfoModel>() {
            @Override
            public RealVideoInfoModel createFromParcel(Parcel source) {
                return new RealVideoInfoModel(source);
            }

            @Override
            public RealVideoInfoModel[] newArray(int size) {
                return new RealVideoInfoModel[size];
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
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.thumb);
        dest.writeString(this.channel);
        dest.writeString(this.url);
        dest.writeString(this.source_url);
        dest.writeString(this.display_url);
        dest.writeString(this.quickview);
        dest.writeByte(this.redirect ? (byte) 1 : (byte) 0);
        dest.writeString(this.template);
        dest.writeString(this.body);
        dest.writeByte(this.hide_bottom_bar ? (byte) 1 : (byte) 0);
        dest.writeString(this.scheme);
        dest.writeString(this.label);
        dest.writeString(this.source);
        dest.writeString(this.account);
        dest.writeString(this.account_id);
        dest.writeString(this.avatar);
        dest.writeString(this.relate_ico);
        dest.writeString(this.translation_text);
        dest.writeString(this.original_text);
        dest.writeInt(this.comments_total);
        dest.writeByte(this.show_comments ? (byte) 1 : (byte) 0);
        dest.writeString(this.time_show);
        dest.writeInt(this.fire_num);
        // writeTypedList writes -1 for a null list, and createTypedArrayList returns null for it.
        // The null-versus-empty difference that the row predicates test therefore survives the
        // round trip.
        dest.writeTypedList(this.labels);
        dest.writeParcelable(this.album, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.photos, flags);
        dest.writeTypedList(this.image_info);
        dest.writeTypedList(this.body_multimedia);
        dest.writeParcelable(this.real_video_info, flags);
        dest.writeByte(this.is_video ? (byte) 1 : (byte) 0);
        dest.writeString(this.video_show_type);
        dest.writeString(this.cell_style);
        dest.writeString(this.statistics_type);
        dest.writeInt(this.recommend_large_image);
        dest.writeInt(this.is_recommend_tag);
        dest.writeInt(this.is_app_remove_duplicate);
        dest.writeString(this.prevdata);
        dest.writeString(this.aid);
        dest.writeInt(this.act_type);
        dest.writeInt(this.act_id);
        dest.writeInt(this.show_total);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeString(this.button_text);
        // The local list values are parceled too, so a copy keeps its row kind and its subPosition
        // of -1.
        dest.writeInt(this.itemType);
        dest.writeInt(this.pos);
        dest.writeInt(this.subPosition);
        // matchMap, recommendList and relateNewsList stay null after the round trip when they were
        // null. That keeps isMatch, isGallery and isRelateModuleNews giving the same answer on the
        // copy.
        dest.writeTypedList(this.matchMap);
        dest.writeParcelable(this.menus, flags);
        // Each element's own writeToParcel runs here, so a gallery row writes the full field set
        // of every nested item, including that item's own nested lists.
        dest.writeTypedList(this.recommendList);
        dest.writeString(this.related_title);
        dest.writeString(this.relate_parent_id);
        dest.writeTypedList(this.relateNewsList);
        dest.writeInt(this.relateNewsPosition);
        dest.writeParcelable(this.modulesTitleModel, flags);
        dest.writeByte(this.canClose ? (byte) 1 : (byte) 0);
        dest.writeString(this.hotDate);
        dest.writeString(this.suspensionDate);
        dest.writeByte(this.isFaceBookAd ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.facebookAdModel, flags);
        dest.writeByte(this.isSelfAd ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.adsModel, flags);
    }

    /**
     * Mirrors writeToParcel line for line; a boolean is read back as true for any non-zero byte.
     */
    protected NewsGsonModel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.thumb = in.readString();
        this.channel = in.readString();
        this.url = in.readString();
        this.source_url = in.readString();
        this.display_url = in.readString();
        this.quickview = in.readString();
        this.redirect = in.readByte() != 0;
        this.template = in.readString();
        this.body = in.readString();
        this.hide_bottom_bar = in.readByte() != 0;
        this.scheme = in.readString();
        this.label = in.readString();
        this.source = in.readString();
        this.account = in.readString();
        this.account_id = in.readString();
        this.avatar = in.readString();
        this.relate_ico = in.readString();
        this.translation_text = in.readString();
        this.original_text = in.readString();
        this.comments_total = in.readInt();
        this.show_comments = in.readByte() != 0;
        this.time_show = in.readString();
        this.fire_num = in.readInt();
        this.labels = in.createTypedArrayList(LabelsModel.CREATOR);
        // Each nested Parcelable is read with its own class's loader. readParcelable has to load
        // the class whose name writeParcelable stored, and a null value written there comes back
        // as null.
        this.album = in.readParcelable(AlbumModel.class.getClassLoader());
        this.cover = in.readParcelable(CoverModel.class.getClassLoader());
        this.media = in.readParcelable(FeedAlbumModel.class.getClassLoader());
        this.photos = in.readParcelable(NewsPhotoModel.class.getClassLoader());
        this.image_info = in.createTypedArrayList(ImageModel.CREATOR);
        this.body_multimedia = in.createTypedArrayList(NewsBodyImageModel.CREATOR);
        this.real_video_info = in.readParcelable(RealVideoInfoModel.class.getClassLoader());
        this.is_video = in.readByte() != 0;
        this.video_show_type = in.readString();
        this.cell_style = in.readString();
        this.statistics_type = in.readString();
        this.recommend_large_image = in.readInt();
        this.is_recommend_tag = in.readInt();
        this.is_app_remove_duplicate = in.readInt();
        this.prevdata = in.readString();
        this.aid = in.readString();
        this.act_type = in.readInt();
        this.act_id = in.readInt();
        this.show_total = in.readInt();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.button_text = in.readString();
        this.itemType = in.readInt();
        this.pos = in.readInt();
        this.subPosition = in.readInt();
        this.matchMap = in.createTypedArrayList(MatchEntity.CREATOR);
        this.menus = in.readParcelable(NewsMenuModel.class.getClassLoader());
        // Recursion through this class's own CREATOR; it ends with the first nested item whose
        // lists were written as null.
        this.recommendList = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.related_title = in.readString();
        this.relate_parent_id = in.readString();
        this.relateNewsList = in.createTypedArrayList(NewsGsonModel.CREATOR);
        this.relateNewsPosition = in.readInt();
        this.modulesTitleModel = in.readParcelable(ModulesTitleModel.class.getClassLoader());
        this.canClose = in.readByte() != 0;
        this.hotDate = in.readString();
        this.suspensionDate = in.readString();
        this.isFaceBookAd = in.readByte() != 0;
        this.facebookAdModel = in.readParcelable(AdsNewsListGsonModel.class.getClassLoader());
        this.isSelfAd = in.readByte() != 0;
        this.adsModel = in.readParcelable(AdsModel.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild the object and also by createTypedArrayList above for
     * recommendList and relateNewsList.
     */
    public static final Creator<NewsGsonModel> CREATOR = new Creator<NewsGsonModel>() {
        @Override
        public NewsGsonModel createFromParcel(Parcel source) {
            return new NewsGsonModel(source);
        }

        @Override
        public NewsGsonModel[] newArray(int size) {
            return new NewsGsonModel[size];
        }
    };
}
