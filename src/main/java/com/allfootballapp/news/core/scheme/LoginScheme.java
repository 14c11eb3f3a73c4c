/*
 * The Builder holds one flag; buildIntent puts it both in the link's query and as a boolean extra
 * on the routed intent.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.managers.IntentRouter;

/**
 * Opens the login screen. Link: quaderel:///login?flag=true|false (the side menu passes false).
 */
public class LoginScheme {
    private static final String LINK = IntentRouter.SCHEME + ":///login";
    private final boolean flag;

    private LoginScheme(Builder builder) {
        flag = builder.flag;
    }

    public Intent buildIntent(Context context) {
        // Boolean concatenation gives ?flag=true or ?flag=false; a link IntentRouter cannot route
        // throws ActivityNotFoundException from LinkIntents.
        Intent intent = LinkIntents.forLink(context, LINK + "?flag=" + flag);
        intent.putExtra("flag", flag);
        return intent;
    }

    public static class Builder {
        /**
         * Stays false unless setFlag is called.
         */
        private boolean flag;

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public LoginScheme build() {
            return new LoginScheme(this);
        }
    }
}
