// Stand-in for Fabric (io.fabric.sdk.android.Fabric): no Fabric server here, so the kits
// handed to with() have nothing to start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
