// Stand-in for Twitter's TweetComposer: the builder makes a plain ACTION_SEND intent for the
// Twitter app carrying the text, the url and, when given, the image.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private String text;
        private URL url;
        private Uri imageUri;

        /**
         * Ignores context; the library's builder rejects null with IllegalArgumentException.
         */
        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            StringBuilder body = new StringBuilder();
            if (!TextUtils.isEmpty(text)) {
                body.append(text);
            }
            if (url != null) {
                if (body.length() > 0) {
                    body.append(' ');
                }
                body.append(url.toString());
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Always targets the Twitter app; the library falls back to a web intent without it.
            intent.setPackage("com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            if (imageUri != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
