/*
 * Draws a football pitch twice as tall as it is wide and places lineup children on it. onMeasure
 * fixes the height at twice the given width. onDraw paints the border, halfway line, centre circle
 * and both penalty areas with one shared stroke paint. onLayout maps player and event coordinates
 * through getXY and puts three tagged overlay views in fixed spots. A home y in 0–101 lands in the
 * upper half; an away point is mirrored, so it lands in the lower half.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quaderel.news.util.AppUtils;

public class LineupsView extends FrameLayout {
    private Paint mPaint;
    private static final int mProportion = 101;

    public LineupsView(Context context) {
        this(context, null);
    }

    public LineupsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineupsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips onDraw by default; clearing this flag makes the pitch lines paint.
        setWillNotDraw(false);
        mPaint = new Paint();
        // lineWidth and mLineColor are field initializers, which Java runs before the constructor
        // body, so they already hold their values here.
        mPaint.setColor(Color.parseColor(mLineColor));
        mPaint.setStrokeWidth(AppUtils.dpToPx(getContext(), lineWidth));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    private int lineWidth = 2;
    private String mLineColor = "#6ecf8a";

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured by super with the original spec; only this view's own height is
        // forced to twice the width, e.g. 540px wide gives 1080px tall.
        setMeasuredDimension(width, width * 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int myWidth = getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            if (view instanceof LineupsItemView) {
                LineupsItemView child = (LineupsItemView) view;
                int[] xy = getXY(child.getPersonX(), child.getPersonY(), child.isAway());
                int l = xy[0] - width / 2;
                int t = xy[1] - height / 2;
                view.layout(l, t, l + width, t + height);
            } else if (view instanceof LineupsEventView) {
                LineupsEventView child = (LineupsEventView) view;
                int[] xy = getXY(child.getPositionX(), child.getPositionY(), child.isAway());
                int l = -1;
                int t = -1;
                // 1: event icon above the player, 2: below the player
                if (child.getEventPosition() == 1) {
                    l = xy[0] + AppUtils.dpToPx(getContext(), 5);
                    t = xy[1] - AppUtils.dpToPx(getContext(), 24);
                } else if (child.getEventPosition() == 2) {
                    l = xy[0] + AppUtils.dpToPx(getContext(), 5);
                    t = xy[1] - AppUtils.dpToPx(getContext(), 4);
                }
                // Event positions other than 1 or 2 leave l and t at -1, so the view is not laid
                // out in this pass.
                if (l != -1 && t != -1) {
                    view.layout(l, t, l + width, t + height);
                }
            } else {
                // Other children are placed only when their tag is one of the three strings below;
                // untagged ones are not laid out.
                String string = (String) view.getTag();
                if ("weather".equals(string)) {
                    int l = myWidth - getLineWidth() - AppUtils.dpToPx(getContext(), 6) - width;
                    int t = getLineWidth() + AppUtils.dpToPx(getContext(), 3);
                    view.layout(l, t, l + width, t + height);
                } else if ("home_formation".equals(string)) {
                    int l = getLineWidth() + AppUtils.dpToPx(getContext(), 6);
                    int t = getLineWidth() + AppUtils.dpToPx(getContext(), 3);
                    view.layout(l, t, l + width, t + height);
                } else if ("away_formation".equals(string)) {
                    int l = getLineWidth() + AppUtils.dpToPx(getContext(), 6);
                    // Adding myWidth puts the away formation label just below the halfway line,
                    // since the height is twice the width.
                    int t = getLineWidth() + myWidth + AppUtils.dpToPx(getContext(), 3);
                    view.layout(l, t, l + width, t + height);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // The border is inset by half the stroke so the whole stroke stays inside the view.
        canvas.drawRect(getLineWidth() / 2, getLineWidth() / 2, w - getLineWidth() / 2, h - getLineWidth() / 2, mPaint);
        canvas.drawLine(getLineWidth(), h/2, w-getLineWidth(), h/2, mPaint);
        canvas.drawCircle(w/2, h/2, w/7, mPaint);
        // The centre spot is drawn filled with radius 8px, then the style goes back to STROKE
        // because the same paint draws every later line.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(w/2, h/2, 8, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        //大禁区
        int h1  = 3*w/14;
        int h1Right = 11*w/14;
        canvas.drawLine(h1, getLineWidth(), h1, getLineWidth() +h1, mPaint);
        canvas.drawLine(h1Right, getLineWidth(), h1Right, getLineWidth() +h1, mPaint);
        canvas.drawLine(getLineWidth()/2 + h1, getLineWidth()/2 + h1, h1Right - getLineWidth()/2, getLineWidth()/2 + h1, mPaint);
        //小禁区
        int h2  = 11*w/28;
        int h3  = w/14;
        int h2Right = 17*w/28;
        canvas.drawLine(h2, getLineWidth(), h2, getLineWidth() +h3, mPaint);
        canvas.drawLine(h2Right, getLineWidth(), h2Right, getLineWidth() +h3, mPaint);
        canvas.drawLine(getLineWidth()/2 + h2, h3+getLineWidth()/2, h2Right - getLineWidth()/2, h3+getLineWidth()/2, mPaint);

        //大禁区
        canvas.drawLine(h1, h-getLineWidth(), h1, h-h1-getLineWidth(), mPaint);
        canvas.drawLine(h1Right, h-getLineWidth(), h1Right, h-h1-getLineWidth(), mPaint);
        canvas.drawLine(h1+getLineWidth()/2, h-h1-getLineWidth()/2, h1Right - getLineWidth()/2, h-h1-getLineWidth()/2, mPaint);
        //小禁区
        canvas.drawLine(h2, h-getLineWidth(), h2, h-h3-getLineWidth(), mPaint);
        canvas.drawLine(h2Right, h-getLineWidth(), h2Right, h-h3-getLineWidth(), mPaint);
        canvas.drawLine(h2+getLineWidth()/2, h-h3-getLineWidth()/2, h2Right - getLineWidth()/2, h-h3-getLineWidth()/2, mPaint);
    }

    private int getWidthWithoutLine() {
        return getMeasuredWidth() - getLineWidth() * 2;
    }

    private int getLineWidth() {
        return AppUtils.dpToPx(getContext(), lineWidth);
    }

    private int[] getXY(int x, int y, boolean isRightSide) {
        if (isRightSide) {
            x = mProportion - x;
            y = mProportion * 2 - y;
        }
        // Example with a 1000px width and a 4px line: x = 50 gives 4 + (int)(50/101 × 992) = 495.
        // On the away side x becomes 51 and maps to 504, while y = 10 becomes 192 and maps to 1889
        // in the 2000px-tall view.
        x = getLineWidth() + (int) (x / (float) mProportion * getWidthWithoutLine());
        y = getLineWidth() + (int) (y / (float) mProportion * getWidthWithoutLine());
        return new int[]{x, y};
    }
}
