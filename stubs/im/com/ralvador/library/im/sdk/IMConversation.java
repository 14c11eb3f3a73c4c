// Stand-in for the in-house IM SDK: a client's conversation in one chat room. The room lives in
// memory (IMRoom); every answer and message arrives on the main looper.
package com.ralvador.library.im.sdk;

import android.os.Handler;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class IMConversation {
    private final IMClient mClient;
    private final IMRoom mRoom;
    private final Handler mMainHandler;
    private IMConversationListener mListener;

    IMConversation(IMClient client, IMRoom room, Handler mainHandler) {
        this.mClient = client;
        this.mRoom = room;
        this.mMainHandler = mainHandler;
    }

    /**
     * Joins the room: messages others send to it go to {@code listener}, and every member is told
     * the new number of members.
     */
    public IMConversation login(IMConversationListener listener) {
        this.mListener = listener;
        mRoom.join(this);
        announceUserCount();
        return this;
    }

    /** Answers the room's newest {@code count} messages, oldest first. */
    public void startPolling(final IMMessagesCallback callback, int count) {
        answer(callback, mRoom.latest(count));
    }

    /**
     * Answers up to {@code count} messages older than {@code fromMsgId}, oldest first; none when
     * no message id is given.
     */
    public void query(final IMMessagesCallback callback, int count, int fromMsgId) {
        List<IMMessage> messages = fromMsgId > 0
                ? mRoom.before(fromMsgId, count)
                : Collections.<IMMessage>emptyList();
        answer(callback, messages);
    }

    /**
     * Sends {@code content} to the room and returns the message's local id, which the callback
     * later reports. The room keeps it and passes it to the other members' listeners (the sender
     * shows its own message itself). It fails while the client is not connected.
     */
    public String send(final IMSendMessageCallback callback, final String content) {
        final String localId = UUID.randomUUID().toString();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mClient.isReady()) {
                    if (callback != null) {
                        callback.onFailed(localId);
                    }
                    return;
                }
                IMMessage message = mRoom.add(content);
                if (callback != null) {
                    callback.onSuccess(localId);
                }
                for (IMConversation member : mRoom.members()) {
                    if (member != IMConversation.this) {
                        member.deliver(message);
                    }
                }
            }
        });
        return localId;
    }

    /** Leaves the room; its messages stay there. */
    void logout() {
        mListener = null;
        mRoom.leave(this);
        announceUserCount();
    }

    private void deliver(IMMessage message) {
        if (mListener != null) {
            mListener.omMessageReceived(message);
        }
    }

    private void announceUserCount() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IMConversation> members = mRoom.members();
                for (IMConversation member : members) {
                    if (member.mListener != null) {
                        member.mListener.onUserCountUpdate(members.size());
                    }
                }
            }
        });
    }

    private void answer(final IMMessagesCallback callback, final List<IMMessage> messages) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(messages);
            }
        });
    }
}
