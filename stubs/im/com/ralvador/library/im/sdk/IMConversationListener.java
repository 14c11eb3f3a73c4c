// Stand-in for the in-house IM SDK: what a logged-in room tells its listener.
package com.ralvador.library.im.sdk;

public interface IMConversationListener {
    void omMessageReceived(IMMessage message);

    void onUserCountUpdate(int onlineCount);

    void onError(int errorCode);
}
