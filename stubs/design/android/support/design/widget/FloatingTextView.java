// Stand-in for the floating title view of the customised design library the app was built with:
// a TextView that shows or hides its title and tells a listener when it does.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FloatingTextView extends TextView {
    private FloatingTextViewListener mListener;
    private boolean mTitleVisible = true;

    public interface FloatingTextViewListener {
        void onButtonVisibleChanged(boolean visible);

        void onPaddingChanged(int padding);

        void onTitleVisibleChanged(boolean visible);
    }

    public FloatingTextView(Context context) {
        super(context);
    }

    public FloatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatingTextViewListener(FloatingTextViewListener listener) {
        mListener = listener;
    }

    /** Shows or hides the title; the listener hears only real changes. */
    public void setTitleVisible(boolean visible) {
        if (visible == mTitleVisible) {
            return;
        }
        mTitleVisible = visible;
        setVisibility(visible ? VISIBLE : INVISIBLE);
        if (mListener != null) {
            mListener.onTitleVisibleChanged(visible);
        }
    }

    public boolean isTitleVisible() {
        return mTitleVisible;
    }
}
