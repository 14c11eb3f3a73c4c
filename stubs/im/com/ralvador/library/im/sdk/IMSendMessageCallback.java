// Stand-in for the in-house IM SDK: the outcome of sending a message, by its local id.
package com.ralvador.library.im.sdk;

public interface IMSendMessageCallback {
    void onSuccess(String localMessageId);

    void onFailed(String localMessageId);
}
