// Stand-in for Umeng's configuration entry: there is no Umeng server here. init makes the device's
// UMID locally (a UUID kept in <filesDir>/umeng_umid) so getUMIDString answers it; before the
// first init there is no UMID.
package com.umeng.commonsdk;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class UMConfigure {

    private static String umid;

    public static synchronized void init(Context context, String appKey, String channel, int deviceType,
                                         String pushSecret) {
        if (readUmid(context) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(umidFile(context)))) {
                out.writeUTF(id);
            } catch (IOException e) {
                // The id then lives for this process only.
            }
            umid = id;
        }
    }

    /** The UMID made by init, or null when init never ran. */
    public static synchronized String getUMIDString(Context context) {
        return readUmid(context);
    }

    private static String readUmid(Context context) {
        if (umid == null) {
            File file = umidFile(context);
            if (file.isFile()) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    umid = in.readUTF();
                } catch (IOException e) {
                    umid = null;
                }
            }
        }
        return umid;
    }

    private static File umidFile(Context context) {
        return new File(context.getApplicationContext().getFilesDir(), "umeng_umid");
    }
}
