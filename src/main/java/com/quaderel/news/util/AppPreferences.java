/*
 * Keeps the app's settings, flags, counters and cached server data as key-value entries, most of
 * them in MMKV alone. Each named accessor fixes a key constant and a default and hands off to the
 * generic get and put methods. Those go through the readMmkv and writeMmkv helpers and getMmkv,
 * the one place that initializes MMKV on demand. Objects, lists and maps are stored as fastjson
 * JSON text and parsed back on read; parse failures are printed and usually yield null. Several
 * map and list readers also fall back to PreferenceManager's default SharedPreferences when MMKV
 * has nothing, and a few values are cached in static AppGlobals fields that their getters fill
 * lazily.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.db.UserEntityStore;
import com.quaderel.news.db.BackgroundTask;
import com.quaderel.news.db.PreferenceProvider;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.CountryTeamModel;
import com.quaderel.news.model.EmojiCategoryModel;
import com.quaderel.news.model.EmojiPackagesModel;
import com.quaderel.news.model.MatchProductModel;
import com.quaderel.news.model.ModuleModel;
import com.quaderel.news.model.OrderDataModel;
import com.quaderel.news.model.ShareFeedbackModel;
import com.quaderel.news.model.TeamGuideModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.model.gson.MenusGsonModel;
import com.quaderel.news.model.gson.NewsListGsonModel;
import com.quaderel.news.model.gson.RegionGsonModel;
import com.allfootballapp.news.core.model.MajorTeamGsonModel;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static access to three stores: the default MMKV instance, the legacy "af_sp" SharedPreferences
 * file, and the preferences from PreferenceProvider. The get and put methods without foreverMmkv,
 * and most named accessors, use MMKV alone. With foreverMmkv, reads migrate a missing key from
 * "af_sp" and writes mirror the value into it.
 */
public class AppPreferences {
    /**
     * Separator for the id list kept under DOWNLOAD_EMOJI_PACKAGE_IDS. addDownloadEmojiPackageId
     * appends with it, so that entry is a plain comma-joined string rather than JSON like the
     * other collections here.
     */
    private static final String COMMA_STR = ",";

    // With foreverMmkv set, a value missing from MMKV is read from the legacy SharedPreferences and migrated into MMKV.
    public static int getInt(Context context, String key, int defValue, boolean foreverMmkv) {
        logOperation(context, "get " + key);
        // Without foreverMmkv only MMKV is consulted, so a key that was only ever written to af_sp
        // yields defValue here even though the legacy file still holds it.
        if (!foreverMmkv) {
            return readMmkvInt(context, key, defValue);
        } else if (getMmkv(context) != null && getMmkv(context).containsKey(key)) {
            return readMmkvInt(context, key, defValue);
        } else {
            final int ret = readPrefInt(context, key, defValue);
            writeMmkvInt(context, key, ret);
            return ret;
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        return getInt(context, key, defValue, false);
    }

    public static String getString(Context context, String key, String defValue, boolean foreverMmkv) {
        logOperation(context, "get " + key);
        if (!foreverMmkv) {
            return readMmkvString(context, key, defValue);
        } else if (getMmkv(context) != null && getMmkv(context).containsKey(key)) {
            return readMmkvString(context, key, defValue);
        } else {
            // With defValue null and no legacy value, this caller gets null while writeMmkvString
            // stores "" in its place. Callers that test with TextUtils.isEmpty treat the two
            // alike.
            final String ret = readPrefString(context, key, defValue);
            writeMmkvString(context, key, ret);
            return ret;
        }
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(context, key, defValue, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue, boolean foreverMmkv) {
        logOperation(context, "get " + key);
        if (!foreverMmkv) {
            return readMmkvBoolean(context, key, defValue);
        } else if (getMmkv(context) != null && getMmkv(context).containsKey(key)) {
            return readMmkvBoolean(context, key, defValue);
        } else {
            // Same one-time copy as getInt. Because a missing legacy value is stored as defValue,
            // changing the default passed here later has no effect on keys that were already
            // copied.
            final boolean ret = readPrefBoolean(context, key, defValue);
            writeMmkvBoolean(context, key, ret);
            return ret;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue, false);
    }

    public static long getLong(Context context, String key, long defValue, boolean foreverMmkv) {
        logOperation(context, "get " + key);
        if (!foreverMmkv) {
            return readMmkvLong(context, key, defValue);
        } else if (getMmkv(context) != null && getMmkv(context).containsKey(key)) {
            return readMmkvLong(context, key, defValue);
        } else {
            final long ret = readPrefLong(context, key, defValue);
            writeMmkvLong(context, key, ret);
            return ret;
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        return getLong(context, key, defValue, false);
    }

    public static Set<String> getStringSet2(Context context, String key, boolean foreverMmkv) {
        // The "mmkv_track" key is left out of operation logging, here and in putStringSet with foreverMmkv.
        if (!key.equals("mmkv_track")) {
            logOperation(context, "get " + key);
        }
        if (!foreverMmkv) {
            return readMmkvStringSet(context, key);
        } else if (getMmkv(context) != null && getMmkv(context).containsKey(key)) {
            return readMmkvStringSet(context, key);
        } else {
            // Unlike the scalar getters, a missing legacy set is not cached. readPrefStringSet
            // gives null and writeMmkvStringSet refuses null, so the key stays absent from MMKV
            // and af_sp is read again on every call until a non-null set is written.
            final Set<String> ret = readPrefStringSet(context, key);
            writeMmkvStringSet(context, key, ret);
            return ret;
        }
    }

    public static Set<String> getStringSet3(Context context, String key) {
        // MMKV-only read with no migration; the result is null when the key is absent or MMKV is
        // unavailable, never an empty default set.
        return getStringSet2(context, key, false);
    }

    public static <T extends Parcelable> T getParcelable(Context context, Class<T> clz, String key, boolean foreverMmkv) {
        logOperation(context, "get " + key);
        if (!foreverMmkv) {
            return readMmkvParcelable(context, clz, key);
        } else if (getMmkv(context) != null && getMmkv(context).containsKey(key)) {
            return readMmkvParcelable(context, clz, key);
        } else {
            // A missing legacy value still marks the key. readPrefParcelable returns null, and
            // writeMmkvParcelable stores "" for null, so later calls take the MMKV branch and get
            // null from the empty text without touching af_sp.
            final T ret = readPrefParcelable(context, clz, key);
            writeMmkvParcelable(context, key, ret);
            return ret;
        }
    }

    public static <T extends Parcelable> T getParcelable(Context context, Class<T> clz, String key) {
        return getParcelable(context, clz, key, false);
    }

    public static <T> List<T> getList(Context context, Class<T> clz, String key, boolean foreverMmkv) {
        logOperation(context, "get " + key);
        if (!foreverMmkv) {
            return readMmkvList(context, clz, key);
        } else if (getMmkv(context) != null && getMmkv(context).containsKey(key)) {
            return readMmkvList(context, clz, key);
        } else {
            // readPrefList returns null for a missing or unparsable legacy entry. writeMmkvList
            // then stores whatever text fastjson produces for null, so the key exists in MMKV and
            // later calls read MMKV only.
            final List<T> ret = readPrefList(context, clz, key);
            writeMmkvList(context, key, ret);
            return ret;
        }
    }

    public static <T> List<T> getList(Context context, Class<T> clz, String key) {
        return getList(context, clz, key, false);
    }

    public static List<String> getAllKeys(Context context) {
        logOperation(context, "getAllKey");
        // Lists the keys of MMKV only. Entries held solely in af_sp or the PreferenceProvider
        // preferences do not appear, and the result is null when MMKV is unavailable.
        return readMmkvAllKeys(context);
    }

    // With foreverMmkv set, the value is also written to the legacy SharedPreferences in the background.
    public static boolean putInt(final Context context, final String key, final int value, boolean foreverMmkv) {
        logOperation(context, "put " + key);
        if (!foreverMmkv) {
            // Without foreverMmkv af_sp is left untouched. An older legacy value under the same
            // key therefore survives, and a later foreverMmkv read would pick it up only if MMKV
            // had lost the key.
            return writeMmkvInt(context, key, value);
        } else {
            new BackgroundTask<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    return writePrefInt(context, key, value);
                }
            }.execute();
            // The returned boolean is the MMKV encode result alone. The legacy commit result stays
            // inside the task and never reaches the caller, so true does not mean af_sp was
            // updated.
            return writeMmkvInt(context, key, value);
        }
    }

    public static boolean putInt(Context context, String key, int value) {
        logOperation(context, "put " + key);
        return putInt(context, key, value, false);
    }

    public static boolean putBoolean(final Context context, final String key, final boolean value, boolean foreverMmkv) {
        logOperation(context, "put " + key);
        if (!foreverMmkv) {
            return writeMmkvBoolean(context, key, value);
        } else {
            // Same split as putInt with foreverMmkv: background write to "af_sp", synchronous MMKV write whose
            // result is returned.
            new BackgroundTask<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    return writePrefBoolean(context, key, value);
                }
            }.execute();
            return writeMmkvBoolean(context, key, value);
        }
    }

    /**
     * Writes to MMKV only. Most named boolean setters below go through here; of those shown, only
     * setShowMatchGuide and setShowCommentGuide call putBoolean with foreverMmkv and so also reach
     * af_sp.
     */
    public static boolean setBooleanValue(Context context, String key, boolean value) {
        logOperation(context, "put " + key);
        return putBoolean(context, key, value, false);
    }

    public static boolean putString(final Context context, final String key, final String value, boolean foreverMmkv) {
        logOperation(context, "put " + key);
        if (!foreverMmkv) {
            return writeMmkvString(context, key, value);
        } else {
            // Same split as putInt with foreverMmkv; the mirrored legacy value is the raw argument, so a null
            // reaches "af_sp" as null while MMKV stores "".
            new BackgroundTask<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    return writePrefString(context, key, value);
                }
            }.execute();
            return writeMmkvString(context, key, value);
        }
    }

    /**
     * Most named string setters below use this form, so those values live in MMKV alone. Only the
     * few callers that pass true also reach af_sp.
     */
    public static boolean putString(Context context, String key, String value) {
        return putString(context, key, value, false);
    }

    public static boolean putStringSet(final Context context, final String key, final Set<String> value, boolean foreverMmkv) {
        if (!key.equals("mmkv_track")) {
            logOperation(context, "put " + key);
        }
        if (!foreverMmkv) {
            return writeMmkvStringSet(context, key, value);
        } else {
            // Same split as putInt with foreverMmkv. A null set is passed to "af_sp" but refused by MMKV, so the
            // returned value is false.
            new BackgroundTask<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    return writePrefStringSet(context, key, value);
                }
            }.execute();
            return writeMmkvStringSet(context, key, value);
        }
    }

    public static boolean putStringSet(Context context, String key, Set<String> value) {
        return putStringSet(context, key, value, false);
    }

    public static boolean putLong(final Context context, final String key, final long value, boolean foreverMmkv) {
        logOperation(context, "put " + key);
        if (!foreverMmkv) {
            return writeMmkvLong(context, key, value);
        } else {
            new BackgroundTask<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    return writePrefLong(context, key, value);
                }
            }.execute();
            return writeMmkvLong(context, key, value);
        }
    }

    public static boolean putLong(Context context, String key, long value) {
        return putLong(context, key, value, false);
    }

    public static boolean putParcelable(final Context context, final String key, final Parcelable value, boolean foreverMmkv) {
        logOperation(context, "put " + key);
        if (!foreverMmkv) {
            return writeMmkvParcelable(context, key, value);
        } else {
            // Same split as putInt with foreverMmkv; the legacy copy and the MMKV copy are both JSON text of the
            // same object.
            new BackgroundTask<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    return writePrefParcelable(context, key, value);
                }
            }.execute();
            return writeMmkvParcelable(context, key, value);
        }
    }

    public static boolean putParcelable(Context context, String key, Parcelable value) {
        return putParcelable(context, key, value, false);
    }

    public static void putList(final Context context, final String key, final List list, boolean foreverMmkv) {
        logOperation(context, "put " + key);
        if (!foreverMmkv) {
            // Returns nothing, so a failed MMKV write and a serialization error are both invisible
            // to the caller. writeMmkvList prints and swallows the error.
            writeMmkvList(context, key, list);
        } else {
            new BackgroundTask<Boolean>() {

                @Override
                protected Boolean doInBackground() {
                    writePrefList(context, key, list);
                    return true;
                }
            }.execute();
            writeMmkvList(context, key, list);
        }
    }

    public static void putList(final Context context, final String key, final List list) {
        putList(context, key, list, false);
    }

    public static void remove(final Context context, final String key) {
        logOperation(context, "remove");
        // Clears the key from all three stores in this order: the PreferenceProvider preferences,
        // af_sp (both committed synchronously), then MMKV. Clearing af_sp as well keeps a later
        // foreverMmkv read from migrating a stale legacy value back into MMKV.
        removeDefault(key);
        removePref(context, key);
        removeMmkv(context, key);
    }

    private static MMKV getMmkv(Context context) {
        // Most helpers call this twice, once for the null check and once for the actual call. Once
        // MMKV has been initialized, defaultMMKV succeeds and the catch block is skipped.
        MMKV mmkv;
        try {
            // MMKV.defaultMMKV throws IllegalStateException while MMKV.initialize has not run. The
            // catch initializes MMKV and retries once; if the retry throws again, the exception
            // reaches the caller.
            mmkv = MMKV.defaultMMKV();
        } catch (IllegalStateException e) {
            // MMKV is not initialized yet; initialize it with the best available context
            if (BaseApplication.getInstance() != null) {
                MMKV.initialize(BaseApplication.getInstance());
            } else if (context != null && context.getApplicationContext() != null) {
                MMKV.initialize(context.getApplicationContext());
            } else {
                // Null is returned only when BaseApplication.getInstance() and context are both
                // null. Every MMKV read helper then answers its default or null, and every MMKV
                // write helper returns false.
                if (context == null) {
                    return null;
                }
                // Reached with a non-null context whose getApplicationContext() returned null.
                // MMKV is then initialized with that context itself.
                MMKV.initialize(context);
            }
            mmkv = MMKV.defaultMMKV();
        }
        return mmkv;
    }

    private static int readMmkvInt(Context context, String key, int defValue) {
        if (getMmkv(context) == null) {
            return defValue;
        } else {
            return getMmkv(context).decodeInt(key, defValue);
        }
    }

    private static String readMmkvString(Context context, String key, String defValue) {
        if (getMmkv(context) == null) {
            return defValue;
        } else {
            return getMmkv(context).decodeString(key, defValue);
        }
    }

    /**
     * Public, unlike the other MMKV readers. It skips logOperation and never consults af_sp,
     * whatever the key.
     */
    public static boolean readMmkvBoolean(Context context, String key, boolean defValue) {
        if (getMmkv(context) == null) {
            return defValue;
        } else {
            return getMmkv(context).decodeBool(key, defValue);
        }
    }

    private static long readMmkvLong(Context context, String key, long defValue) {
        if (getMmkv(context) == null) {
            return defValue;
        } else {
            return getMmkv(context).decodeLong(key, defValue);
        }
    }

    private static <T extends Parcelable> T readMmkvParcelable(Context context, Class<T> clz, String key) {
        if (getMmkv(context) == null) {
            return null;
        }
        // The stored value is JSON text written by writeMmkvParcelable, not a Parcel; the
        // Parcelable bound on clz only restricts callers. An absent key and the "" left by a null
        // write both give null here.
        String js = readMmkvString(context, key, null);
        if (TextUtils.isEmpty(js)) {
            return null;
        }
        try {
            // Only JSONException is caught. Any other runtime exception thrown while parsing
            // propagates to the caller.
            return JSON.parseObject(js, clz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> List<T> readMmkvList(Context context, Class<T> clz, String key) {
        // No separate getMmkv check is needed here. readMmkvString already returns its null
        // default when MMKV is unavailable, and that case lands in the isEmpty branch.
        String js = readMmkvString(context, key, null);
        if (TextUtils.isEmpty(js)) {
            return null;
        }
        try {
            // parseArray needs a JSON array. Bad text is reported with a printed stack trace and a
            // null result, so callers cannot tell it apart from an absent key.
            return JSON.parseArray(js, clz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Set<String> readMmkvStringSet(Context context, String key) {
        if (getMmkv(context) == null) {
            return null;
        } else {
            // Null when the key is absent, so callers must tell an absent set from an empty stored
            // one themselves. getReadNewsIds, for one, folds both cases into a new empty set.
            return getMmkv(context).decodeStringSet(key, null);
        }
    }

    private static List<String> readMmkvAllKeys(Context context) {
        if (getMmkv(context) == null) {
            return null;
        } else {
            // Arrays.asList yields a fixed-size list backed by the returned array, so callers
            // cannot add or remove entries.
            return Arrays.asList(getMmkv(context).allKeys());
        }
    }

    private static boolean writeMmkvInt(Context context, String key, int value) {
        if (getMmkv(context) == null) {
            return false;
        } else {
            return getMmkv(context).encode(key, value);
        }
    }

    /**
     * Public like readMmkvBoolean. It writes MMKV directly, without the logging and optional
     * legacy mirroring done by putBoolean.
     */
    public static boolean writeMmkvBoolean(Context context, String key, boolean value) {
        if (getMmkv(context) == null) {
            return false;
        } else {
            return getMmkv(context).encode(key, value);
        }
    }

    private static boolean writeMmkvString(Context context, String key, String value) {
        if (getMmkv(context) == null) {
            return false;
        } else {
            // Null becomes "", so a successful write always leaves a string under the key.
            // Deleting a key therefore needs remove, and readers that test with TextUtils.isEmpty
            // treat "" as nothing stored.
            if (value == null) {
                value = "";
            }
            return getMmkv(context).encode(key, value);
        }
    }

    private static boolean writeMmkvStringSet(Context context, String key, Set<String> value) {
        if (getMmkv(context) == null) {
            return false;
        } else {
            // A null set is neither written nor used to clear the old value; false is returned and
            // the previous set stays. Use remove to delete.
            if (value == null) {
                return false;
            } else {
                return getMmkv(context).encode(key, value);
            }
        }
    }

    private static boolean writeMmkvLong(Context context, String key, long value) {
        if (getMmkv(context) == null) {
            return false;
        } else {
            return getMmkv(context).encode(key, value);
        }
    }

    private static boolean writeMmkvParcelable(Context context, String key, Parcelable value) {
        if (getMmkv(context) == null) {
            return false;
        }
        // A null value is stored as "" and reported as success whether or not that write worked.
        // readMmkvParcelable reads the "" back as null.
        if (value == null) {
            writeMmkvString(context, key, "");
            return true;
        }
        try {
            // The MMKV copy is JSON text, so a model passed here must serialize and parse through
            // fastjson, not merely implement Parcelable.
            return writeMmkvString(context, key, JSON.toJSONString(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void writeMmkvList(Context context, String key, List list) {
        try {
            // The raw List is serialized whole with no element type recorded. readMmkvList relies
            // on the caller's clz to rebuild the elements.
            writeMmkvString(context, key, JSON.toJSONString(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void removeMmkv(Context context, String key) {
        if (getMmkv(context) == null) {
            return;
        } else {
            getMmkv(context).remove(key);
        }
    }

    /**
     * Takes no context and always builds the preferences from BaseApplication.getInstance(), so
     * these default-store helpers depend on the application object being set.
     */
    private static SharedPreferences getDefaultPrefs() {
        return PreferenceProvider.getPreferences(BaseApplication.getInstance());
    }


    /**
     * The MMKV accessors in this class never read these preferences; remove is the only method
     * here that clears them.
     */
    public static boolean getDefaultBoolean(String key, boolean defaultValue) {
        return getDefaultPrefs().getBoolean(key, defaultValue);
    }

    public static boolean putDefaultBoolean(String key, boolean value) {
        // commit writes synchronously and returns whether the change reached storage. Neither MMKV
        // nor af_sp is touched.
        return getDefaultPrefs().edit().putBoolean(key, value).commit();
    }

    private static void removeDefault(String key) {
        getDefaultPrefs().edit().remove(key).commit();
    }


    /**
     * Every legacy helper reopens "af_sp" through the context it is given, so they all need a
     * non-null context.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("af_sp", Context.MODE_MULTI_PROCESS);
    }

    private static int readPrefInt(Context context, String key, int defaultValue) {
        // Like any SharedPreferences getter, this throws ClassCastException rather than returning
        // the default if the key was stored under another type.
        return getPrefs(context).getInt(key, defaultValue);
    }

    private static String readPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    private static boolean readPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    private static long readPrefLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    private static <T extends Parcelable> T readPrefParcelable(Context context, Class<T> clz, String key) {
        // Legacy objects are JSON strings, matching writePrefParcelable. Missing, empty or
        // unparsable text gives null.
        String js = getPrefs(context).getString(key, null);
        if (TextUtils.isEmpty(js)) {
            return null;
        }
        try {
            return JSON.parseObject(js, clz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Set<String> readPrefStringSet(Context context, String key) {
        return getPrefs(context).getStringSet(key, null);
    }

    private static boolean writePrefInt(Context context, String key, int value) {
        // commit writes synchronously and returns its outcome. The put methods call the legacy
        // writers only from inside a BackgroundTask's doInBackground, either directly or through
        // another legacy writer.
        return getPrefs(context).edit().putInt(key, value).commit();
    }

    private static boolean writePrefBoolean(Context context, String key, boolean value) {
        return getPrefs(context).edit().putBoolean(key, value).commit();
    }

    private static boolean writePrefString(Context context, String key, String value) {
        // A null value is passed through, and SharedPreferences.Editor.putString treats null as
        // removing the key. So putString(key, null, true) deletes the af_sp entry while MMKV keeps
        // "".
        return getPrefs(context).edit().putString(key, value).commit();
    }

    private static boolean writePrefStringSet(Context context, String key, Set<String> value) {
        // putStringSet with null also removes the key. A null set mirrored through putStringSet
        // with foreverMmkv therefore deletes the legacy entry, while MMKV keeps its previous set.
        return getPrefs(context).edit().putStringSet(key, value).commit();
    }

    private static boolean writePrefLong(Context context, String key, long value) {
        return getPrefs(context).edit().putLong(key, value).commit();
    }

    private static boolean writePrefParcelable(Context context, String key, Parcelable value) {
        try {
            return writePrefString(context, key, JSON.toJSONString(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static <T> List<T> readPrefList(Context context, Class<T> clz, String key) {
        String js = readPrefString(context, key, null);
        if (TextUtils.isEmpty(js)) {
            return null;
        }

        try {
            return JSON.parseArray(js, clz);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writePrefList(Context context, String key, List list) {
        try {
            writePrefString(context, key, JSON.toJSONString(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void removePref(Context context, String key) {
        getPrefs(context).edit().remove(key).commit();
    }

    private static final String DOWNLOAD_IDS = "download_ids";

    public static List<Long> getDownloadIds(Context context) {
        String ss = getString(context, DOWNLOAD_IDS, null);
        if (TextUtils.isEmpty(ss)) {
            // Falls back to the app's default SharedPreferences from PreferenceManager, which this
            // class only ever reads. Once addDownloadId has stored a list in MMKV, this branch is
            // no longer reached.
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(DOWNLOAD_IDS, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            // The anonymous TypeReference keeps the element type, so the numbers come back as
            // Long; for example, "[3,5]" gives a list of 3L and 5L.
            return JSON.parseObject(ss, new TypeReference<List<Long>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void addDownloadId(Context context, long downloadId) {
        // Read-modify-write of the whole list. A fallback list from the default preferences, if
        // present, is carried into MMKV with the new id appended. Ids are not deduplicated: with
        // [3,5] stored, adding 5 stores [3,5,5].
        List<Long> ls = getDownloadIds(context);
        if (ls == null) {
            ls = new ArrayList<Long>();
        }
        ls.add(downloadId);
        try {
            putString(context, DOWNLOAD_IDS, JSON.toJSONString(ls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String SHARE_PLATFORM_PREFIX = "share_platform_";

    public static void saveSharePlatform(Context context, ShareFeedbackModel model) {
        // Skipped unless type and id are both non-empty. platform and timestamp are not checked,
        // so a null platform is concatenated into the key as the text "null".
        if (model == null || TextUtils.isEmpty(model.type) || TextUtils.isEmpty(model.id)) {
            return;
        }
        AppLogger.logError("AppSharePreferences", "saveSharePlatform " + SHARE_PLATFORM_PREFIX + model.platform + "        "
                + model.type + ":" + model.id + ":" + model.timestamp);
        // One entry per platform, overwritten on each save. Example: platform p, type "news", id
        // "12" and timestamp 1000 store "news:12:1000" under "share_platform_p".
        putString(context, SHARE_PLATFORM_PREFIX + model.platform, model.type + ":" + model.id + ":" + model.timestamp);
    }

    public static void deleteSharePlatform(Context context, String platform) {
        AppLogger.logError("AppSharePreferences", "deleteSharePlatform " + SHARE_PLATFORM_PREFIX + platform);
        // Writes null rather than calling remove. MMKV then holds "" under the key, and af_sp and
        // the PreferenceProvider store are left as they were.
        putString(context, SHARE_PLATFORM_PREFIX + platform, null);
    }

    private static final String FONT_SIZE = "FONTSIZE";

    public static boolean setFontSize(Context context, int fontSize) {
        // The global is updated first and also serves as getFontSize's default, so in-memory
        // readers see the new size even if the MMKV write returns false.
        AppGlobals.fontSize = fontSize;
        return putInt(context, FONT_SIZE, fontSize);
    }

    public static int getFontSize(Context context) {
        // With nothing stored, the current AppGlobals.fontSize is returned, so the answer depends
        // on what the global holds at the time of the call.
        return getInt(context, FONT_SIZE, AppGlobals.fontSize);
    }

    private static final String PIC_MODEL = "PICMODEL";

    public static boolean setPicModel(Context context, boolean picModel) {
        return setBooleanValue(context, PIC_MODEL, picModel);
    }

    public static boolean isPicModel(Context context) {
        return getBoolean(context, PIC_MODEL, false);
    }

    private static final String MAJOR_TEAM = "major_team";
    private static final String NOTIFICATION_SETTING = "notification_setting";

    private static final String TOKEN_KEY = "token";

    public static boolean setToken(Context context, String token) {
        return putString(context, TOKEN_KEY, token);
    }

    public static void clearToken(Context context) {
        // Removes the token from all three stores. setToken(null), by contrast, would leave "" in
        // MMKV.
        remove(context, TOKEN_KEY);
    }

    public static String getToken(Context context) {
        return getString(context, TOKEN_KEY, "");
    }

    public static void clearLastModified(Context context, int isTest) {
        // The key is the prefix followed by the number; for example, isTest 1 gives
        // "LAST_MODIFIED_1".
        remove(context, "LAST_MODIFIED_" + isTest);
    }

    public static void clearAllLastModified(Context context) {
        // Scans MMKV keys only, so an entry that exists only in af_sp or the PreferenceProvider
        // store is not found. Each MMKV key that matches is then removed from all three stores.
        List<String> keys = getAllKeys(context);
        if (keys == null || keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            // Logs every scanned key, not only the ones that are removed.
            AppLogger.logError("AppSharePreferences", key);
            if (!TextUtils.isEmpty(key) && key.startsWith("LAST_MODIFIED_")) {
                remove(context, key);
            }
        }
    }

    private static final String TIMEOUT = "timeout";

    public static void setTimeout(Context context, int timeout) {
        putInt(context, TIMEOUT, timeout);
    }

    public static void setMajorTeam(Context context, MajorTeamGsonModel model) {
        // Null removes the entry from every store. A model is stored as JSON with foreverMmkv set,
        // so it is also mirrored into af_sp.
        if (model == null) {
            remove(context, MAJOR_TEAM);
        } else {
            try {
                putString(context, MAJOR_TEAM, JSON.toJSONString(model), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static MajorTeamGsonModel getMajorTeam(Context context) {
        // Migrating read: a value present only in af_sp is copied into MMKV on first access. Null
        // and "" both mean no team is stored.
        String ret = getString(context, MAJOR_TEAM, null, true);
        if (TextUtils.isEmpty(ret)) {
            return null;
        } else {
            try {
                return JSON.parseObject(ret, MajorTeamGsonModel.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /** The stored favourite team's channel id, as the follow saves send it; "" when there is none. */
    public static String getMajorTeamChannelId(Context context) {
        MajorTeamGsonModel major = getMajorTeam(context);
        // Example: channel_id 42 gives "42", while a missing team or channel_id 0 gives "".
        return major == null || major.channel_id == 0 ? "" : String.valueOf(major.channel_id);
    }

    private static final String FOLLOW_FLAG = "follow_flag";

    public static boolean setFollowFlag(Context context, boolean value) {
        return setBooleanValue(context, FOLLOW_FLAG, value);
    }

    public static boolean isFollowFlag(Context context) {
        return getBoolean(context, FOLLOW_FLAG, false);
    }

    private static final String MATCH_REFRESH = "match_refresh";

    public static void setMatchRefresh(Context context, int time) {
        putInt(context, MATCH_REFRESH, time);
    }

    public static final int getMatchRefresh(Context context) {
        return getInt(context, MATCH_REFRESH, 60);
    }

    private static final String REGION_POSITION = "region_position";

    public static void setRegionPosition(Context context, int position) {
        putInt(context, REGION_POSITION, position);
    }

    public static int getRegionPosition(Context context) {
        // Defaults to -1 when nothing is stored, which keeps it distinct from a stored position 0.
        return getInt(context, REGION_POSITION, -1);
    }

    private static final String REGION_LAST_MODIFY = "region_last_modify";

    public static boolean setRegionLastModify(Context context, String lastModify) {
        return putString(context, REGION_LAST_MODIFY, lastModify);
    }

    public static String getRegionLastModify(Context context) {
        return getString(context, REGION_LAST_MODIFY, null);
    }

    private static final String LANGUAGE_CHOICE = "language_choice";

    public static boolean setLanguageChoice(Context context, int choice) {
        return putInt(context, LANGUAGE_CHOICE, choice);
    }

    public static int getLanguageChoice(Context context) {
        return getInt(context, LANGUAGE_CHOICE, 0);
    }

    public static boolean setNotificationSetting(Context context, UserNotificationModel model) {
        try {
            // The cache is replaced before serialization. If toJSONString throws, memory holds the
            // new model while storage keeps the old one, and false is returned.
            AppGlobals.notificationModel = model;
            return putString(context, NOTIFICATION_SETTING, JSON.toJSONString(model));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static UserNotificationModel getNotificationSetting(Context context) {
        // Storage is read only while the cache is null. After that, changes made to the stored
        // entry are not seen until AppGlobals.notificationModel is cleared or replaced.
        if (AppGlobals.notificationModel == null) {
            String js = getString(context, NOTIFICATION_SETTING, null);
            if (!TextUtils.isEmpty(js)) {
                try {
                    AppGlobals.notificationModel = JSON.parseObject(js, UserNotificationModel.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Absent, empty or unparsable data yields a new default model. It is cached but not
            // written, so storage stays empty and this method never returns null.
            if (AppGlobals.notificationModel == null) {
                AppGlobals.notificationModel = new UserNotificationModel();
            }
        }
        return AppGlobals.notificationModel;
    }

    private static final String LIVE_MATCHER = "live_matcher";

    public static void setLiveMatcher(Context context, String liveMatcher) {
        putString(context, LIVE_MATCHER, liveMatcher);
    }

    public static String getLiveMatcher(Context context) {
        try {
            // The default argument is evaluated before getString runs, so live_matcher.reg is read
            // through AppUtils.readFile on every call, even when a value is stored. An IOException
            // from that read makes the method return "" whatever is stored.
            return getString(context, LIVE_MATCHER, AppUtils.readFile(context, "live_matcher.reg"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static final String AD_MATCHER = "Ad_matcher";

    public static void setAdMatcher(Context context, String admatcher) {
        putString(context, AD_MATCHER, admatcher);
    }

    private static final String SERVER_PATH = "SERVER_PATH";

    public static Boolean setServerPath(Context context, String serverPath) {
        return putString(context, SERVER_PATH, serverPath);
    }

    private static final String URL_FEED_PATH = "URL_FEED_PATH";

    public static Boolean setFeedPath(Context context, String feedPath) {
        return putString(context, URL_FEED_PATH, feedPath);
    }

    private static final String URL_MATCH_PATH = "URL_MATCH_PATH";

    public static Boolean setMatchPath(Context context, String matchPath) {
        return putString(context, URL_MATCH_PATH, matchPath);
    }

    private static final String URL_NODE_PATH = "URL_NODE_PATH";

    public static Boolean setNodePath(Context context, String nodePath) {
        return putString(context, URL_NODE_PATH, nodePath);
    }

    private static final String URL_M_PATH = "URL_M_PATH";

    public static Boolean setMobilePath(Context context, String url) {
        return putString(context, URL_M_PATH, url);
    }

    private static final String URL_STAT_PATH = "URL_STAT_PATH";

    public static Boolean setStatPath(Context context, String url) {
        return putString(context, URL_STAT_PATH, url);
    }

    private static final String NOTIFY_COUNT = "notify_count";

    public static Boolean setNotifyCount(Context context, int count) {
        return putInt(context, NOTIFY_COUNT, count);
    }

    public static int getNotifyCount(Context context) {
        return getInt(context, NOTIFY_COUNT, 0);
    }

    private static final String TIME_ZONE = "TimeZone";

    public static boolean setTimeZone(Context context, String timeZone) {
        return putString(context, TIME_ZONE, timeZone);
    }

    public static String getTimeZone(Context context) {
        return getString(context, TIME_ZONE, "");
    }

    private static final String DEVICE_ID = "DeviceId";

    public static void clearDeviceId(Context context) {
        // There is no setter or getter for DEVICE_ID here; this only clears the key from all three
        // stores.
        remove(context, DEVICE_ID);
    }

    private static final String CHANNEL = "Channel";

    public static void setChannel(Context context, String channel) {
        putString(context, CHANNEL, channel);
    }

    public static String getChannel(Context context) {
        return getString(context, CHANNEL, null);
    }

    public static void clearChannel(Context context) {
        remove(context, CHANNEL);
    }

    private static final String USERAGENT = "USER_AGENT_64";

    public static void setUserAgent(Context context, String userAgent) {
        // Null, empty and whitespace-only values are ignored rather than stored, so an earlier
        // agent survives. The value that is stored is the untrimmed argument.
        if (TextUtils.isEmpty(userAgent) || TextUtils.isEmpty(userAgent.trim())) {
            return;
        }

        putString(context, USERAGENT, userAgent);
    }

    public static String getUserAgent(Context context) {
        return getString(context, USERAGENT, "");
    }


    private static final String NOTICE_TITLE_COLOR = "NOTIFICATION_TITLE_COLOR207";

    public static int getNotificationTitleColor(Context context) {
        return getInt(context, NOTICE_TITLE_COLOR, 0);
    }

    public static boolean setNotificationTitleColor(Context context, int color) {
        return putInt(context, NOTICE_TITLE_COLOR, color);
    }


    private static final String PREF_UUID = "UUID";

    public static void setUuid(Context context, String uuid) {
        // The two-argument form mirrors the value into af_sp, and getUuid reads with migration, so
        // the value is kept in both stores.
        putString(context, PREF_UUID, uuid, true);
    }

    public static void setUuid(Context context, String uuid, boolean foreverMmkv) {
        putString(context, PREF_UUID, uuid, foreverMmkv);
    }

    public static String getUuid(Context context) {
        // If MMKV lacks UUID, the af_sp value, or "" when there is none, is copied into MMKV on
        // this call.
        return getString(context, PREF_UUID, "", true);
    }

    public static String getUuid(Context context, boolean foreverMmkv) {
        return getString(context, PREF_UUID, "", foreverMmkv);
    }

    private static final String DEFAULT_SCHEME = "APP_DEFAULT_SCHEME";

    public static void setDefaultScheme(Context context, String scheme) {
        putString(context, DEFAULT_SCHEME, scheme);
    }

    public static String getDefaultScheme(Context context) {
        return getString(context, DEFAULT_SCHEME, "");
    }

    private static final String MENU_LAST_MODIFIED = "MENU_LAST_MODIFY_85";

    public static void setMenuLastModify(Context context, String lastModify) {
        putString(context, MENU_LAST_MODIFIED, lastModify);
    }

    public static String getMenuLastModify(Context context) {
        return getString(context, MENU_LAST_MODIFIED, null);
    }

    public static void clearMenuLastModify(Context context) {
        // Removes the key rather than writing null, so getMenuLastModify falls back to its null
        // default.
        remove(context, MENU_LAST_MODIFIED);
    }

    private static final String DOWNLOAD_EMOJI_PACKAGE_IDS = "DOWNLOAD_EMOJI_PACKAGE_IDS";

    public static boolean addDownloadEmojiPackageId(Context context, int id) {
        // The ids form a comma-joined string, not JSON, with no deduplication. Nothing stored and
        // id 12 gives "12"; "3,8" with id 12 becomes "3,8,12".
        String ss = getString(context, DOWNLOAD_EMOJI_PACKAGE_IDS, null);
        if (TextUtils.isEmpty(ss)) {
            ss = String.valueOf(id);
        } else {
            ss = ss + COMMA_STR + id;
        }
        return putString(context, DOWNLOAD_EMOJI_PACKAGE_IDS, ss);
    }

    public static void clearDownloadEmojiPackageIds(Context context) {
        // Removing the key lets the next addDownloadEmojiPackageId start a fresh list containing
        // just its own id.
        remove(context, DOWNLOAD_EMOJI_PACKAGE_IDS);
    }

    private static final String IS_APP_PUSH_TAGS_INIT = "APP_PUSH_TAGS_INIT";

    public static boolean setAppPushTagsInit(Context context, boolean isInit) {
        return setBooleanValue(context, IS_APP_PUSH_TAGS_INIT, isInit);
    }

    public static void clearAppPushTagsInit(Context context) {
        remove(context, IS_APP_PUSH_TAGS_INIT);
    }

    private static final String UPLOAD_LIMIT_TOTAL = "upload_limit_total";

    /**
     * Cached in AppGlobals.uploadLimitTotal, where 0 means "not loaded". While it is 0, storage is read
     * with a default of 20. setUploadLimitTotal refuses values of 0 or less, which keeps 0 free as
     * that marker.
     */
    public static int getUploadLimitTotal(Context context) {
        if (AppGlobals.uploadLimitTotal == 0) {
            // Example: with nothing stored, the first call caches and returns 20. After
            // setUploadLimitTotal(30), the cache answers 30 with no read.
            AppGlobals.uploadLimitTotal = getInt(context, UPLOAD_LIMIT_TOTAL, 20);
        }

        return AppGlobals.uploadLimitTotal;
    }

    public static void setUploadLimitTotal(Context context, int limit) {
        // Zero and negative limits are dropped without touching either the cache or storage.
        if (limit <= 0) return;

        AppGlobals.uploadLimitTotal = limit;
        putInt(context, UPLOAD_LIMIT_TOTAL, limit);
    }

    private static final String UPLOAD_LIMIT = "upload_limit";

    /**
     * Same scheme as getUploadLimitTotal, cached in AppGlobals.uploadLimit with a default of 6.
     */
    public static int getUploadLimit(Context context) {
        if (AppGlobals.uploadLimit == 0) {
            AppGlobals.uploadLimit = getInt(context, UPLOAD_LIMIT, 6);
        }

        return AppGlobals.uploadLimit;
    }

    public static void setUploadLimit(Context context, int limit) {
        if (limit <= 0) {
            return;
        }
        AppGlobals.uploadLimit = limit;
        putInt(context, UPLOAD_LIMIT, limit);
    }

    private static final String APP_MENU_MODULES = "APP_MENU_MODULES";

    public static void setAppMenuModules(Context context, String json) {
        // Stores the raw text as given. Nothing validates it until getAppMenuModules parses it.
        putString(context, APP_MENU_MODULES, json);
    }

    public static List<ModuleModel> getAppMenuModules(Context context) {
        String json = getString(context, APP_MENU_MODULES, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            // Returns null for absent, empty or unparsable text, so callers cannot tell a parse
            // error from nothing stored.
            return JSON.parseArray(json, ModuleModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String MENU_MODULE_TIP = "MENU_MODULE_TIP_";

    public static boolean setMenuModuleTip(Context context, int id, boolean isTip) {
        // One key per module id; for example, id 5 uses "MENU_MODULE_TIP_5". getMenuModuleTip
        // defaults to true, so the value reads true until false is stored.
        return setBooleanValue(context, MENU_MODULE_TIP + id, isTip);
    }

    public static boolean getMenuModuleTip(Context context, int id) {
        return getBoolean(context, MENU_MODULE_TIP + id, true);
    }

    private static final String NOTIFY_AT_COUNT = "notify_at_count";

    public static boolean setNotifyAtCount(Context context, int count) {
        return putInt(context, NOTIFY_AT_COUNT, count);
    }

    private static final String NOTIFY_REPLY_COUNT = "notify_reply_count";

    public static boolean setNotifyReplyCount(Context context, int count) {
        return putInt(context, NOTIFY_REPLY_COUNT, count);
    }

    public static int getNotifyReplyCount(Context context) {
        return getInt(context, NOTIFY_REPLY_COUNT, 0);
    }

    private static final String NOTIFY_SYSTEM_COUNT = "notify_system_count";

    public static boolean setNotifySystemCount(Context context, int count) {
        return putInt(context, NOTIFY_SYSTEM_COUNT, count);
    }

    public static int getNotifySystemCount(Context context) {
        return getInt(context, NOTIFY_SYSTEM_COUNT, 0);
    }

    private static final String NOTIFY_UP_COUNT = "notify_up_count";

    public static boolean setNotifyUpCount(Context context, int count) {
        return putInt(context, NOTIFY_UP_COUNT, count);
    }

    public static int getNotifyUpCount(Context context) {
        return getInt(context, NOTIFY_UP_COUNT, 0);
    }

    private static final String SHOW_MARK = "SHOW_MARK";

    public static void setShowMark(Context context, boolean isShowMark) {
        setBooleanValue(context, SHOW_MARK, isShowMark);
    }

    public static boolean getShowMark(Context context) {
        return getBoolean(context, SHOW_MARK, false);
    }

    public static boolean setStringValue(Context context, String key, String value) {
        // Generic MMKV-only access by any key, without legacy migration. removeValue, by contrast,
        // clears the key from every store.
        return putString(context, key, value);
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key, null);
    }

    public static void removeValue(Context context, String key) {
        remove(context, key);
    }

    private static final String SP_IMAGE_SUPPORT = "SP_IMAGE_SUPPORT";

    public static void setSpImageSupport(Context context, String spImageSupport) {
        putString(context, SP_IMAGE_SUPPORT, spImageSupport);
    }

    public static String getSpImageSupport(Context context) {
        return getString(context, SP_IMAGE_SUPPORT, "");
    }

    private static final String DATA_SEASON_NAME = "data_season_name";

    public static HashMap<String, String> getDataSeasonNames(Context context) {
        String ss = getString(context, DATA_SEASON_NAME, null);
        if (TextUtils.isEmpty(ss)) {
            // The same fallback as getDownloadIds: the PreferenceManager copy is consulted only
            // while MMKV holds no non-empty text.
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(DATA_SEASON_NAME, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            return JSON.parseObject(ss, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putDataSeasonName(Context context, String key, String value) {
        // Merges one entry into the whole map and writes it back to MMKV, overwriting an existing
        // key. Example: {"a":"x"} plus ("b","y") stores {"a":"x","b":"y"}.
        Map<String, String> dataSeasons = getDataSeasonNames(context);
        if (dataSeasons == null) {
            dataSeasons = new HashMap<String, String>();
        }
        dataSeasons.put(key, value);
        try {
            putString(context, DATA_SEASON_NAME, JSON.toJSONString(dataSeasons));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clearDataSeasonNames(Context context) {
        try {
            // Stores "{}" instead of removing the key. That text is non-empty, so
            // getDataSeasonNames then returns an empty map and no longer falls back to the
            // PreferenceManager copy.
            putString(context, DATA_SEASON_NAME, JSON.toJSONString(new HashMap<String, String>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String DATA_SEASON_URL = "data_season_url";

    public static HashMap<String, String> getDataSeasonUrls(Context context) {
        // Same scheme as getDataSeasonNames under its own key, including the PreferenceManager
        // fallback and the "{}" written by clearDataSeasonUrls.
        String ss = getString(context, DATA_SEASON_URL, null);
        if (TextUtils.isEmpty(ss)) {
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(DATA_SEASON_URL, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            return JSON.parseObject(ss, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putDataSeasonUrl(Context context, String key, String value) {
        Map<String, String> urls = getDataSeasonUrls(context);
        if (urls == null) {
            urls = new HashMap<String, String>();
        }
        urls.put(key, value);
        try {
            putString(context, DATA_SEASON_URL, JSON.toJSONString(urls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clearDataSeasonUrls(Context context) {
        try {
            putString(context, DATA_SEASON_URL, JSON.toJSONString(new HashMap<String, String>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String RANK_DATA_TIPS = "rank_data_tips";

    public static HashMap<Long, String> getRankDataTips(Context context) {
        // Passes "" as the default where the sibling readers pass null. Both fail
        // TextUtils.isEmpty, so the fallback behaves the same.
        String ss = getString(context, RANK_DATA_TIPS, "");
        if (TextUtils.isEmpty(ss)) {
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(RANK_DATA_TIPS, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            // The TypeReference asks fastjson for Long keys, matching the long rank that
            // putRankDataTip inserts.
            return JSON.parseObject(ss, new TypeReference<HashMap<Long, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putRankDataTip(Context context, long rank, String tip) {
        Map<Long, String> tips = getRankDataTips(context);
        if (tips == null) {
            tips = new HashMap<Long, String>();
        }
        // Example: rank 7 with tip "t" adds or replaces the entry 7 -> "t", and the whole map is
        // rewritten.
        tips.put(rank, tip);
        try {
            putString(context, RANK_DATA_TIPS, JSON.toJSONString(tips));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The data-tab "new" dots: the same store as getRankDataTips (ranking id to last_modify seen). */
    public static HashMap<Long, String> getCustomTagTipMap(Context context) {
        return getRankDataTips(context);
    }

    public static void saveCustomTagTip(Context context, long rank, String tip) {
        // Writes into the same map as putRankDataTip, so custom tag ids and rank ids share one key
        // space and can overwrite each other.
        putRankDataTip(context, rank, tip);
    }

    public static void setConfigSwitch(Context context, String configSwitch) {
        putString(context, "CONFIG_SWITCH", configSwitch);
    }

    private static final String CONFIG_TIME_LIMIT = "CONFIG_TIME_LIMIT";

    public static void setConfigTimeLimit(Context context, int timelimit) {
        putInt(context, CONFIG_TIME_LIMIT, timelimit);
    }

    private static final String CONFIG_ROOM_SWITCH = "CONFIG_ROOM_SWITCH";

    public static void setConfigRoomSwitch(Context context, String configSwitch) {
        putString(context, CONFIG_ROOM_SWITCH, configSwitch);
    }

    public static String getConfigRoomSwitch(Context context) {
        if (getString(context, CONFIG_ROOM_SWITCH, "") == null) {
            return "";
        }
        return getString(context, CONFIG_ROOM_SWITCH, "");
    }

    private static final String TEXT_LIVE_DATA = "TEXT_LIVE_DATA";

    public static boolean setTextLiveData(Context context, String data) {
        return putString(context, TEXT_LIVE_DATA, data);
    }

    private static final String ARTICLE_TEMPLATE_PATH = "ARTICLE_TEMPLATE_PATH";

    public static HashMap<String, String> getArticleTemplatePaths(Context context) {
        // A null context returns null before any store is touched, unlike the sibling map readers.
        if (context == null) {
            return null;
        }
        String json = getString(context, ARTICLE_TEMPLATE_PATH, null);
        if (TextUtils.isEmpty(json)) {
            json = PreferenceManager.getDefaultSharedPreferences(context).getString(ARTICLE_TEMPLATE_PATH, null);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putArticleTemplatePaths(Context context, Map<String, String> paths) {
        if (context == null) {
            return;
        }
        Map<String, String> ps = getArticleTemplatePaths(context);
        if (ps == null) {
            ps = new HashMap<String, String>();
        }
        // Merges every entry of paths, replacing existing keys. paths must be non-null, or putAll
        // throws.
        ps.putAll(paths);
        try {
            putString(context, ARTICLE_TEMPLATE_PATH, JSON.toJSONString(ps));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String ARTICLE_TEMPLATE_DOWNLOAD_URL = "ARTICLE_TEMPLATE_DOWNLOAD_URL";

    public static HashMap<String, String> getArticleTemplateDownloadUrls(Context context) {
        String ss = getString(context, ARTICLE_TEMPLATE_DOWNLOAD_URL, null);
        if (TextUtils.isEmpty(ss)) {
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(ARTICLE_TEMPLATE_DOWNLOAD_URL, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            return JSON.parseObject(ss, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putArticleTemplateDownloadUrl(Context context, String key, String url) {
        Map<String, String> urls = getArticleTemplateDownloadUrls(context);
        if (urls == null) {
            urls = new HashMap<String, String>();
        }
        // Single-entry merge: a repeated key replaces its old url, and the whole map is rewritten.
        urls.put(key, url);
        try {
            putString(context, ARTICLE_TEMPLATE_DOWNLOAD_URL, JSON.toJSONString(urls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String IS_DOWNLOAD_TEMPLATE_URL = "IS_DOWNLOAD_TEMPLATE_URL";

    public static HashMap<String, String> getDownloadTemplateUrls(Context context) {
        String ss = getString(context, IS_DOWNLOAD_TEMPLATE_URL, null);
        if (TextUtils.isEmpty(ss)) {
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(IS_DOWNLOAD_TEMPLATE_URL, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            return JSON.parseObject(ss, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putDownloadTemplateUrl(Context context, String key, String url) {
        Map<String, String> urls = getDownloadTemplateUrls(context);
        if (urls == null) {
            urls = new HashMap<String, String>();
        }
        // Same single-entry merge under IS_DOWNLOAD_TEMPLATE_URL, with the same PreferenceManager
        // fallback in the reader.
        urls.put(key, url);
        try {
            putString(context, IS_DOWNLOAD_TEMPLATE_URL, JSON.toJSONString(urls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String TEMPLATE_FILEPATH_LIST = "TEMPLATE_FILEPATH_LIST";

    public static HashMap<String, String> getTemplateFilePaths(Context context) {
        String ss = getString(context, TEMPLATE_FILEPATH_LIST, null);
        if (TextUtils.isEmpty(ss)) {
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(TEMPLATE_FILEPATH_LIST, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            return JSON.parseObject(ss, new TypeReference<HashMap<String, String>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putTemplateFilePath(Context context, String key, String path) {
        Map<String, String> paths = getTemplateFilePaths(context);
        if (paths == null) {
            paths = new HashMap<String, String>();
        }
        // Same single-entry merge; an existing key's path is replaced.
        paths.put(key, path);
        try {
            putString(context, TEMPLATE_FILEPATH_LIST, JSON.toJSONString(paths));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String OFF_LINE_TIME = "offline_time";

    public static boolean setOfflineTime(Context context, String time) {
        return putString(context, OFF_LINE_TIME, time);
    }

    public static String getOfflineTime(Context context) {
        return getString(context, OFF_LINE_TIME, "");
    }

    private static final String OFF_LINE_IS_DOWNLOADING = "offline_is_downloading";

    public static void setOfflineDownloading(Context context, boolean isDownloading) {
        setBooleanValue(context, OFF_LINE_IS_DOWNLOADING, isDownloading);
    }

    public static boolean isOfflineDownloading(Context context) {
        return getBoolean(context, OFF_LINE_IS_DOWNLOADING, false);
    }

    private static final String OFF_LINE_ENABLE_NOTIFY = "offline_enable_notify";

    public static void setOfflineEnableNotify(Context context, boolean enable) {
        setBooleanValue(context, OFF_LINE_ENABLE_NOTIFY, enable);
    }

    public static boolean isOfflineEnableNotify(Context context) {
        return getBoolean(context, OFF_LINE_ENABLE_NOTIFY, true);
    }

    private static final String OFF_LINE_ACTIVITY_RESUME = "offlineactivity_is_resume";

    public static boolean setOfflineActivityResume(Context context, boolean isResume) {
        return setBooleanValue(context, OFF_LINE_ACTIVITY_RESUME, isResume);
    }

    public static boolean isOfflineActivityResume(Context context) {
        return getBoolean(context, OFF_LINE_ACTIVITY_RESUME, true);
    }

    private static final String NEWEST_VERSION_CODE = "newest_version_code";

    public static boolean setNewestVersionCode(Context context, int verionCode) {
        return putInt(context, NEWEST_VERSION_CODE, verionCode);
    }

    public static int getNewestVersionCode(Context context) {
        return getInt(context, NEWEST_VERSION_CODE, 0);
    }


    private static final String SHOW_MATCH_GUIDE = "show_match_guide";

    public static boolean setShowMatchGuide(Context context, boolean isShow) {
        // Mirrored into af_sp and read back with migration, so the flag is kept in both stores. It
        // reads true until false is stored.
        return putBoolean(context, SHOW_MATCH_GUIDE, isShow, true);
    }

    public static boolean isShowMatchGuide(Context context) {
        return getBoolean(context, SHOW_MATCH_GUIDE, true, true);
    }

    private static final String MATCH_REMIND_NOTIFICATION = "match_remind_notification";

    public static boolean setMatchRemindNotification(Context context, boolean isRemind) {
        return setBooleanValue(context, MATCH_REMIND_NOTIFICATION, isRemind);
    }

    public static boolean isMatchRemindNotification(Context context) {
        return getBoolean(context, MATCH_REMIND_NOTIFICATION, true);
    }

    private static final String SAVE_TRACE_BEGIN = "save_trace_begin";

    public static boolean setSaveTraceBegin(Context context, long time) {
        return putLong(context, SAVE_TRACE_BEGIN, time);
    }

    public static long getSaveTraceBegin(Context context) {
        return getLong(context, SAVE_TRACE_BEGIN, 0);
    }

    private static final String REQUEST_MATCH_TIME = "request_match_time";

    public static boolean setRequestMatchTime(Context context, long time) {
        return putLong(context, REQUEST_MATCH_TIME, time);
    }

    public static long getRequestMatchTime(Context context) {
        return getLong(context, REQUEST_MATCH_TIME, 0);
    }

    private static final String SHOW_CLOSE_NEWS_GUIDE = "show_close_news_guide";

    public static boolean setShowCloseNewsGuide(Context context, boolean show) {
        return setBooleanValue(context, SHOW_CLOSE_NEWS_GUIDE, show);
    }

    public static boolean isShowCloseNewsGuide(Context context) {
        return getBoolean(context, SHOW_CLOSE_NEWS_GUIDE, true);
    }

    private static final String NEWS_FAKE_BROWSER = "news_fake_browser";

    public static void setNewsFakeBrowser(Context context, boolean isOpen) {
        setBooleanValue(context, NEWS_FAKE_BROWSER, isOpen);
    }

    public static boolean isNewsFakeBrowser(Context context) {
        return getBoolean(context, NEWS_FAKE_BROWSER, false);
    }

    private static final String CHAT_FAKE_BROWSER = "chat_fake_browser";

    public static void setChatFakeBrowser(Context context, boolean isOpen) {
        setBooleanValue(context, CHAT_FAKE_BROWSER, isOpen);
    }

    public static boolean isChatFakeBrowser(Context context) {
        return getBoolean(context, CHAT_FAKE_BROWSER, false);
    }

    private static final String CHAT_LINK_TYPE = "chat_link_type";

    public static void setChatLinkType(Context context, String type) {
        putString(context, CHAT_LINK_TYPE, type);
    }

    public static String getChatLinkType(Context context) {
        return getString(context, CHAT_LINK_TYPE, null);
    }

    private static final String HAS_FOLLOW_TEAM = "has_follow_team";

    public static boolean setHasFollowTeam(Context context, boolean has) {
        return setBooleanValue(context, HAS_FOLLOW_TEAM, has);
    }

    public static boolean hasFollowTeam(Context context) {
        return getBoolean(context, HAS_FOLLOW_TEAM, false);
    }

    private static final String HTTP_SIGN = "HTTP_SIGN";

    public static boolean setHttpSign(Context context, String sign) {
        return putString(context, HTTP_SIGN, sign);
    }

    public static String getHttpSign(Context context) {
        return getString(context, HTTP_SIGN, null);
    }

    private static final String SHOW_COMMENT_GUIDE = "show_comment_guide";

    public static boolean setShowCommentGuide(Context context, boolean show) {
        // Same dual-store handling as setShowMatchGuide, also defaulting to true.
        return putBoolean(context, SHOW_COMMENT_GUIDE, show, true);
    }

    public static boolean isShowCommentGuide(Context context) {
        return getBoolean(context, SHOW_COMMENT_GUIDE, true, true);
    }

    private static final String NEW_APPSFLYER_DATA = "new_appsflyer_data";

    public static void setNewAppsflyerData(Context context, String appsflyData) {
        putString(context, NEW_APPSFLYER_DATA, appsflyData);
    }

    public static String getNewAppsflyerData(Context context) {
        return getString(context, NEW_APPSFLYER_DATA, null);
    }

    private static final String HOME_TEAM_REQUESTED = "home_team_requested";

    public static void setHomeTeamRequested(Context context, boolean requested) {
        setBooleanValue(context, HOME_TEAM_REQUESTED, requested);
    }

    private static final String LOCAL_LANGUAGE = "local_language";

    public static void setLocalLanguage(Context context, String language) {
        putString(context, LOCAL_LANGUAGE, language);
    }

    public static String getLocalLanguage(Context context) {
        return getString(context, LOCAL_LANGUAGE, "");
    }

    private static final String MAIN_PAGE_POSITION = "main_page_position";

    public static void setMainPagePosition(Context context, int pos) {
        putInt(context, MAIN_PAGE_POSITION, pos);
    }

    public static int getMainPagePosition(Context context) {
        return getInt(context, MAIN_PAGE_POSITION, 0);
    }

    private static final String SERVER_PAY_PATH = "SERVER_PAY_PATH";

    public static Boolean setServerPayPath(Context context, String serverPath) {
        return putString(context, SERVER_PAY_PATH, serverPath);
    }

    private static final String URL_RACE_PATH = "url_race_path";
    public static Boolean setRacePath(Context context, String url) {
        return putString(context, URL_RACE_PATH, url);
    }

    private static final String SPORT_DATA_PATH = "SPORT_DATA_PATH";
    public static Boolean setSportDataPath(Context context, String url) {
        return putString(context, SPORT_DATA_PATH, url);
    }

    private static final String UN_CHECK_ORDER = "un_check_order";

    public static HashMap<String, OrderDataModel> getUncheckedOrders(Context context) {
        String ss = getString(context, UN_CHECK_ORDER, null);
        if (TextUtils.isEmpty(ss)) {
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(UN_CHECK_ORDER, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            // Values are rebuilt as OrderDataModel through the TypeReference. The map is keyed by
            // the transId passed to putUncheckedOrder.
            return JSON.parseObject(ss, new TypeReference<HashMap<String, OrderDataModel>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putUncheckedOrder(Context context, String transId, OrderDataModel model) {
        Map<String, OrderDataModel> orders = getUncheckedOrders(context);
        if (orders == null) {
            orders = new HashMap<String, OrderDataModel>();
        }
        // A repeated transId replaces its earlier model.
        orders.put(transId, model);
        try {
            putString(context, UN_CHECK_ORDER, JSON.toJSONString(orders));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void clearUncheckedOrders(Context context) {
        try {
            putString(context, UN_CHECK_ORDER, JSON.toJSONString(new HashMap<String, OrderDataModel>()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeUncheckedOrder(Context context, String transId) {
        Map<String, OrderDataModel> orders = getUncheckedOrders(context);
        if (orders == null) {
            orders = new HashMap<String, OrderDataModel>();
        }
        // The map is written back even when transId was absent; with nothing stored, this writes
        // "{}".
        orders.remove(transId);
        try {
            putString(context, UN_CHECK_ORDER, JSON.toJSONString(orders));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String LATEST_NOTIFICATION_DIALOG_TIME = "latest_notification_dialog_time";

    public static boolean setLatestNotificationDialogTime(Context context, long time) {
        return putLong(context, LATEST_NOTIFICATION_DIALOG_TIME, time);
    }

    public static long getLatestNotificationDialogTime(Context context) {
        return getLong(context, LATEST_NOTIFICATION_DIALOG_TIME, 0);
    }

    private static final String NOTIFICATION_DIALOG_SHOW_TIMES = "notification_dialog_show_times";

    public static boolean setNotificationDialogShowTimes(Context context, int times) {
        return putInt(context, NOTIFICATION_DIALOG_SHOW_TIMES, times);
    }

    public static int getNotificationDialogShowTimes(Context context) {
        return getInt(context, NOTIFICATION_DIALOG_SHOW_TIMES, 0);
    }

    private static final String IS_USER_SET_LANGUAGE = "is_user_set_language";

    public static void setUserSetLanguage(Context context, boolean isSet) {
        setBooleanValue(context, IS_USER_SET_LANGUAGE, isSet);
    }

    private static final String LAST_USER_ID = "last_user_id";

    public static boolean setLastUserId(Context context, String userId) {
        return putString(context, LAST_USER_ID, userId);
    }

    public static String getLastUserId(Context context) {
        // Returns the string "-1", not null or "", when nothing is stored, so callers compare
        // against that text.
        return getString(context, LAST_USER_ID, "-1");
    }

    private static final String OWNED_MATCH = "owned_match";

    public static HashMap<String, MatchProductModel> getOwnedMatches(Context context) {
        String ss = getString(context, OWNED_MATCH, "");
        if (TextUtils.isEmpty(ss)) {
            ss = PreferenceManager.getDefaultSharedPreferences(context).getString(OWNED_MATCH, null);
        }
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            return JSON.parseObject(ss, new TypeReference<HashMap<String, MatchProductModel>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putOwnedMatch(Context context, String code, MatchProductModel ownedCode) {
        Map<String, MatchProductModel> codes = getOwnedMatches(context);
        if (codes == null) {
            codes = new HashMap<String, MatchProductModel>();
        }
        codes.put(code, ownedCode);
        try {
            putString(context, OWNED_MATCH, JSON.toJSONString(codes));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static final String REPORT_USER_TIMEZONE = "user_timezone";

    public static void setUserTimezone(Context context, String timezone) {
        putString(context, REPORT_USER_TIMEZONE, timezone);
    }

    public static String getUserTimezone(Context context) {
        return getString(context, REPORT_USER_TIMEZONE, "");
    }

    private static final String SYSTEM_LANGUAGE = "system_language";

    public static void setSystemLanguage(Context context, String language) {
        putString(context, SYSTEM_LANGUAGE, language);
    }

    public static String getSystemLanguage(Context context) {
        return getString(context, SYSTEM_LANGUAGE, "");
    }

    private static final String PUSH_PLATFORM = "push_platform";

    public static void setPushPlatform(Context context, int platform) {
        putInt(context, PUSH_PLATFORM, platform);
    }

    private static final String PUSH_REGISTER_ID = "push_register_id";

    public static void setPushRegisterId(Context context, String id) {
        putString(context, PUSH_REGISTER_ID, id);
    }

    public static String getPushRegisterId(Context context) {
        return getString(context, PUSH_REGISTER_ID, "");
    }

    private static final String REPORT_APPSFLYER = "report_appsflyer";

    public static void setReportAppsflyer(Context context, String report) {
        putString(context, REPORT_APPSFLYER, report);
    }

    public static String getReportAppsflyer(Context context) {
        return getString(context, REPORT_APPSFLYER, "");
    }

    private static final String LANGUAGE_LIST = "language_list";

    public static boolean setLanguageList(Context context, String languageList) {
        return putString(context, LANGUAGE_LIST, languageList);
    }

    public static String getLanguageList(Context context) {
        return getString(context, LANGUAGE_LIST, "");
    }

    private static final String DEVICE_INFO_VERSION = "device_info_version";

    public static void setDeviceInfoVersion(Context context, int version) {
        putInt(context, DEVICE_INFO_VERSION, version);
    }

    public static int getDeviceInfoVersion(Context context) {
        return getInt(context, DEVICE_INFO_VERSION, 0);
    }

    private static final String HAS_UPLOAD_LANGUAGE = "has_upload_language";

    public static void setHasUploadLanguage(Context context, boolean hasUpload) {
        setBooleanValue(context, HAS_UPLOAD_LANGUAGE, hasUpload);
    }

    public static boolean hasUploadLanguage(Context context) {
        return getBoolean(context, HAS_UPLOAD_LANGUAGE, false);
    }

    private static final String LAST_MENU_INDEX = "last_menu_index";

    public static boolean setLastMenuIndex(Context context, int index) {
        return putInt(context, LAST_MENU_INDEX, index);
    }

    public static int getLastMenuIndex(Context context) {
        return getInt(context, LAST_MENU_INDEX, 0);
    }

    private final static String UUID_CHECKED = "UUID_CHECKED";

    public static boolean isUuidChecked(Context context) {
        return getBoolean(context, UUID_CHECKED, false);
    }

    public static void setUuidChecked(Context context, boolean checked) {
        setBooleanValue(context, UUID_CHECKED, checked);
    }

    private static final String UPDATE_USER_AGENT = "upadate_user_agent";

    public static void setUpdateUserAgent(Context context, boolean update) {
        setBooleanValue(context, UPDATE_USER_AGENT, update);
    }

    public static boolean isUpdateUserAgent(Context context) {
        return getBoolean(context, UPDATE_USER_AGENT, false);
    }

    private static final String USER_DEVICE_INFO = "user_device_info";

    public static boolean setUserDeviceInfo(Context context, String info) {
        return putString(context, USER_DEVICE_INFO, info);
    }

    public static String getUserDeviceInfo(Context context) {
        return getString(context, USER_DEVICE_INFO, "");
    }

    private static final String MATCH_URL_NEW = "match_url_new";

    /** The global config's match_url_new, stored as it came (null: none stored). */
    public static boolean setMatchUrlNew(Context context, String matchUrlNew) {
        return putString(context, MATCH_URL_NEW, matchUrlNew);
    }

    /**
     * Whether the match tab uses its variant B (MatchBFragment, lists paged by the server's
     * prev/next links): the global config sent a non-empty match_url_new. Else variant A.
     */
    public static boolean isMatchUrlNew(Context context) {
        return !TextUtils.isEmpty(getString(context, MATCH_URL_NEW, null));
    }

    private static final String SHOW_MATCH_LOTTERY = "show_match_lottery";

    public static boolean setShowMatchLottery(Context context, String flag) {
        return putString(context, SHOW_MATCH_LOTTERY, flag);
    }

    public static String getShowMatchLottery(Context context) {
        return getString(context, SHOW_MATCH_LOTTERY, null);
    }

    private static final String SHOW_SOC_LOTTERY = "show_soc_lottery";

    public static boolean setShowSocLottery(Context context, String flag) {
        return putString(context, SHOW_SOC_LOTTERY, flag);
    }

    public static String getShowSocLottery(Context context) {
        return getString(context, SHOW_SOC_LOTTERY, null);
    }

    private static final String SHOW_MONEY = "show_money";

    public static boolean setShowMoney(Context context, boolean show) {
        return setBooleanValue(context, SHOW_MONEY, show);
    }

    public static boolean isShowMoney(Context context) {
        return getBoolean(context, SHOW_MONEY, false);
    }

    private static final String REMEMBER_TAB = "remember_tab";

    public static boolean setRememberTab(Context context, int tab) {
        // Only tab 1 stores true; any other value, such as 0 or 2, stores false.
        return setBooleanValue(context, REMEMBER_TAB, tab == 1);
    }

    public static boolean isRememberTab(Context context) {
        return getBoolean(context, REMEMBER_TAB, false);
    }

    private static final String DEFAULT_TAB = "default_tab";

    public static boolean setDefaultTab(Context context, int defaultTab) {
        return putInt(context, DEFAULT_TAB, defaultTab);
    }

    public static int getDefaultTab(Context context) {
        return getInt(context, DEFAULT_TAB, 0);
    }

    private static final String IS_FIRST_DEFAULT_TAB = "is_first_default_tab";

    public static boolean setFirstDefaultTab(Context context, boolean isFirst) {
        return setBooleanValue(context, IS_FIRST_DEFAULT_TAB, isFirst);
    }

    public static boolean isFirstDefaultTab(Context context) {
        return getBoolean(context, IS_FIRST_DEFAULT_TAB, true);
    }

    private static final String SHOW_INVITE_CODE = "show_invite_code";

    public static boolean setShowInviteCode(Context context, boolean show) {
        // Stored as int 1 or 0. isShowInviteCode reads with default -1, so nothing stored, 0 and
        // -1 all answer false.
        return putInt(context, SHOW_INVITE_CODE, show ? 1 : 0);
    }

    public static boolean isShowInviteCode(Context context) {
        return getInt(context, SHOW_INVITE_CODE, -1) == 1;
    }

    private final static String SHOW_SHARE_GUIDE = "show_share_guide";

    public static boolean setShowShareGuide(Context context, boolean show) {
        // Same 1/0 encoding with a -1 default as the invite-code flag.
        return putInt(context, SHOW_SHARE_GUIDE, show ? 1 : 0);
    }

    public static boolean isShowShareGuide(Context context) {
        return getInt(context, SHOW_SHARE_GUIDE, -1) == 1;
    }

    private static final String SHARE_GUIDE_TIPS = "share_guide_tips";

    public static boolean setShareGuideTips(Context context, String tips) {
        return putString(context, SHARE_GUIDE_TIPS, tips);
    }

    private static final String SHARE_GUIDE_SCHEME = "share_guide_scheme";

    public static boolean setShareGuideScheme(Context context, String scheme) {
        return putString(context, SHARE_GUIDE_SCHEME, scheme);
    }

    private static final String SHARE_CODE = "share_code";

    public static boolean setShareCode(Context context, String code) {
        return putString(context, SHARE_CODE, code);
    }

    public static String getShareCode(Context context) {
        return getString(context, SHARE_CODE, null);
    }

    private static final String IS_FIRST_STATS_GLOBAL = "is_first_stats_global";

    public static boolean setFirstStatsGlobal(Context context, boolean isFirst) {
        return setBooleanValue(context, IS_FIRST_STATS_GLOBAL, isFirst);
    }

    public static boolean isFirstStatsGlobal(Context context) {
        return getBoolean(context, IS_FIRST_STATS_GLOBAL, true);
    }

    private static final String OPEN_COACH = "open_coach";

    private static final String SOC_OPEN = "soc_open";

    public static boolean setSocOpen(Context context, String socOpen) {
        return putString(context, SOC_OPEN, socOpen);
    }

    public static boolean setOpenCoach(Context context, String awayGoal) {
        return putString(context, OPEN_COACH, awayGoal);
    }

    public static String getOpenCoach(Context context) {
        return getString(context, OPEN_COACH, null);
    }

    private static final String INSTALL_REFFER_COINS = "_install_referrer_coins_";

    public static boolean setInstallReferrerCoins(Context context, String displayMessage) {
        return putString(context, INSTALL_REFFER_COINS, displayMessage);
    }

    public static String getInstallReferrerCoins(Context context) {
        return getString(context, INSTALL_REFFER_COINS, null);
    }

    private static final String IS_FIRST_FOLLOW_TEAM = "is_first_follow_team";

    public static boolean setFirstFollowTeam(Context context, boolean isFirst) {
        return setBooleanValue(context, IS_FIRST_FOLLOW_TEAM, isFirst);
    }

    public static boolean isFirstFollowTeam(Context context) {
        return getBoolean(context, IS_FIRST_FOLLOW_TEAM, true);
    }

    public static void resetUserState(Context context) {
        // Three independent MMKV writes whose results are not checked, so a failed write leaves
        // that value as it was.
        setFollowFlag(context, false);
        setNotifyCount(context, 0);
        setShareCode(context, "");
    }

    private static final String PREF_INIT_GLOBAL = "init_global";

    public static boolean setInitGlobal(Context context, boolean initGlobal) {
        return setBooleanValue(context, PREF_INIT_GLOBAL, initGlobal);
    }

    public static boolean isInitGlobal(Context context) {
        return getBoolean(context, PREF_INIT_GLOBAL, true);
    }

    private static final String PREF_DEVICE_INFO_UPDATE = "device_info_update";

    public static boolean setDeviceInfoUpdate(Context context, long timestamp) {
        return putLong(context, PREF_DEVICE_INFO_UPDATE, timestamp);
    }

    public static long getDeviceInfoUpdate(Context context) {
        return getLong(context, PREF_DEVICE_INFO_UPDATE, 0);
    }

    private static final String SHOW_SSL = "show_ssl";

    public static boolean setShowSsl(Context context, String ssl) {
        return putString(context, SHOW_SSL, ssl);
    }

    public static String getShowSsl(Context context) {
        return getString(context, SHOW_SSL, "");
    }

    private static final String SLIDING_MENU_HEAD_URL = "sliding_menu_head_url";

    public static boolean setSlidingMenuHeadUrl(Context context, String url) {
        return putString(context, SLIDING_MENU_HEAD_URL, url);
    }

    public static String getSlidingMenuHeadUrl(Context context) {
        return getString(context, SLIDING_MENU_HEAD_URL, "");
    }

    private static final String NEWS_REPORT_LIST = "news_report_list";

    public static String getNewsReportList(Context context) {
        return getString(context, NEWS_REPORT_LIST, null);
    }

    public static boolean setNewsReportList(Context context, String list) {
        return putString(context, NEWS_REPORT_LIST, list);
    }

    private static final String RACE_MUSIC = "race_music";

    public static boolean setRaceMusic(Context context, String logo) {
        return putString(context, RACE_MUSIC, logo);
    }

    public static String getRaceMusic(Context context) {
        return getString(context, RACE_MUSIC, "");
    }

    private static final String RACE_MUSIC_FILE_PATH = "race_music_file_path";

    public static boolean setRaceMusicFilePath(Context context, String filePath) {
        return putString(context, RACE_MUSIC_FILE_PATH, filePath);
    }

    public static String getRaceMusicFilePath(Context context) {
        return getString(context, RACE_MUSIC_FILE_PATH, "");
    }

    private static final String SP_DEVICE_ID = "sp_device_id";

    public static boolean setSpDeviceId(Context context, int deviceID) {
        // Written to both stores, but the one-argument getSpDeviceId reads MMKV only. The overload
        // with foreverMmkv true is the one that migrates a legacy value.
        return putInt(context, SP_DEVICE_ID, deviceID, true);
    }

    public static int getSpDeviceId(Context context) {
        return getInt(context, SP_DEVICE_ID, 0);
    }

    public static int getSpDeviceId(Context context, boolean foreverMmkv) {
        return getInt(context, SP_DEVICE_ID, 0, foreverMmkv);
    }

    private static final String SP_PEER_ID = "sp_peer_id";

    public static boolean setSpPeerId(Context context, int peerId) {
        return putInt(context, SP_PEER_ID, peerId);
    }

    public static int getSpPeerId(Context context) {
        return getInt(context, SP_PEER_ID, 0);
    }

    private static final String MATCH_GAMBLE = "match_gamble";

    public static boolean setMatchGamble(Context context, String logo) {
        return putString(context, MATCH_GAMBLE, logo);
    }

    public static String getMatchGamble(Context context) {
        return getString(context, MATCH_GAMBLE, null);
    }

    private final static String USE_TEMPLATE = "use_template";

    public static boolean setUseTemplate(Context context, boolean isUse) {
        return setBooleanValue(context, USE_TEMPLATE, isUse);
    }

    public static boolean isUseTemplate(Context context) {
        return getBoolean(context, USE_TEMPLATE, true);
    }

    private final static String CURRENT_TEMPLATE_VERSION = "current_template_version";

    public static boolean setCurrentTemplateVersion(Context context, String version) {
        return putString(context, CURRENT_TEMPLATE_VERSION, version);
    }

    public static String getCurrentTemplateVersion(Context context) {
        return getString(context, CURRENT_TEMPLATE_VERSION, "");
    }

    private static final String RACE_BACKGROOUND_IMAGE = "RACE_BACKGROOUND_IMAGE";

    public static boolean setRaceBackgroundImage(Context context, String raceBackgroundImage) {
        return putString(context, RACE_BACKGROOUND_IMAGE, raceBackgroundImage);
    }

    public static String getRaceBackgroundImage(Context context) {
        return getString(context, RACE_BACKGROOUND_IMAGE, null);
    }

    private static final String TEAM_THEME_TYPE = "team_theme_type";

    public static boolean setTeamThemeType(Context context, int themeType) {
        return putInt(context, TEAM_THEME_TYPE, themeType);
    }

    public static int getTeamThemeType(Context context) {
        return getInt(context, TEAM_THEME_TYPE, 0);
    }

    private static final String JOB_SCHEDULER_INDEX = "job_scheduler_index";

    public static int getJobSchedulerIndex(Context context) {
        return getInt(context, JOB_SCHEDULER_INDEX, 0);
    }

    public static boolean setJobSchedulerIndex(Context context, int index) {
        return putInt(context, JOB_SCHEDULER_INDEX, index);
    }

    private static final String AF_FCM_TOKEN = "AF_FCM_TOKEN";

    public static String getAfFcmToken(Context context) {
        // Migrating read with a null default. If neither store has a token, the caller gets null
        // and "" is stored in MMKV in its place.
        return getString(context, AF_FCM_TOKEN, null, true);
    }

    public static boolean setAfFcmToken(Context context, String token) {
        return putString(context, AF_FCM_TOKEN, token, true);
    }

    private static final String WORLD_CUP_TEAM = "world_cup_team";

    public static CountryTeamModel getWorldCupTeam(Context context) {
        String ss = getString(context, WORLD_CUP_TEAM, null);
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        try {
            // Any exception while parsing gives null, as in getMajorTeam.
            return JSON.parseObject(ss, CountryTeamModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean setWorldCupTeam(Context context, CountryTeamModel model) {
        try {
            // Returns the MMKV write result, and false when serialization throws JSONException.
            return putString(context, WORLD_CUP_TEAM, JSON.toJSONString(model));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static final String WORLD_CUP_TIME = "is_world_cup_time";

    public static boolean setWorldCupTime(Context context, boolean isWorldCupTime) {
        return setBooleanValue(context, WORLD_CUP_TIME, isWorldCupTime);
    }

    public static boolean isWorldCupTime(Context context) {
        return getBoolean(context, WORLD_CUP_TIME, false);
    }

    private static final String CHAT_IS_OPEN = "chat_is_open";

    public static boolean setChatOpen(Context context, boolean isChatOpen) {
        return setBooleanValue(context, CHAT_IS_OPEN, isChatOpen);
    }

    public static boolean isChatOpen(Context context) {
        return getBoolean(context, CHAT_IS_OPEN, false);
    }

    private final static String TELEGRAM_UNREAD_MESSAGE = "telegram_unread_message";

    public static int placeholder(Context context) {
        return getInt(context, TELEGRAM_UNREAD_MESSAGE, 0);
    }

    private final static String LAUNCH_STATUS = "launch_status";

    public static boolean setLaunchStatus(Context context, boolean status) {
        return setBooleanValue(context, LAUNCH_STATUS, status);
    }

    public static boolean getLaunchStatus(Context context) {
        return getBoolean(context, LAUNCH_STATUS, true);
    }

    private final static String AD_DAP_URL = "ad_dap_url";

    public static boolean setAdDapUrl(Context context, String url) {
        return putString(context, AD_DAP_URL, url);
    }

    private final static String AD_DAP_DEFAULT_URL = "ad_dap_default_url";

    public static boolean setAdDapDefaultUrl(Context context, String url) {
        return putString(context, AD_DAP_DEFAULT_URL, url);
    }

    private final static String AD_DAB_URL = "ad_dab_url";

    public static boolean setAdDabUrl(Context context, String url) {
        return putString(context, AD_DAB_URL, url);
    }

    private static final String IS_TOOL_VERSION = "is_tool_version";
    /**
     * The default returned by getToolVersion when nothing is stored.
     */
    private static final int TOOL_VERSION_NEW = 2;

    public static boolean setToolVersion(Context context, int version) {
        return putInt(context, IS_TOOL_VERSION, version);
    }

    public static int getToolVersion(Context context) {
        return getInt(context, IS_TOOL_VERSION, TOOL_VERSION_NEW);
    }

    private static final String MAIN_ARTICAL_AD_DIALOG_DATA = "main_artical_ad_dialog_data";

    public static boolean setMainArticalAdDialogData(Context context, String data) {
        return putString(context, MAIN_ARTICAL_AD_DIALOG_DATA, data);
    }

    public static String getMainArticalAdDialogData(Context context) {
        return getString(context, MAIN_ARTICAL_AD_DIALOG_DATA, null);
    }

    public static boolean setIntWithSuffix(Context context, int value, String key) {
        // The key gets "_" plus LocaleUtils.getLanguage(context) appended. If that returns "en",
        // key "k" becomes "k_en", so each language keeps its own value and getIntWithSuffix finds
        // it only under the same language.
        String newKey = key + "_" + LocaleUtils.getLanguage(context);
        return putInt(context, newKey, value);
    }

    public static int getIntWithSuffix(Context context, String key) {
        String newKey = key + "_" + LocaleUtils.getLanguage(context);
        return getInt(context, newKey, 0);
    }

    private static final String ACT_PATH = "ACT_PATH";

    public static boolean setActPath(Context context, String path) {
        return putString(context, ACT_PATH, path);
    }

    private static final String TEAM_GUIDE_DATA = "TEAM_GUIDE_DATA";

    public static TeamGuideModel getTeamGuideData(Context context) {
        String ss = getString(context, TEAM_GUIDE_DATA, "");
        if (TextUtils.isEmpty(ss)) {
            return null;
        }
        TeamGuideModel model = null;
        try {
            // The text is stored raw by setTeamGuideData, so any parse failure here leaves model
            // null.
            model = JSON.parseObject(ss, TeamGuideModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static boolean setTeamGuideData(Context context, String str) {
        return putString(context, TEAM_GUIDE_DATA, str);
    }

    private static final String CHECK_VERSION_TIMESTAMP = "check_version_timestamp";

    public static long getCheckVersionTimestamp(Context context) {
        return getLong(context, CHECK_VERSION_TIMESTAMP, 0);
    }

    public static boolean setCheckVersionTimestamp(Context context, long timestamp) {
        return putLong(context, CHECK_VERSION_TIMESTAMP, timestamp);
    }

    private static final String APP_VERSION_INFO = "app_version_info";

    public static String getAppVersionInfo(Context context) {
        return getString(context, APP_VERSION_INFO, "");
    }

    public static boolean setAppVersionInfo(Context context, String json) {
        return putString(context, APP_VERSION_INFO, json);
    }

    private static final String SHOW_ARTICALES_ID = "show_articales_id";

    public static boolean setShowArticlesId(Context context, String articales_id) {
        return putString(context, SHOW_ARTICALES_ID, articales_id);
    }

    public static String getShowArticlesId(Context context) {
        return getString(context, SHOW_ARTICALES_ID, null);
    }

    private static final String RELATE_ARTICLE_IDS = "relate_article_ids";

    public static Set<String> getRelateArticleIds(Context context) {
        // MMKV-only read; null when the key is absent.
        return getStringSet2(context, RELATE_ARTICLE_IDS, false);
    }

    public static boolean setRelateArticleIds(Context context, Set<String> ids) {
        // A null set is refused by writeMmkvStringSet, so the previous ids remain and false is
        // returned.
        return putStringSet(context, RELATE_ARTICLE_IDS, ids);
    }

    private static final String SHOW_ASSOCIATED_ARTICALES_ID = "show_associated_articales_id";

    public static boolean setShowAssociatedArticlesId(Context context, String articales_id) {
        return putString(context, SHOW_ASSOCIATED_ARTICALES_ID, articales_id);
    }

    public static String getShowAssociatedArticlesId(Context context) {
        return getString(context, SHOW_ASSOCIATED_ARTICALES_ID, null);
    }

    private static final String SHOW_ASSOCIATED_ARTICALES_DIALOG_TIME = "show_associated_articales_dialog_time";

    public static boolean setShowAssociatedArticlesDialogTime(Context context, long time) {
        return putLong(context, SHOW_ASSOCIATED_ARTICALES_DIALOG_TIME, time);
    }

    public static long getShowAssociatedArticlesDialogTime(Context context) {
        return getLong(context, SHOW_ASSOCIATED_ARTICALES_DIALOG_TIME, 0);
    }

    private static final String POP_NEWS_INTERALTIME = "pop_news_Interal";

    public static long getPopNewsInterval(Context context) {
        return getLong(context, POP_NEWS_INTERALTIME, 10800L);
    }

    public static boolean setPopNewsInterval(Context context, long interal) {
        return putLong(context, POP_NEWS_INTERALTIME, interal);
    }

    public static boolean isFirstOpen(Context context) {
        // The key is a literal shared by isFirstOpen and setFirstOpen with no constant, so both
        // must keep the same text.
        return getBoolean(context, "is_first_open", true);
    }

    public static boolean setFirstOpen(Context context, boolean isFirstOpen) {
        return setBooleanValue(context, "is_first_open", isFirstOpen);
    }

    private static final String HEADLINE_INTERAL = "headline_interval";

    public static boolean setHeadlineInterval(Context context, long interval) {
        return putLong(context, HEADLINE_INTERAL, interval);
    }

    public static long getHeadlineInterval(Context context) {
        return getLong(context, HEADLINE_INTERAL, 0);
    }

    private static final String NOTIFI_MATCH = "Notifi_Match";

    public static boolean setNotifiMatch(Context context, boolean notiMatch) {
        return setBooleanValue(context, NOTIFI_MATCH, notiMatch);
    }

    public static boolean isNotifiMatch(Context context) {
        return getBoolean(context, NOTIFI_MATCH, true);
    }

    private static final String DNS_DOMAIN_SET = "dns_domain_set";

    public static boolean setDnsDomainSet(Context context, Set<String> urls) {
        return putStringSet(context, DNS_DOMAIN_SET, urls);
    }

    public static Set<String> getDnsDomainSet(Context context) {
        return getStringSet3(context, DNS_DOMAIN_SET);
    }

    private static final String DNS_RECORD = "dns_record_";

    public static boolean putDnsRecord(Context context, String domain, String ip) {
        // One key per domain; domain d is stored under "dns_record_d".
        return putString(context, DNS_RECORD + domain, ip);
    }

    private static final String DNS_DOMAIN_SWITCH = "dns_domain_switch";

    public static boolean setDnsDomainSwitch(Context context, boolean isComplet) {
        return setBooleanValue(context, DNS_DOMAIN_SWITCH, isComplet);
    }

    public static boolean isDnsDomainSwitch(Context context) {
        return getBoolean(context, DNS_DOMAIN_SWITCH, true);
    }

    private static final String FAV_MATCH_ID_SET = "fav_match_id_set";

    public static boolean setFavMatchIds(Context context, Set<String> favMatchIds) {
        // The global takes the argument before the write. A null argument clears the global while
        // MMKV keeps the old set, and the next getFavMatchIds reloads that set.
        AppGlobals.favMatchIds = favMatchIds;
        return putStringSet(context, FAV_MATCH_ID_SET, favMatchIds);
    }

    /**
     * Reloads AppGlobals.favMatchIds from storage on every call. A missing set becomes an empty
     * HashSet that is held in the global but not stored.
     */
    public static Set<String> getFavMatchIds(Context context) {
        AppGlobals.favMatchIds = getStringSet3(context, FAV_MATCH_ID_SET);
        if (AppGlobals.favMatchIds == null) {
            AppGlobals.favMatchIds = new HashSet<String>();
        }
        return AppGlobals.favMatchIds;
    }

    /**
     * Adds the id to the stored set, starting one when none is stored (the first follow).
     */
    public static boolean addFavMatchId(Context context, String tag) {
        // Copies into a new HashSet, so the set held by AppGlobals.favMatchIds before the call is
        // not changed; the global is then replaced by the copy.
        Set<String> tags = new HashSet<String>(getFavMatchIds(context));
        if (tags != null) {
            tags.add(tag);
            AppGlobals.favMatchIds = tags;
            return putStringSet(context, FAV_MATCH_ID_SET, tags);
        }
        return false;
    }

    public static boolean removeFavMatchId(Context context, String tag) {
        // Works on the set read from MMKV, not on the global. With no stored set, or an empty one,
        // nothing is written, false is returned and the global is left as it was.
        Set<String> tags = getStringSet3(context, FAV_MATCH_ID_SET);
        if (tags != null && !tags.isEmpty()) {
            tags.remove(tag);
            AppGlobals.favMatchIds = tags;
            return putStringSet(context, FAV_MATCH_ID_SET, tags);
        }
        return false;
    }

    private static final String READ_NEWS_IDS = "read_news_id";

    public static boolean setReadNewsIds(Context context, Set<String> newsIds) {
        return putStringSet(context, READ_NEWS_IDS, newsIds);
    }

    public static Set<String> getReadNewsIds(Context context) {
        Set<String> ret = getStringSet3(context, READ_NEWS_IDS);
        // Absent and empty both give a new LinkedHashSet that is not stored, so additions must be
        // saved with setReadNewsIds.
        if (ret == null || ret.isEmpty()) {
            ret = new LinkedHashSet<String>();
        }
        return ret;
    }

    private static final String SMEI_DEVICE_ID = "SMEI_DEVICE_ID";

    public static String getSmeiDeviceId(Context context) {
        return getString(context, SMEI_DEVICE_ID, null);
    }

    public static boolean setSmeiDeviceId(Context context, String deviceId) {
        return putString(context, SMEI_DEVICE_ID, deviceId);
    }

    private static final String AUTO_FOLLOW_HOME_TEAM = "AUTO_FOLLOW_HOME_TEAM";

    public static boolean isAutoFollowHomeTeam(Context context) {
        return getBoolean(context, AUTO_FOLLOW_HOME_TEAM, false);
    }

    public static boolean setAutoFollowHomeTeam(Context context, boolean enable) {
        return setBooleanValue(context, AUTO_FOLLOW_HOME_TEAM, enable);
    }

    private static final String TEAM_GUIDE_SHOW_INTERVAL = "team_guide_show_interval";

    public static boolean setTeamGuideShowInterval(Context context, long interl) {
        // The team-guide values pass foreverMmkv on both write and read, so they are mirrored into
        // af_sp and migrated from it.
        return putLong(context, TEAM_GUIDE_SHOW_INTERVAL, interl, true);
    }

    public static long getTeamGuideShowInterval(Context context) {
        return getLong(context, TEAM_GUIDE_SHOW_INTERVAL, 0, true);
    }

    private static final String TEAM_GUIDE_MAX_SHOW_COUNT = "team_guide_max_show_count";

    public static boolean setTeamGuideMaxShowCount(Context context, int interl) {
        return putInt(context, TEAM_GUIDE_MAX_SHOW_COUNT, interl, true);
    }

    public static int getTeamGuideMaxShowCount(Context context) {
        // The max count defaults to 1. With nothing in either store, the first call returns 1 and
        // records 1 in MMKV.
        return getInt(context, TEAM_GUIDE_MAX_SHOW_COUNT, 1, true);
    }

    private static final String TEAM_GUIDE_SHOW_COUNT = "team_guide_show_count";

    public static boolean setTeamGuideShowCount(Context context, int interl) {
        return putInt(context, TEAM_GUIDE_SHOW_COUNT, interl, true);
    }

    public static int getTeamGuideShowCount(Context context) {
        return getInt(context, TEAM_GUIDE_SHOW_COUNT, 0, true);
    }

    private static final String TEAM_GUIDE_LAST_SHOW_TIME = "team_guide_last_show_time";

    public static boolean setTeamGuideLastShowTime(Context context, long interl) {
        return putLong(context, TEAM_GUIDE_LAST_SHOW_TIME, interl, true);
    }

    public static long getTeamGuideLastShowTime(Context context) {
        return getLong(context, TEAM_GUIDE_LAST_SHOW_TIME, 0, true);
    }

    private static final String GLOBAL_MENU = "global_menu";

    public static boolean setGlobalMenu(Context context, MenusGsonModel menus) {
        // Passes foreverMmkv false explicitly, so the menu is JSON in MMKV only; a null menu
        // stores "".
        return putParcelable(context, GLOBAL_MENU, menus, false);
    }

    public static MenusGsonModel getGlobalMenu(Context context) {
        return getParcelable(context, MenusGsonModel.class, GLOBAL_MENU);
    }

    private static final String OFFLINE_NEWS = "offline_news";

    public static boolean setOfflineNews(Context context, NewsListGsonModel list) {
        // Same MMKV-only JSON storage as setGlobalMenu. clearOfflineNews removes the entry from
        // every store.
        return putParcelable(context, OFFLINE_NEWS, list, false);
    }

    public static NewsListGsonModel getOfflineNews(Context context) {
        return getParcelable(context, NewsListGsonModel.class, OFFLINE_NEWS);
    }

    public static void clearOfflineNews(Context context) {
        remove(context, OFFLINE_NEWS);
    }

    private static final String READ_NEWS_POSITION = "read_news_position";
    public static boolean setReadNewsPosition(Context context, String newsId, int position) {
        // One key per news id with no separator; id "42" uses "read_news_position42".
        return putInt(context, READ_NEWS_POSITION + newsId, position);
    }

    public static int getReadNewsPosition(Context context, String newsId) {
        return getInt(context, READ_NEWS_POSITION + newsId, 0);
    }

    private static final String AF_USER_INFO = "af_user_info";

    public static boolean setUserEntity(Context context, UserEntity user) {
        // Mirrored into af_sp as JSON, alongside the MMKV copy.
        return putParcelable(context, AF_USER_INFO, user, true);
    }

    public static UserEntity getUserEntity(Context context) {
        // Falls back to UserEntityStore when no entity is found. By then the migrating read has
        // stored "" in MMKV, so af_sp is not read again for this key.
        UserEntity ret = getParcelable(context, UserEntity.class, AF_USER_INFO, true);
        if (ret == null) {
            ret = UserEntityStore.getUser(context);
        }
        return ret;
    }

    public static UserEntity getUserEntity(Context context, boolean foreverMmkv) {
        // With foreverMmkv false, only MMKV is read before the UserEntityStore fallback, and no
        // migration happens.
        UserEntity ret = getParcelable(context, UserEntity.class, AF_USER_INFO, foreverMmkv);
        if (ret == null) {
            ret = UserEntityStore.getUser(context);
        }
        return ret;
    }

    public static void clearUserEntity(Context context) {
        // Clears all three places a user can come from: the preference stores, the in-memory
        // AppGlobals.currentUser and UserEntityStore. Leaving UserEntityStore in place would let
        // getUserEntity return the old user through its fallback.
        remove(context, AF_USER_INFO);
        AppGlobals.currentUser = null;
        UserEntityStore.clearUser(context);
    }

    private static final String ALL_REGION = "all_region";

    public static List<RegionGsonModel> getAllRegions(Context context) {
        // Returns null when the list is absent or unparsable, with no empty-list default, unlike
        // getEmojiCategories.
        return getList(context, RegionGsonModel.class, ALL_REGION);
    }

    public static void setAllRegions(Context context, List<RegionGsonModel> regions) {
        putList(context, ALL_REGION, regions);
    }

    private static final String EMOJI_PACKAGE = "emoji_package";

    public static List<EmojiPackagesModel> getEmojiPackages(Context context) {
        return getList(context, EmojiPackagesModel.class, EMOJI_PACKAGE);
    }

    public static void setEmojiPackages(Context context, List<EmojiPackagesModel> list) {
        putList(context, EMOJI_PACKAGE, list);
    }

    private static final String EMOJI_CATEGORY = "emoji_category";

    public static List<EmojiCategoryModel> getEmojiCategories(Context context) {
        List<EmojiCategoryModel> ret = getList(context, EmojiCategoryModel.class, EMOJI_CATEGORY);
        if (ret == null) {
            ret = new ArrayList<EmojiCategoryModel>();
        }
        // Sorted in place by EmojiCategoryModel's natural order on each call; the sorted order is
        // not written back.
        Collections.sort(ret);
        return ret;
    }

    public static void setEmojiCategories(Context context, List<EmojiCategoryModel> list) {
        putList(context, EMOJI_CATEGORY, list);
    }

    public static void clearEmojiCache(Context context) {
        // The per-category file lists kept under "emoji_local_file_" plus an id are not removed
        // here.
        remove(context, EMOJI_CATEGORY);
        remove(context, EMOJI_PACKAGE);
    }

    private static final String EMOJI_LOCAL_FILE_PII = "emoji_local_file_";

    public static void setEmojiLocalFiles(Context context, int categoryId, List<String> files) {
        // The key is the prefix plus the category id; for example, 4 gives "emoji_local_file_4".
        putList(context, EMOJI_LOCAL_FILE_PII + categoryId, files);
    }

    public static List<String> getEmojiLocalFiles(Context context, int categoryId) {
        // Parsed back as a list of String, matching the file names stored by setEmojiLocalFiles.
        return getList(context, String.class, EMOJI_LOCAL_FILE_PII + categoryId);
    }

    public static void logOperation(Context context, String message) {
    }

    public static Set<String> placeholderSet(Context context) {
        return null;
    }
}
