/*
 * Builds the feedback screen's intent from its app link through LinkIntents, which throws
 * ActivityNotFoundException when IntentRouter knows no screen for it.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.managers.IntentRouter;

/**
 * Opens the feedback screen. Link: quaderel:///feedback
 */
public class FeedbackScheme {
    private static final String LINK = IntentRouter.SCHEME + ":///feedback";

    public Intent buildIntent(Context context) {
        return LinkIntents.forLink(context, LINK);
    }
}
