/*
 * Shares an article or video link to WhatsApp, Facebook, Twitter, Google+ or the system chooser.
 * share shows the target list and calls the matching shareTo method. It then builds a
 * ShareFeedbackModel and sends it to AppService twice, once as a save and once as feedback. Each
 * shareTo method builds its target's intent or dialog and shows a toast when the app or service is
 * missing.
 */
package com.quaderel.news.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.quaderel.news.R;
import com.quaderel.news.model.ShareFeedbackModel;
import com.quaderel.news.service.AppService;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

@NBSInstrumented
public class ShareUtils {
    /** The platforms of the share targets (R.array.share_targets), as the share feedback names them. */
    public static final String[] PLATFORMS = {"whatsapp", "facebook", "twitter", "google_plus", "system"};

    /**
     * Lets the user pick a share target for an item (type "article" or "video", its id and link),
     * shares to it, then records the share (sendShareSave) and sends its feedback (sendShareFeedback).
     */
    public static void share(final Activity activity, final String type, final String id, final String title, final String url) {
        // The item index selects the target: 0 is WhatsApp, 1 Facebook, 2 Twitter, 3 Google+, and
        // anything else the system share; the list resource and PLATFORMS must keep this order.
        new AlertDialog.Builder(activity).setTitle(R.string.share_to).setItems(R.array.share_targets, (dialog, which) -> {
            if (which == 0) {
                shareToWhatsApp(activity, title, url, null);
            } else if (which == 1) {
                shareToFacebook(activity, null, url);
            } else if (which == 2) {
                // Twitter takes the url first and the title as its message; no image is passed
                // from here.
                shareToTwitter(activity, url, null, title);
            } else if (which == 3) {
                shareToGooglePlus(activity, null, url);
            } else {
                // With title "Goal" and url u, the system share sends "Goal u"; an empty title
                // sends the url alone.
                shareToSystem(activity, TextUtils.isEmpty(title) ? url : title + " " + url);
            }
            // Recorded after the target call returns, whether or not that target opened, so a
            // missing app still counts as a share.
            ShareFeedbackModel model = new ShareFeedbackModel();
            model.platform = PLATFORMS[which];
            model.type = type;
            model.id = id;
            // Milliseconds divided by 1000 give whole seconds: 123456789 becomes "123456".
            model.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            AppService.sendShareSave(activity, model);
            AppService.sendShareFeedback(activity, model);
        }).show();
    }

    /**
     * Builds a text intent limited to the WhatsApp package, so no chooser appears.
     */
    public static void shareToWhatsApp(final Activity activity, String message, String url, String imagePath) {
        Intent shareIntent;
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");
        String content = "";
        // Message and url are joined with a space: "Goal" and u give "Goal u", no message gives u
        // alone, and both empty send an empty text.
        if (!TextUtils.isEmpty(message)) {
            content = content + message + " ";
        }
        if (!TextUtils.isEmpty(url)) {
            content = content + url;
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);

        boolean needImage = !TextUtils.isEmpty(imagePath);
        if (needImage) {
            File image = new File(imagePath);
            if (image.exists()) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                shareIntent.setType("image/*");
            } else {
                shareIntent.setType("text/plain");
            }
        } else {
            shareIntent.setType("text/plain");
        }

        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            // Raised when nothing in the WhatsApp package can handle the intent, and the user gets
            // the not-installed toast.
            AppUtils.showToast(activity.getString(R.string.not_installed_whatsapp));
            e.printStackTrace();
        }
    }

    public static void shareToSystem(final Activity activity, String url) {
        AppUtils.shareText(activity, url);
    }

    public static void shareToGooglePlus(final Activity activity, String contentDeepLink, final String url) {
        // Google Play services must report SUCCESS before the Google+ share intent is built; any
        // other status shows an install hint instead.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            PlusShare.Builder shareBuilder = new PlusShare.Builder(activity);
            // Appending "" hands Uri.parse a non-null string even when url is null.
            shareBuilder.setContentUrl(Uri.parse(url + ""));
            shareBuilder.setContentDeepLinkId("/pages/", null, null, null);
            if (!TextUtils.isEmpty(contentDeepLink)) {
                // The contentDeepLink argument, when given, becomes the prefilled text.
                shareBuilder.setText(contentDeepLink);
            }
            try {
                activity.startActivity(shareBuilder.getIntent());
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(activity.getString(R.string.install_google_plus));
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(activity.getString(R.string.install_google_service));
        }
    }

    public static void shareToFacebook(final Activity activity, String imagePath, final String url) {
        // The installed-app check comes first, so without the Facebook app no dialog or callback
        // is created.
        if (!AppUtils.isAppInstalled(activity, "com.facebook.katana")) {
            AppUtils.showToast(activity.getString(R.string.not_installed_facebook));
            return;
        }
        CallbackManager callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);
        // The callback reports only cancel and error, through toasts that use the error's message
        // when it has one; success is silent.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                AppUtils.showToast(activity.getString(R.string.share_cancel));
            }

            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onError(FacebookException error) {
                if (TextUtils.isEmpty(error.getMessage())) {
                    AppUtils.showToast(activity.getString(R.string.share_failed));
                } else {
                    AppUtils.showToast(error.getMessage());
                }
            }

        });
        SharePhoto shareImage = null;
        // A photo is shared only when imagePath names an existing file, which is decoded into a
        // bitmap; otherwise the link alone is shared.
        if (!TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                Bitmap sharedBitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageFile.getAbsolutePath());
                SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
                shareImage = photoBuilder
                        .setBitmap(sharedBitmap)
                        .setUserGenerated(false)
                        .build();
            }
        }

        try {
            if (shareImage == null) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url + ""))
                        .build();
                // ShareDialog.show runs only when canShow returns true; otherwise the method ends
                // with no toast.
                if (ShareDialog.canShow(ShareOpenGraphContent.class)) {
                    ShareDialog.show(activity, linkContent);
                }
            } else {
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(shareImage)
                        .build();
                if (ShareDialog.canShow(ShareOpenGraphContent.class)) {
                    ShareDialog.show(activity, content);
                }
            }
        } catch (Exception e) {
            // Any exception while building or showing the content is only printed.
            e.printStackTrace();
        }
    }

    public static void shareToTwitter(final Activity activity, String newsUrl, String imagePath, String message) {
        if (!AppUtils.isAppInstalled(activity, "com.twitter.android")) {
            AppUtils.showToast(activity.getString(R.string.not_installed_twitter));
            return;
        }
        TweetComposer.Builder builder = new TweetComposer.Builder(activity);
        builder.text(message);
        try {
            // A malformed or null newsUrl throws MalformedURLException, which is caught below, so
            // the tweet is composed without a link.
            builder.url(new URL(newsUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        boolean needImage = !TextUtils.isEmpty(imagePath);
        if (needImage) {
            File image = new File(imagePath);
            if (image.exists()) {
                Uri shareUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    shareUri = FileProvider.getUriForFile(activity, "com.allfootballapp.multilingual.fileProvider", image);
                } else {
                    shareUri = Uri.fromFile(image);
                }
                builder.image(shareUri);
            }
        }

        Intent mIntent = builder.createIntent();
        try {
            // Started for a result with request code 17, which the calling activity's
            // onActivityResult would receive.
            activity.startActivityForResult(mIntent, 17);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
