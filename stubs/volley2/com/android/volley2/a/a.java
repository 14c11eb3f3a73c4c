// Stand-in for the volley2 fork's byte-array request class; only its result holder a_2 is used: the raw
// body bytes of an answer (a).
package com.android.volley2.a;

public final class a {
    private a() {
    }

    public static class a_2 {
        public final byte[] a;

        public a_2(byte[] data) {
            this.a = data;
        }
    }
}
