package com.quaderel.news.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.view.wheel.BaseDialog;

/**
 * Asks the user to turn notifications on: a title (hidden when empty), a message, a confirm and a
 * cancel button. Confirm calls onConfirm() and then dismisses; cancel only dismisses.
 */
public class NotificationSettingDialog extends BaseDialog implements View.OnClickListener {

    private String mTitle;
    private String mMessage;

    public NotificationSettingDialog(Activity activity, String title, String message) {
        super(activity);
        mTitle = title;
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_setting);
        TextView titleView = (TextView) findViewById(R.id.notification_setting_title);
        TextView messageView = (TextView) findViewById(R.id.notification_setting_message);
        if (TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(mTitle);
            titleView.setVisibility(View.VISIBLE);
        }
        messageView.setText(mMessage);
        findViewById(R.id.notification_setting_confirm).setOnClickListener(this);
        findViewById(R.id.notification_setting_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notification_setting_confirm) {
            onConfirm();
        }
        dismiss();
    }

    /**
     * Called when the confirm button is pressed, before the dialog is dismissed. Does nothing here.
     */
    public void onConfirm() {
    }
}
