/*
 * Turns the fixed invite-code link into an intent through LinkIntents; the Builder takes no
 * settings and only constructs the scheme.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.managers.IntentRouter;

/**
 * Opens the invite-code screen (enter or share an invite code). Link: quaderel:///invite_code
 */
public class InviteCodeScheme {
    private static final String LINK = IntentRouter.SCHEME + ":///invite_code";

    private InviteCodeScheme(Builder builder) {
    }

    public Intent buildIntent(Context context) {
        // Throws ActivityNotFoundException when IntentRouter returns no intent for the link.
        return LinkIntents.forLink(context, LINK);
    }

    public static class Builder {
        public InviteCodeScheme build() {
            return new InviteCodeScheme(this);
        }
    }
}
