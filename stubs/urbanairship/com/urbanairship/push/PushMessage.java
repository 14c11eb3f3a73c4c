// Stand-in for Urban Airship's push message: wraps the push's data bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    /** The key of the alert text in the push data. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : new Bundle(pushBundle);
    }

    /** null for a silent push. */
    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    /** A copy of the push data. */
    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }
}
