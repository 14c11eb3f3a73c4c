// Stand-in for the in-house IM SDK: one chat message of a room.
package com.ralvador.library.im.sdk;

public class IMMessage {
    /** The message's id in its room; ids rise in the order messages were sent. */
    public int msgId;
    /** The message body as sent (the app sends JSON text). */
    public String content;

    IMMessage(int msgId, String content) {
        this.msgId = msgId;
        this.content = content;
    }
}
