/*
 * A text span that draws glyphs filled and stroked at the given width, which defaults to 1, so the
 * text appears heavier.
 */
package com.quaderel.news.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class StrokeCharacterStyle extends CharacterStyle {
    private float strokeWidth = 1;

    public StrokeCharacterStyle() {

    }

    public StrokeCharacterStyle(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
}
