/*
 * Hashes the given bytes with MD5 and writes the 16-byte digest as 32 lower-case hex digits, two
 * per byte.
 */
package com.quaderel.news.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing: the lower-case hex MD5 of the bytes to sign.
 */
public class SignUtils {

    public static String sign(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0–255, so -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
