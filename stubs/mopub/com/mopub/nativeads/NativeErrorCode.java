// Stand-in for the MoPub ad SDK: why an ad request gave no ad. This stand-in serves no ads, so
// every request ends with NETWORK_NO_FILL.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL(1);

    private final int mIntCode;

    NativeErrorCode(int intCode) {
        this.mIntCode = intCode;
    }

    public int getIntCode() {
        return mIntCode;
    }
}
