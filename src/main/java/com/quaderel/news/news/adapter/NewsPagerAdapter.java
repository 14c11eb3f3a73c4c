package com.quaderel.news.news.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.news.fragment.NewsLatestFragment;

import java.util.List;

/**
 * The pages of the news tab: one news list (NewsLatestFragment) per tab, in the tabs' order, titled
 * with the tab's label. The list of tabs is the host's own, so a tab the host inserts shows after
 * notifyDataSetChanged.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private final List<TabsDbModel> mTabs;

    public NewsPagerAdapter(Context context, FragmentManager fm, List<TabsDbModel> tabs) {
        super(fm);
        mContext = context;
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        TabsDbModel tab = mTabs.get(position);
        return NewsLatestFragment.newInstance(tab, position, tab != null && tab.recommend);
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabsDbModel tab = position >= 0 && position < getCount() ? mTabs.get(position) : null;
        return tab == null ? "" : tab.label;
    }

    /** Pages are rebuilt when the tab list changes, so an inserted tab gets its own page. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** Lets go of the host's context when the host is destroyed. */
    public void release() {
        mContext = null;
    }
}
