/*
 * Builds a pull-to-refresh header row: a 25dp progress image followed by a 100dp-wide loading
 * label, both pinned to the bottom of a header whose nominal height is 50dp. All children are
 * created once in init, which every constructor reaches through the three-argument one. Callers
 * read the height through getHeaderHeight and drive the progress image through
 * updateRefreshStatus.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.ProgressImageView;

public class ChatRefreshHeader extends LinearLayout {
    /**
     * Pixel value of 50dp, computed in init; the bottom margins of both children are fractions of
     * it.
     */
    private float mHeaderHeight = 0;
    private TextView mStatusTextView;
    private ImageView mProgressBar;

    public float getHeaderHeight() {
        return mHeaderHeight;
    }

    public ChatRefreshHeader(Context context) {
        this(context, null);
    }

    public ChatRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mHeaderHeight = AppUtils.dpToPx(context, 50);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);
        setBackgroundColor(context.getResources().getColor(R.color.all_bg_color));

        mProgressBar = new ProgressImageView(context);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 25), AppUtils.dpToPx(context, 25));
        progressBarParams.gravity = Gravity.BOTTOM;
        // At density 3 the header is 150px, so the progress image sits 20px above the bottom edge
        // and the label, at a tenth, 15px.
        progressBarParams.bottomMargin = (int) (mHeaderHeight / 7.5);
        mProgressBar.setBackgroundResource(R.drawable.loading_dark);
        addView(mProgressBar, progressBarParams);

        mStatusTextView = new TextView(context);
        mStatusTextView.setText(getResources().getString(R.string.loading));
        mStatusTextView.setTextColor(Color.BLACK);
        LayoutParams textViewParams = new LayoutParams(AppUtils.dpToPx(context, 100), LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.BOTTOM;
        textViewParams.leftMargin = AppUtils.dpToPx(context, 5);
        textViewParams.bottomMargin = (int) (mHeaderHeight / 10f);
        mStatusTextView.setGravity(Gravity.CENTER);
        addView(mStatusTextView, textViewParams);

    }

    /**
     * Every call resets the label to the loading string; status 2 shows the progress image, 3
     * removes it from layout with GONE, and any other value leaves its visibility as it was.
     */
    public void updateRefreshStatus(int refreshStatus) {

        mStatusTextView.setText(getResources().getString(R.string.loading));
        if (refreshStatus == 2) {
            mProgressBar.setVisibility(VISIBLE);
        }

        if (refreshStatus == 3) {
            mProgressBar.setVisibility(GONE);
        }
    }

}
