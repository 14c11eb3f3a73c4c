/*
 * Builds its layout in code and sets it as content in the constructor: a vertical column holding
 * the title, the message and a right-aligned button row with cancel before confirm. The button
 * clicks look up the listener when they happen, so a listener passed to the constructor can later
 * be replaced through setConfirmDialogListener. With no listener set, a tap does nothing. The
 * fluent setters and the plain setters write to the same TextViews, so either style can be used.
 */
package com.quaderel.news.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-button question: a title, a message, a confirm and a cancel button. Each button only
 * reports to the listener; the listener decides when to close the dialog. The texts can be set
 * before or after show().
 */
public class VideoConfirmDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mConfirm;
    private final TextView mCancel;
    private ConfirmDialogListener mListener;

    public interface ConfirmDialogListener {
        void onConfirm(View view);

        void onCancel(View view);
    }

    /**
     * Leaves the listener null, so both buttons do nothing until setConfirmDialogListener is
     * called.
     */
    public VideoConfirmDialog(Context context) {
        this(context, null);
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        mListener = listener;
    }

    /** Fluent setters of the four texts. */
    public VideoConfirmDialog title(String title) {
        mTitle.setText(title);
        return this;
    }

    public VideoConfirmDialog content(String content) {
        mContent.setText(content);
        return this;
    }

    public VideoConfirmDialog cancelText(String text) {
        mCancel.setText(text);
        return this;
    }

    public VideoConfirmDialog confirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public VideoConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListener = listener;
        // 16dp in pixels is the base spacing; its halves use integer division, e.g. 48 px at
        // density 3.0 gives 24.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is only half, since the buttons below carry their own vertical
        // padding.
        root.setPadding(pad, pad, pad, pad / 2);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(mTitle);
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.setPadding(0, pad / 2, 0, pad);
        root.addView(mContent);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mCancel = new TextView(context);
        mCancel.setPadding(pad, pad / 2, pad, pad / 2);
        buttons.addView(mCancel);
        mConfirm = new TextView(context);
        mConfirm.setPadding(pad, pad / 2, pad, pad / 2);
        buttons.addView(mConfirm);
        root.addView(buttons);
        setContentView(root);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm(v);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel(v);
                }
            }
        });
    }

    /**
     * Sends the text to this dialog's own title TextView, because the window title bar is removed
     * above.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setConfirm(String text) {
        mConfirm.setText(text);
    }

    public void setCancel(String text) {
        mCancel.setText(text);
    }
}
