/*
 * Builds a small text badge for one line-up event. The constructor maps the event string to a
 * short label and a background colour, and keeps the pitch coordinates, the side and the badge
 * slot. A parent layout reads those values through the getters; nothing here positions the view.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small badge beside a starter on the pitch telling what happened to him: a goal, a card or a
 * substitution. eventPosition 1 puts it at the shirt's top right, 2 at its bottom right.
 */
public class LineupsEventView extends TextView {
    private final int mPositionX;
    private final int mPositionY;
    private final boolean mAway;
    private final int mEventPosition;

    public LineupsEventView(Context context, int positionX, int positionY, boolean away, int eventPosition, String event) {
        super(context);
        mPositionX = positionX;
        mPositionY = positionY;
        mAway = away;
        mEventPosition = eventPosition;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setPadding(4, 0, 4, 0);
        setText(label(event));
        setTextColor(0xFF000000);
        setBackgroundColor(color(event));
    }

    /**
     * Unknown event strings are shown unchanged, so a new event type appears under its raw name,
     * and null gives an empty badge. For example, "penalty" becomes G and "second_yellow" becomes
     * R.
     */
    private static String label(String event) {
        if (event == null) {
            return "";
        }
        switch (event) {
            case "goal":
            case "penalty":
                return "G";
            case "own_goal":
                return "OG";
            case "yellow":
                return "Y";
            case "red":
            case "second_yellow":
                return "R";
            case "substitution":
                return "S";
            default:
                return event;
        }
    }

    /**
     * Only yellow, red and second yellow get a coloured background; every other event, including
     * goals and substitutions, stays white.
     */
    private static int color(String event) {
        if ("yellow".equals(event)) {
            return 0xFFFFD42A;
        }
        if ("red".equals(event) || "second_yellow".equals(event)) {
            return 0xFFFF6B6B;
        }
        return 0xFFFFFFFF;
    }

    public int getPositionX() {
        return mPositionX;
    }

    public int getPositionY() {
        return mPositionY;
    }

    public boolean isAway() {
        return mAway;
    }

    public int getEventPosition() {
        return mEventPosition;
    }
}
