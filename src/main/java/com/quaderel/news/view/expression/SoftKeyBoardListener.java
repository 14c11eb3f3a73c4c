/*
 * Registers a global layout listener on the activity's decor view and compares each visible window
 * height with the last height it recorded. A drop of more than 200 px is reported to every added
 * listener as the keyboard showing, and a rise of more than 200 px as it hiding, each with the
 * change in pixels. Each report loops over a copy of the list, so listeners may add or remove
 * themselves inside a callback.
 */
package com.quaderel.news.view.expression;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches an activity's visible height to tell when the soft keyboard opens or closes, and how
 * tall it is.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    private final List<OnSoftKeyBoardChangeListener> mListeners = new ArrayList<>();
    private int mVisibleHeight;

    public SoftKeyBoardListener(Activity activity) {
        // With a null activity nothing is watched, so added listeners are never called.
        if (activity == null) {
            return;
        }
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the starting height and reports nothing.
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                int diff = mVisibleHeight - visibleHeight;
                // Example: starting height 2000 and a new height 1200 give diff 800, reported as a
                // keyboard 800 px high, with 1200 becoming the new baseline. Changes of 200 px or
                // less leave the baseline unchanged.
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    mVisibleHeight = visibleHeight;
                    for (OnSoftKeyBoardChangeListener l : new ArrayList<>(mListeners)) {
                        l.keyBoardShow(diff);
                    }
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    mVisibleHeight = visibleHeight;
                    for (OnSoftKeyBoardChangeListener l : new ArrayList<>(mListeners)) {
                        l.keyBoardHide(-diff);
                    }
                }
            }
        });
    }

    /** Adds {@code listener} and returns it. */
    public OnSoftKeyBoardChangeListener setListener(OnSoftKeyBoardChangeListener listener) {
        // Null and a listener already added are ignored; the argument is returned in every case.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        return listener;
    }

    public void deleteListener(OnSoftKeyBoardChangeListener listener) {
        mListeners.remove(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
