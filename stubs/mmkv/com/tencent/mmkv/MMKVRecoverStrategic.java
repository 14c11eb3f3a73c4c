// Stand-in for MMKV's recover strategy: what the store does with a damaged file.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    /** Drop the damaged file's content. */
    OnErrorDiscard,
    /** Keep whatever could still be read. */
    OnErrorRecover
}
