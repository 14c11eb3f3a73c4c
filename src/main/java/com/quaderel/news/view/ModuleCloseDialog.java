/*
 * Builds its whole vertical layout in code: a close icon at the end of the top edge, the content
 * text, then the confirm and cancel buttons. The three texts stay empty until setContent,
 * setConfirm and setCancel are called. Each of the three clickable views passes itself to the
 * matching listener method; nothing here dismisses the dialog, so the listener must call dismiss
 * when it should close. With a null listener every press does nothing.
 */
package com.quaderel.news.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * Asks what to do with a headline module the user closes: a message, a close icon and two
 * choices. Each press goes to the listener, which decides whether the dialog goes away.
 */
public class ModuleCloseDialog extends Dialog {
    private final TextView mContent;
    private final TextView mConfirm;
    private final TextView mCancel;

    public ModuleCloseDialog(Activity activity, final ConfirmDialogListener listener) {
        super(activity);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels is the base spacing; its half serves as the top padding, the buttons'
        // vertical padding and the gap above cancel.
        int padding = dp(activity, 16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding, padding);
        root.setBackgroundResource(R.drawable.module_close_dialog_bg);

        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription(activity.getString(R.string.module_close));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(dp(activity, 32), dp(activity, 32));
        // END puts the icon on the right in left-to-right layouts and on the left in right-to-left
        // ones.
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);

        mContent = new TextView(activity);
        mContent.setTextColor(activity.getResources().getColor(R.color.module_close_dialog_text));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.setPadding(0, 0, 0, padding);
        root.addView(mContent);

        // Added with the vertical LinearLayout defaults (full width, wrapped height), the same
        // size cancel gets explicitly; only cancel has a top margin.
        mConfirm = button(activity, padding);
        root.addView(mConfirm);
        mCancel = button(activity, padding);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = padding / 2;
        root.addView(mCancel, cancelParams);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is captured at construction and cannot be changed later; each
                // handler checks it for null.
                if (listener != null) {
                    listener.onClose(v);
                }
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        setContentView(root);
    }

    public void setContent(String text) {
        mContent.setText(text);
    }

    public void setConfirm(String text) {
        mConfirm.setText(text);
    }

    public void setCancel(String text) {
        mCancel.setText(text);
    }

    /**
     * Both buttons share the empty-view button's colour and background resources, so restyling
     * those resources changes these buttons too.
     */
    private static TextView button(Activity activity, int padding) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setTextColor(activity.getResources().getColor(R.color.empty_view_button_text));
        button.setBackgroundResource(R.drawable.empty_view_button);
        return button;
    }

    private static int dp(Activity activity, float value) {
        // The cast truncates: 16dp at density 1.33 is 21.28, giving 21px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public interface ConfirmDialogListener {
        void onConfirm(View v);

        void onCancel(View v);

        void onClose(View v);
    }
}
