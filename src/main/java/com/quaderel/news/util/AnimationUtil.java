package com.quaderel.news.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations: a view grows from 0 to a height, or shrinks from its height to 0.
 */
public class AnimationUtil {
    private static final long DURATION = 200;

    /** Shows {@code view} growing to {@code height} px. */
    public static void expandView(View view, int height, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, height, listener);
    }

    /** Shrinks {@code view} from {@code height} px to nothing; it is hidden at the end. */
    public static void collapseView(final View view, int height, Animator.AnimatorListener listener) {
        animateHeight(view, height, 0, listener);
    }

    private static void animateHeight(final View view, int from, final int to, Animator.AnimatorListener listener) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int original = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (params != null) {
                    params.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (params != null) {
                    params.height = original;
                    view.setLayoutParams(params);
                }
                if (to == 0) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
