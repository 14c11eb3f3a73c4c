/*
 * Shows one match, loaded by its id, as a header over six tab pages held in a ViewPager. onCreate
 * reads the match and id from the intent, draws the header from any match passed in, registers
 * with EventBus and sends two presenter requests. The pages are built exactly once, after a match
 * is known and the detail request has answered with either a success or an error. Each match
 * response replaces the current match and redraws the header. onDestroy undoes the EventBus
 * registration and the presenter attachment made in onCreate.
 */
package com.quaderel.news.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingTextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allfootballapp.news.core.event.OddsTabEvent;
import com.allfootballapp.news.core.model.MatchModel;
import com.quaderel.news.R;
import com.quaderel.news.match.contract.MatchDetailContract;
import com.quaderel.news.match.fragment.MatchLiveChatFragment;
import com.quaderel.news.match.fragment.MatchTournamentLotteryFragment;
import com.quaderel.news.match.fragment.LineupFragment;
import com.quaderel.news.match.fragment.MatchTournamentDetailFragment;
import com.quaderel.news.match.fragment.OddsFragment;
import com.quaderel.news.match.fragment.TextLiveFragment;
import com.quaderel.news.match.presenter.MatchDetailPresenter;
import com.quaderel.news.model.MatchDetailModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.UnifyImageView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The match page, opened through {@code MatchScheme} (extras "match", "match_id", "tab",
 * "relate_id", "type", "source", "result_extra_name"). A header shows the teams, the score or
 * kick-off and the status; tapping it folds it away and a floating title with the score takes its
 * place in the title bar (tapping the title bar unfolds it: {@link #fling(boolean)}). Under it the
 * tabs: analysis (preview and overview), line-ups, odds and text commentary. The "tab" extra names
 * the tab to open on by its id ({@link #TAB_ANALYSIS} and so on). When the caller asked for a
 * result, the match as last loaded is handed back under the result extra name.
 */
public class TournamentDetailActivity extends FragmentActivity implements MatchDetailContract.MatchDetailView {
    /**
     * Tab ids are not page positions; TAB_TEXT_LIVE (0) is page 3. positionOf converts an id to
     * its position.
     */
    public static final int TAB_TEXT_LIVE = 0;
    public static final int TAB_LINEUP = 1;
    public static final int TAB_ODDS = 2;
    public static final int TAB_CHAT = 3;
    public static final int TAB_ANALYSIS = 4;
    public static final int TAB_QUIZ = 5;
    /**
     * The index in TAB_IDS is the page position, so this array, TAB_NAMES and the order of
     * pages.add in setupPages must stay in step.
     */
    private static final int[] TAB_IDS = {TAB_ANALYSIS, TAB_LINEUP, TAB_ODDS, TAB_TEXT_LIVE, TAB_CHAT, TAB_QUIZ};
    private static final int[] TAB_NAMES = {R.string.match_tab_analysis, R.string.match_tab_lineup,
            R.string.match_tab_odds, R.string.match_tab_text_live, R.string.match_tab_chat, R.string.match_tab_quiz};

    /**
     * Taken from the "match" extra and replaced by each non-null match response; it stays null
     * until one of the two supplies it.
     */
    private MatchModel mMatch;
    private boolean mChatEntered;
    /**
     * Set by both the success and the error callback of the detail request, and reset by each load
     * so that a retry waits for its new answer.
     */
    private boolean mDetailAnswered;
    /**
     * Guards setupPages, which would otherwise add a second set of tab views and a new adapter.
     */
    private boolean mPagesBuilt;
    private long mMatchId;
    private String mResultExtraName;
    private MatchDetailPresenter mPresenter;

    private View mHeader;
    private FloatingTextView mFloatingTitle;
    private TextView mCompetition;
    private TextView mHomeName;
    private TextView mAwayName;
    private UnifyImageView mHomeLogo;
    private UnifyImageView mAwayLogo;
    private TextView mScore;
    private TextView mStatus;
    private LinearLayout mTabs;
    private ViewPager mPager;
    private EmptyView mEmpty;
    /**
     * Read by onBackPressed and isHeaderCollapsed; it starts false, matching the unfolded header
     * and the hidden title set in onCreate.
     */
    private boolean mCollapsed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_detail);
        Intent intent = getIntent();
        mMatch = intent.getParcelableExtra("match");
        // The "match_id" extra wins; without it the passed match's id is used. With neither, the
        // id is 0 and load requests nothing.
        mMatchId = intent.getLongExtra("match_id", mMatch == null ? 0 : mMatch.match_id);
        mResultExtraName = intent.getStringExtra("result_extra_name");

        mHeader = findViewById(R.id.detail_header);
        mFloatingTitle = (FloatingTextView) findViewById(R.id.detail_floating_title);
        mCompetition = (TextView) findViewById(R.id.detail_competition);
        mHomeName = (TextView) findViewById(R.id.detail_home_name);
        mAwayName = (TextView) findViewById(R.id.detail_away_name);
        mHomeLogo = (UnifyImageView) findViewById(R.id.detail_home_logo);
        mAwayLogo = (UnifyImageView) findViewById(R.id.detail_away_logo);
        mScore = (TextView) findViewById(R.id.detail_score);
        mStatus = (TextView) findViewById(R.id.detail_status);
        mTabs = (LinearLayout) findViewById(R.id.detail_tabs);
        mPager = (ViewPager) findViewById(R.id.detail_pager);
        mEmpty = (EmptyView) findViewById(R.id.detail_empty);

        findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFloatingTitle.setFloatingTextViewListener(new TournamentDetailFloatingListener(this));
        // Hidden at first because the header starts unfolded.
        mFloatingTitle.setTitleVisible(false);
        findViewById(R.id.detail_title_bar).setOnClickListener(new TournamentDetailClickListener(this));
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fling(true);
            }
        });

        // Draws the header from the passed match at once, before any response arrives; it does
        // nothing without a match.
        showHeader();

        // Needed for onEventMainThread to receive OddsTabEvent.
        EventBus.getDefault().register(this);
        // The tag includes this instance's hash code, so two open match pages give different tags.
        mPresenter = new MatchDetailPresenter("TournamentDetailActivity@" + hashCode());
        mPresenter.attachView(this);
        load();
    }

    /** The detail request stores the times that the chat reports on entering; the match request serves the match. */
    private void load() {
        // With id 0 no request is sent, mDetailAnswered stays false and the pages are never built.
        if (mMatchId != 0) {
            mDetailAnswered = false;
            mPresenter.loadMatchDetail(this, 0, mMatchId);
            mPresenter.loadMatchDetailById(mMatchId, 0);
        }
    }

    /** The pages are built once, when the match is known and the detail request has answered. */
    private void showPages() {
        // If a match came in the intent, the pages appear as soon as the detail request answers;
        // otherwise they wait for the match response too.
        if (mMatch == null || !mDetailAnswered || mPagesBuilt) {
            return;
        }
        mPagesBuilt = true;
        mEmpty.show(false);
        // A missing "tab" extra gives -1, and setupPages then chooses the start page from the
        // match status.
        setupPages(getIntent().getIntExtra("tab", -1));
    }

    /** true folds the header away and shows the floating title; false unfolds it. */
    public void fling(boolean collapse) {
        mCollapsed = collapse;
        // The header is removed from layout rather than hidden, so the pages below take its space.
        mHeader.setVisibility(collapse ? View.GONE : View.VISIBLE);
        mFloatingTitle.setTitleVisible(collapse);
    }

    /** The chat enters its room once, when it is first shown and its view exists. */
    private void enterChat(Fragment shown, MatchLiveChatFragment chat) {
        // Fires only when the page shown is the chat, it has not been entered yet and its view has
        // been created.
        if (shown == chat && !mChatEntered && chat.getView() != null) {
            mChatEntered = true;
            chat.handRoom(null);
        }
    }

    public boolean isHeaderCollapsed() {
        return mCollapsed;
    }

    private void setupPages(int tab) {
        final List<Fragment> pages = new ArrayList<>();
        String id = String.valueOf(mMatchId);
        // A null match or status counts as "", which selects neither the played nor the live
        // branch below.
        String status = mMatch == null || mMatch.status == null ? "" : mMatch.status;
        String startPlay = mMatch == null || mMatch.start_play == null ? "" : mMatch.start_play;
        // The analysis page gets 1 for a finished match and 0 otherwise.
        pages.add(MatchTournamentDetailFragment.newInstance("Played".equals(status) ? 1 : 0, id, status, startPlay));
        pages.add(LineupFragment.newInstance(id));
        pages.add(OddsFragment.newInstance(id));
        pages.add(TextLiveFragment.newInstance(mMatchId, mMatch == null ? null : mMatch.team_A_name,
                mMatch == null ? null : mMatch.team_B_name));
        final MatchLiveChatFragment chat = MatchLiveChatFragment.newInstance(id, 0, 0, "match", null);
        pages.add(chat);
        pages.add(MatchTournamentLotteryFragment.newInstance(mMatch == null ? "" : mMatch.lottery_url,
                mMatch == null ? "" : mMatch.soc_url, -1, id));
        // A limit equal to the page count (6) keeps every page alive, so the fragments in pages
        // stay attached while other tabs are shown.
        mPager.setOffscreenPageLimit(pages.size());
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The adapter can return a fragment it restored by tag instead of one from
                // getItem; storing it back keeps pages holding the fragments actually shown, which
                // enterChat compares by identity.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Tab view i opens page i, so the tabs follow TAB_IDS order.
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tabView = (TextView) getLayoutInflater().inflate(R.layout.item_match_detail_tab, mTabs, false);
            tabView.setText(TAB_NAMES[i]);
            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tabView);
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // The chat page is looked up by its tab id on every change, and enterChat acts
                // only when the newly selected page is the chat.
                enterChat(pages.get(position), (MatchLiveChatFragment) pages.get(positionOf(TAB_CHAT)));
            }
        });
        // A requested tab id wins; tab 2 (odds) opens page 2. An unknown id or -1 falls back to
        // text commentary (page 3) for a live or finished match, and to analysis (page 0)
        // otherwise.
        int start = positionOf(tab);
        if (start < 0) {
            start = "Playing".equals(status) || "Played".equals(status) ? positionOf(TAB_TEXT_LIVE) : 0;
        }
        // selectTab is called directly because the pager sends no page-selected callback when the
        // start page is 0, its current page already.
        mPager.setCurrentItem(start, false);
        selectTab(start);
        final int first = start;
        // A page opened first is shown once its view exists.
        mPager.post(() -> enterChat(pages.get(first), (MatchLiveChatFragment) pages.get(positionOf(TAB_CHAT))));
    }

    /** The page position of a tab id, -1 when there is no such tab. */
    private static int positionOf(int tabId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == tabId) {
                return i;
            }
        }
        // Returned for TAB_QUIZ? No: TAB_QUIZ is in the table; -1 is returned only for ids outside
        // TAB_IDS, such as the -1 default of the "tab" extra.
        return -1;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            // Exactly one tab view is marked selected; a position of -1 clears them all.
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }

    /** The preview's "more odds" asks for the odds tab. */
    public void onEventMainThread(OddsTabEvent event) {
        // Any other tab value is ignored.
        if ("odd".equals(event.tab)) {
            mPager.setCurrentItem(positionOf(TAB_ODDS));
        }
    }

    private void showHeader() {
        // Without a match the header keeps its laid-out content.
        if (mMatch == null) {
            return;
        }
        mCompetition.setText(mMatch.competition_name);
        mHomeName.setText(mMatch.team_A_name);
        mAwayName.setText(mMatch.team_B_name);
        if (!TextUtils.isEmpty(mMatch.team_A_logo)) {
            mHomeLogo.setImageURI(AppUtils.formatImageUrl(mMatch.team_A_logo));
        }
        if (!TextUtils.isEmpty(mMatch.team_B_logo)) {
            mAwayLogo.setImageURI(AppUtils.formatImageUrl(mMatch.team_B_logo));
        }
        String status = mMatch.status == null ? "" : mMatch.status;
        String score;
        // A live or finished match shows the score, so fs_A 2 and fs_B 1 give "2 - 1"; any other
        // status shows the vs text.
        if ("Playing".equals(status) || "Played".equals(status)) {
            score = mMatch.fs_A + " - " + mMatch.fs_B;
        } else {
            score = getString(R.string.match_vs);
        }
        mScore.setText(score);
        // A live match shows its minute, a fixture shows its start time, and any other status
        // shows the status string itself.
        if ("Playing".equals(status)) {
            mStatus.setText(getString(R.string.match_minute, mMatch.minute));
        } else if ("Fixture".equals(status)) {
            mStatus.setText(mMatch.start_play);
        } else {
            mStatus.setText(status);
        }
        // Gives the folded title the same score text, for example "Home  2 - 1  Away".
        mFloatingTitle.setText(mMatch.team_A_name + "  " + score + "  " + mMatch.team_B_name);
    }

    /** While no match is known, the page says that it can't be loaded; a tap loads it again. */
    @Override
    public void onErrorMatchDetail() {
        // An error still counts as an answer, so a match that is already known gets its pages
        // anyway.
        mDetailAnswered = true;
        if (mMatch != null) {
            showPages();
            return;
        }
        mEmpty.showNothingData(0, getString(R.string.error_retry), null);
        mEmpty.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmpty.show(true);
                // Sends both requests again; the empty view stays up until showPages hides it.
                load();
            }
        });
    }

    @Override
    public void onResponseMatchDetail(MatchDetailModel matchDetailModel) {
        mDetailAnswered = true;
        showPages();
    }

    /** The match as served replaces the one the caller passed and redraws the header; pages not built yet are built from it. */
    @Override
    public void onResponseMatchData(MatchModel matchModel, boolean isSelected) {
        // A null response keeps the current match and header.
        if (matchModel == null) {
            return;
        }
        mMatch = matchModel;
        showHeader();
        showPages();
    }

    @Override
    public void finish() {
        // A result is set only when the caller supplied an extra name and a match is known.
        if (mResultExtraName != null && mMatch != null) {
            setResult(RESULT_OK, new Intent().putExtra(mResultExtraName, mMatch));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first unfolds a folded header and only leaves the page on the next press.
        if (mCollapsed) {
            fling(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and the attachment made in onCreate, so no callbacks reach the
        // destroyed page.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }
}
