// Stand-in for AppsFlyer (its AppsFlyerLib implementation, AppsFlyerLibCore): there is no
// attribution server here, so init keeps the listener but no conversion data ever arrives, and
// tracked events are dropped. The AppsFlyer id is a UUID made once and kept in a file.
package com.appsflyer;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLibCore extends AppsFlyerLib {

    private static final AppsFlyerLibCore INSTANCE = new AppsFlyerLibCore();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean debug;
    private String uid;

    private AppsFlyerLibCore() {
    }

    public static AppsFlyerLibCore getInstance() {
        return INSTANCE;
    }

    /** Keeps the key and listener; nothing is ever reported to the listener here. */
    public synchronized void init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
    }

    public synchronized void setDebugLog(boolean debug) {
        this.debug = debug;
    }

    /** No server: the event is dropped. */
    @Override
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    /** Made on first use and kept in {@code <filesDir>/appsflyer_uid}. */
    public synchronized String getAppsFlyerUID(Context context) {
        if (uid != null) {
            return uid;
        }
        File file = new File(context.getFilesDir(), "appsflyer_uid");
        String stored = readFile(file);
        if (stored == null || stored.isEmpty()) {
            stored = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");
            writeFile(file, stored);
        }
        uid = stored;
        return uid;
    }

    private static String readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            return in.readUTF();
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeFile(File file, String text) {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(text);
        } catch (IOException e) {
            // The id then lives for this process only.
        }
    }
}
