/*
 * Draws a WebView's whole content into a bitmap and saves share images through
 * AppUtils.saveBitmap.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

public class ScreenshotUtils {
    public static String saveShareImage(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;

        // Naming by millisecond timestamp keeps successive shares from reusing one file name.
        String fileName = "share_" + System.currentTimeMillis() + ".jpg";
        return AppUtils.saveBitmap(context, bitmap, "share_image", fileName, true);
    }

    public static Bitmap captureWebView(WebView webView) {
        Bitmap bitmap = null;
        if (webView == null) return null;
        try {
            float scale = webView.getScale();
            // Content height is unscaled, so it is multiplied by the zoom and rounded: 1000 × 1.5
            // + 0.5 truncates to 1500 pixels.
            int webHeight = (int) (webView.getContentHeight() * scale + 0.5);
            bitmap = Bitmap.createBitmap(webView.getWidth(), webHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return bitmap;
    }
}
