/*
 * A LinearLayout that, when clicked, flips the expanded state held by its CollapseListener and
 * updates a child label's text and left icon to match. The child with id collapse and the click
 * handler are bound in onFinishInflate, so only instances inflated from XML react to clicks. The
 * listener is set separately and may be absent.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Clickable view that toggles an expanded/collapsed state through a {@link CollapseListener}.
 */

public class CollapseView extends LinearLayout {

    private TextView mTextView;
    private CollapseListener mCollapseListener;

    public CollapseView(Context context) {
        super(context);
    }

    public CollapseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This child must exist among the inflated children, because the click handler sets its
        // text without a null check.
        mTextView = (TextView) findViewById(R.id.collapse);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no listener a click does nothing, but the instrumentation exit still runs,
                // so every enter is paired.
                if (mCollapseListener == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The current state is read from the listener, not stored here. An expanded view
                // becomes collapsed with info_close and icon_collapse; otherwise it becomes
                // expanded with info_open and icon_expand.
                if (mCollapseListener.isExpanded()) {
                    mCollapseListener.setExpanded(false);
                    mTextView.setText(getResources().getString(R.string.info_close));
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_collapse), null, null, null);
                } else {
                    mCollapseListener.setExpanded(true);
                    mTextView.setText(getResources().getString(R.string.info_open));
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_expand), null, null, null);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setCollapseListener(CollapseListener listener) {
        this.mCollapseListener = listener;
    }

    public interface CollapseListener {
        boolean isExpanded();

        void setExpanded(boolean isExpanded);
    }
}
