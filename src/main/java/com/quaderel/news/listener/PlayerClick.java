package com.quaderel.news.listener;

import android.content.Context;
import android.content.Intent;

import com.allfootballapp.news.core.scheme.PlayerScheme;

/**
 * Opens the player page when the view it is set on is tapped.
 */
public class PlayerClick extends TapOpenListener {
    public PlayerClick(String personId, Context context) {
        super(personId, context);
    }

    @Override
    Intent buildIntent(Context context, String personId) {
        return new PlayerScheme.PlayerSchemeBuilder().setId(personId).build().toIntent(context);
    }
}
