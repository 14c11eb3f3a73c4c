// Stand-in for the in-house IM SDK: the chat client. No chat server can be had, so the client
// talks to rooms kept in memory for the process (IMRoom): what is sent to a room is kept there
// and passed to the room's other members. There is one client at a time; its session listener is
// told on the main looper.
package com.ralvador.library.im.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvador.library.im.sdk.listener.IMSessionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IMClient {
    private static IMClient sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, IMConversation> mConversations = new HashMap<>();
    private IMSessionListener mSessionListener;
    private String mPeerId;
    private boolean mReady;

    private IMClient(Context context) {
        this.mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized boolean isInstanced() {
        return sInstance != null;
    }

    /** The client, made on first use. */
    public static synchronized IMClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMClient(context);
        }
        return sInstance;
    }

    /** Closes the client: it leaves its rooms, its listener is told, and a new one is made on next use. */
    public static void close() {
        final IMClient client;
        synchronized (IMClient.class) {
            client = sInstance;
            sInstance = null;
        }
        if (client == null) {
            return;
        }
        client.mReady = false;
        for (IMConversation conversation : new ArrayList<>(client.mConversations.values())) {
            conversation.logout();
        }
        client.mConversations.clear();
        final IMSessionListener listener = client.mSessionListener;
        if (listener != null) {
            client.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSessionClosed(client);
                }
            });
        }
    }

    /**
     * Opens the session as {@code peerId}. With the rooms in memory it always succeeds: the
     * client is ready and {@code listener} gets onSessionConnectSuccess, on the main looper.
     */
    public void connect(final IMSessionListener listener, String peerId) {
        this.mSessionListener = listener;
        this.mPeerId = peerId;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sInstance != IMClient.this) {
                    return;
                }
                mReady = true;
                if (listener != null) {
                    listener.onSessionConnectSuccess(IMClient.this);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /** The conversation of room {@code roomId}, one per room. */
    public IMConversation openConversation(int roomId) {
        IMConversation conversation = mConversations.get(roomId);
        if (conversation == null) {
            conversation = new IMConversation(this, IMRoom.get(roomId), mMainHandler);
            mConversations.put(roomId, conversation);
        }
        return conversation;
    }
}
