/*
 * Draws one commentary row as a minute column beside a text column that fills the rest of the
 * width. Each public setup method chooses a prefix, a weight and a colour for its kind of event
 * and passes them to show. show writes the minute with an apostrophe and joins the prefix with the
 * content. The two text views are built once in the constructor, and every call sets their text,
 * typeface and colour again.
 */
package com.quaderel.news.match.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.match.model.TextLiveGoalModel;
import com.quaderel.news.match.model.preview.TeamInfoModel;
import com.quaderel.news.util.AppUtils;

/**
 * One row of the text commentary: the minute, then a line drawn according to the kind of event.
 */
public class TextLiveGoalView extends LinearLayout {
    private final TextView mMinute;
    private final TextView mContent;

    public TextLiveGoalView(Context context) {
        this(context, null);
    }

    public TextLiveGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = AppUtils.dpToPx(context, 10);
        setPadding(pad, pad / 2, pad, pad / 2);
        mMinute = new TextView(context);
        mMinute.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mMinute.setTextColor(0xFF16B13A);
        mMinute.setMinWidth(AppUtils.dpToPx(context, 40));
        addView(mMinute);
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.setTextColor(0xFF2D2F32);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Prefix and content are joined by two spaces only when both are present. A "Yellow card"
     * prefix with content "Late tackle" gives "Yellow card  Late tackle", and a null prefix gives
     * the content alone. An empty minute leaves the minute column blank; otherwise "45" shows as
     * 45'.
     */
    private void show(TextLiveGoalModel model, String prefix, boolean bold, int color) {
        mMinute.setText(TextUtils.isEmpty(model.minute) ? "" : model.minute + "'");
        StringBuilder text = new StringBuilder();
        if (prefix != null) {
            text.append(prefix);
        }
        if (!TextUtils.isEmpty(model.content)) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(model.content);
        }
        mContent.setText(text.toString());
        mContent.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        mContent.setTextColor(color);
    }

    /** A goal (also a penalty or an own goal): the scoring team's name, the scorer and the score. */
    public void setupGoalView(TextLiveGoalModel model, TeamInfoModel homeTeam, TeamInfoModel awayTeam) {
        // Any team value other than "away", including null, credits the home team.
        TeamInfoModel team = "away".equals(model.team) ? awayTeam : homeTeam;
        // Each part is added only when present: team name Reds, player Ortiz and score 1-0 give
        // "GOAL Reds - Ortiz (1-0)", and with none of them the prefix is just "GOAL".
        StringBuilder prefix = new StringBuilder("GOAL");
        if (team != null && !TextUtils.isEmpty(team.getName())) {
            prefix.append(" ").append(team.getName());
        }
        if (!TextUtils.isEmpty(model.player)) {
            prefix.append(" - ").append(model.player);
        }
        if (!TextUtils.isEmpty(model.score)) {
            prefix.append(" (").append(model.score).append(")");
        }
        show(model, prefix.toString(), true, 0xFF16B13A);
    }

    public void setupYellowView(TextLiveGoalModel model) {
        show(model, card("Yellow card", model), false, 0xFFB8860B);
    }

    public void setupRedView(TextLiveGoalModel model) {
        show(model, card("Red card", model), false, 0xFFD0312D);
    }

    public void setupSecondYellowView(TextLiveGoalModel model) {
        show(model, card("Second yellow", model), false, 0xFFD0312D);
    }

    public void setupSubstitutionView(TextLiveGoalModel model) {
        // With both players present it reads "Substitution: A in, B out"; a missing player drops
        // only that part.
        String prefix = "Substitution";
        if (!TextUtils.isEmpty(model.player)) {
            prefix += ": " + model.player + " in";
        }
        if (!TextUtils.isEmpty(model.player_out)) {
            prefix += ", " + model.player_out + " out";
        }
        show(model, prefix, false, 0xFF2D2F32);
    }

    /** Kick-off, half time, full time and the like. */
    public void setupSpecialView(TextLiveGoalModel model) {
        show(model, null, true, 0xFF2D2F32);
    }

    public void setupNormalView(TextLiveGoalModel model) {
        show(model, null, false, 0xFF2D2F32);
    }

    /**
     * The player's name is added after a colon only when it is present.
     */
    private static String card(String label, TextLiveGoalModel model) {
        return TextUtils.isEmpty(model.player) ? label : label + ": " + model.player;
    }
}
