package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaderel.news.managers.IntentRouter;

/**
 * Intents for app links (quaderel:///screen) of screens the app reaches only by link: IntentRouter's
 * intent when it knows the screen, else a VIEW intent for the link kept inside this app, so an
 * activity that declares the link in the manifest receives it (none does yet: starting one then
 * throws ActivityNotFoundException, which the side menu catches).
 */
final class LinkIntents {
    private LinkIntents() {
    }

    static Intent forLink(Context context, String link) {
        Intent intent = IntentRouter.getIntent(context, link, null, true);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }
}
