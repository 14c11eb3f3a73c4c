/*
 * Declares a listener that receives a string result and a finish signal.
 */
package com.quaderel.news.util;

public interface Callback {
    void onResult(String result);

    void onFinish();
}
