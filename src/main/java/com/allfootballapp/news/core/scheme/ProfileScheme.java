/*
 * Has no state; each buildIntent call passes the fixed profile link to LinkIntents.forLink for the
 * given context.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.managers.IntentRouter;

/**
 * Opens the signed-in user's profile. Link: quaderel:///profile
 */
public class ProfileScheme {
    private static final String LINK = IntentRouter.SCHEME + ":///profile";

    public Intent buildIntent(Context context) {
        return LinkIntents.forLink(context, LINK);
    }
}
