/*
 * Calls a listener when a fling moves leftward across the screen. The thresholds come from the
 * screen width: a third of it horizontally and a quarter vertically. For example, a width of 1080
 * gives 360 and 270. The no-argument constructor leaves setup to initialize, which must run before
 * handleTouch. Right flings and mostly vertical flings fall through to default handling.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class SwipeDetector {
    private Context context;
    private GestureDetector gestureDetector;
    private int verticalThreshold;
    private int horizontalThreshold;
    private OnSwipeListener swipeListener;

    public SwipeDetector(Context context) {
        initialize(context);
    }

    public SwipeDetector() {
        super();
    }

    public void initialize(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        horizontalThreshold = width / 3;
        verticalThreshold = width / 4;

        gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // When LocaleUtils reports that swipes should be ignored, every fling gets the
                // default handling.
                if (LocaleUtils.shouldIgnoreSwipe(context)) {
                    return super.onFling(event1, event2, velocityX, velocityY);
                }

                if (swipeListener == null || event1 == null || event2 == null) {
                    return super.onFling(event1, event2, velocityX, velocityY);
                }

                // Raw screen coordinates are used, so movement of the view itself does not change
                // the distances measured.
                if (Math.abs(event2.getRawY() - event1.getRawY()) < verticalThreshold) {
                    if (event2.getRawX() - event1.getRawX() > horizontalThreshold) {
                        // right
                        return super.onFling(event1, event2, velocityX, velocityY);
                    } else if (event2.getRawX() - event1.getRawX() < -horizontalThreshold) {
                        // left
                        swipeListener.onSwipe();
                        // Only a left swipe marks the fling as consumed.
                        return true;
                    }
                }

                return super.onFling(event1, event2, velocityX, velocityY);
            }
        });
    }

    /**
     * The owning view must forward its touch events here. The return value says whether the
     * gesture detector consumed the event.
     */
    public boolean handleTouch(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public interface OnSwipeListener {
        public void onSwipe();
    }
}
