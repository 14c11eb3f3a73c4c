package com.quaderel.news.match.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quaderel.news.match.fragment.MatchListFragment;
import com.quaderel.news.model.NaviModel;

import java.util.List;

/**
 * Pages of the match tab, variant A: one MatchListFragment per strip item, in the strip's order,
 * reading the item's tab id, type and list url.
 */
public class MatchPagerAdapter extends FragmentStatePagerAdapter {
    private final List<NaviModel> mTabs;

    public MatchPagerAdapter(Activity activity, FragmentManager fm, List<NaviModel> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        NaviModel tab = mTabs.get(position);
        return MatchListFragment.newInstance(tab.tabId, tab.type, tab.api, position);
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).text;
    }
}
