package com.quaderel.news.match.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quaderel.news.match.fragment.CommonTournamentFragment;
import com.quaderel.news.model.db.TabsDbModel;

import java.util.List;

/**
 * Pages of the match tab, variant B: one CommonTournamentFragment per match tab. The match id the
 * host was opened with is handed to every page, so the page holding that match scrolls to it.
 */
public class MatchBPagerAdapter extends FragmentStatePagerAdapter {
    private Activity mActivity;
    private final List<TabsDbModel> mTabs;
    private final long mMatchId;

    public MatchBPagerAdapter(Activity activity, FragmentManager fm, List<TabsDbModel> tabs, long matchId) {
        super(fm);
        mActivity = activity;
        mTabs = tabs;
        mMatchId = matchId;
    }

    @Override
    public Fragment getItem(int position) {
        return CommonTournamentFragment.newInstance(mTabs.get(position), mMatchId, position);
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabsDbModel tab = mTabs.get(position);
        return tab == null ? "" : tab.label;
    }

    /** Lets go of the host activity when the host is destroyed. */
    public void release() {
        mActivity = null;
    }
}
