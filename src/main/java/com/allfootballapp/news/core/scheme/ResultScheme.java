package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.managers.IntentRouter;

/**
 * Opens the daily sign-in (check-in) screen; the side menu starts it for a result. Link: quaderel:///sign_in
 */
public class ResultScheme {
    private static final String LINK = IntentRouter.SCHEME + ":///sign_in";

    public Intent buildIntent(Context context) {
        return LinkIntents.forLink(context, LINK);
    }
}
