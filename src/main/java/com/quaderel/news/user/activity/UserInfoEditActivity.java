package com.quaderel.news.user.activity;

import android.app.Activity;

/**
 * The profile editor (gender, region, avatar: AccountPresenter, AvatarPresenter), started by the
 * side menu with a plain Intent. Only the class is referenced so far; its screen is not written.
 */
public class UserInfoEditActivity extends Activity {
}
