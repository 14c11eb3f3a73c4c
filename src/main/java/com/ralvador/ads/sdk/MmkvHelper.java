/*
 * Small wrappers over the default MMKV store. They initialise MMKV on demand and fall back to the
 * default value, or false, when no store can be had.
 */
package com.ralvador.ads.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {

    /**
     * `defaultMMKV` throws IllegalStateException before `MMKV.initialize`. The context is then
     * used to initialise and retry, and a null context gives null.
     */
    public static MMKV getMmkv(Context context){
        MMKV mmkv = null;
        try {
            mmkv = MMKV.defaultMMKV();
        }catch (IllegalStateException e){
            if (context == null) return null;
            MMKV.initialize(context);
            mmkv = MMKV.defaultMMKV();
        }
        return mmkv;
    }

    public static String getString(Context context, String key, String defValue) {
        return getMmkv(context) == null ? defValue : getMmkv(context).decodeString(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return getMmkv(context) == null ? false : getMmkv(context).encode(key, value);
    }

    public static boolean setFlag(Context context,String flag) {
        return TextUtils.isEmpty(flag) ? false : putBoolean(context, flag, true);
    }

    /**
     * Read by `requestPlatAds` for its geo parameter; null when nothing is stored.
     */
    public static String getLocation(Context context) {
        return getString(context, "location", null);
    }
}
