/*
 * Builds a vertical timeline of match events. setupViews clears the layout and hands each non-null
 * event to setupView, which inflates a row. initView then fills the row's minute labels and splits
 * the event into a home column on the left and an away column on the right. setViews adds one
 * sub-row per team event, with an icon, a player name that opens the player screen, and an
 * optional image block. The image block's height follows the image's aspect ratio, and tapping it
 * opens either a confirmation dialog for a scheme link or an image viewer.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.match.model.OverviewEventImageModel;
import com.quaderel.news.match.model.overview.MatchEventModel;
import com.quaderel.news.match.model.overview.MatchTeamEventModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.quaderel.news.view.VideoConfirmDialog;
import com.allfootballapp.news.core.scheme.ImageScheme;
import com.allfootballapp.news.core.scheme.PlayerScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛事件view
 */

public class MatchEventView extends LinearLayout {
    private String mMatchId;

    public MatchEventView(Context context) {
        super(context);
    }

    public MatchEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A null or empty list returns before removeAllViews, so rows from any earlier call stay on
     * screen. Otherwise the old rows are cleared and rebuilt in list order, and null entries are
     * skipped.
     */
    public void setupViews(List<MatchEventModel> list, String matchId) {
        mMatchId = matchId;
        if (list == null || list.size() <= 0) {
            return;
        }
        removeAllViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MatchEventModel model = list.get(i);
            if (model != null) {
                setupView(model);
            }
        }
    }

    private void setupView(MatchEventModel model) {
        // View.inflate with a null parent drops the layout parameters of the row's root, so full
        // width and wrapped height are set here before the row is added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = inflate(getContext(), R.layout.item_match_event, null);
        initView(view, model);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * The extra minutes come from the first home event. The first away event is used only when the
     * home list is null or empty, and a null first entry leaves the value empty.
     */
    private void initView(View view, MatchEventModel model) {
        LocaleTextView tvTime1 = (LocaleTextView) view.findViewById(R.id.tv_time_1);
        LocaleTextView tvTime2 = (LocaleTextView) view.findViewById(R.id.tv_time_2);
        LinearLayout llLeft = (LinearLayout) view.findViewById(R.id.ll_left);
        LinearLayout llRight = (LinearLayout) view.findViewById(R.id.ll_right);
        String timeExtra = "";
        if (model.home != null && model.home.size() > 0) {
            MatchTeamEventModel teamEventModel = model.home.get(0);
            if (teamEventModel != null) {
                timeExtra = teamEventModel.minute_extra;
            }
        } else if (model.away != null && model.away.size() > 0) {
            MatchTeamEventModel teamEventModel = model.away.get(0);
            if (teamEventModel != null) {
                timeExtra = teamEventModel.minute_extra;
            }
        }
        // With no minute, both time labels keep their inflated state. An extra time other than
        // empty or "0" shrinks the minute to size 8 and shows a plus label beside it: minute "45"
        // with extra "2" shows "45" and "+2".
        if (TextUtils.isEmpty(model.minute)) {
        } else if (!TextUtils.isEmpty(timeExtra) && !timeExtra.equals("0")) {
            tvTime1.setTextSize(8);
            tvTime1.setText(model.minute);
            tvTime2.setText("+" + timeExtra);
            tvTime2.setVisibility(VISIBLE);
        } else {
            tvTime1.setText(model.minute);
        }
        // A side with no events is made INVISIBLE rather than GONE, so its column still takes its
        // space in the row.
        if (model.home != null && model.home.size() != 0) {
            setViews(llLeft, model.home, R.layout.item_overview_event_left);
        } else {
            llLeft.setVisibility(View.INVISIBLE);
        }
        if (model.away != null && model.away.size() != 0) {
            setViews(llRight, model.away, R.layout.item_overview_event_right);
        } else {
            llRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends one inflated sub-row per non-null team event to the given column, using the left or
     * right row layout that initView passes as layoutId.
     */
    private void setViews(LinearLayout linearLayout, List<MatchTeamEventModel> teamEventModels, int layoutId) {
        for (final MatchTeamEventModel model : teamEventModels) {
            if (model == null) {
                continue;
            }
            View view = inflate(getContext(), layoutId, null);

            LinearLayout llEvent = (LinearLayout) view.findViewById(R.id.ll_event);

            UnifyImageView ivSub = (UnifyImageView) view.findViewById(R.id.iv_icon);
            TextView tvSub = (TextView) view.findViewById(R.id.tv_name);
            FrameLayout flImages = (FrameLayout) view.findViewById(R.id.fl_images);
            final UnifyImageView ivImages = (UnifyImageView) view.findViewById(R.id.iv_image);
            ImageView ivPlay = (ImageView) view.findViewById(R.id.iv_play);
            final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            llEvent.setVisibility(View.VISIBLE);
            ivSub.setImageURI(model.logo);
            // The name becomes clickable only when a person is present. The click builds a player
            // intent from the person's id and starts it only if the builder returned one.
            if (model.person != null) {
                tvSub.setText(model.person.name);
                tvSub.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new PlayerScheme.PlayerSchemeBuilder()
                                .setId(model.person.id).build().toIntent(getContext());
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // Collects every non-empty origin URL for the viewer and takes the first non-empty
            // thumb as the preview. It keeps the size of the last image whose width and height are
            // both non-zero.
            if (model.images != null && model.images.size() > 0) {
                final ArrayList<String> originImages = new ArrayList<>();
                String img = "";
                int width = 0;
                int height = 0;
                for (final OverviewEventImageModel imageModel : model.images) {
                    if (imageModel == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(imageModel.origin)) {
                        originImages.add(imageModel.origin);
                    }
                    if (!TextUtils.isEmpty(imageModel.thumb) && TextUtils.isEmpty(img)) {
                        img = imageModel.thumb;
                    }
                    if (!(imageModel.width == 0 || imageModel.height == 0)) {
                        width = imageModel.width;
                        height = imageModel.height;
                    }
                }
                flImages.setVisibility(VISIBLE);
                ivImages.setImageURI(img);
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivImages.getLayoutParams();
                // The height is set in a posted runnable so the image view has been laid out and
                // getWidth returns its real width. For example, an 800 by 600 image in a 400 pixel
                // wide view gets height 400 * 600 / 800 = 300. Without a usable size the height
                // falls back to 80 dp.
                if (width != 0 && height != 0) {
                    final int finalHeight = height;
                    final int finalWidth = width;
                    ivImages.post(new Runnable() {
                        @Override
                        public void run() {
                            int iWidth = ivImages.getWidth();
                            params.height = iWidth * finalHeight / finalWidth;
                            ivImages.setLayoutParams(params);
                        }
                    });
                } else {
                    params.height = AppUtils.dpToPx(getContext(), 80);
                    ivImages.setLayoutParams(params);
                }

                // The count badge appears only for two or more origin images; with one or none it
                // stays as inflated.
                if (originImages.size() > 1) {
                    tvCount.setVisibility(VISIBLE);
                    tvCount.setText(String.valueOf(originImages.size()));
                }
                ivImages.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // With a non-empty scheme, a confirmation dialog is shown first, and only
                        // its confirm button resolves the scheme URL and routes it through
                        // IntentRouter. With no scheme, the image viewer opens on the collected
                        // origin images.
                        if (!TextUtils.isEmpty(model.scheme)) {
                            final VideoConfirmDialog dialog = new VideoConfirmDialog(getContext());
                            dialog.setConfirmDialogListener(new VideoConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(View view) {
                                    String scheme = AppUtils.getSchemeUrl(model.scheme);
                                    Intent intent = IntentRouter.getIntent(getContext(), scheme, null, true);
                                    if (intent != null) {
                                        getContext().startActivity(intent);
                                    }
                                }

                                @Override
                                public void onCancel(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            dialog.title(getContext().getString(R.string.attention_gif_title)).content(getContext().getString(R.string.attention_gif_content))
                                    .cancelText(getContext().getString(R.string.cancel)).confirmText(getContext().getString(R.string.go_to));
                        } else {
                            Intent intent = new ImageScheme.ImageSchemeBuilder().setImages(originImages).build().toIntent(getContext());
                            if (intent != null) {
                                getContext().startActivity(intent);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // Every non-null team event adds a sub-row, even one with no person and no images,
            // which then shows only the icon and the inflated name text.
            linearLayout.addView(view);
        }
    }
}
