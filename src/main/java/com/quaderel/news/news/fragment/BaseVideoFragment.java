/*
 * Hosts the video tab: a horizontal strip of tab labels above a ViewPager with one page per tab,
 * the two kept in step both ways. setupTabs rebuilds both adapters from the tab list on creation
 * and on each VideoTabsUpdatedEvent. The list comes from AppGlobals.videoTabs, or from the saved
 * global menu's video list when that one is null or empty. EventBus registration and the static
 * start timestamp both span onCreate to onDestroy.
 */
package com.quaderel.news.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allfootballapp.news.core.event.VideoTabsUpdatedEvent;
import com.quaderel.news.R;
import com.quaderel.news.adapter.NavigationAdapter;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.model.db.TabsDbModel;
import com.quaderel.news.model.gson.MenusGsonModel;
import com.quaderel.news.news.adapter.NewsPagerAdapter;
import com.quaderel.news.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The video tab's host: a strip of the config's video tabs (AppGlobals.videoTabs, else the saved
 * menu's) over one video list per tab. Its video pages measure their first load from the time the
 * tab was opened; the tabs are rebuilt when the config brings new ones.
 */
public class BaseVideoFragment extends Fragment {
    /** When the video tab was opened (ms); 0 once a page has reported its load time. */
    public static long sMainVideoStartTimestamp;
    private ViewPager mViewPager;
    private RecyclerView mNavigation;
    private NavigationAdapter mNavigationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static, so each new instance restarts the clock that its video pages read.
        sMainVideoStartTimestamp = System.currentTimeMillis();
        // Paired with unregister in onDestroy; events arrive through onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_news_layout, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.base_news_container);
        mNavigation = (RecyclerView) view.findViewById(R.id.recyclerview);
        mNavigation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A swipe marks the matching strip item; a strip click moves the pager (see setupTabs).
        // Together these keep strip and pager on the same index.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mNavigationAdapter.setSelectedPosition(position);
            }
        });
        // Needs mViewPager and mNavigation, so it must come after the findViewById calls above.
        setupTabs();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        sMainVideoStartTimestamp = 0;
        super.onDestroy();
    }

    public void onEventMainThread(VideoTabsUpdatedEvent event) {
        // Registration happens in onCreate, before the views exist; an early event is skipped
        // because onCreateView builds the tabs anyway.
        if (mViewPager != null) {
            setupTabs();
        }
    }

    private void setupTabs() {
        List<TabsDbModel> tabs = AppGlobals.videoTabs;
        if (tabs == null || tabs.isEmpty()) {
            MenusGsonModel menu = AppPreferences.getGlobalMenu(getActivity());
            tabs = menu == null ? null : menu.video;
        }
        // Copied, so later changes to the global list do not reach the pages' list; null gives an
        // empty list, hence no tabs and no pages.
        tabs = tabs == null ? new ArrayList<TabsDbModel>() : new ArrayList<>(tabs);
        List<NaviModel> names = new ArrayList<>();
        for (TabsDbModel tab : tabs) {
            NaviModel model = new NaviModel();
            model.text = tab.label;
            // True only for the first tab, since names is still empty at that point.
            model.isSelect = names.isEmpty();
            names.add(model);
        }
        // A new adapter on each rebuild, so the selection returns to the first tab; a click jumps
        // to the page without smooth scrolling.
        mNavigationAdapter = new NavigationAdapter(getActivity(), names, position -> mViewPager.setCurrentItem(position, false));
        mNavigation.setAdapter(mNavigationAdapter);
        // The child fragment manager nests the pages inside this fragment.
        mViewPager.setAdapter(new NewsPagerAdapter(getActivity(), getChildFragmentManager(), tabs, true));
    }
}
