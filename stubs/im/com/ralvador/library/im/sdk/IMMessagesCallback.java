// Stand-in for the in-house IM SDK: the answer to a request for a room's messages.
package com.ralvador.library.im.sdk;

import java.util.List;

public interface IMMessagesCallback {
    void onSuccess(List<IMMessage> messages);

    void onFailed();
}
