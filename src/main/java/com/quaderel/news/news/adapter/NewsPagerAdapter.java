package com.quaderel.news.news.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.news.fragment.NewsExternalFragment;
import com.quaderel.news.news.fragment.NewsLatestFragment;

import java.util.List;

/**
 * The pages of the news tab: one news list (NewsLatestFragment) per tab, or an external feed
 * (NewsExternalFragment) for a tab of type "external", in the tabs' order, titled with the tab's
 * label. In the video section each page is a video list, whose extra is the tab's type ("video"
 * when it has none). The list of tabs is the host's own, so a tab the host inserts shows after
 * notifyDataSetChanged.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    public static final String TYPE_EXTERNAL = "external";
    private Context mContext;
    private final List<TabsDbModel> mTabs;
    private final boolean mVideo;

    public NewsPagerAdapter(Context context, FragmentManager fm, List<TabsDbModel> tabs) {
        this(context, fm, tabs, false);
    }

    public NewsPagerAdapter(Context context, FragmentManager fm, List<TabsDbModel> tabs, boolean video) {
        super(fm);
        mContext = context;
        mTabs = tabs;
        mVideo = video;
    }

    @Override
    public Fragment getItem(int position) {
        TabsDbModel tab = mTabs.get(position);
        if (mVideo) {
            return NewsLatestFragment.newInstance(tab, position, TextUtils.isEmpty(tab.type) ? "video" : tab.type);
        }
        if (tab != null && TYPE_EXTERNAL.equals(tab.type)) {
            return NewsExternalFragment.newInstance(tab, position);
        }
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
