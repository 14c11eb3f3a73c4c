/*
 * Builds a vertical layout in code, a title text over a horizontal picture row, and setData fills
 * both from one news model. Each call clears the row first, so a recycled view shows only the new
 * item's pictures. A null model clears the title too; a missing media or picture list leaves the
 * row empty. The pictures share the row's width equally at a fixed 90dp height.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.FeedAbumPicModel;
import com.quaderel.news.model.gson.NewsGsonModel;

import java.util.List;

/**
 * A news row of moving pictures (channel "gif"): the title over a row of up to three of its
 * pictures.
 */
public class NewsGifGalleryView extends LinearLayout {
    /**
     * The cap counts added views, not list indices, so null entries do not use up a slot.
     */
    private static final int MAX_PICTURES = 3;

    private final TextView mTitle;
    private final LinearLayout mPictures;

    public NewsGifGalleryView(Context context) {
        this(context, null);
    }

    public NewsGifGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setTextColor(getResources().getColor(R.color.comments_text));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(mTitle);
        mPictures = new LinearLayout(context);
        mPictures.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(8);
        addView(mPictures, params);
    }

    /** Shows the item; the tab id and the row's position say where it is listed. */
    public void setData(NewsGsonModel model, long tabId, int position) {
        mPictures.removeAllViews();
        if (model == null) {
            mTitle.setText("");
            return;
        }
        mTitle.setText(model.title);
        List<FeedAbumPicModel> pics = model.media == null ? null : model.media.getPics();
        if (pics == null) {
            return;
        }
        int height = dp(90);
        // Example: pictures [null, a, b, c, d] show a, b and c; the loop stops before d because
        // three views are already in the row.
        for (int i = 0; i < pics.size() && mPictures.getChildCount() < MAX_PICTURES; i++) {
            FeedAbumPicModel pic = pics.get(i);
            if (pic == null) {
                continue;
            }
            UnifyImageView image = new UnifyImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageURI(pic.getUrl());
            // Zero width with weight 1 splits the row evenly: two pictures take half each, three a
            // third each, less the 4dp gaps.
            LayoutParams params = new LayoutParams(0, height, 1);
            // The gap goes only between pictures, never before the first.
            if (mPictures.getChildCount() > 0) {
                params.leftMargin = dp(4);
            }
            mPictures.addView(image, params);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
