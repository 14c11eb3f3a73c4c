package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the app uses for numbers and dates (scores, ranks, seasons). Text is shown as
 * given; the direction follows the layout's locale like any TextView.
 */
public class LocaleTextView extends TextView {
    public LocaleTextView(Context context) {
        super(context);
    }

    public LocaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the format (e.g. "%d votes") filled with the number. */
    public void setText(String format, int arg) {
        setText(String.format(format, arg));
    }
}
