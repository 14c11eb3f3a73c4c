// Stand-in for Twitter Kit's configuration (obfuscated TwitterConfig, core.o) and its builder.
package com.twitter.sdk.android.core;

import android.content.Context;

public class o {

    final Context context;
    final d logger;
    final TwitterAuthConfig authConfig;
    final boolean debug;

    private o(Context context, d logger, TwitterAuthConfig authConfig, boolean debug) {
        this.context = context;
        this.logger = logger;
        this.authConfig = authConfig;
        this.debug = debug;
    }

    /** TwitterConfig.Builder. */
    public static class a {
        private final Context context;
        private d logger;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public a(Context context) {
            this.context = context.getApplicationContext();
        }

        /** logger. */
        public a a(d logger) {
            this.logger = logger;
            return this;
        }

        /** twitterAuthConfig. */
        public a a(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        /** debug. */
        public a a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** build. */
        public o a() {
            return new o(context, logger, authConfig, debug);
        }
    }
}
