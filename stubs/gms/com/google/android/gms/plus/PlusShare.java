// Stand-in for Google+ sharing: the builder makes a plain ACTION_SEND text intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        private Uri contentUrl;
        private String text;

        /**
         * The activity is ignored in this stub.
         */
        public Builder(Activity activity) {
        }

        public Builder setContentUrl(Uri url) {
            this.contentUrl = url;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /** The deep-link id goes along as an extra; no Google+ app reads it here. */
        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            // Title, description and thumbnail are ignored here; only the id is kept.
            intent.putExtra("deep_link_id", deepLinkId);
            return this;
        }

        public Intent getIntent() {
            StringBuilder body = new StringBuilder();
            if (!TextUtils.isEmpty(text)) {
                body.append(text);
            }
            if (contentUrl != null) {
                if (body.length() > 0) {
                    body.append(' ');
                }
                body.append(contentUrl.toString());
            }
            return new Intent(intent).putExtra(Intent.EXTRA_TEXT, body.toString());
        }
    }
}
