package com.quaderel.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which items the user has already opened: news ids (read articles) and, stored
 * negated, the ids of clicked ads. The set is kept in SharedPreferences.
 */
public class AnalyticsManager {
    private static final String PREFS_NAME = "analytics_manager";
    private static final String KEY_IDS = "recorded_ids";

    private static volatile AnalyticsManager instance;

    private final Set<Long> ids = new HashSet<>();
    private Context context;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /** Loads the stored ids. Called at start; other methods load lazily if it was not. */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ids.clear();
        Set<String> stored = getPrefs().getStringSet(KEY_IDS, null);
        if (stored != null) {
            for (String id : stored) {
                try {
                    ids.add(Long.parseLong(id));
                } catch (NumberFormatException e) {
                    // skip a broken entry
                }
            }
        }
    }

    /** Marks the ad {@code adId} as clicked; it is kept as the negated number. */
    public void block(Context context, String adId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        try {
            add(context, -Long.parseLong(adId.trim()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Whether the (negated) ad id was marked by {@link #block}. */
    public boolean isBlocked(int id) {
        return contains(id);
    }

    public boolean isRecorded(long id) {
        return contains(id);
    }

    public boolean isRead(long id) {
        return contains(id);
    }

    public boolean isRead(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            return contains(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void markRead(Context context, long id) {
        add(context, id);
    }

    public void markNewsRead(Context context, long id) {
        add(context, id);
    }

    private synchronized boolean contains(long id) {
        ensureLoaded(null);
        return ids.contains(id);
    }

    private synchronized void add(Context context, long id) {
        ensureLoaded(context);
        if (id == 0 || !ids.add(id) || this.context == null) {
            return;
        }
        Set<String> stored = new HashSet<>();
        for (Long value : ids) {
            stored.add(String.valueOf(value));
        }
        getPrefs().edit().putStringSet(KEY_IDS, stored).apply();
    }

    private void ensureLoaded(Context context) {
        if (this.context != null) {
            return;
        }
        Context ctx = context != null ? context : BaseApplication.getInstance();
        if (ctx != null) {
            init(ctx);
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
