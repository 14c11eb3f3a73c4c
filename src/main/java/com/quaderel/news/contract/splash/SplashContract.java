/*
 * Lists the start-up work a splash screen hands off: reading values from the launching Intent,
 * then one-time setup of the user agent, shortcut, status bar, app and push token.
 */
package com.quaderel.news.contract.splash;

import android.content.Context;
import android.content.Intent;
import android.view.Window;

public interface SplashContract {
    String getStringExtra(Intent intent, String key);

    String getDataString(Intent intent);

    boolean getBooleanExtra(Intent intent, String key);

    boolean hasExtra(Intent intent, String key);

    String getExternalMessage(Intent intent);

    void initUserAgent(Context context);

    void createShortcut();

    void setupStatusBar(Window window);

    void initApp(Context context);

    void saveToken(Context context, String token);
}
