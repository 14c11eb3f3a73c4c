// Stand-in for the in-house IM SDK: a client's conversation in one chat room, whose messages the
// IM stand-in keeps (see IMClient). Every answer and message arrives on the main looper.
package com.ralvador.library.im.sdk;

import java.util.Collections;
import java.util.UUID;

public class IMConversation {
    private final IMClient mClient;
    private final int mRoomId;
    private IMConversationListener mListener;

    IMConversation(IMClient client, int roomId) {
        this.mClient = client;
        this.mRoomId = roomId;
    }

    /**
     * Joins the room: messages others send to it go to {@code listener}, and every member is told
     * the new number of members.
     */
    public IMConversation login(IMConversationListener listener) {
        this.mListener = listener;
        mClient.write("login " + mRoomId + " " + mClient.peerId());
        return this;
    }

    /** Answers the room's newest {@code count} messages, oldest first. */
    public void startPolling(IMMessagesCallback callback, int count) {
        mClient.request(callback, "latest", mRoomId + " " + count);
    }

    /**
     * Answers up to {@code count} messages older than {@code fromMsgId}, oldest first; none when
     * no message id is given.
     */
    public void query(final IMMessagesCallback callback, int count, int fromMsgId) {
        if (fromMsgId > 0) {
            mClient.request(callback, "before", mRoomId + " " + count + " " + fromMsgId);
        } else if (callback != null) {
            mClient.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(Collections.<IMMessage>emptyList());
                }
            });
        }
    }

    /**
     * Sends {@code content} to the room and returns the message's local id, which the callback
     * later reports. The room keeps it and passes it to the other members' listeners (the sender
     * shows its own message itself). It fails while the client is not connected.
     */
    public String send(final IMSendMessageCallback callback, String content) {
        final String localId = UUID.randomUUID().toString();
        if (!mClient.isReady()) {
            mClient.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(localId);
                    }
                }
            });
            return localId;
        }
        return mClient.send(callback, mRoomId, localId, content);
    }

    void onMessage(IMMessage message) {
        if (mListener != null) {
            mListener.omMessageReceived(message);
        }
    }

    void onUserCount(int count) {
        if (mListener != null) {
            mListener.onUserCountUpdate(count);
        }
    }
}
