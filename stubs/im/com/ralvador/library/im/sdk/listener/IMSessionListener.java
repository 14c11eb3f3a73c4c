// Stand-in for the in-house IM SDK: what the client tells of its session with the chat server.
package com.ralvador.library.im.sdk.listener;

import com.ralvador.library.im.sdk.IMClient;

public interface IMSessionListener {
    void onSessionConnectSuccess(IMClient client);

    void onSessionConnectFailed(IMClient client, IMSessionFailedModel model);

    void onSessionResume(IMClient client);

    void onSessionPaused(IMClient client);

    void onSessionClosed(IMClient client);

    /** Why a session could not be had, and with whom it was tried. */
    class IMSessionFailedModel {
        public String type;
        public Throwable e;
        public String aID;
        public String host;
        public int post;
        public long uid;
        public String uuid;
    }
}
