/*
 * Edits the logged-in user's stored profile through three presenters that share one tag and are
 * attached together in onCreate. Buttons disable themselves and start a request; the matching
 * AccountContract callback enables them again, and success replies go through storeUser, which
 * merges them into the stored user before redrawing. The avatar list arrives in notifyListView,
 * and a tapped avatar only becomes pickedAvatarUrl until Save sends it. The push and silent
 * checkboxes call the push presenter on user changes, while setSystemPushCheckbox sets them from
 * the stored setting with settingChecks raised so those calls are skipped.
 */
package com.quaderel.news.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.entity.QQReturnEntity;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.model.AvatartModel;
import com.quaderel.news.model.UserNotificationModel;
import com.quaderel.news.user.contract.AccountContract;
import com.quaderel.news.user.contract.AvatarContract;
import com.quaderel.news.user.contract.PushSettingContract;
import com.quaderel.news.user.presenter.AccountPresenter;
import com.quaderel.news.user.presenter.AvatarPresenter;
import com.quaderel.news.user.presenter.PushSettingPresenter;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.List;

/**
 * The profile editor, started by the side menu with a plain Intent while a user is logged in.
 * Gender, region and avatar are saved with AccountPresenter (the avatars come from
 * AvatarPresenter); it also binds a social account, logs out, and switches push notifications and
 * silent mode (PushSettingPresenter).
 */
public class UserInfoEditActivity extends Activity
        implements AccountContract.View, AvatarContract.View, PushSettingContract.View {

    /**
     * Created only after the login check passes, so all three stay null when onCreate finishes
     * early.
     */
    private AccountPresenter accountPresenter;
    private AvatarPresenter avatarPresenter;
    private PushSettingPresenter pushPresenter;

    private UnifyImageView avatarView;
    private TextView nameView;
    private LinearLayout avatarList;
    private RadioGroup genderGroup;
    private EditText regionView;
    private CheckBox pushBox;
    private CheckBox silentBox;
    private Button saveButton;
    private Button bindButton;
    private Button logoutButton;

    /** Url of the avatar picked in the list; null keeps the current one. */
    private String pickedAvatarUrl;
    /** True while the checkboxes are set from code, so their listeners stay quiet. */
    private boolean settingChecks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before the layout and presenters exist; onDestroy relies on accountPresenter
        // being null in that case.
        if (!AppUtils.isLogin(this)) {
            AppUtils.showToast(getString(R.string.user_edit_not_logged_in));
            finish();
            return;
        }
        setContentView(R.layout.activity_user_info_edit);
        avatarView = (UnifyImageView) findViewById(R.id.user_edit_avatar);
        nameView = (TextView) findViewById(R.id.user_edit_name);
        avatarList = (LinearLayout) findViewById(R.id.user_edit_avatar_list);
        genderGroup = (RadioGroup) findViewById(R.id.user_edit_gender);
        regionView = (EditText) findViewById(R.id.user_edit_region);
        pushBox = (CheckBox) findViewById(R.id.user_edit_push);
        silentBox = (CheckBox) findViewById(R.id.user_edit_silent);
        saveButton = (Button) findViewById(R.id.user_edit_save);
        bindButton = (Button) findViewById(R.id.user_edit_bind);
        logoutButton = (Button) findViewById(R.id.user_edit_logout);

        String tag = getClass().getSimpleName();
        accountPresenter = new AccountPresenter(tag);
        accountPresenter.attachView(this);
        avatarPresenter = new AvatarPresenter(tag);
        avatarPresenter.attachView(this);
        pushPresenter = new PushSettingPresenter(tag);
        pushPresenter.attachView(this);

        // Filling the views before setListeners means these initial values do not reach the
        // presenters.
        showUser(AppPreferences.getUserEntity(this));
        setSystemPushCheckbox();
        setListeners();
        avatarPresenter.loadAvatarList();
    }

    @Override
    protected void onDestroy() {
        // All three presenters are created together, so checking one shows whether onCreate got
        // past the login check.
        if (accountPresenter != null) {
            accountPresenter.detachView();
            avatarPresenter.detachView();
            pushPresenter.detachView();
        }
        super.onDestroy();
    }

    private void setListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enabled by requestUpdateOk or requestUpdateError.
                saveButton.setEnabled(false);
                // Sends the checked gender (null if none), the trimmed region text as the region
                // id, and the picked avatar url.
                accountPresenter.updateUserInfo(checkedGender(), regionView.getText().toString().trim(),
                        pickedAvatarUrl);
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.signIn(UserInfoEditActivity.this, new LoginActivity.SignedIn() {
                    @Override
                    public void onSignedIn(QQReturnEntity account) {
                        // Disabled only once an account is signed in; a cancelled sign-in leaves
                        // it enabled.
                        bindButton.setEnabled(false);
                        accountPresenter.bindSocialAccount(account);
                    }
                });
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled on success, since requestLogoutOk finishes the activity.
                logoutButton.setEnabled(false);
                accountPresenter.logout();
            }
        });
        pushBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while setSystemPushCheckbox sets the box from code. isChecked is not
                // passed on; the presenter is asked to toggle.
                if (!settingChecks) {
                    pushPresenter.togglePushNotice(UserInfoEditActivity.this);
                }
            }
        });
        silentBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!settingChecks) {
                    pushPresenter.toggleSilentMode(UserInfoEditActivity.this);
                }
            }
        });
    }

    private void showUser(UserEntity user) {
        // A null user leaves every view as it was.
        if (user == null) {
            return;
        }
        nameView.setText(user.getUsername());
        if (!TextUtils.isEmpty(user.getAvatar())) {
            avatarView.setImageURI(user.getAvatar());
        }
        String gender = user.getGender();
        // A gender matching none of the three constants leaves the radio group unchanged.
        if (UserEntity.GENDER_MALE.equals(gender)) {
            genderGroup.check(R.id.user_edit_gender_male);
        } else if (UserEntity.GENDER_FEMALE.equals(gender)) {
            genderGroup.check(R.id.user_edit_gender_female);
        } else if (UserEntity.GENDER_SECRET.equals(gender)) {
            genderGroup.check(R.id.user_edit_gender_secret);
        }
    }

    private String checkedGender() {
        int id = genderGroup.getCheckedRadioButtonId();
        if (id == R.id.user_edit_gender_male) {
            return UserEntity.GENDER_MALE;
        } else if (id == R.id.user_edit_gender_female) {
            return UserEntity.GENDER_FEMALE;
        } else if (id == R.id.user_edit_gender_secret) {
            return UserEntity.GENDER_SECRET;
        }
        // No checked button gives null.
        return null;
    }

    /** Stores the server's user, keeping the current token when the reply has none. */
    private void storeUser(UserEntity user) {
        if (user == null) {
            return;
        }
        UserEntity current = AppPreferences.getUserEntity(this);
        // Example: a reply with an empty token and id 0 keeps the stored user's token and id; with
        // no stored user it is saved as it came.
        if (TextUtils.isEmpty(user.getAccess_token()) && current != null) {
            user.setAccess_token(current.getAccess_token());
        }
        if (user.getId() <= 0 && current != null) {
            user.setId(current.getId());
        }
        // Replaces the stored user, then redraws the views from the merged entity.
        AppPreferences.setUserEntity(this, user);
        showUser(user);
    }

    private void showError(VolleyError error) {
        ErrorEntity errorEntity = AppUtils.parseError(error);
        // Uses the server's message when parseError finds one with text, else the generic request
        // failure string.
        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
            showMessageToast(errorEntity.getMessage());
        } else {
            showMessageToast(R.string.request_message_fail);
        }
    }

    // ---------------------------------------------------------------- AccountContract.View

    @Override
    public void requestUpdateOk(UserEntity user) {
        saveButton.setEnabled(true);
        storeUser(user);
        showMessageToast(R.string.user_edit_saved);
    }

    @Override
    public void requestUpdateError(VolleyError error) {
        saveButton.setEnabled(true);
        showError(error);
    }

    @Override
    public void requestSocialBindOk(UserEntity user, QQReturnEntity returnEntity) {
        // The returned social account is not used here; only the user reply is stored.
        bindButton.setEnabled(true);
        storeUser(user);
        showMessageToast(R.string.user_edit_bound);
    }

    @Override
    public void requestSocialBindError(VolleyError error) {
        bindButton.setEnabled(true);
        showError(error);
    }

    @Override
    public void requestLogoutOk(String data) {
        // Clears the stored user, then finishes with RESULT_OK for a caller that waits for a
        // result.
        AppPreferences.clearUserEntity(this);
        showMessageToast(R.string.user_edit_logged_out);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void requestLogoutError(VolleyError error) {
        logoutButton.setEnabled(true);
        showError(error);
    }

    // ---------------------------------------------------------------- AvatarContract.View

    @Override
    public void notifyListView(List<AvatartModel> list) {
        // Rebuilds the whole row on each call.
        avatarList.removeAllViews();
        // Each item is 48dp square with 4dp padding and a 4dp right margin; at density 3 that is
        // 144px with 12px padding and margin.
        int size = AppUtils.dpToPx(this, 48);
        int gap = AppUtils.dpToPx(this, 4);
        for (final AvatartModel model : list) {
            // Null models and models without a url get no item.
            if (model == null || TextUtils.isEmpty(model.url)) {
                continue;
            }
            final UnifyImageView item = new UnifyImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = gap;
            item.setLayoutParams(lp);
            item.setPadding(gap, gap, gap, gap);
            item.setBackgroundResource(R.drawable.user_avatar_item_bg);
            item.setImageURI(model.url);
            // Marks the item matching the current pick, so a reloaded list keeps the highlight.
            item.setSelected(model.url.equals(pickedAvatarUrl));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every item first, so exactly one stays selected.
                    for (int i = 0; i < avatarList.getChildCount(); i++) {
                        avatarList.getChildAt(i).setSelected(false);
                    }
                    item.setSelected(true);
                    pickedAvatarUrl = model.url;
                    // Only previews the pick; nothing is saved until Save sends pickedAvatarUrl.
                    avatarView.setImageURI(model.url);
                }
            });
            avatarList.addView(item);
        }
    }

    @Override
    public void showMessageToast(int resId) {
        AppUtils.showToast(getString(resId));
    }

    @Override
    public void showMessageToast(String message) {
        AppUtils.showToast(message);
    }

    // ---------------------------------------------------------------- PushSettingContract.View

    @Override
    public void setSystemPushCheckbox() {
        UserNotificationModel setting = AppPreferences.getNotificationSetting(this);
        // Raised around setChecked so the listeners skip the presenter; a null setting leaves both
        // boxes unchecked.
        settingChecks = true;
        pushBox.setChecked(setting != null && setting.isNotice());
        silentBox.setChecked(setting != null && setting.isSilent());
        settingChecks = false;
    }
}
