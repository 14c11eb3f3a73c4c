package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Shows a list of pictures. The app has no gallery screen, so the first picture is handed to the
 * system's viewer; no picture gives null.
 */
public class ImageScheme {
    private final List<String> images;

    private ImageScheme(ImageSchemeBuilder builder) {
        images = builder.images;
    }

    public Intent toIntent(Context context) {
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(images.get(0)), "image/*");
    }

    public static class ImageSchemeBuilder {
        private List<String> images;

        public ImageSchemeBuilder setImages(List<String> images) {
            this.images = images;
            return this;
        }

        public ImageScheme build() {
            return new ImageScheme(this);
        }
    }
}
