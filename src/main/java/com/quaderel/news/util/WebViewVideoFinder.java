/*
 * Looks for the media player and source URI of a video playing inside a WebView by reading private
 * fields of the platform's internal WebView classes through reflection, and reports them to a
 * callback. It first reads the WebView's provider object and then tries the path through the
 * provider's video view proxy. If that field does not exist, it takes the path through the video
 * view manager's proxy list and uses the last proxy in the list. When a video view is found, the
 * callback gets the player and the URI string. Any exception is swallowed, and a search that finds
 * nothing ends with the callback getting null for both, except when the webview is null or the
 * proxy list is empty, where the callback is not called.
 */
package com.quaderel.news.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WebViewVideoFinder {
    private static final String TAG = "at";

    public interface VideoFoundCallback {
        public void callback(MediaPlayer mp, String url);
    }

    /**
     * Static-only holder; the constructor throws, so no instance can be made, even through
     * reflection.
     */
    private WebViewVideoFinder() {
        throw new AssertionError();
    }

    public static void findVideoPlayer(WebView webview, VideoFoundCallback callback) {
        if (webview == null) {
            return;
        }

        try {
            Class<?> klass = null;
            Field field = null;

            // WebView's private mProvider field holds the object that does the view's work; its
            // class name is only logged.
            field = WebView.class.getDeclaredField("mProvider");
            field.setAccessible(true);
            Object provider = field.get(webview);
            if (provider != null) {
                AppLogger.logDebug(TAG, "get provider successfully " + provider.getClass().getName());
            }

            // Class.forName throws when this class is absent, which goes to the outer catch and
            // ends with the null callback.
            klass = Class.forName("android.webkit.WebViewClassic");
            try {
                field = klass.getDeclaredField("mHTML5VideoViewProxy");
                field.setAccessible(true);

                Object videoProxy = field.get(provider);
                if (videoProxy != null) {
                    AppLogger.logDebug(TAG, "get video proxy successfully " + videoProxy.getClass().getName());
                }

                Class<?> klazz = Class.forName("android.webkit.HTML5VideoViewProxy");

                Class<?>[] innerClasses = klazz.getDeclaredClasses();
                // Only the nested class named HTML5VideoViewProxy$VideoPlayer is examined; when
                // its video view field gives a non-null object, the URI and the player are read
                // from it and reported.
                for (Class<?> aClass : innerClasses) {
                    if (aClass.getName().equals("android.webkit.HTML5VideoViewProxy$VideoPlayer")) {
                        Field fm = aClass.getDeclaredField("mHTML5VideoView");
                        fm.setAccessible(true);

                        Object obj = new Object();
                        Object object = fm.get(obj);
                        if (object != null) {
                            AppLogger.logDebug(TAG, "get video view successfully " + object.getClass().getName());

                            Class klass2 = Class.forName("android.webkit.HTML5VideoView");
                            field = klass2.getDeclaredField("mUri");
                            field.setAccessible(true);
                            Uri url = (Uri) field.get(object);

                            AppLogger.logDebug(TAG, "get video URI successfully " + url.toString());

                            Field mMediaPlayer = klass2.getDeclaredField("mPlayer");
                            mMediaPlayer.setAccessible(true);
                            MediaPlayer player = (MediaPlayer) mMediaPlayer.get(object);

                            if (callback != null) {
                                callback.callback(player, url.toString());
                            }
                            return;
                        }
                    }


                }

            } catch (NoSuchFieldException e) {

                // Reached only when WebViewClassic has no mHTML5VideoViewProxy field; an exception
                // thrown here goes to the outer catch.
                field = klass.getDeclaredField("mHTML5VideoViewManager");
                field.setAccessible(true);

                Object object = field.get(provider);

                Class klass3 = Class.forName("android.webkit.HTML5VideoViewManager");
                Field field2 = klass3.getDeclaredField("mProxyList");
                field2.setAccessible(true);
                Object object2 = field2.get(object);

                // ArrayList's private size field is read through reflection instead of calling
                // size(); if that field is missing, the outer catch takes over.
                Class klass4 = Class.forName("java.util.ArrayList");
                Field field_1 = klass4.getDeclaredField("size");
                field_1.setAccessible(true);

                Object obj = field_1.get(object2);
                AppLogger.logDebug(TAG, "get mProxyList successfully " + obj);

                // A null value, a non-Integer value or a size below 1 ends the search without
                // calling the callback.
                if (obj == null || (! (obj instanceof Integer)) || ((Integer)obj).intValue() < 1) {
                    return;
                }

                // Takes the last proxy, at index size - 1; with 3 proxies, the one at index 2.
                Object htmlObject = ((ArrayList) object2).get(((Integer)obj).intValue() - 1);

                Class klass5 = Class.forName("android.webkit.HTML5VideoViewProxy");
                Field field3 = klass5.getDeclaredField("mVideoPlayer");
                field3.setAccessible(true);
                Object videoPlayer = field3.get(htmlObject);

                Class klass2 = Class.forName("android.webkit.HTML5VideoViewProxy$VideoPlayer");
                field = klass2.getDeclaredField("mHTML5VideoView");
                field.setAccessible(true);

                Object object3 = field.get(videoPlayer);
                // With no video view, control falls through to the null callback at the end.
                if (object3 != null) {
                    AppLogger.logDebug(TAG, "get video view successfully " + object3.getClass().getName());

                    Class klass6 = Class.forName("android.webkit.HTML5VideoView");
					Field urlField = klass6.getDeclaredField("mUri");
					urlField.setAccessible(true);
					Uri url = (Uri) urlField.get(object3);

                    Field mMediaPlayer = klass6.getDeclaredField("mPlayer");
                    mMediaPlayer.setAccessible(true);
                    MediaPlayer player = (MediaPlayer) mMediaPlayer.get(object3);

                    if (callback != null) {
                        callback.callback(player, url.toString());
                    }

                    AppLogger.logDebug(TAG, "get video URI successfully " + url.toString());
                    return;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no video view was found or an exception was swallowed.
        if (callback != null) {
            callback.callback(null, null);
        }
    }
}
