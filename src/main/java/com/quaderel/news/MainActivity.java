/*
 * Keeps one fragment per bottom tab, finds it by tag, and creates it the first time its tab is
 * picked. It swaps tabs by showing and hiding fragments, so each tab keeps its state. The tab is
 * chosen by name from the "tab" extra of the starting intent or a new one. Tapping the tab that is
 * already selected posts a TabReselectEvent instead of switching.
 */
package com.quaderel.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.allfootballapp.news.core.event.TabReselectEvent;
import com.quaderel.news.match.fragment.MatchBFragment;
import com.quaderel.news.match.fragment.MatchFragment;
import com.quaderel.news.moduleservice.feed.IFeedService;
import com.quaderel.news.news.fragment.BaseVideoFragment;
import com.quaderel.news.news.fragment.MainNewsFragment;
import com.quaderel.news.router.Router;
import com.quaderel.news.stats.fragment.BaseStandingsFragment;
import com.quaderel.news.user.fragment.SideMenuFragment;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.MainPopupManager;

import de.greenrobot.event.EventBus;

/**
 * The main screen: five bottom tabs (news, match, follow, data, video) over one content frame, and
 * the side menu in a drawer.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    public static final String EXTRA_TAB = "tab";
    /**
     * TABS and TAB_IDS are parallel: index i gives the fragment tag and the button of the same
     * tab. The same index is used by createTab and TabReselectEvent.
     */
    static final String[] TABS = {"news", "match", "feed", "data", "video"};
    private static final int[] TAB_IDS = {R.id.tab_news, R.id.tab_match, R.id.tab_follow, R.id.tab_data, R.id.tab_video};
    private DrawerLayout drawer;
    /**
     * Stays -1 until the first selectTab, so that call is never skipped as a repeat.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        findViewById(R.id.main_menu).setOnClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // After recreation the fragment manager restores the side menu, so adding it again would
        // make a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.side_menu, new SideMenuFragment(), "side_menu").commitNow();
        }
        selectTab(tabIndex(getIntent()));
        if (savedInstanceState == null) {
            MainPopupManager.getInstance().showTeamGuide(this);
        }
    }

    /**
     * The main screen's pop-ups: the article pop-up on the news tab, else the upgrade prompt, else
     * the notification guide (MainPopupManager shows at most one, and none after the team guide).
     */
    @Override
    protected void onResume() {
        super.onResume();
        // currentTab is already set by onCreate's selectTab before the first onResume.
        MainPopupManager.getInstance().checkUpdate(this, currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(tabIndex(intent));
    }

    private static int tabIndex(Intent intent) {
        // Example: "data" matches index 3; a missing extra, a null intent or an unknown name gives
        // 0, the news tab.
        String tab = intent == null ? null : intent.getStringExtra(EXTRA_TAB);
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_menu) {
            drawer.openDrawer(GravityCompat.START);
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only the matching index acts, so a tap either reselects or switches, never both.
            if (TAB_IDS[i] == v.getId() && i == currentTab) {
                EventBus.getDefault().post(new TabReselectEvent(i));
            } else if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the tab's fragment, created on first use and hidden, not removed, when another tab is
     * shown.
     */
    void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        // One transaction shows the chosen tab and hides every other tab, so no two tabs are
        // visible in the frame at once.
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TABS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_content, createTab(i), TABS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // Allows the commit after state is saved, as when onNewIntent arrives; this change may
        // then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                // The match tab's fragment depends on a stored preference, read only when the tab
                // is first created.
                return AppPreferences.isMatchUrlNew(this) ? MatchBFragment.newInstance(0) : MatchFragment.newInstance(0);
            case 2:
                // The follow tab comes from the feed service, looked up by its interface's simple
                // name.
                return ((IFeedService) Router.getInstance().getService(IFeedService.class.getSimpleName())).getFeedFragment();
            case 3:
                return new BaseStandingsFragment();
            case 4:
                return new BaseVideoFragment();
            // Covers index 0 and any index outside 1 to 4.
            default:
                return new MainNewsFragment();
        }
    }
}
