/*
 * Shows up to two lottery child screens, one for coins and one for SOC. Each is a
 * TournamentVideoFragment opened at a URL taken from the arguments. onCreateView inflates the
 * shared detail layout, marks the fragment prepared and calls lazyLoad, which reads two preference
 * flags to decide which children to add. The tab bar is shown and wired only when both flags are
 * on, with the tab widths equalized after layout; with one flag on, that child is shown alone and
 * the bar is hidden. Tips and activity results are forwarded to the coins child only.
 */
package com.quaderel.news.match.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.config.AppGlobals;
import com.quaderel.news.match.presenter.MatchPresenterImpl;
import com.quaderel.news.model.MatchTipsModel;
import com.quaderel.news.mvp.base.core.Presenter;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AppPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MatchTournamentLotteryFragment extends BaseLazyFragment {

    private View mTabLayout;
    private TextView mTabA, mTabB;
    private String mLotteryUrl = "";
    private String mSOCUrl = "";
    int mWidthTabA, mWidthTabB;
    private View mView;
    private TournamentVideoFragment mAFCoinsLotteryFragment;
    private TournamentVideoFragment mSOCLotteryFragment;
    /**
     * This is -1 only without arguments, since a missing tab_index key reads as 0.
     */
    private int mTempTabIndex = -1;
    private String mMatchId;

    public static MatchTournamentLotteryFragment newInstance(String lotteryUrl, String socUrl, int tabIndex, String matchId) {
        MatchTournamentLotteryFragment fragment = new MatchTournamentLotteryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lottery_url", lotteryUrl);
        bundle.putString("soc_url", socUrl);
        bundle.putInt("tab_index", tabIndex);
        bundle.putString("match_id", matchId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLotteryUrl = getArguments().getString("lottery_url", "");
            mSOCUrl = getArguments().getString("soc_url", "");
            mTempTabIndex = getArguments().getInt("tab_index");
            mMatchId = getArguments().getString("match_id", "");
        }
    }

    @Override
    public Presenter createMvpPresenter() {
        return new MatchPresenterImpl(getRequestTag());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The detail fragment's layout is reused here. It supplies the tab bar, both tab labels
        // and the frame_layout container that lazyLoad adds children to.
        mView = inflater.inflate(R.layout.fragment_match_tourament_detail, container, false);
        mTabLayout = mView.findViewById(R.id.tab_layout);
        mTabA = (TextView) mView.findViewById(R.id.tab_a_name);
        mTabB = (TextView) mView.findViewById(R.id.tab_b_name);
        // This must be set before lazyLoad, which returns early unless the views exist and the
        // fragment is visible.
        isPrepared = true;
        lazyLoad();
        return mView;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Only lazyLoad's two-child branch calls this, so the click listeners exist only when both
     * children are set, which showFragmentSelect relies on.
     */
    private void setTab() {
        // Below API 16 this returns before the click listeners and tab labels are set, so the tabs
        // show no text and do not respond to clicks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;
        mTabA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed after the first pass so that later relayouts don't
                // re-measure a width this code has already widened.
                mWidthTabA = mTabA.getWidth();
                setTabWidth();
                mTabA.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mTabB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidthTabB = mTabB.getWidth();
                setTabWidth();
                mTabB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        mTabA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                tabClick(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTabB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                tabClick(1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTabA.setText(getString(R.string.tab_af_coins));
        mTabB.setText(getString(R.string.soc));
    }

    private void setTabWidth() {
        // This runs from both listeners, and only the second one to fire has both widths. Example:
        // if A is 80 px and B is 140 px, A is widened to 140; both tabs become visible only at
        // this point.
        if (mWidthTabA > 0 && mWidthTabB > 0) {
            if (mWidthTabA > mWidthTabB) {
                mTabB.setWidth(mWidthTabA);
            } else {
                mTabA.setWidth(mWidthTabB);
            }
            mTabA.setVisibility(View.VISIBLE);
            mTabB.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The tab views are bound in onCreateView, before any caller can reach this.
     */
    private void setSelected(int position) {
        if (position == 0) {
            mTabB.setSelected(false);
            mTabA.setSelected(true);
        } else {
            mTabA.setSelected(false);
            mTabB.setSelected(true);
        }
    }

    private void tabClick(int position) {
        setSelected(position);
        showFragmentSelect(position);
    }

    /**
     * Each switch shows one child and hides the other in its own transaction. The visibility hints
     * are set by hand because show and hide do not change them.
     */
    private void showFragmentSelect(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (position == 0) {
            transaction.show(mAFCoinsLotteryFragment);
            mAFCoinsLotteryFragment.setUserVisibleHint(true);
            transaction.hide(mSOCLotteryFragment);
            mSOCLotteryFragment.setUserVisibleHint(false);
        } else {
            transaction.show(mSOCLotteryFragment);
            transaction.hide(mAFCoinsLotteryFragment);
            mAFCoinsLotteryFragment.setUserVisibleHint(false);
            mSOCLotteryFragment.setUserVisibleHint(true);
        }
        // Allowing state loss lets a switch made after onSaveInstanceState go through instead of
        // throwing.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mAFCoinsLotteryFragment != null) {
            mAFCoinsLotteryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setTips(MatchTipsModel tips) {
        // Tips go to the coins child only. They are dropped before lazyLoad has run or when the
        // coins flag is off.
        if (mAFCoinsLotteryFragment != null) {
            mAFCoinsLotteryFragment.setTips(tips);
        }
    }

    @Override
    protected void lazyLoad() {
        // There is no already-built check here, so each pass re-reads both flags. Children that
        // already exist are found by tag rather than added again.
        if (!(isVisible && isPrepared)) {
            return;
        }
        boolean isShowMatch = false;
        String lotteryFlag = AppPreferences.getShowMatchLottery(getContext());
        // Only the exact string "true" enables a child; an empty value or any other text leaves it
        // off.
        if (!TextUtils.isEmpty(lotteryFlag) && lotteryFlag.equals("true")) {
            isShowMatch = true;
        }
        boolean isShowSoc = false;
        lotteryFlag = AppPreferences.getShowSocLottery(getContext());
        if (!TextUtils.isEmpty(lotteryFlag) && lotteryFlag.equals("true")) {
            isShowSoc = true;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isShowMatch) {
            mAFCoinsLotteryFragment = (TournamentVideoFragment) getChildFragmentManager().findFragmentByTag("af_coins");
            if (mAFCoinsLotteryFragment == null) {
                mAFCoinsLotteryFragment = TournamentVideoFragment.newInstance(mLotteryUrl, true, mMatchId, true, AppGlobals.lotteryQuizTab); //lottery view
                transaction.add(R.id.frame_layout, mAFCoinsLotteryFragment, "af_coins");
            }
        }

        if (isShowSoc) {
            mSOCLotteryFragment = (TournamentVideoFragment) getChildFragmentManager().findFragmentByTag("soc");
            if (mSOCLotteryFragment == null) {
                mSOCLotteryFragment = TournamentVideoFragment.newInstance(mSOCUrl, true, mMatchId, true, AppGlobals.socQuizTab); //lottery view
                transaction.add(R.id.frame_layout, mSOCLotteryFragment, "soc");
            }
        }

        // Three outcomes: both flags on shows the tab bar with the chosen tab, one flag on shows
        // that child alone, and neither flag adds nothing.
        if (isShowMatch && isShowSoc) {
            mTabLayout.setVisibility(View.VISIBLE);
            setTab();
            // A tab_index of 1 selects SOC. The -1 case shows coins without marking either tab
            // selected.
            if (mTempTabIndex >= 0) {
                setSelected(mTempTabIndex);
                showFragmentSelect(mTempTabIndex);
            } else {
                showFragmentSelect(0);
            }
        } else {
            // With neither flag set, nothing is added or shown, and the final commit carries an
            // empty transaction.
            mTabLayout.setVisibility(View.GONE);
            if (isShowMatch) {
                transaction.show(mAFCoinsLotteryFragment);
                mAFCoinsLotteryFragment.setUserVisibleHint(true);
            } else if (isShowSoc) {
                transaction.show(mSOCLotteryFragment);
                mSOCLotteryFragment.setUserVisibleHint(true);
            }
        }

        // This single commit carries the adds and, in the one-child case, the show.
        transaction.commitAllowingStateLoss();
    }
}
