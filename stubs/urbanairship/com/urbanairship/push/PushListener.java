// Stand-in for an Urban Airship push listener, installed through PushManager.a(...): told of each
// push the push manager handles.
package com.urbanairship.push;

public interface PushListener {

    /** onPushReceived. */
    void a(PushMessage message, boolean notificationPosted);
}
