/*
 * Builds the drawer menu's views, sends every tap to SideMenuPresenter and shows whatever state
 * the presenter pushes back through the SideMenuContract.View methods. initView looks up the
 * header and each entry row, then puts the menu into its signed-out state. setListener attaches
 * one shared listener to all of them. The loggedIn flag is the one piece of state shared between
 * methods: only showUserLogin and showUserNotLogin set it, and the header tap and onResume both
 * read it. Rows shown only to some users (SOC, wallet, invite code, tasks) are hidden on sign-out
 * and shown again by the presenter's set...Layout calls.
 */
package com.quaderel.news.user.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.news.R;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.user.contract.SideMenuContract;
import com.quaderel.news.user.presenter.SideMenuPresenter;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.Locale;

/**
 * The side menu shown in the main screen's drawer. The header shows the signed-in user (tap: profile,
 * "Edit profile": the editor) or a log-in prompt (tap: login). The entries open the notification
 * list, the coin pages (tasks, coin records, wallet, SOC), the daily check-in, share for coins,
 * the invite code, the language picker and feedback, all through SideMenuPresenter. Each resume
 * refreshes the header and, for a signed-in user, fetches the unread counts for the badges.
 */
public class SideMenuFragment extends MvpFragment<SideMenuContract.View, SideMenuPresenter>
        implements SideMenuContract.View {

    /** Optional for the host activity: told the total unread count after each fetch. */
    public interface MarkListener {
        void onSideMenuMark(int count);
    }

    private View header;
    private UnifyImageView avatar;
    private TextView name;
    private TextView hint;
    private View edit;
    private View notifications;
    private View task;
    private View coinRecords;
    private View wallet;
    private View soc;
    private View signIn;
    private View shareForCoin;
    private View inviteCode;
    private View language;
    private View feedback;
    /**
     * True only between a showUserLogin call and the next showUserNotLogin call. It decides
     * whether a header tap opens the profile or the login screen, and whether onResume fetches
     * unread counts.
     */
    private boolean loggedIn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_side_menu;
    }

    @Override
    public SideMenuPresenter createMvpPresenter() {
        return new SideMenuPresenter(getRequestTag());
    }

    /**
     * initView must run before any view method below, since they all use these fields. The closing
     * showUserNotLogin call hides the edit link, SOC and wallet rows and clears every badge, so
     * the menu looks signed out until the presenter reports a user.
     */
    @Override
    protected void initView(View view) {
        header = view.findViewById(R.id.side_menu_header);
        avatar = view.findViewById(R.id.side_menu_avatar);
        name = view.findViewById(R.id.side_menu_name);
        hint = view.findViewById(R.id.side_menu_hint);
        edit = view.findViewById(R.id.side_menu_edit);
        notifications = entry(view, R.id.side_menu_notifications, R.string.side_menu_notifications);
        task = entry(view, R.id.side_menu_task, R.string.menu_task);
        coinRecords = entry(view, R.id.side_menu_coin_records, R.string.coin_vc_title);
        wallet = entry(view, R.id.side_menu_wallet, R.string.money);
        soc = entry(view, R.id.side_menu_soc, R.string.soc);
        signIn = entry(view, R.id.side_menu_sign_in, R.string.side_menu_sign_in);
        shareForCoin = entry(view, R.id.side_menu_share_for_coin, R.string.side_menu_share_for_coin);
        inviteCode = entry(view, R.id.side_menu_invite_code, R.string.side_menu_invite_code);
        language = entry(view, R.id.side_menu_language, R.string.side_menu_language);
        feedback = entry(view, R.id.side_menu_feedback, R.string.side_menu_feedback);
        showUserNotLogin();
    }

    /**
     * Every entry row is expected to contain the shared children side_menu_entry_title,
     * side_menu_entry_value and side_menu_entry_badge. Only the title is set here;
     * setLocalLanguage and badge fill in the other two later.
     */
    private static View entry(View root, int id, int title) {
        View entry = root.findViewById(id);
        ((TextView) entry.findViewById(R.id.side_menu_entry_title)).setText(title);
        return entry;
    }

    @Override
    protected void setListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryClick(v);
            }
        };
        // All entries share one listener, and onEntryClick tells them apart by view identity. A
        // new entry therefore has to be added to this array and to the if-chain there.
        for (View v : new View[]{header, edit, notifications, task, coinRecords, wallet, soc, signIn,
                shareForCoin, inviteCode, language, feedback}) {
            v.setOnClickListener(listener);
        }
    }

    private void onEntryClick(View v) {
        Activity activity = getActivity();
        SideMenuPresenter presenter = getMvpPresenter();
        // Taps can arrive after the fragment is detached or before its presenter exists; they are
        // ignored in that case.
        if (activity == null || presenter == null) {
            return;
        }
        // Opening a screen can throw ActivityNotFoundException. Catching it here turns a tap on an
        // unavailable screen into a toast rather than a crash.
        try {
            if (v == header) {
                if (loggedIn) {
                    presenter.openProfile(activity);
                } else {
                    presenter.openLogin(activity);
                }
            } else if (v == edit) {
                presenter.openUserInfoEdit(activity);
            } else if (v == notifications) {
                presenter.openNotifications(activity);
            } else if (v == task) {
                presenter.openTask(activity);
            } else if (v == coinRecords) {
                presenter.openCoinRecords(activity);
            } else if (v == wallet) {
                presenter.openWallet(activity);
            } else if (v == soc) {
                presenter.openSoc(activity);
            } else if (v == signIn) {
                presenter.openSignInForResult(activity);
            } else if (v == shareForCoin) {
                presenter.shareForCoin(activity);
            } else if (v == inviteCode) {
                presenter.shareInviteCode(activity);
            } else if (v == language) {
                presenter.openLanguageSwitch(activity);
            } else if (v == feedback) {
                presenter.openFeedback(activity);
            }
        } catch (ActivityNotFoundException e) {
            // Screens reached by app link that no activity declares yet.
            Toast.makeText(activity, R.string.side_menu_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SideMenuPresenter presenter = getMvpPresenter();
        // A resume before the presenter or activity is available does nothing.
        if (presenter == null || getActivity() == null) {
            return;
        }
        // loggedIn is read after the refresh. Counts are fetched only when the last showUserLogin
        // or showUserNotLogin call marked the user as signed in.
        presenter.refreshUserView();
        if (loggedIn) {
            presenter.fetchNotifications(getActivity());
        }
    }

    @Override
    public void showLoginDialog() {
        final Activity activity = getActivity();
        // No dialog is built for a missing or closing activity, since it could not be shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.side_menu_login_needed)
                .setPositiveButton(R.string.side_menu_log_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getMvpPresenter().openLogin(activity);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, R.string.side_menu_not_available, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void setSOCLayout() {
        soc.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMoneyLayout() {
        // The wallet row follows a stored preference; showUserNotLogin hides it again regardless
        // of that preference.
        wallet.setVisibility(AppPreferences.isShowMoney(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserLogin(UserEntity userEntity) {
        loggedIn = true;
        // Falls back to the username when the nickname is empty; if both are empty, the name line
        // shows empty text.
        String shown = userEntity.getNickname();
        if (TextUtils.isEmpty(shown)) {
            shown = userEntity.getUsername();
        }
        name.setText(shown);
        hint.setVisibility(View.GONE);
        edit.setVisibility(View.VISIBLE);
        // An empty avatar url clears the image, so the previous user's picture does not stay on
        // screen.
        if (!TextUtils.isEmpty(userEntity.getAvatar())) {
            avatar.setImageURI(userEntity.getAvatar());
        } else {
            avatar.setImageDrawable(null);
        }
    }

    @Override
    public void showUserNotLogin() {
        loggedIn = false;
        name.setText(R.string.side_menu_log_in);
        hint.setVisibility(View.VISIBLE);
        edit.setVisibility(View.GONE);
        avatar.setImageDrawable(null);
        // Sign-out hides the SOC and wallet rows and zeroes all four badges. Only setSOCLayout and
        // setMoneyLayout bring those rows back.
        soc.setVisibility(View.GONE);
        wallet.setVisibility(View.GONE);
        showRed(0);
        showCoinsRed(0);
        showMoneyRed(0);
        showSOCRed(0);
    }

    @Override
    public void setMoneyTaskLayout() {
        task.setVisibility(View.VISIBLE);
        coinRecords.setVisibility(View.VISIBLE);
        // Tasks and coin records are always shown here, but the invite code row depends on a
        // stored preference.
        inviteCode.setVisibility(AppPreferences.isShowInviteCode(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLocalLanguage() {
        Locale locale = LocaleUtils.getLocale(getActivity());
        TextView value = language.findViewById(R.id.side_menu_entry_value);
        // The language is named in its own language, for example a French locale shows "français"
        // rather than "French".
        value.setText(locale.getDisplayLanguage(locale));
        value.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeadImgBkg() {
        header.setBackgroundResource(R.drawable.side_menu_header_bg);
    }

    @Override
    public void showRed(int count) {
        badge(notifications, count);
    }

    @Override
    public void showCoinsRed(int count) {
        badge(coinRecords, count);
    }

    @Override
    public void showMoneyRed(int count) {
        badge(wallet, count);
    }

    @Override
    public void showSOCRed(int count) {
        badge(soc, count);
    }

    @Override
    public void showMainMark() {
        Activity activity = getActivity();
        // Only a host activity that implements MarkListener is told. The count comes from the
        // stored total, not from the badge counts shown in the menu.
        if (activity instanceof MarkListener) {
            ((MarkListener) activity).onSideMenuMark(AppPreferences.getNotifyCount(activity));
        }
    }

    /**
     * A count of 0 or less hides the badge. Counts 1 to 99 show as digits, so 7 shows "7", and
     * anything above 99, such as 150, shows the fixed side_menu_badge_more text.
     */
    private static void badge(View entry, int count) {
        TextView badge = entry.findViewById(R.id.side_menu_entry_badge);
        if (count <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        if (count > 99) {
            badge.setText(R.string.side_menu_badge_more);
        } else {
            badge.setText(String.valueOf(count));
        }
        badge.setVisibility(View.VISIBLE);
    }
}
