// Stand-in for an Urban Airship push listener, installed through PushManager.addPushListener: told of each
// push the push manager handles.
package com.urbanairship.push;

public interface PushListener {

    void onPushReceived(PushMessage message, boolean notificationPosted);
}
