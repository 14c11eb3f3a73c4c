package com.quaderel.news.util;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text with markup for text views.
 */
public class TextFormatUtils {

    /** Shows HTML-marked text (links, bold, line breaks) in the view; null shows nothing. */
    public static void setRichText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
    }
}
