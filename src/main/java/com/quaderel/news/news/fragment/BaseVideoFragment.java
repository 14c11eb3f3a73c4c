package com.quaderel.news.news.fragment;

import android.support.v4.app.Fragment;

/**
 * The video tab's host. Its video pages measure their first load from the time the tab was opened.
 */
public class BaseVideoFragment extends Fragment {
    /** When the video tab was opened (ms); 0 once a page has reported its load time. */
    public static long sMainVideoStartTimestamp;
}
