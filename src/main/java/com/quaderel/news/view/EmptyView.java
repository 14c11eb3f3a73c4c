package com.quaderel.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;

/**
 * Stands over an empty list: a spinner while the first load runs, a "no data" text when the answer
 * was empty, or an icon, a message and a retry button when it failed.
 */
public class EmptyView extends LinearLayout {
    private final ProgressBar mProgress;
    private final ImageView mIcon;
    private final TextView mMessage;
    private final TextView mButton;
    private boolean mFailedPending;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int padding = dp(16);

        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(padding, padding, padding, padding);
        mMessage.setTextColor(getResources().getColor(R.color.empty_view_text));
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mButton = new TextView(context);
        mButton.setGravity(Gravity.CENTER);
        mButton.setPadding(padding, padding / 2, padding, padding / 2);
        mButton.setTextColor(getResources().getColor(R.color.empty_view_button_text));
        mButton.setBackgroundResource(R.drawable.empty_view_button);
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        showParts(true, false, false, false);
    }

    /**
     * true: shows the view with its spinner (a load is running), or with the failure message just
     * put by {@link #onFailed(String)} while the view was hidden; false: hides the view.
     */
    public void show(boolean show) {
        if (show) {
            if (!mFailedPending) {
                showParts(true, false, false, false);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        mFailedPending = false;
    }

    /** true while the view is on screen. */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** true: the message sits at the bottom of the view instead of its centre. */
    public void showBottom(boolean bottom) {
        setGravity(bottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
    }

    /** Shows that the answer held nothing to list. */
    public void onEmpty() {
        mMessage.setText(R.string.no_data);
        showParts(false, false, true, false);
        setVisibility(VISIBLE);
    }

    /** Shows that the answer held nothing to list, with this message (empty: the "no data" text). */
    public void onEmpty(String message) {
        if (message == null || message.length() == 0) {
            onEmpty();
            return;
        }
        mMessage.setText(message);
        showParts(false, false, true, false);
        setVisibility(VISIBLE);
    }

    /** Shows the spinner together with this message (a load is running). */
    public void onEmptyWithProgress(String message) {
        mMessage.setText(message);
        showParts(true, false, true, false);
        setVisibility(VISIBLE);
    }

    /** Shows the spinner in place of any message (a load is running). */
    public void onLoading() {
        showParts(true, false, false, false);
    }

    /** true: shows the view with only its spinner; false: hides the spinner. */
    public void showLoading(boolean loading) {
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            showParts(true, false, false, false);
            setVisibility(VISIBLE);
        }
    }

    public void setEmptyBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** The message text. */
    public TextView getTextView() {
        return mMessage;
    }

    /**
     * Puts a failure message in place of the spinner; whether the view shows is left to
     * {@link #show(boolean)}.
     */
    public void onFailed(String message) {
        mMessage.setText(message);
        showParts(false, false, true, false);
        mFailedPending = !isShowing();
    }

    /**
     * Shows an icon (a drawable resource, 0 for none), a message and, when buttonText is not
     * empty, a button; both the button and the view run the listener given to {@link #setOnRefresh}.
     */
    public void showNothingData(int iconRes, String message, String buttonText) {
        if (iconRes != 0) {
            mIcon.setImageResource(iconRes);
        }
        mMessage.setText(message);
        mButton.setText(buttonText);
        showParts(false, iconRes != 0, true, buttonText != null && buttonText.length() > 0);
        setVisibility(VISIBLE);
    }

    /** What the retry button does, and a tap on the view itself (the one way to retry without a button). */
    public void setOnRefresh(OnClickListener listener) {
        mButton.setOnClickListener(listener);
        setOnClickListener(listener);
    }

    private void showParts(boolean progress, boolean icon, boolean message, boolean button) {
        mFailedPending = false;
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mIcon.setVisibility(icon ? View.VISIBLE : View.GONE);
        mMessage.setVisibility(message ? View.VISIBLE : View.GONE);
        mButton.setVisibility(button ? View.VISIBLE : View.GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
