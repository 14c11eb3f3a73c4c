/*
 * Shows the stored user's display name and adds a PersonalNewsFragment of their posts, built from
 * the stored id and username. With no valid stored user it toasts and finishes before any layout
 * is set.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.common.fragment.PersonalNewsFragment;
import com.quaderel.news.entity.ProfileUser;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;

/**
 * The signed-in user's profile page (what ProfileScheme opens): the name over the user's timeline
 * of posts (PersonalNewsFragment).
 */
public class ProfileActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserEntity user = AppPreferences.getUserEntity(this);
        if (!AppUtils.isUserValid(user)) {
            AppUtils.showToast(getString(R.string.user_edit_not_logged_in));
            finish();
            return;
        }
        setContentView(R.layout.activity_profile);
        // An empty nickname falls back to the username.
        String name = TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname();
        ((TextView) findViewById(R.id.profile_name)).setText(name);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second timeline.
        if (savedInstanceState == null) {
            ProfileUser profileUser = new ProfileUser();
            // The stored numeric id is passed as a string.
            profileUser.setId(String.valueOf(user.getId()));
            profileUser.setUsername(user.getUsername());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.profile_timeline, PersonalNewsFragment.newInstance(profileUser, PersonalNewsFragment.POST))
                    .commit();
        }
    }
}
