// Stand-in for walle's channel reader (obfuscated WalleChannelReader, com.meituan.android.walle.f):
// the channel would come from the APK's signing block; this build writes none, so there is no
// channel.
package com.meituan.android.walle;

import android.content.Context;

public class f {

    /** getChannel: null, as no channel block is present. */
    public static String a(Context context) {
        return null;
    }
}
