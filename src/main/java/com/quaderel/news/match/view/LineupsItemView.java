/*
 * Builds a vertical view of a shirt circle over the player's name from a LineupPersonModel. It
 * keeps the parsed grid position and side for the pitch layout, which reads them through the
 * getters. The shirt colour comes from getColorRes, so goalkeepers differ from outfield players. A
 * missing number or person gives empty text.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.match.model.lineup.LineupPersonModel;
import com.quaderel.news.util.AppUtils;

/**
 * A starter on the pitch of {@link LineupsView}: a shirt with the number and the name under it,
 * placed by the player's grid position (the away side mirrored by the pitch).
 */
public class LineupsItemView extends LinearLayout {
    private final int mPersonX;
    private final int mPersonY;
    private final boolean mAway;

    public LineupsItemView(Context context, LineupPersonModel person, boolean away) {
        super(context);
        mAway = away;
        // Positions arrive as strings; parse turns them into whole grid units, so "37.8" becomes
        // 37 and an empty or unparsable value becomes 0.
        mPersonX = parse(person.position_x);
        mPersonY = parse(person.position_y);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = AppUtils.dpToPx(context, 26);
        TextView shirt = new TextView(context);
        shirt.setGravity(Gravity.CENTER);
        shirt.setTextColor(0xFFFFFFFF);
        shirt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        shirt.setText(person.shirt_number == null ? "" : person.shirt_number);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(context.getResources().getColor(person.getColorRes()));
        shirt.setBackground(circle);
        addView(shirt, new LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextColor(0xFFFFFFFF);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        // Keeps each name to a single line at most 64dp wide, ending in an ellipsis when the name
        // is longer.
        name.setMaxWidth(AppUtils.dpToPx(context, 64));
        name.setText(person.person == null ? "" : person.person.name);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Catching every exception covers null as well as malformed text, and the cast drops the
     * fraction towards zero.
     */
    private static int parse(String value) {
        try {
            return (int) Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getPersonX() {
        return mPersonX;
    }

    public int getPersonY() {
        return mPersonY;
    }

    public boolean isAway() {
        return mAway;
    }
}
