/*
 * Draws a full light grey ring, then an arc in the progress colour starting at the top, then the
 * text in the middle. Each setter stores its value and calls invalidate, so onDraw runs again with
 * the new state.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise to a percentage, with a text in its middle.
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private String mText = "";
    private int mProgressColor = 0xFF16B13A;
    private int mTextColor = 0xFF2D2F32;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 to 100. */
    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the width: a 120px view gets a 10px ring, and the rect is
        // inset by that much on every side.
        float stroke = getWidth() / 12f;
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(mProgressColor);
        // -90 degrees starts at the top; the sweep is 360 × progress / 100, so 25 draws a quarter
        // ring clockwise.
        canvas.drawArc(mRect, -90, 360f * mProgress / 100f, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(getHeight() / 5f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is a fifth of the height, and the baseline drops a third of it below centre:
        // at height 120, size 24 and baseline 68.
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f + mPaint.getTextSize() / 3f, mPaint);
    }
}
