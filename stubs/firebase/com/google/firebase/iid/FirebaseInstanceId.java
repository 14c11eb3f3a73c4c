// Stand-in for Firebase Instance ID: no Firebase server here; the token is a locally generated
// UUID kept for the life of the process, made anew after it is deleted.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Drops the current token. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    /** The current token, made on first use. */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
