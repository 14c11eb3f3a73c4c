/*
 * Animates a fixed-size snapshot of another view from that view's on-screen spot to a target
 * point, then hides itself. fly copies the source's drawing cache into the background, places this
 * view at the start, and animates left, top, right and bottom together for 400 ms. isFlying
 * reports whether an animation is between its start and its end.
 */
package com.quaderel.news.game.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaderel.news.util.AppUtils;

public class FlyView extends View {
    private int mStatusBarHeight;
    private int mWidth;
    private int mHeight;
    private boolean isFlying = false;
    private ObjectAnimator mObjectAnimator;

    public FlyView(Context context) {
        this(context, null);
    }

    public FlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(false);
        // Both sides are 38dp, so the flying snapshot keeps this size whatever the source's size.
        mHeight = AppUtils.dpToPx(getContext(), 38.0F);
        mWidth = AppUtils.dpToPx(getContext(), 38.0F);
        mStatusBarHeight = AppUtils.getStatusBarHeight(getContext());
    }

    /**
     * The target y comes before the target x in the arguments. The source view must have a drawing
     * cache, because it is read for the snapshot.
     */
    public void fly(View view, int targetY, int targetX, Animator.AnimatorListener listener) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ViewCompat.setBackground(this, new BitmapDrawable(getResources(), Bitmap.createBitmap(view.getDrawingCache())));
        setVisibility(View.VISIBLE);
        // The start top is the screen y minus the status bar height. For example, a source at
        // screen (100, 500) with a 60px status bar starts at left 100, top 440.
        this.setLayout(location[0], location[1] - mStatusBarHeight);
        // Calling layout applies the position at once, so the animator's start values match before
        // the next layout pass.
        this.layout(location[0], location[1] - mStatusBarHeight, location[0] + mWidth, location[1] - mStatusBarHeight + mHeight);
        this.requestLayout();
        mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("left", location[0], targetX),
                PropertyValuesHolder.ofInt("top", location[1] - mStatusBarHeight, targetY),
                PropertyValuesHolder.ofInt("right", location[0] + mWidth, targetX + mWidth),
                PropertyValuesHolder.ofInt("bottom", location[1] - mStatusBarHeight + mHeight, targetY + mHeight));
        mObjectAnimator.setDuration(400);
        // This listener is added before the caller's, so the view is already hidden and isFlying
        // is false when the caller's onAnimationEnd runs.
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                isFlying = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                setVisibility(INVISIBLE);
                isFlying = false;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        mObjectAnimator.addListener(listener);
        mObjectAnimator.setupStartValues();
        mObjectAnimator.start();
    }

    private void setLayout(int x, int y) {
        // Copies the current params and sets the left and top margins to the start point, then
        // installs them as FrameLayout params.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(getLayoutParams());
        margin.setMargins(x, y, margin.width + x, margin.height + y);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        setLayoutParams(layoutParams);
    }

    public boolean isFlying() {
        return isFlying;
    }
}
