// Stand-in for the Shumei anti-fraud SDK entry (SmAntiFraud): there
// is no Shumei server here, so the device id is made locally (a UUID kept in
// <filesDir>/shumei_device_id) and answered through the registered callback.
package com.ishumei.smantifraud;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class SmAntiFraud {

    /** Device-id callback: onSuccess with the id, onError with an error code. */
    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int errorCode);
    }

    /** SDK options. */
    public static class SmOption {
        private String organization;

        public void setOrganization(String organization) {
            this.organization = organization;
        }
    }

    /** Error code: create() was called without a context. */
    private static final int ERROR_NO_CONTEXT = -1;

    private static IServerSmidCallback callback;
    private static String deviceId;

    /** Registers the callback that receives the device id. */
    public static synchronized void registerServerIdCallback(IServerSmidCallback listener) {
        callback = listener;
    }

    /** Gets the device id and hands it to the registered callback. */
    public static void create(Context context, SmOption option) {
        IServerSmidCallback listener;
        String id;
        synchronized (SmAntiFraud.class) {
            listener = callback;
            id = context == null ? null : loadDeviceId(context.getApplicationContext());
        }
        if (listener == null) {
            return;
        }
        if (id == null) {
            listener.onError(ERROR_NO_CONTEXT);
        } else {
            listener.onSuccess(id);
        }
    }

    private static String loadDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        File file = new File(context.getFilesDir(), "shumei_device_id");
        if (file.isFile()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                deviceId = in.readUTF();
                return deviceId;
            } catch (IOException e) {
                // made anew below
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(id);
        } catch (IOException e) {
            // The id then lives for this process only.
        }
        deviceId = id;
        return deviceId;
    }
}
