/*
 * Describes one ad as delivered to the client and makes the whole ad tree Parcelable. An ad
 * carries page and request ids, its type, creative details in a nested AdSourceModel, tracking URL
 * lists, video timing, local show state, and optional child ads in data and cache_ad.
 * AdSourceModel holds lists of ImageModel for pictures and videos, so parceling an ad recurses
 * through AdSourceModel, ImageModel and any nested AdsModel lists. Ads sort by position through
 * compareTo. The schedule windows, in seconds, decide through the schedule methods whether an
 * inserted ad may show at the current time.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Ordering looks only at position, so two different ads with equal positions compare as 0.
 */
public class AdsModel implements Parcelable, Comparable<AdsModel> {
    public String pageid;
    public ArrayList<String> cache_image;
    public String aid;
    public String request_id;
    /**
     * ad_type is meant to hold one of the AdsType strings; the annotation documents this but
     * nothing checks the value at runtime.
     */
    @AdsType
    public String ad_type;
    public AdSourceModel ad_source;
    public int position;
    /**
     * Child ads when one response carries several. They are parceled as a typed list, so each
     * child goes through this same class's writeToParcel and CREATOR.
     */
    private List<AdsModel> data; //请求列表，多个广告数据

    public String ct;

    public String vduration_ms; //广告总时长
    public String ffv;          //首帧有效播放时长
    public String fft;          //首帧有效时间戳
    public String video_hash;   //视频标识

    /**
     * Parceled as one byte, like the other booleans in this class.
     */
    public boolean sound_open;// true 开启，false 关闭

    /**
     * Impression and click monitor URL lists, parceled as string lists; a null list is written as
     * null and read back as null.
     */
    public ArrayList<String> imp_mon_arr;
    public ArrayList<String> click_mon_arr;

    /**
     * Show-report flags, kept only as plain booleans here and carried through the parcel.
     */
    public boolean hasReportShow;
    public boolean repeatReport;

    /**
     * Private with accessors; parceled as a long together with local_is_show.
     */
    private long local_show_time; //本地缓存的展示时间,绝对时间
    private boolean local_is_show; //标记是否显示过
    /**
     * A second list of AdsModel, parceled just like data and rebuilt with the same CREATOR.
     */
    public List<AdsModel> cache_ad;

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setCache_image(ArrayList<String> cache_image) {
        this.cache_image = cache_image;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_source(AdSourceModel ad_source) {
        this.ad_source = ad_source;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getLocal_show_time() {
        return local_show_time;
    }

    public void setLocal_show_time(long local_show_time) {
        this.local_show_time = local_show_time;
    }

    public boolean isLocal_is_show() {
        return local_is_show;
    }

    public void setLocal_is_show(boolean local_is_show) {
        this.local_is_show = local_is_show;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it affect this model.
     */
    public List<AdsModel> getData() {
        return data;
    }

    public void setData(List<AdsModel> data) {
        this.data = data;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setImp_mon_arr(ArrayList<String> imp_mon_arr) {
        this.imp_mon_arr = imp_mon_arr;
    }

    public void setClick_mon_arr(ArrayList<String> click_mon_arr) {
        this.click_mon_arr = click_mon_arr;
    }

    public String getCt() {
        return ct;
    }

    public String getVduration_ms() {
        return vduration_ms;
    }

    public void setVduration_ms(String vduration_ms) {
        this.vduration_ms = vduration_ms;
    }

    public String getFfv() {
        return ffv;
    }

    public void setFfv(String ffv) {
        this.ffv = ffv;
    }

    public String getFft() {
        return fft;
    }

    public void setFft(String fft) {
        this.fft = fft;
    }

    public String getVideo_hash() {
        return video_hash;
    }

    public void setVideo_hash(String video_hash) {
        this.video_hash = video_hash;
    }

    public boolean isSound_open() {
        return sound_open;
    }

    public void setSound_open(boolean sound_open) {
        this.sound_open = sound_open;
    }

    /**
     * Groups the string values that ad_type may take. As an annotation with no retention or target
     * meta-annotations, it only documents fields such as ad_type.
     */
    public @interface AdsType {
        String TYPE_FACE_BOOK = "af_facebook";
        String TYPE_PIC_TXT = "picture_txt";
        String TYPE_PIC_TXT_DOWNLOAD = "picture_txt_download";
        String TYPE_VIDEO_DOWNLOAD_1 = "video_download_1";
        String TYPE_VIDEO_DOWNLOAD_2 = "video_download_2";
        String TYPE_AF_VIDEO = "af_video";
        String TYPE_BIG_PIC_TXT = "af_big_picture_txt";
        String TYPE_BIG_PIC_TXT_DOWNLOAD = "big_picture_txt_download";
        String TYPE_BANNER = "af_banner";
        String TYPE_VIDEO_LOADING = "video_loading";
        String TYPE_APP_LOADING = "af_app_loading";
        String TYPE_FOCUS_PIC = "focus_picture";
        String TYPE_ONE_PICTURE_TEXT = "one_picture_txt";
        String TYPE_THREE_PIC_TXT = "three_picture_txt";
        String TYPE_SPECIAL_BANNER = "special_banner";
        String TYPE_TXT = "txt";
        String TYPE_HEAD_PICTURE = "head_picture";
        String TYPE_ICON_TXT_DOWNLOAD = "icon_txt_download";
        String TYPE_BIG_PICTURE_TXT = "big_picture_txt";
        String TYPE_VIDEO_WITH_SUMMARY = "video_with_summary";
        String TYPE_AD_NATURE = "ad_nature";
        String TYPE_VIDEO_PICTURE = "video_picture";
    }

    public AdsModel() {
    }

    /**
     * Sorts ascending by position. Positions 3 and 5 give a negative result, so the ad at 3 comes
     * first, and equal positions give 0. A null argument returns -1, which places this ad before
     * null.
     */
    @Override
    public int compareTo(@NonNull AdsModel adsModel) {
        if (adsModel == null) {
            return -1;
        }
        return Integer.valueOf(this.position).compareTo(adsModel.position);
    }

    //插播广告 调度参数
    public List<List<Long>> schedule;

    /**
     * 获取插播广告调度开始时间，单位秒
     * @return
     */
    public long getSchedualStartTime(){
        // Only the first window, schedule.get(0), is consulted, read as [start, end] in seconds.
        if (schedule == null || schedule.size() == 0 ){
            return 0;
        }
        long startTime = 0; //单位秒
        List<Long>  inner = schedule.get(0);
        // A first window with fewer than two numbers counts as no schedule and yields 0.
        if (inner==null||inner.size()<2){
            return 0;
        }
        startTime = inner.get(0);
        // An inverted or empty window also yields 0. For [100, 200] the result is 100, while [200,
        // 100] or [100, 100] give 0.
        if (startTime >= inner.get(1)){
            startTime = 0;
        }
        return startTime;
    }

    /**
     * 获取插播广告调度结束时间，单位秒
     * @return
     */
    public long getSchedualEndTime(){
        // Uses the first window, the same as getSchedualStartTime, and returns the end only when
        // start is below end. [100, 200] gives 200, and [300, 200] gives 0.
        if (schedule == null || schedule.size() == 0 ){
            return 0;
        }
        long endTime = 0; //单位秒
        List<Long>  inner = schedule.get(0);
        if (inner==null||inner.size()<2){
            return 0;
        }
        long startTime = inner.get(0);
        endTime = inner.get(1);
        if (startTime >= endTime){
            endTime = 0;
        }
        return endTime;
    }


    /**
     * 插播广告调度判断，满足时间返回true,不满足时间返回false
     * @return
     */
    public boolean isMateAdsShowByTime(){
        // With no schedule the ad never qualifies by time.
        if(schedule == null || schedule.isEmpty()){
            return false;
        }
        boolean result = false;
        // Current Unix time in seconds, the same unit as the schedule entries, from integer
        // division of milliseconds.
        long currentTimeStamps = new Date().getTime()/1000;//当前时间戳
        int size = schedule.size();
        // Checks the windows in list order and returns true at the first one that contains the
        // current time. Null, empty or one-element windows are skipped, and entries after the
        // second are ignored.
        for (int i = 0;i<size;i++){
            List<Long> innerList = schedule.get(i);
            if (innerList == null || innerList.isEmpty()){
                continue;
            }
            innerList = schedule.get(i);
            if(innerList != null && innerList.size() >= 2 ){
                long startTime = innerList.get(0);
                long endTime = innerList.get(1);

                // Both bounds are exclusive: with window [100, 200] a time of 150 matches, but
                // exactly 100 or 200 does not.
                if (currentTimeStamps > startTime && currentTimeStamps< endTime){
                    //满足广告调度
                    return true;
                }
            }
        }
        // Reached only when no window matched, so the result is false.
        return result;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order of the ad, which the Parcel constructor reads in the same sequence with
        // pageid last. A new field must be inserted at the same spot on both sides, or every later
        // read shifts.
        dest.writeStringList(this.cache_image);
        dest.writeString(this.aid);
        dest.writeString(this.request_id);
        dest.writeString(this.ad_type);
        // writeParcelable records the class name so readParcelable can rebuild the AdSourceModel;
        // a null ad_source is written as null and read back as null.
        dest.writeParcelable(this.ad_source, flags);
        dest.writeInt(this.position);
        dest.writeTypedList(this.data);
        dest.writeString(this.ct);
        dest.writeString(this.vduration_ms);
        dest.writeString(this.ffv);
        dest.writeString(this.fft);
        dest.writeString(this.video_hash);
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte(this.sound_open ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.imp_mon_arr);
        dest.writeStringList(this.click_mon_arr);
        dest.writeByte(this.hasReportShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeatReport ? (byte) 1 : (byte) 0);
        dest.writeLong(this.local_show_time);
        dest.writeByte(this.local_is_show ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.cache_ad);
        // writeList writes each element with its own type tag, so the inner List<Long> windows
        // come back as lists of Long.
        dest.writeList(this.schedule);
        dest.writeString(this.pageid);
    }

    protected AdsModel(Parcel in) {
        this.cache_image = in.createStringArrayList();
        this.aid = in.readString();
        this.request_id = in.readString();
        this.ad_type = in.readString();
        // AdSourceModel's class loader lets readParcelable resolve the nested class by the name
        // written with it.
        this.ad_source = in.readParcelable(AdSourceModel.class.getClassLoader());
        this.position = in.readInt();
        // Child ads are rebuilt recursively through this class's own CREATOR.
        this.data = in.createTypedArrayList(AdsModel.CREATOR);
        this.ct = in.readString();
        this.vduration_ms = in.readString();
        this.ffv = in.readString();
        this.fft = in.readString();
        this.video_hash = in.readString();
        this.sound_open = in.readByte() != 0;
        this.imp_mon_arr = in.createStringArrayList();
        this.click_mon_arr = in.createStringArrayList();
        this.hasReportShow = in.readByte() != 0;
        this.repeatReport = in.readByte() != 0;
        this.local_show_time = in.readLong();
        this.local_is_show = in.readByte() != 0;
        this.cache_ad = in.createTypedArrayList(AdsModel.CREATOR);
        // A fresh list is created before readList fills it. After unparceling, schedule is
        // therefore an empty list rather than null even when null was written, and
        // isMateAdsShowByTime then returns false.
        schedule = new ArrayList<List<Long>>();
        in.readList(schedule, Long.class.getClassLoader());
        this.pageid = in.readString();
    }

    /**
     * Lets Android rebuild AdsModel instances, and the typed child lists, from a Parcel.
     */
    public static final Creator<AdsModel> CREATOR = new Creator<AdsModel>() {
        @Override
        public AdsModel createFromParcel(Parcel source) {
            return new AdsModel(source);
        }

        @Override
        public AdsModel[] newArray(int size) {
            return new AdsModel[size];
        }
    };

    /**
     * Creative content of one ad: text, links, size, labels, image and video lists, play settings
     * and native-ad details. It is parceled field by field in the order used by writeToParcel.
     */
    public static class AdSourceModel implements Parcelable {
        public String mk;
        public ArrayList<ImageModel> image;
        public ArrayList<ImageModel> video;

        public int w;
        public int h;

        public String title;
        public String summary;
        public String android_link;
        public String android_deeplink;
        public String action;

        public String adaction;//试玩、在线的补充
        public String label; //标签。如，热门。
        public String label_color; //标签颜色。红、蓝
        /**
         * The only field with a non-false default; the no-arg constructor leaves it true until
         * set.
         */
        public boolean button_pass = true;  //按钮是否通过,默认是 true
        public int show_time; //广告显示时间，单位秒

        public String tab_id;

        public String trigger;
        public String app_name;
        public String video_url;
        public String video_time; //视频时长，单位s
        public String video_size; //视频大小，单位kb
        public String video_label;

        public String direction;
        public String vflow;
        public String inlabel;

        /**
         * The value 1 means single playback, and isOneShot tests for it.
         */
        public int play_mod; //播放策略，0为非单次播放。1为单次播放
        public String animation_duration; //动画间隔时长
        public String play_way; //播放方式。rec(排序播放)
        /** 以下是Native信息广告字段*/
        public String introduce_picture;
        public String icon_picture;
        public String file_size;
        public String downloads;
        public String fps;
        public String max_age;
        public String play_sound;
        /** 以上是Native信息广告字段*/

        public String getAndroid_deeplink() {
            return android_deeplink;
        }

        public void setAndroid_deeplink(String android_deeplink) {
            this.android_deeplink = android_deeplink;
        }

        /**
         * A plain string, separate from the outer AdsModel's data list of child ads.
         */
        public String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMk(String mk) {
            this.mk = mk;
        }

        public void setImage(ArrayList<ImageModel> image) {
            this.image = image;
        }

        public ArrayList<ImageModel> getVideo() {
            return video;
        }

        public void setVideo(ArrayList<ImageModel> video) {
            this.video = video;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setAndroidLink(String android_link) {
            this.android_link = android_link;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLabel_color(String label_color) {
            this.label_color = label_color;
        }

        public void setButton_pass(boolean button_pass) {
            this.button_pass = button_pass;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        /**
         * Sets threshold, which is declared further down and parceled last.
         */
        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }

        public String getVideo_label() {
            return video_label;
        }

        public void setVideo_label(String video_label) {
            this.video_label = video_label;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getVflow() {
            return vflow;
        }

        public void setVflow(String vflow) {
            this.vflow = vflow;
        }

        public String getInlabel() {
            return inlabel;
        }

        public void setInlabel(String inlabel) {
            this.inlabel = inlabel;
        }

        public String getIntroduce_picture() {
            return introduce_picture;
        }

        public void setIntroduce_picture(String introduce_picture) {
            this.introduce_picture = introduce_picture;
        }

        public String getIcon_picture() {
            return icon_picture;
        }

        public void setIcon_picture(String icon_picture) {
            this.icon_picture = icon_picture;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getDownloads() {
            return downloads;
        }

        public void setDownloads(String downloads) {
            this.downloads = downloads;
        }

        public String getFps() {
            return fps;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public String getMax_age() {
            return max_age;
        }

        public void setMax_age(String max_age) {
            this.max_age = max_age;
        }

        public String getPlay_sound() {
            return play_sound;
        }

        public void setPlay_sound(String play_sound) {
            this.play_sound = play_sound;
        }

        //阈值 高频，低频
        public String threshold;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Wire order for AdSourceModel. The Parcel constructor reads the identical sequence,
            // with threshold last, and a field added on one side only shifts every later read.
            dest.writeString(this.mk);
            dest.writeInt(this.w);
            dest.writeInt(this.h);
            dest.writeString(this.title);
            dest.writeString(this.summary);
            dest.writeString(this.android_link);
            dest.writeString(this.android_deeplink);
            dest.writeString(this.action);
            dest.writeString(this.adaction);
            dest.writeString(this.label);
            dest.writeString(this.label_color);
            // button_pass travels as one byte, so its default true survives only if it is written
            // and read back.
            dest.writeByte(this.button_pass ? (byte) 1 : (byte) 0);
            dest.writeInt(this.show_time);
            dest.writeString(this.tab_id);
            dest.writeString(this.trigger);
            dest.writeString(this.app_name);
            dest.writeString(this.video_url);
            dest.writeString(this.video_time);
            dest.writeString(this.video_size);
            dest.writeString(this.video_label);
            dest.writeString(this.direction);
            dest.writeString(this.vflow);
            dest.writeString(this.inlabel);
            dest.writeString(this.animation_duration);
            dest.writeString(this.play_way);
            dest.writeInt(this.play_mod);
            // image and video are typed ImageModel lists that are rebuilt with ImageModel.CREATOR;
            // a null list comes back null.
            dest.writeTypedList(this.image);
            dest.writeTypedList(this.video);
            dest.writeString(this.data);
            dest.writeString(this.introduce_picture);
            dest.writeString(this.icon_picture);
            dest.writeString(this.file_size);
            dest.writeString(this.downloads);
            dest.writeString(this.fps);
            dest.writeString(this.max_age);
            dest.writeString(this.play_sound);
            dest.writeString(this.threshold);
        }

        public AdSourceModel() {
        }

        protected AdSourceModel(Parcel in) {
            this.mk = in.readString();
            this.w = in.readInt();
            this.h = in.readInt();
            this.title = in.readString();
            this.summary = in.readString();
            this.android_link = in.readString();
            this.android_deeplink = in.readString();
            this.action = in.readString();
            this.adaction = in.readString();
            this.label = in.readString();
            this.label_color = in.readString();
            this.button_pass = in.readByte() != 0;
            this.show_time = in.readInt();
            this.tab_id = in.readString();
            this.trigger = in.readString();
            this.app_name = in.readString();
            this.video_url = in.readString();
            this.video_time = in.readString();
            this.video_size = in.readString();
            this.video_label = in.readString();
            this.direction = in.readString();
            this.vflow = in.readString();
            this.inlabel = in.readString();
            this.animation_duration = in.readString();
            this.play_way = in.readString();
            this.play_mod = in.readInt();
            this.image = in.createTypedArrayList(ImageModel.CREATOR);
            this.video = in.createTypedArrayList(ImageModel.CREATOR);
            this.data = in.readString();
            this.introduce_picture = in.readString();
            this.icon_picture = in.readString();
            this.file_size = in.readString();
            this.downloads = in.readString();
            this.fps = in.readString();
            this.max_age = in.readString();
            this.play_sound = in.readString();
            this.threshold = in.readString();
        }

        /**
         * True only when play_mod is exactly 1; 0 or any other value means the ad is not
         * single-play.
         */
        public boolean isOneShot(){
            return play_mod == 1;
        }

        public static final Creator<AdSourceModel> CREATOR = new Creator<AdSourceModel>() {
            @Override
            public AdSourceModel createFromParcel(Parcel source) {
                return new AdSourceModel(source);
            }

            @Override
            public AdSourceModel[] newArray(int size) {
                return new AdSourceModel[size];
            }
        };

        /**
         * One picture or video entry: a picture URL, a video URL, width and height.
         */
        public static class ImageModel implements Parcelable {
            public String pic;
            public String video_url;
            public int w;
            public int h;

            /**
             * Equality uses only video_url and ignores pic, w and h. Two picture-only entries
             * whose video_url is null are equal and would collapse into one in a HashSet.
             */
            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof ImageModel)) return false;
                ImageModel imageModel = (ImageModel) obj;
                return video_url == null ? imageModel.video_url == null : video_url.equals(imageModel.video_url);
            }

            @Override
            public int hashCode() {
                // Kept in step with equals: a null video_url hashes to 0, so equal entries share a
                // hash.
                return video_url == null ? 0 : video_url.hashCode();
            }

            public ImageModel() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order pic, video_url, w, h, which the Parcel constructor below must match.
                dest.writeString(this.pic);
                dest.writeString(this.video_url);
                dest.writeInt(this.w);
                dest.writeInt(this.h);
            }

            protected ImageModel(Parcel in) {
                this.pic = in.readString();
                this.video_url = in.readString();
                this.w = in.readInt();
                this.h = in.readInt();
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


    }
}
