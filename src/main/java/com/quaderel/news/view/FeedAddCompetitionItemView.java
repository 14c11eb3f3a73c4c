/*
 * Builds a horizontal row in code: a 36dp square image view, and a text view that takes the
 * remaining width, with 12dp side padding. setData stores the model and listener, fills both
 * views, and tints the row when the entry is selected. A click on the row forwards the stored
 * model.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.model.FeedDataInfoModel;
import com.quaderel.news.util.AppUtils;

/**
 * One competition of the catalogue: its badge and name; a tap tells the listener. showTitle hides
 * the name for group types that show badges only.
 */
public class FeedAddCompetitionItemView extends FeedAddItemView implements View.OnClickListener {

    private UnifyImageView mIconView;
    private TextView mTitleView;
    private FeedDataInfoModel mData;
    private OnFeedClickListener mListener;

    public FeedAddCompetitionItemView(Context context) {
        this(context, null);
    }

    public FeedAddCompetitionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Vertical padding is half the horizontal padding: 6dp against 12dp.
        int pad = AppUtils.dpToPx(context, 12.0f);
        setPadding(pad, pad / 2, pad, pad / 2);
        int size = AppUtils.dpToPx(context, 36.0f);
        mIconView = new UnifyImageView(context);
        addView(mIconView, new LinearLayout.LayoutParams(size, size));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(0xFF212121);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = pad;
        addView(mTitleView, lp);
        setOnClickListener(this);
    }

    public void setData(FeedDataInfoModel data, OnFeedClickListener listener) {
        mData = data;
        mListener = listener;
        // A null model loads the empty string into the image view and blanks the title, and the
        // row is left untinted.
        mIconView.setImageURI(AppUtils.parseUri(data == null ? "" : data.thumb));
        mTitleView.setText(data == null ? "" : data.title);
        // Selected entries get an opaque tint; all others get colour 0, which is fully
        // transparent.
        setBackgroundColor(data != null && data.isSelect ? 0xFFBBDEFB : 0);
    }

    public void showTitle(boolean show) {
        mTitleView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap before setData, or after setData with a null model, does nothing.
        if (mListener != null && mData != null) {
            mListener.onFeedClick(mData);
        }
    }
}
