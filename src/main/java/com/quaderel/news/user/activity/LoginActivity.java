/*
 * Runs one social sign-in and exchanges its token for an app user. A button tap calls signIn,
 * which turns the SocialSignIn account into a QQReturnEntity and hands it to a SignedIn callback.
 * Here that callback is login, which posts the token fields to the server's social_login endpoint
 * and, for a valid user, stores it, sets RESULT_OK and finishes. signIn is static so that
 * UserInfoEditActivity reuses it to bind an account.
 */
package com.quaderel.news.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.config.ApiHosts;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.QQReturnEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.core.MvpModel;
import com.quaderel.news.net.Callbacks;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.socialsignin.SocialAccount;
import com.socialsignin.SocialSignIn;

import java.util.HashMap;

/**
 * Stands in for the app's sign-in screen (what LoginScheme opens): one sign-in with a social
 * account through the social sign-in stand-in (stubs/socialsignin), whose token is posted to
 * apiHost + "/users/social_login" with the fields of a social bind; the user that the server
 * answers is stored where AppUtils.isLogin reads it.
 */
public class LoginActivity extends Activity {
    /**
     * The platform name given to SocialSignIn; the account's own platform, not this constant, is
     * what reaches the server.
     */
    static final String PLATFORM = "facebook";

    private View loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginButton = findViewById(R.id.login_social);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(LoginActivity.this, new SignedIn() {
                    @Override
                    public void onSignedIn(QQReturnEntity account) {
                        login(account);
                    }
                });
            }
        });
    }

    /** What a social sign-in hands back, once the user has signed in. */
    interface SignedIn {
        void onSignedIn(QQReturnEntity account);
    }

    /** Signs in with the social account; a cancelled sign-in says that no account is signed in. */
    static void signIn(Activity activity, final SignedIn signedIn) {
        SocialSignIn.signIn(activity, PLATFORM, new SocialSignIn.Callback() {
            @Override
            public void onSignedIn(SocialAccount account) {
                // Copies each account field into a QQReturnEntity, the type that login and
                // AccountContract's bind call take.
                QQReturnEntity entity = new QQReturnEntity();
                entity.setPlatform(account.getPlatform());
                entity.setOpenid(account.getOpenId());
                entity.setAccess_token(account.getAccessToken());
                entity.setSecret(account.getSecret());
                entity.setExpires_in(account.getExpiresIn());
                signedIn.onSignedIn(entity);
            }

            @Override
            public void onCancel() {
                // A cancel only shows a toast; the SignedIn callback is not called.
                AppUtils.showToast(BaseApplication.getInstance().getString(R.string.user_edit_not_signed_in));
            }
        });
    }

    private void login(QQReturnEntity account) {
        // Disabled until the request ends, so repeated taps cannot post a second login; only the
        // error path enables it again, since success finishes the activity.
        loginButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", account.getAccess_token());
        params.put("platform", account.getPlatform());
        params.put("open_id", account.getOpenid());
        params.put("access_secret", account.getSecret());
        // The app id comes from the facebook_app_id string resource, sent alongside the account's
        // token, open id and secret.
        params.put("app_id", getString(R.string.facebook_app_id));
        new MvpModel(getClass().getSimpleName()).httpPost(ApiHosts.apiHost + "/users/social_login", UserEntity.class,
                params, new Callbacks.ResponseCallback<UserEntity>() {
                    @Override
                    public void onResponse(UserEntity user) {
                        // A reply that AppUtils.isUserValid rejects is handled like a failed
                        // request, with a null error.
                        if (!AppUtils.isUserValid(user)) {
                            onErrorResponse(null);
                            return;
                        }
                        AppPreferences.setUserEntity(LoginActivity.this, user);
                        AppUtils.showToast(getString(R.string.login_done));
                        // RESULT_OK tells a caller that started this for a result that a user is
                        // now stored.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loginButton.setEnabled(true);
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        // The server's message is shown when parseError returns one with text;
                        // otherwise the generic request failure string.
                        AppUtils.showToast(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())
                                ? errorEntity.getMessage() : getString(R.string.request_message_fail));
                    }
                });
    }
}
