/*
 * Dialog that shows a progress indicator with a line of text. The text is stored at construction
 * and applied once onCreate inflates the layout. The indicator is made visible when the dialog's
 * window attaches and gone when it detaches.
 */
package com.quaderel.news.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.view.ProgressImageView;

public class ProgressContentDialog extends Dialog {

    ProgressImageView mProgressView;
    TextView mTvContent;
    String mContent;

    public ProgressContentDialog(Context context, String content) {
        super(context, R.style.DialogStyle);
        mContent = content;
    }

    /**
     * Sets cancelability up front; the other constructor keeps the Dialog default.
     */
    public ProgressContentDialog(Context context, boolean cancelable, String content) {
        super(context, R.style.DialogStyle);
        setCancelable(cancelable);
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_content);

        mProgressView = (ProgressImageView) findViewById(R.id.view_list_empty_progress);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvContent.setText(mContent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check is needed because the indicator field is only set once onCreate has run.
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

}
