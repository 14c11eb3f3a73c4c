package com.quaderel.news.codec;

import android.util.Base64;

/**
 * Encodes report payloads for transport: Base64 without line breaks.
 */
public class DataEncoder {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
