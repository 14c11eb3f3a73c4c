package com.quaderel.news.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Opens a page when the view it is set on is tapped (a touch that ends where it began). A row
 * without an id does not react.
 */
abstract class TapOpenListener implements View.OnTouchListener {
    private final String id;
    private final Context context;
    private float downX;
    private float downY;

    TapOpenListener(String id, Context context) {
        this.id = id;
        this.context = context;
    }

    /** The page to open for the id. */
    abstract Intent buildIntent(Context context, String id);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (TextUtils.isEmpty(id) || context == null) {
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
                    Intent intent = buildIntent(context, id);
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
