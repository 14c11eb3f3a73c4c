package com.allfootballapp.news.core.scheme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.quaderel.news.managers.IntentRouter;

/**
 * Intents for app links (quaderel:///screen) of screens the app reaches only by link: IntentRouter's
 * intent when it knows the screen. A link it names no screen for has none in this app (a VIEW
 * intent for it would reach the splash's own link filter and restart the app), so this throws
 * ActivityNotFoundException, as starting it would, which the side menu catches.
 */
final class LinkIntents {
    private LinkIntents() {
    }

    static Intent forLink(Context context, String link) {
        Intent intent = IntentRouter.getIntent(context, link, null, true);
        if (intent == null) {
            throw new ActivityNotFoundException("No screen for " + link);
        }
        return intent;
    }
}
