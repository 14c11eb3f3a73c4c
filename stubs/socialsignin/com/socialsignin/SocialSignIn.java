// Stand-in for the social sign-in SDK (the Facebook, QQ or WeChat login through which the app's
// users sign in and bind their social accounts). No sign-in service can be had here, so it signs
// in with no provider: it asks the user to confirm, then hands back this device's account on the
// platform, a stable open id with a fresh access token, as a provider's SDK hands back a token.
// Who that account is stays with the app's server (the backend stand-in).
package com.socialsignin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.UUID;

public class SocialSignIn {
    /** Seconds a token lasts, as the platforms report it. */
    private static final String EXPIRES_IN = "5184000";

    public interface Callback {
        void onSignedIn(SocialAccount account);

        void onCancel();
    }

    /** Asks the user to sign in with the platform's account; the answer goes to the callback. */
    public static void signIn(final Activity activity, final String platform, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(platform)
                .setMessage("Sign in with your " + platform + " account? (social sign-in stand-in)")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSignedIn(account(activity, platform));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static SocialAccount account(Activity activity, String platform) {
        SharedPreferences store = activity.getSharedPreferences("social_sign_in", Activity.MODE_PRIVATE);
        String openId = store.getString(platform, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(platform, openId).apply();
        }
        return new SocialAccount(platform, openId, UUID.randomUUID().toString(), "", EXPIRES_IN);
    }
}
