package com.quaderel.news.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.allfootballapp.news.core.scheme.PlayerScheme;

/**
 * Opens the player page when the view it is set on is tapped (a touch that ends where it began).
 * A row without a person id does not react.
 */
public class PlayerClick implements View.OnTouchListener {
    private final String personId;
    private final Context context;
    private float downX;
    private float downY;

    public PlayerClick(String personId, Context context) {
        this.personId = personId;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (TextUtils.isEmpty(personId) || context == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    Intent intent = new PlayerScheme.PlayerSchemeBuilder().setId(personId).build().toIntent(context);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return true;
            default:
                return true;
        }
    }
}
