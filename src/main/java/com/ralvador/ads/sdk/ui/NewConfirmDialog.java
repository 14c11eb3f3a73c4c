/*
 * Shows a confirm/cancel dialog in the ads_style_dialog style. onCreate inflates the layout, binds
 * the three views, wires both buttons to this class and sets the window width. The chainable
 * setters only work on views that onCreate has looked up, so they must be called after the dialog
 * is created. A click on either button goes to the ConfirmListener and then cancels the dialog; if
 * no listener is set, clicks do nothing and the dialog stays open.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.ads.sdk.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewConfirmDialog extends Dialog implements View.OnClickListener {

    Button mConfirm;
    TextView mContent;
    Button mCancel;
    /**
     * May be null, in which case onClick ignores every click. It can be replaced later through
     * setConfirmDialogListener.
     */
    private ConfirmListener mListener;

    public NewConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.ads_style_dialog);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_dialog_confirm_new);
        mConfirm = (Button) findViewById(R.id.confirm);
        mContent = (TextView) findViewById(R.id.content);
        mCancel = (Button) findViewById(R.id.cancel);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Runs after the views are bound, so the window is sized each time the dialog is created.
        resetWidth();
    }

    public NewConfirmDialog setContent(String aContent) {
        // The text is parsed as HTML, so markup in aContent is rendered rather than shown
        // literally; setContentAndPadding sets plain text instead.
        mContent.setText(Html.fromHtml(aContent));
        return this;
    }

    public void setContentAndPadding(String aContent) {
        // These are raw pixel values: 50 above and 50 below, with no horizontal padding.
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(aContent);
    }

    public String getContent() {
        return mContent.getText().toString();
    }

    public NewConfirmDialog setConfirm(String aConfirm) {
        mConfirm.setText(aConfirm);
        // Setting a label also makes the button visible, which undoes an earlier
        // showConfirm(false).
        showConfirm(true);
        return this;
    }

    public NewConfirmDialog setCancel(String aCancel) {
        mCancel.setText(aCancel);
        // Like setConfirm, this makes the button visible as well as setting its label.
        showCancel(true);
        return this;
    }

    public NewConfirmDialog showConfirm(boolean aBool) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
        mConfirm.setVisibility(aBool ? View.VISIBLE : View.GONE);
        return this;
    }

    public NewConfirmDialog showCancel(boolean aBool) {
        mCancel.setVisibility(aBool ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void onClick(View aView) {
        NBSActionInstrumentation.onClickEventEnter(aView, this);
        // The exit call also runs on this early return, so each enter call is paired with an exit
        // on both paths.
        if (mListener == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = aView.getId();
        // The listener runs before cancel(), so its callback runs while the dialog is still open.
        if (id == R.id.confirm) {
            mListener.onConfirm(aView);
        } else if (id == R.id.cancel) {
            mListener.onCancel(aView);
        }
        // Either button closes the dialog once its callback returns.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface ConfirmListener {
        void onConfirm(View aView);

        void onCancel(View aView);
    }

    /**
     * Sets both labels but does not change either button's visibility, unlike setConfirm and
     * setCancel.
     */
    public void setCancleAndConfirmBtnStyle(String cancleStr, String confirmStr, int cancleStyle, int confirmStyle) {
        mCancel.setText(cancleStr);
        mConfirm.setText(confirmStr);
    }

    public void setConfirmDialogListener(ConfirmListener listener) {
        mListener = listener;
    }

    // Dialog takes 7/9 of the screen width
    public void resetWidth() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer division from giving 0. For example, a
        // 1080-pixel-wide display gives 1080 * 7 / 9 = 840.
        lp.width = width * 7 / 9;
        getWindow().setAttributes(lp);
    }
}
