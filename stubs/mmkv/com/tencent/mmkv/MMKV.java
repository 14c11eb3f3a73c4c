// Stand-in for the MMKV key-value store (its native library can't load here): a file-backed
// store. Each value is kept with its type in a Properties file under <filesDir>/mmkv and the file
// is rewritten on every change, so values survive a new instance and a new process.
package com.tencent.mmkv;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class MMKV {

    private static final String DEFAULT_MMAP_ID = "mmkv.default";

    // Type tags stored in front of each value.
    private static final String INT = "I:";
    private static final String BOOL = "Z:";
    private static final String LONG = "J:";
    private static final String STRING = "S:";
    private static final String STRING_SET = "T:";

    private static String rootDir;
    private static MMKVHandler handler;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String mmapID;
    private final File file;
    private final Properties values = new Properties();

    private MMKV(String mmapID, File file) {
        this.mmapID = mmapID;
        this.file = file;
        load();
    }

    /** Sets the root directory to {@code <filesDir>/mmkv} and returns its path. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (MMKV.class) {
            rootDir = dir.getAbsolutePath();
        }
        return rootDir;
    }

    public static void registerHandler(MMKVHandler mmkvHandler) {
        synchronized (MMKV.class) {
            handler = mmkvHandler;
        }
    }

    /** The default store; throws IllegalStateException until initialize has run. */
    public static MMKV defaultMMKV() {
        synchronized (MMKV.class) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            File file = new File(rootDir, DEFAULT_MMAP_ID + ".properties");
            String path = file.getAbsolutePath();
            MMKV mmkv = instances.get(path);
            if (mmkv == null) {
                mmkv = new MMKV(DEFAULT_MMAP_ID, file);
                instances.put(path, mmkv);
            }
            return mmkv;
        }
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.stringPropertyNames().toArray(new String[0]);
    }

    /**
     * Here remove returns nothing, while MMKV's remove, part of its SharedPreferences.Editor side,
     * returns the store as an Editor.
     */
    public synchronized void remove(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    public boolean encode(String key, int value) {
        return put(key, INT + value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, BOOL + value);
    }

    public boolean encode(String key, long value) {
        return put(key, LONG + value);
    }

    /** A null value removes the key. */
    public boolean encode(String key, String value) {
        return put(key, value == null ? null : STRING + value);
    }

    /** A null set removes the key. */
    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            return put(key, null);
        }
        JSONArray array = new JSONArray();
        for (String s : value) {
            array.put(s);
        }
        return put(key, STRING_SET + array.toString());
    }

    public int decodeInt(String key, int defaultValue) {
        Long number = readNumber(key);
        return number == null ? defaultValue : number.intValue();
    }

    public long decodeLong(String key, long defaultValue) {
        Long number = readNumber(key);
        return number == null ? defaultValue : number;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String raw = read(key, BOOL);
        return raw == null ? defaultValue : Boolean.parseBoolean(raw);
    }

    public String decodeString(String key, String defaultValue) {
        String raw = read(key, STRING);
        return raw == null ? defaultValue : raw;
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        String raw = read(key, STRING_SET);
        if (raw == null) {
            return defaultValue;
        }
        try {
            JSONArray array = new JSONArray(raw);
            Set<String> set = new LinkedHashSet<>();
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
            return set;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * An int and a long share this path, so decodeInt reads a value stored by encode(key, long)
     * and decodeLong one stored as an int; decodeInt keeps only the low 32 bits of a larger long.
     */
    private Long readNumber(String key) {
        String raw = read(key, INT);
        if (raw == null) {
            raw = read(key, LONG);
        }
        if (raw == null) {
            return null;
        }
        try {
            return Long.parseLong(raw);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The stored value without its tag, or null when absent or of another type. */
    private synchronized String read(String key, String tag) {
        if (key == null) {
            return null;
        }
        String stored = values.getProperty(key);
        // A value stored with another type's tag reads as absent here, so the decode methods give
        // their default; MMKV itself keeps no type with a value.
        if (stored == null || !stored.startsWith(tag)) {
            return null;
        }
        return stored.substring(tag.length());
    }

    private synchronized boolean put(String key, String stored) {
        if (key == null) {
            return false;
        }
        if (stored == null) {
            values.remove(key);
        } else {
            values.setProperty(key, stored);
        }
        return save();
    }

    /**
     * Only a file that cannot be parsed asks the handler here, through onMMKVCRCCheckFail;
     * onMMKVFileLengthError is never called, while MMKV calls it when a file's length is wrong.
     */
    private void load() {
        if (!file.exists()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            values.load(in);
        } catch (IOException | IllegalArgumentException e) {
            // A damaged file: the handler decides whether the entries read so far are kept.
            MMKVHandler h;
            synchronized (MMKV.class) {
                h = handler;
            }
            MMKVRecoverStrategic strategic = h == null ? MMKVRecoverStrategic.OnErrorDiscard
                    : h.onMMKVCRCCheckFail(mmapID);
            if (strategic != MMKVRecoverStrategic.OnErrorRecover) {
                values.clear();
            }
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes all values to a temporary file, then renames it over the store file. */
    private boolean save() {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            values.store(out, null);
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
