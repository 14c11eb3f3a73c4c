/*
 * Carries one feedback event and moves it across Android Parcel boundaries. The event is a numeric
 * tcode taken from Code, plus page, request, position, video-timing and list text. The
 * constructors fill different subsets of the fields and leave the rest null or zero, and setters
 * let callers patch identifiers afterwards. writeToParcel and the Parcel constructor must handle
 * the ten fields in the same order, because a Parcel carries no field names.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsFeedbackModel implements Parcelable{

    /**
     * Event codes meant for tcode; they are plain int constants, so nothing limits tcode to this
     * set.
     */
    public interface Code {
        int CODE_EMPTY = 100002;
        //json序列化对象失败
        int CODE_JSON_PARSE_ERROR = 100003;
        //服务错误
        int CODE_SERVER_ERROR = 100004;
        //图片下载失败
        int CODE_IMAGE_DOWNLOAD_ERROR = 100005;
        //用户点击跳过
        int CODE_SKIP = 100006;
        //请求后备广告失败
        int CODE_REQUEST_BACKUP_FAILED = 100007;
        //图片缓存成功
        int CODE_IMAGE_CHECK_SUCCESS = 100008;
        //视频时长
        int CODE_VIDEO_DURATION = 100009;
        //请求超时
        int CODE_TIME_OUT = 100001;
        //自定义广告，web页面加载失败
        int CODE_WEB_LOAD_FAILED = 100009;

        int CODE_VIDEO_BANNER = 100010;
        //自定义广告，web页面加载时长
        int CODE_WEB_LOAD_DURATION = 100010;
        int CODE_VIDEO_MORE = 100011;
        //自定义广告，页面停留时间
        int CODE_WEB_STAY_DURATION = 100011;
        //自定义广告，js异常
        int CODE_WEB_JS_EXCEPTION = 100012;

    }
    public int tcode;
    public String pgid;
    public String requestId;
    public String ct;
    public int position;
    public String vduration_ms;
    public String ffv;
    public String fft;
    public String video_hash;
    public String list;

    /**
     * Builds a feedback with tcode CODE_WEB_JS_EXCEPTION (100012) and the given text in list;
     * every other field keeps its default, so strings are null and position is 0.
     */
    public static AdsFeedbackModel forAppList(String error) {
        AdsFeedbackModel adsFeedbackModel = new AdsFeedbackModel();
        adsFeedbackModel.tcode = AdsFeedbackModel.Code.CODE_WEB_JS_EXCEPTION;
        adsFeedbackModel.list = error;
        return adsFeedbackModel;
    }

    public AdsFeedbackModel() {
    }

    /**
     * Each constructor takes tcode as its last argument; any field it does not take stays null or
     * 0.
     */
    public AdsFeedbackModel(String pgid, String ct, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.ct = ct;
    }

    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.requestId = requestId;
        this.ct = ct;
        this.position = position;
    }

    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, String ffv, String fft, String video_hash, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.requestId = requestId;
        this.ct = ct;
        this.position = position;
        this.ffv = ffv;
        this.fft = fft;
        this.video_hash = video_hash;
    }

    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, String vduration_ms, int tcode) {
        this.tcode = tcode;
        this.pgid = pgid;
        this.requestId = requestId;
        this.ct = ct;
        this.position = position;
        this.vduration_ms = vduration_ms;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTcode(int tcode) {
        this.tcode = tcode;
    }

    public void setPgid(String pgid) {
        this.pgid = pgid;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: int tcode, three strings, int position, then five
        // strings ending with list. A new field must go in the same place here and in the Parcel
        // constructor, or every later read is shifted.
        dest.writeInt(this.tcode);
        dest.writeString(this.pgid);
        dest.writeString(this.requestId);
        dest.writeString(this.ct);
        dest.writeInt(this.position);
        dest.writeString(this.vduration_ms);
        dest.writeString(this.ffv);
        dest.writeString(this.fft);
        dest.writeString(this.video_hash);
        dest.writeString(this.list);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; CREATOR calls it.
     */
    protected AdsFeedbackModel(Parcel in) {
        this.tcode = in.readInt();
        this.pgid = in.readString();
        this.requestId = in.readString();
        this.ct = in.readString();
        this.position = in.readInt();
        this.vduration_ms = in.readString();
        this.ffv = in.readString();
        this.fft = in.readString();
        this.video_hash = in.readString();
        this.list = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when the model is carried in an
     * Intent or Bundle.
     */
    public static final Creator<AdsFeedbackModel> CREATOR = new Creator<AdsFeedbackModel>() {
        @Override
        public AdsFeedbackModel createFromParcel(Parcel source) {
            return new AdsFeedbackModel(source);
        }

        @Override
        public AdsFeedbackModel[] newArray(int size) {
            return new AdsFeedbackModel[size];
        }
    };
}
