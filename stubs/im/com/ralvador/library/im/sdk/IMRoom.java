// Stand-in for the in-house IM SDK: the server side of one chat room, kept in memory for the
// process: its messages in the order sent, and the conversations logged in to it.
package com.ralvador.library.im.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IMRoom {
    private static final Map<Integer, IMRoom> ROOMS = new HashMap<>();

    private final List<IMMessage> mMessages = new ArrayList<>();
    private final List<IMConversation> mMembers = new ArrayList<>();
    private int mLastMsgId;

    private IMRoom() {
    }

    static IMRoom get(int roomId) {
        synchronized (ROOMS) {
            IMRoom room = ROOMS.get(roomId);
            if (room == null) {
                room = new IMRoom();
                ROOMS.put(roomId, room);
            }
            return room;
        }
    }

    synchronized IMMessage add(String content) {
        IMMessage message = new IMMessage(++mLastMsgId, content);
        mMessages.add(message);
        return message;
    }

    /** The newest {@code count} messages, oldest first. */
    synchronized List<IMMessage> latest(int count) {
        int from = Math.max(0, mMessages.size() - Math.max(0, count));
        return new ArrayList<>(mMessages.subList(from, mMessages.size()));
    }

    /** The newest {@code count} messages older than {@code msgId}, oldest first. */
    synchronized List<IMMessage> before(int msgId, int count) {
        int end = 0;
        while (end < mMessages.size() && mMessages.get(end).msgId < msgId) {
            end++;
        }
        int from = Math.max(0, end - Math.max(0, count));
        return new ArrayList<>(mMessages.subList(from, end));
    }

    synchronized void join(IMConversation conversation) {
        if (!mMembers.contains(conversation)) {
            mMembers.add(conversation);
        }
    }

    synchronized void leave(IMConversation conversation) {
        mMembers.remove(conversation);
    }

    synchronized List<IMConversation> members() {
        return new ArrayList<>(mMembers);
    }
}
