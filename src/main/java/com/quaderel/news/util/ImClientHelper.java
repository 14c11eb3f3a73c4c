package com.quaderel.news.util;

import android.content.Context;

import com.ralvador.library.im.sdk.IMClient;
import com.ralvador.library.im.sdk.listener.IMSessionListener;

/**
 * Opens the chat client's session under a peer id.
 */
public class ImClientHelper {

    /** The client, connecting as {@code peerKey}; {@code listener} hears how the session goes. */
    public static IMClient createIMClient(Context context, IMSessionListener listener, String peerKey) {
        IMClient client = IMClient.getInstance(context);
        client.connect(listener, peerKey);
        return client;
    }

    public static void connect(Context context, IMSessionListener listener, String peerId) {
        createIMClient(context, listener, peerId);
    }
}
