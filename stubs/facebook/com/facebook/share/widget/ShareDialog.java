// Stand-in for the Facebook share SDK: the share dialog, which needs the Facebook app. That app is
// not here, so no content can be shown (canShow answers false) and show does nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private final Activity mActivity;
    private CallbackManager mCallbackManager;
    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Activity activity) {
        this.mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.mCallbackManager = callbackManager;
        this.mCallback = callback;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public static void show(Activity activity, ShareContent shareContent) {
    }
}
