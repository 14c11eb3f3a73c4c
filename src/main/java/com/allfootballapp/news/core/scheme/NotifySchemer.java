/*
 * Builds an intent for the notification link. The Builder carries no options, so every
 * NotifySchemer yields the same intent for a given context.
 */
package com.allfootballapp.news.core.scheme;

import android.content.Context;
import android.content.Intent;

import com.quaderel.news.managers.IntentRouter;

/**
 * Opens the notification list (replies, ups, mentions, system messages). Link: quaderel:///notify
 */
public class NotifySchemer {
    /**
     * Joins the router's scheme with the path when the class loads.
     */
    private static final String LINK = IntentRouter.SCHEME + ":///notify";

    private NotifySchemer(Builder builder) {
    }

    public Intent buildIntent(Context context) {
        return LinkIntents.forLink(context, LINK);
    }

    public static class Builder {
        public NotifySchemer build() {
            return new NotifySchemer(this);
        }
    }
}
