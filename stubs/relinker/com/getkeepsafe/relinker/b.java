// Stand-in for ReLinker (obfuscated entry class com.getkeepsafe.relinker.b): tries a plain
// System.loadLibrary and reports the outcome to the listener on the calling thread.
package com.getkeepsafe.relinker;

import android.content.Context;

public class b {

    /** Load listener: a() on success, a(Throwable) on failure. */
    public interface c {
        void a();

        void a(Throwable t);
    }

    /** Loads the native library {@code library}; no APK extraction is attempted here. */
    public static void a(Context context, String library, c listener) {
        try {
            System.loadLibrary(library);
        } catch (UnsatisfiedLinkError | SecurityException e) {
            if (listener != null) {
                listener.a(e);
            }
            return;
        }
        if (listener != null) {
            listener.a();
        }
    }
}
