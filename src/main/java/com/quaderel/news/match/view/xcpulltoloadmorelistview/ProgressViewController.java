/*
 * Base for a progress drawing: a subclass supplies the drawing and the animators that drive it,
 * and reads the host view's size and requests redraws through the helpers here. setView must be
 * called before any of those helpers. initAnimators builds and keeps the animator list, and
 * applyAnimStatus then starts, ends or cancels each animator in it, skipping those already in the
 * wanted state. Before initAnimators, applyAnimStatus does nothing.
 */
package com.quaderel.news.match.view.xcpulltoloadmorelistview;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public abstract class ProgressViewController {
    private View view;
    private List<Animator> animatorSet;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    public void setView(View view) {
        this.view = view;
    }

    public int getViewWidth() {
        return view.getWidth();
    }

    public int getViewHeight() {
        return view.getHeight();
    }

    public void postInvalidateView() {
        view.postInvalidate();
    }


    /**
     * create animator and put in List
     */
    public void initAnimators() {
        animatorSet = createAnimators();
    }

    public void applyAnimStatus(AnimStatus status) {
        if (animatorSet == null) {
            return;
        }
        int s = animatorSet.size();
        for (int i = 0; i < s; i++) {
            Animator animator = animatorSet.get(i);
            boolean run = animator.isRunning();
            switch (status) {
                case START:
                    if (!run) {
                        animator.start();
                    }
                    break;
                case END:
                    if (run) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (run) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }

    public enum AnimStatus {
        START,
        END,
        CANCEL,
    }
}
