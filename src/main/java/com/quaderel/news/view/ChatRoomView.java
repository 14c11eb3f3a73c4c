package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The list of chat rooms of a match (shown when a match has several rooms).
 */
public class ChatRoomView extends FrameLayout {

    public ChatRoomView(Context context) {
        super(context);
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
