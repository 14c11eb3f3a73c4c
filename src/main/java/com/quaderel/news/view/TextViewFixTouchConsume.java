package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import android.text.method.LinkMovementMethod;

/**
 * A text view whose links take taps; LocalLinkMovementMethod is the link handling it uses.
 */
public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the tapped link of the text; one shared instance. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }
    }
}
