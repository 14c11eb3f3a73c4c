/*
 * Builds a launcher shortcut from the app's own launch intent, label and icon. Once a request has
 * gone out, it stores true under "iscreate_shortcut" through AppPreferences. A missing application
 * or launch intent, an unsupported pin request, or an exception on API 26+ returns before that
 * flag is set.
 */
package com.quaderel.news.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Asks the launcher for a shortcut to the app (API 26+: a pinned shortcut where the launcher
 * supports it; earlier: the launcher's install-shortcut broadcast) and records that it was asked,
 * so the splash asks only once.
 */
public class ShortcutHelper {
    private static final String SHORTCUT_ID = "app_launcher";
    private static final String PREF_CREATED = "iscreate_shortcut";

    public void createShortcut(Application application) {
        if (application == null) {
            return;
        }
        // Without a launch activity the shortcut would have nothing to open, so nothing is
        // requested and nothing is recorded.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launch == null) {
            return;
        }
        launch.setAction(Intent.ACTION_MAIN);
        ApplicationInfo info = application.getApplicationInfo();
        CharSequence label = info.loadLabel(application.getPackageManager());
        // Falls back to the package name, so the shortcut still has a name to show.
        if (label == null) {
            label = application.getPackageName();
        }
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                ShortcutManager manager = application.getSystemService(ShortcutManager.class);
                // Returns without calling markCreated, so the flag stays unset.
                if (manager == null || !manager.isRequestPinShortcutSupported()) {
                    return;
                }
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(application, SHORTCUT_ID)
                        .setShortLabel(label)
                        .setIntent(launch);
                // An icon id of 0 means the app declares no icon, and the shortcut is then built
                // without one.
                if (info.icon != 0) {
                    builder.setIcon(Icon.createWithResource(application, info.icon));
                }
                manager.requestPinShortcut(builder.build(), null);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label.toString());
            if (info.icon != 0) {
                install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        Intent.ShortcutIconResource.fromContext(application, info.icon));
            }
            // Asks the launcher not to add a second shortcut when one with this name and intent
            // already exists.
            install.putExtra("duplicate", false);
            application.sendBroadcast(install);
        }
        markCreated(application);
    }

    private static void markCreated(Context context) {
        AppPreferences.setBooleanValue(context, PREF_CREATED, true);
    }
}
