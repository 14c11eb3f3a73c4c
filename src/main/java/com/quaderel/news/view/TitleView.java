/*
 * Builds a title bar from three TextViews in one FrameLayout, each placed by its layout gravity:
 * the left text at the start, the title in the centre and the right text at the end. Each one is
 * full height and only as wide as its text. Taps on the left and right texts go to whichever
 * listener is set when the tap happens, so the listener can be set or replaced at any time after
 * construction.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a left (back) text, a centred title and a right (action) text. Taps go to
 * a {@link BaseTitleViewListener}.
 */
public class TitleView extends FrameLayout {
    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;
    private BaseTitleViewListener mListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16dp in pixels for this screen, e.g. 16 px at density 1.0 and 48 px at 3.0, used as the
        // side padding that widens each tap area.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        mLeft = newText(context, pad, Gravity.START | Gravity.CENTER_VERTICAL);
        mTitle = newText(context, pad, Gravity.CENTER);
        mRight = newText(context, pad, Gravity.END | Gravity.CENTER_VERTICAL);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The listener is read at tap time rather than captured here; with no listener set, the
        // tap is ignored.
        mLeft.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftClicked();
            }
        });
        mRight.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightClicked();
            }
        });
    }

    /**
     * Adds the text to the layout right away, so the order of the three calls sets the drawing
     * order: where the texts overlap, the title draws over the left text and the right text draws
     * over the title.
     */
    private TextView newText(Context context, int pad, int gravity) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, 0, pad, 0);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return text;
    }

    public void setLeftText(CharSequence text) {
        mLeft.setText(text);
    }

    public void setTitle(CharSequence text) {
        mTitle.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRight.setText(text);
    }

    public void setTitleViewListener(BaseTitleViewListener listener) {
        mListener = listener;
    }

    /** Title bar taps; both do nothing unless overridden. */
    public static class BaseTitleViewListener {
        public void onLeftClicked() {
        }

        public void onRightClicked() {
        }
    }
}
