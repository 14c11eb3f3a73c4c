// Stand-in for the volley2 fork's byte-array request class; only its result holder Body is used: the raw
// body bytes of an answer.
package com.android.volley2.toolbox;

public final class ByteArrayRequest {
    private ByteArrayRequest() {
    }

    public static class Body {
        public final byte[] bytes;

        public Body(byte[] data) {
            this.bytes = data;
        }
    }
}
