// Stand-in for walle's channel reader (WalleChannelReader, com.meituan.android.walle):
// the channel would come from the APK's signing block; this build writes none, so there is no
// channel.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    /** getChannel: null, as no channel block is present. */
    public static String getChannel(Context context) {
        return null;
    }
}
