/*
 * Slides a view in and out of sight by animating either its top margin or its layout height
 * between its measured height and zero. The constructor measures the view once and builds a fixed
 * pair of show and hide animators. show and hide cancel the opposite animator if it is running,
 * skip the work when the view is already in the target state, and otherwise start their own
 * animator. The showing, hiding and visible flags change only in the animator callbacks, so they
 * follow what the animators have done rather than what was asked for. The view starts as visible,
 * and its layout params must be MarginLayoutParams.
 */
package com.quaderel.news.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewSlider {

    private View view;
    private Activity activity;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * visible changes only in onAnimationEnd: a finished show sets it to true and a finished hide
     * sets it to false.
     */
    private boolean showing = false;
    private boolean hiding = false;
    private boolean visible = true;

    /**
     * Read only while the animators are built in the constructor; later changes must go through
     * setDuration to take effect.
     */
    private int duration = 400;

    private int viewHeight;

    public ViewSlider(Activity activity, View view, boolean useHeight) {
        this.activity = activity;
        this.view = view;
        //measure the view to get its height
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewHeight = view.getMeasuredHeight();
        if (useHeight) {
            showAnimator = createHeightAnimator(true);
            hideAnimator = createHeightAnimator(false);
        } else {
            showAnimator = createMarginAnimator(true);
            hideAnimator = createMarginAnimator(false);
        }
    }

    private ValueAnimator createMarginAnimator(boolean isShow) {
        final int height =  viewHeight;
        // One params object is captured and changed on every frame; the cast throws
        // ClassCastException if the view's params are not MarginLayoutParams.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        if (isShow) {
            // Show moves the top margin from -height to 0, so with height 120 the view starts
            // shifted fully above its slot and ends in place; each run starts at this fixed value
            // wherever the view was left.
            ValueAnimator showAnimator = ValueAnimator.ofInt(-height, 0);
            showAnimator.setDuration(this.duration);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)(animation.getAnimatedValue());
                    params.topMargin = value;
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            });

            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showing = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showing = false;
                    visible = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    showing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return showAnimator;
        } else {
            // Hide runs the other way, from 0 to -height, pushing the view up by its full height.
            ValueAnimator hideAnimator = ValueAnimator.ofInt(0, -height);
            hideAnimator.setDuration(this.duration);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)(animation.getAnimatedValue());
                    params.topMargin = value;
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            });

            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hiding = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    hiding = false;
                    visible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hiding = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            return hideAnimator;
        }
    }


    private ValueAnimator createHeightAnimator(boolean isShow) {
        final int height =  viewHeight;
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        if (isShow) {
            // The animated value from -height to 0 is added to height, so with height 120 the
            // layout height grows from 0 to 120; the hide animator below shrinks it from 120 to 0.
            ValueAnimator showAnimator = ValueAnimator.ofInt(-height, 0);
            showAnimator.setDuration(this.duration);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)(animation.getAnimatedValue());
                    params.height = height + value;
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            });

            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showing = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showing = false;
                    visible = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    showing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return showAnimator;
        } else {
            ValueAnimator hideAnimator = ValueAnimator.ofInt(0, -height);
            hideAnimator.setDuration(this.duration);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)(animation.getAnimatedValue());
                    params.height = height + value;
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            });

            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hiding = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    hiding = false;
                    visible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    hiding = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            return hideAnimator;
        }
    }

    /**
     * Ignored while a show is already running.
     */
    public void show() {
        if (showing) {
            return;
        }

        // Android's cancel also delivers onAnimationEnd, which sets visible to false, so the
        // visibility check below then lets the show start from fully hidden.
        if (hiding) {
            hideAnimator.cancel();
        }

        if (visible) {
            return;
        }

        showAnimator.start();
    }

    public void hide() {
        if (hiding) {
            return;
        }

        // Cancelling a running show ends with visible set to true through onAnimationEnd, so the
        // hide below goes ahead.
        if (showing) {
            showAnimator.cancel();
        }

        if (!visible) {
            return;
        }


        hideAnimator.start();
    }

    /**
     * Updates the field and both animators, which were built in the constructor with the duration
     * at that moment, 400 ms by default.
     */
    public void setDuration(int millseconds) {
        this.duration = millseconds;
        showAnimator.setDuration(millseconds);
        hideAnimator.setDuration(millseconds);
    }
}
