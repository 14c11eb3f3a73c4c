package com.quaderel.news.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences, opened so that other processes' writes are seen.
 */
public class PreferenceProvider {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
    }
}
