/*
 * Callback the ad layouts invoke when their posted countdown completes.
 */
package com.ralvador.ads.sdk.base;

public interface AdsItemDetachListener {

    void onItemAttachOverOneMinute();
}
