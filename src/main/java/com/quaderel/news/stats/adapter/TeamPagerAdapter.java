/*
 * Supplies the team screen's pages through RtlFragmentStatePagerAdapter and builds every page
 * fragment once in the constructor for the given team id. When AppGlobals.isNetworkAvailable is
 * true at construction time, a feed page comes first and there are five pages; otherwise there are
 * four. Page indices therefore differ between the two cases and stay fixed for the adapter's life.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.stats.fragment.NormalFeedFragment;
import com.quaderel.news.stats.fragment.TeamDataFragment;
import com.quaderel.news.stats.fragment.TeamFixturesFragment;
import com.quaderel.news.stats.fragment.TeamInfoFragment;
import com.quaderel.news.stats.fragment.TeamPlayerFragment;
import com.quaderel.news.view.RtlFragmentStatePagerAdapter;

public class TeamPagerAdapter extends RtlFragmentStatePagerAdapter {
    private Fragment[] fragments = null;

    public TeamPagerAdapter(Context context, FragmentManager fm, String teamId) {
        super(context, fm);


        if (AppGlobals.isNetworkAvailable) {
            fragments = new Fragment[]{
                    NormalFeedFragment.newInstance("team", teamId),
                    TeamFixturesFragment.newInstance(teamId),
                    TeamDataFragment.newInstance(teamId),
                    TeamPlayerFragment.newInstance(teamId),
                    TeamInfoFragment.newInstance(teamId)
            };
        } else {
            fragments = new Fragment[]{
                    TeamFixturesFragment.newInstance(teamId),
                    TeamDataFragment.newInstance(teamId),
                    TeamPlayerFragment.newInstance(teamId),
                    TeamInfoFragment.newInstance(teamId)
            };
        }
    }

    /**
     * Indexes the array directly, so position must lie between 0 and getCount() minus 1; the null
     * check only covers an unset array.
     */
    @Override
    public Fragment getRtlItem(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.length;
    }
}
