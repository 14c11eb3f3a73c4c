package com.quaderel.news.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter for an RtlViewPager. Page positions stay in reading order in every layout
 * direction (see RtlViewPager), so getItem hands the position to getRtlItem unchanged.
 */
public abstract class RtlFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    protected final Context context;

    public RtlFragmentStatePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public abstract Fragment getRtlItem(int position);

    @Override
    public Fragment getItem(int position) {
        return getRtlItem(position);
    }
}
