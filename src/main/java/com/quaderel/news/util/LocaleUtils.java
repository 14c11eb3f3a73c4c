package com.quaderel.news.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language: the one saved from the server (AppPreferences local_language, e.g. "pt-br"),
 * else the system's.
 */
public class LocaleUtils {

    /** The app locale. */
    public static Locale getLocale(Context context) {
        return getSavedLocale(context);
    }

    /** The saved language as a Locale, or the system locale when none is saved. */
    public static Locale getSavedLocale(Context context) {
        String saved = null;
        if (context != null) {
            try {
                saved = AppPreferences.getLocalLanguage(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(saved)) {
            return getSystemLocale();
        }
        String[] parts = saved.trim().split("[-_]");
        if (parts.length >= 2) {
            return new Locale(parts[0].toLowerCase(Locale.ROOT), parts[parts.length - 1].toUpperCase(Locale.ROOT));
        }
        return new Locale(parts[0].toLowerCase(Locale.ROOT));
    }

    /** The app language code, e.g. "en". */
    public static String getLanguage(Context context) {
        return formatCode(getLocale(context).getLanguage());
    }

    /** The system language as "language[-country]", lower case, e.g. "en-us". */
    public static String getSystemLanguage(Context context) {
        return toTag(getSystemLocale());
    }

    /** The app locale as "language[-country]", lower case. */
    public static String getUserLocale(Context context) {
        return toTag(getLocale(context));
    }

    /** A language or country code trimmed and in lower case; null becomes "". */
    public static String formatCode(String code) {
        return code == null ? "" : code.trim().toLowerCase(Locale.ROOT);
    }

    public static boolean isRtl(Context context) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(getLocale(context)) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Horizontal swipes are not handled in right-to-left layouts, where their sense is reversed. */
    public static boolean shouldIgnoreSwipe(Context context) {
        return isRtl(context);
    }

    private static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            locale = configuration.getLocales().isEmpty() ? null : configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        return locale == null ? Locale.getDefault() : locale;
    }

    private static String toTag(Locale locale) {
        String language = formatCode(locale.getLanguage());
        String country = formatCode(locale.getCountry());
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }
}
