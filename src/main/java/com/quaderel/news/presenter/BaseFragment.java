package com.quaderel.news.presenter;

import android.support.v4.app.Fragment;

/**
 * The plain base of the app's fragments that have no presenter.
 */
public class BaseFragment extends Fragment {
}
