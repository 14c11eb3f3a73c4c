package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaderel.news.model.MatchTipsModel;
import com.quaderel.news.view.AppWebView;

/**
 * A web page of a match (the quiz / lottery tabs): it opens its URL in the app's web view the
 * first time it is shown.
 */
public class TournamentVideoFragment extends Fragment {
    private AppWebView mWebView;
    private String mUrl;
    private boolean mLoaded;
    private MatchTipsModel mTips;

    /**
     * @param url         the page to open
     * @param lazy        open the page only once the fragment is shown to the user
     * @param matchId     the match the page belongs to
     * @param isLottery   whether the page is a quiz/lottery page
     * @param quizTab     which quiz tab it is (AppGlobals.lotteryQuizTab / socQuizTab)
     */
    public static TournamentVideoFragment newInstance(String url, boolean lazy, String matchId, boolean isLottery, int quizTab) {
        TournamentVideoFragment fragment = new TournamentVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("lazy", lazy);
        bundle.putString("match_id", matchId);
        bundle.putBoolean("is_lottery", isLottery);
        bundle.putInt("quiz_tab", quizTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUrl = getArguments() == null ? null : getArguments().getString("url");
        mWebView = new AppWebView(getContext());
        mLoaded = false;
        boolean lazy = getArguments() != null && getArguments().getBoolean("lazy");
        if (!lazy || getUserVisibleHint()) {
            loadPage();
        }
        return mWebView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadPage();
        }
    }

    /** The match's tips; kept for the page. */
    public void setTips(MatchTipsModel tips) {
        mTips = tips;
    }

    private void loadPage() {
        if (mLoaded || mWebView == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        mLoaded = true;
        mWebView.getBridgeWebView().loadUrl(mUrl);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.getBridgeWebView().destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
