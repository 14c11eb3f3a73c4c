/*
 * Fetches a URL asynchronously with OkHttp and streams the body to a file. It reports success only
 * after the file is fully written, and reports failure after removing whatever was written. One
 * client is shared through a single static instance.
 */
package com.ralvador.ads.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file to a path in the background. The file is written whole before onResponse; on
 * a failed request, a non-2xx answer or a write error, the partial file is removed and onFailure
 * is called.
 */
public class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();
    private final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onResponse(Call call, Response response);

        void onFailure(Call call, Exception e);
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(String url, final String path, final Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                boolean written = false;
                // The body stream is closed by this try even when the status check below throws.
                try (InputStream in = response.body().byteStream()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    written = true;
                } catch (Exception e) {
                    // Removes whatever was written, so no truncated file is left at the path.
                    file.delete();
                    callback.onFailure(call, e);
                } finally {
                    // The response is closed before onResponse runs, so the callback gets its
                    // status and headers while the body has already been read into the file.
                    response.close();
                }
                // This call sits outside the try, so an exception from the callback does not
                // delete the file or lead to an onFailure call.
                if (written) {
                    callback.onResponse(call, response);
                }
            }
        });
    }
}
