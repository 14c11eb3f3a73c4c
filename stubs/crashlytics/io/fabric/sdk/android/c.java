// Stand-in for Fabric (obfuscated io.fabric.sdk.android.c): no Fabric server here, so the kits
// handed to with() have nothing to start.
package io.fabric.sdk.android;

import android.content.Context;

public class c {

    /** Fabric.with. */
    public static void a(Context context, Kit... kits) {
    }
}
