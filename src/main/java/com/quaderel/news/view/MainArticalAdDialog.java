/*
 * Shows a full-width dialog that promotes one news item and logs how the user leaves it. The
 * constructor stores the item, a host id and a show type. onCreate loads the layout, and initView
 * sizes the window and the image from the item's cell_style (photo gallery, video or plain).
 * onClick sends read-more and play taps to a gallery, video or scheme-based screen, then logs an
 * analytics event, cancels the dialog and asks for a show report. Close and back taps only log. In
 * every event the show type picks the id field and the event name.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.gson.NewsGsonModel;
import com.quaderel.news.service.AppJobService;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.util.ScreenUtils;
import com.quaderel.news.view.wheel.BaseDialog;
import com.allfootballapp.news.core.scheme.VideoSchemer;
import com.allfootballapp.news.core.scheme.SchemeBuilder;
import com.allfootballapp.news.core.scheme.GallerySchemer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a non-null NewsGsonModel: initView, onClick and onBackPressed read its fields without
 * checking the model itself.
 */
@NBSInstrumented
public class MainArticalAdDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTextContent;
    private ImageView mClose;
    private Button mReadMore;
    private Context mContext;
    private NewsGsonModel mNewsGsonModel;
    private UnifyImageView mImage;
    private ImageView mPlayView;
    private TextView mCountView;
    private ImageView mGalleryBgView;
    /**
     * Id of the article that hosts the dialog; it is sent as main_id only in RELATION events.
     */
    private String mMainId;
    /**
     * Expected to hold a ShowType value. Any other value takes the reported id from aid, but no
     * analytics event is sent on close, back or click.
     */
    private int mType;

    public MainArticalAdDialog(Context context, NewsGsonModel newsGsonModel, String id, @ShowType int type) {
        super(context);
        mContext = context;
        mNewsGsonModel = newsGsonModel;
        mMainId = id;
        mType = type;
    }

    /**
     * MAIN reports the item's act_id as af_id under af_pop_window. RELATION reports aid plus
     * main_id under af_relation_pop_window.
     */
    public @interface ShowType {
        int MAIN = 0;//主feed插入
        int RELATION = 1;//文章底部相关文章插入
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside do not dismiss the dialog, so it closes only through the paths that log
        // an event: close, back, or a click that opens content.
        setCanceledOnTouchOutside(false);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.dialog_main_artical_ad);
        initView();
    }

    private void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        int daoHangHeight = getDaoHangHeight(mContext);
        // The navigation bar height is subtracted only when it is positive and smaller than the
        // screen height. For example, 2000 px with a 120 px bar gives a window height of 1880.
        if(daoHangHeight > 0 && height > daoHangHeight) {
            height = height - daoHangHeight;
        }
        lp.height = height;
        getWindow().setAttributes(lp);
        mImage = findViewById(R.id.uiv_image);
        mTextContent = findViewById(R.id.tv_content);
        mReadMore = findViewById(R.id.btn_read_more);
        mClose = findViewById(R.id.iv_close);
        mPlayView = findViewById(R.id.play);
        mCountView = findViewById(R.id.count);
        mGalleryBgView = findViewById(R.id.image_gallery_bg);
        mReadMore.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mPlayView.setOnClickListener(this);

        // With no button_text the read-more button is hidden; for video items the play icon
        // remains as a way to open the content.
        if (!TextUtils.isEmpty(mNewsGsonModel.button_text)) {
            mReadMore.setText(mNewsGsonModel.button_text);
            mReadMore.setVisibility(View.VISIBLE);
        } else {
            mReadMore.setVisibility(View.GONE);
        }
        ConstraintLayout.LayoutParams layoutParams = null;
        int leftMargin = 0;
        // The gallery look needs cell_style "photo" (any case) and a non-empty pics list. A photo
        // item without pics fails this check and the video check, so it keeps the layout's default
        // sizes.
        if (!TextUtils.isEmpty(mNewsGsonModel.cell_style) && mNewsGsonModel.cell_style.equalsIgnoreCase("photo") && mNewsGsonModel.photos != null && mNewsGsonModel.photos.pics != null
                && !mNewsGsonModel.photos.pics.isEmpty()) {
            // Shows the picture count followed by P, for example "5P" for five pics.
            mCountView.setText(mNewsGsonModel.photos.pics.size() + "P");
            mCountView.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            // Worked case: 300 dp at density 3 is 900 px. On a 1080 px screen the image is 900 by
            // 600. On a 720 px screen it becomes 576 by 384.
            int widthImg = ScreenUtils.dp2px(getContext(), 300);
            int widthScreen = ScreenUtils.getScreenWidth(getContext());
            if (widthImg >= widthScreen) {
                widthImg = widthScreen * 4 / 5;
            }
            int heightImag = widthImg * 2 / 3;
            params.height = heightImag;
            params.width = widthImg;
            ViewGroup.LayoutParams layoutParams1 = mGalleryBgView.getLayoutParams();
            layoutParams1.height = params.height;
            // The background strip is as tall as the image and 11/200 of that height wide: a 600
            // px image gives a 33 px strip.
            layoutParams1.width = layoutParams1.height * 11 / 200;
            //gallery
            mTextContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTextContent.setTypeface(mTextContent.getTypeface(), Typeface.NORMAL);
            // This cast requires uiv_image to sit directly in a ConstraintLayout; any other parent
            // throws ClassCastException. The 6 dp left and top margins are applied together with
            // square corners.
            layoutParams = (ConstraintLayout.LayoutParams) mImage.getLayoutParams();
            leftMargin = ScreenUtils.dp2px(getContext(), 6);
            mImage.mRoundedCornerRadius = 0;
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = leftMargin;
            mGalleryBgView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mNewsGsonModel.cell_style) && mNewsGsonModel.cell_style.equalsIgnoreCase("video")) {
            //video
            mPlayView.setVisibility(View.VISIBLE);
            // The duration label appears only when real_video_info carries a non-empty
            // video_duration.
            if (mNewsGsonModel.real_video_info != null && !TextUtils.isEmpty(mNewsGsonModel.real_video_info.video_duration)) {
                mCountView.setText(mNewsGsonModel.real_video_info.video_duration);
                mCountView.setVisibility(View.VISIBLE);
            }
            mTextContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            // Worked case: 360 dp at density 3 is 1080 px, which is not below a 1080 px screen.
            // The width therefore drops to 864 and the height to 864*5/9 = 480.
            int widthImg = ScreenUtils.dp2px(getContext(), 360);
            int widthScreen = ScreenUtils.getScreenWidth(getContext());
            if (widthImg >= widthScreen) {
                widthImg = widthScreen * 4 / 5;
            }
            int heightImag = widthImg * 5 / 9;
            params.width = widthImg;
            params.height = heightImag;
            mTextContent.setTypeface(mTextContent.getTypeface(), Typeface.NORMAL);
        }
        if (!TextUtils.isEmpty(mNewsGsonModel.title)) {
            mTextContent.setText(mNewsGsonModel.title);
            mTextContent.setVisibility(View.VISIBLE);
        } else {
            mTextContent.setVisibility(View.GONE);
        }
        // The first image_info entry wins. If that entry is null or has an empty URL, no image is
        // set at all, and thumb is used only when the list is null or empty.
        if (mNewsGsonModel.image_info != null && !mNewsGsonModel.image_info.isEmpty()) {
            final NewsGsonModel.ImageModel imageModel = mNewsGsonModel.image_info.get(0);
            if (imageModel != null && !TextUtils.isEmpty(imageModel.image_url)) {
                mImage.setImageURI(imageModel.image_url);
            }
        } else {
            mImage.setImageURI(mNewsGsonModel.thumb);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimen, and in that case the method
        // returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 系统声明了 config_showNavigationBar 资源时返回 navigation bar 的高度,否则返回 0
     */
    public static int getDaoHangHeight(Context context) {
        int result = 0;
        // Only the existence of the bool resource is checked; its true or false value is never
        // read.
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (resourceId != 0) {
            int resourceId2 = context.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId2);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and back_click is logged after it.
        super.onBackPressed();
        String actId = null;
        // MAIN turns act_id into a string; any other type uses aid as it is.
        if (mType == MainArticalAdDialog.ShowType.MAIN) {
            actId = String.valueOf(mNewsGsonModel.act_id);
        } else {
            actId = mNewsGsonModel.aid;
        }
        SensorsStatUtils.SensorsEventBuilder sensorsEventBuilder = new SensorsStatUtils.SensorsEventBuilder();
        sensorsEventBuilder.putProperty("action", "back_click")
                .putProperty("scheme", mNewsGsonModel.scheme);
        if (mType == MainArticalAdDialog.ShowType.MAIN) {
            sensorsEventBuilder.putProperty("af_id", actId)
                    .setEventName("af_pop_window")
                    .track(mContext);
        } else if (MainArticalAdDialog.ShowType.RELATION == mType) {
            sensorsEventBuilder.putProperty("main_id", mMainId)
                    .putProperty("af_id", actId)
                    .setEventName("af_relation_pop_window")
                    .track(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        // Each exit from this handler, including the early return below, must be paired with
        // onClickEventExit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        // Read-more and play share one path, so both open the same target and log the same click
        // event.
        if (i == R.id.btn_read_more || i == R.id.play) {
            Intent intent = null;
            // The gallery intent starts at picture 0 and is built only when pics is non-empty;
            // otherwise intent stays null and scheme routing is tried next.
            if (!TextUtils.isEmpty(mNewsGsonModel.cell_style) && mNewsGsonModel.cell_style.equalsIgnoreCase("photo")) {
                //gallery
                if (mNewsGsonModel.photos != null && mNewsGsonModel.photos.pics != null &&
                        !mNewsGsonModel.photos.pics.isEmpty()) {
                    GallerySchemer.Builder galleryBuilder = new GallerySchemer.Builder();
                    intent = galleryBuilder.setIndex(0).setNews(mNewsGsonModel).build().toIntent(mContext);
                }
            } else if (!TextUtils.isEmpty(mNewsGsonModel.cell_style) && mNewsGsonModel.cell_style.equalsIgnoreCase("video")) {
                VideoSchemer.Builder videoBuild = new VideoSchemer.Builder();
                intent = videoBuild.setNews(mNewsGsonModel).build().toIntent(mContext);
            } else {
                // A plain item with an empty scheme makes the tap do nothing: no navigation, no
                // event, and the dialog stays open.
                if (TextUtils.isEmpty(mNewsGsonModel.scheme)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
            }
            // 未能生成专用页面时按 scheme 路由
            if (intent == null) {
                intent = IntentRouter.getIntent(mContext, mNewsGsonModel.scheme, null, true);
            }
            if (intent != null) {
                // The same extras go to whichever screen was resolved. The video extras and title
                // are added only when real_video_info exists.
                intent.putExtra("can_show_dialog", true);
                intent.putExtra("news_template", mNewsGsonModel.getTemplate());
                intent.putExtra("body", mNewsGsonModel.getBody());
                intent.putExtra("NEWS_ID_KEY", String.valueOf(mNewsGsonModel.id));
                intent.putExtra("hide_bottom_bar", mNewsGsonModel.getHide_bottom_bar());
                intent.putExtra("comment_total", String.valueOf(mNewsGsonModel.comments_total));
                if (mNewsGsonModel.real_video_info != null) {
                    intent.putExtra("video_size", mNewsGsonModel.real_video_info.video_size);
                    intent.putExtra("video_time", mNewsGsonModel.real_video_info.video_duration);
                    intent.putExtra("video", mNewsGsonModel.real_video_info);
                    intent.putExtra("title", mNewsGsonModel.getTitle());
                }
                mContext.startActivity(intent);
            } else {
                // Used only when neither a dedicated builder nor IntentRouter produced an intent.
                // A scheme starting with http (https included) opens as a web link; any other
                // scheme leaves the tap without navigation, but it is still logged and the dialog
                // closes.
                if (mNewsGsonModel.scheme != null && (mNewsGsonModel.scheme.startsWith("http") || mNewsGsonModel.scheme.startsWith("https"))) {
                    SchemeBuilder.Builder webLinkBuilder = new SchemeBuilder.Builder();
                    intent = webLinkBuilder.setUrl(mNewsGsonModel.scheme).build().toIntent(mContext);
                    mContext.startActivity(intent);
                }
            }
            String actId = null;
            if (mType == MainArticalAdDialog.ShowType.MAIN) {
                actId = String.valueOf(mNewsGsonModel.act_id);
            } else {
                actId = mNewsGsonModel.aid;
            }
            // The click event carries scheme and af_id, plus main_id for RELATION. The JSON keys
            // mirror those used by the close and back events.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", "click");
                jsonObject.put("scheme", mNewsGsonModel.scheme);
                if (mType == MainArticalAdDialog.ShowType.MAIN) {
                    jsonObject.put("af_id", actId);
                    SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "af_pop_window", jsonObject);
                }
                if (MainArticalAdDialog.ShowType.RELATION == mType) {
                    jsonObject.put("main_id", mMainId);
                    jsonObject.put("af_id", actId);
                    SensorsStatUtils.trackEvent(BaseApplication.getInstance(), "af_relation_pop_window", jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is cancelled only after the target activity has been started and the
            // click has been logged.
            cancel();
            NewsGsonModel newsGsonModel = new NewsGsonModel();
            // A report is sent only for an all-digit id. For example, aid "12345" is reported as
            // id 12345, while "abc" or an empty id is skipped. A digit string beyond the long
            // range makes parseLong throw NumberFormatException.
            if (!TextUtils.isEmpty(actId) && TextUtils.isDigitsOnly(actId)) {
                newsGsonModel.setId(Long.parseLong(actId));
                newsGsonModel.statistics_type = mNewsGsonModel.statistics_type;
                // The report uses a fresh model that carries only the id and statistics_type,
                // wrapped in a one-element list.
                AppJobService.requestNewsShowReport(BaseApplication.getInstance(), new ArrayList<NewsGsonModel>() {{
                    add(newsGsonModel);
                }}, 0);
            }
        } else if (i == R.id.iv_close) {
            // Close cancels first and then logs close_click, choosing the id and event name by
            // type in the same way as the back handler.
            cancel();
            String actId = null;
            if (mType == MainArticalAdDialog.ShowType.MAIN) {
                actId = String.valueOf(mNewsGsonModel.act_id);
            } else {
                actId = mNewsGsonModel.aid;
            }
            SensorsStatUtils.SensorsEventBuilder sensorsEventBuilder = new SensorsStatUtils.SensorsEventBuilder();
            sensorsEventBuilder.putProperty("action", "close_click")
                    .putProperty("scheme", mNewsGsonModel.scheme);
            if (mType == MainArticalAdDialog.ShowType.MAIN) {
                sensorsEventBuilder.putProperty("af_id", actId)
                        .setEventName("af_pop_window")
                        .track(mContext);
            } else if (MainArticalAdDialog.ShowType.RELATION == mType) {
                sensorsEventBuilder.putProperty("main_id", mMainId)
                        .putProperty("af_id", actId)
                        .setEventName("af_relation_pop_window")
                        .track(mContext);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
