/*
 * Returns an explicit intent for MainActivity.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.MainActivity;

/**
 * Opens the main screen.
 */
public class HomeScheme {
    public Intent buildIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, screens above a running MainActivity close and it
        // receives the intent in onNewIntent instead of a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
