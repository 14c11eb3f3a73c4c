/*
 * Shows the pre-match preview tab for one match, built from the match id, status and start time
 * passed in through the fragment arguments. After the views are bound and the tab is visible,
 * lazyLoad asks the presenter for the preview and the vote counts. The presenter then calls the
 * show* methods, and each one fills a section inside mContainerLL. The sections read team names
 * and logos from mTeamInfo, so they show them only if onResponseTeamData has already stored it.
 * Voting runs in a loop: the click listener records mVoteItem and sends it to the presenter, and
 * onVoteSuccess updates the cached mVoteModel and redraws the vote bars.
 */
package com.quaderel.news.match.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.ErrorEntity;
import com.quaderel.news.match.contract.PreviewContract;
import com.quaderel.news.match.presenter.PreviewPresenter;
import com.quaderel.news.match.model.preview.AbsenteeDataModel;
import com.quaderel.news.match.model.preview.LastGameItemDataModel;
import com.quaderel.news.match.model.preview.LeagueGroupItemModel;
import com.quaderel.news.match.model.preview.LeagueTableTeamDataModel;
import com.quaderel.news.match.model.preview.LeagueTableTeamModel;
import com.quaderel.news.match.model.preview.MatchFeatureModel;
import com.quaderel.news.match.model.preview.OddsModel;
import com.quaderel.news.match.model.preview.PreviewAbsenteeDataModel;
import com.quaderel.news.match.model.preview.PreviewComprehensiveStrengthModel;
import com.quaderel.news.match.model.preview.PreviewLastGameDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueDataModel;
import com.quaderel.news.match.model.preview.PreviewLeagueGroupDataModel;
import com.quaderel.news.match.model.preview.PreviewOddsModel;
import com.quaderel.news.match.model.preview.PreviewPersonModel;
import com.quaderel.news.match.model.preview.PreviewRecentGameDataModel;
import com.quaderel.news.match.model.preview.PreviewSceneModel;
import com.quaderel.news.match.model.preview.TeamModel;
import com.quaderel.news.match.model.preview.VotesDataModel;
import com.quaderel.news.match.model.preview.VotesModel;
import com.quaderel.news.match.view.FeatureMatchView;
import com.quaderel.news.match.view.PreviewCornorView;
import com.quaderel.news.match.view.PreviewDefenseView;
import com.quaderel.news.match.view.PreviewHalfAllView;
import com.quaderel.news.match.view.PreviewSceneView;
import com.quaderel.news.match.view.PreviewStatisticsView;
import com.quaderel.news.match.view.PreviewStrengthPkView;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.event.OddsTabEvent;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.allfootballapp.news.core.scheme.PlayerScheme;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * Acts as the view side of the preview contract. Every section method tolerates null or empty
 * input by returning early, so a missing block leaves its section out instead of failing.
 */
public class PreviewFragment extends BaseLazyFragment<PreviewContract.PreviewView, PreviewContract.PreviewPresenter> implements PreviewContract.PreviewView {

    private static final String TAG = "PreviewFragment";

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String MATCH_ID = "MATCH_ID";
    private static final String MATCH_STATUS = "MATCH_STATUS";
    private static final String MATCH_START_PLAY = "MATCH_START_PLAY";
    private String mMatchId;
    /**
     * Match status string. showVotesView compares it with "Cancelled", "Playing" and "Played" to
     * decide whether voting is still open.
     */
    private String mStatus;
    /**
     * Start-time value handed unchanged to FeatureMatchView in showFeatureMatchView.
     */
    private String mStartPlay;
    private LinearLayout mContainerLL;
    private EmptyView mEmptyView;
    /**
     * Created in onCreate from the fragment context and reused by every section builder. Section
     * roots are inflated with a null parent, so each one is added to its container explicitly.
     */
    private LayoutInflater mInflater = null;
    /**
     * Set by onResponseTeamData. Once it is non-null, lazyLoad stops requesting data again, and
     * the section builders take home and away names and logos from it.
     */
    private TeamModel mTeamInfo;
    private LinearLayout mVoteLL;
    private ImageView mVoteIv1;
    private ImageView mVoteIv2;
    private ImageView mVoteIv3;
    private LocaleTextView mHomeVoteTv;
    private LocaleTextView mDrawVoteTv;
    private LocaleTextView mAwayVoteTv;
    private LocaleTextView mLabelSupportTv;
    private TextView mVoteTv1;
    private TextView mVoteTv2;
    private TextView mVoteTv3;
    private View mHomeVoteLayout;
    private View mDrawVoteLayout;
    private View mAwayVoteLayout;

    private UnifyImageView mVoteLogoHomeIv;
    private UnifyImageView mVoteLogoAwayTv;
    /**
     * The last vote model passed to showVotesView. onVoteSuccess changes its counts in place and
     * renders it again, so it must be set before a vote can succeed.
     */
    private VotesModel mVoteModel = null;
    /**
     * Chosen vote option: 1 home, 2 draw, 3 away. onVoteSuccess uses it both as the selected
     * option and, minus one, as the list index to increment.
     */
    private int mVoteItem;
    /**
     * Built in setListener but attached to the three vote layouts only by showVotesView, and only
     * while no vote exists and the match has not started or been cancelled.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Stores the arguments in a Bundle rather than constructor fields, so the framework can
     * rebuild them when it recreates the fragment.
     */
    public static PreviewFragment newInstance(String matchId, String status, String startPlay) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_ID, matchId);
        args.putString(MATCH_STATUS, status);
        args.putString(MATCH_START_PLAY, startPlay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments are set, the three match fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMatchId = bundle.getString(MATCH_ID);
            mStatus = bundle.getString(MATCH_STATUS);
            mStartPlay = bundle.getString(MATCH_START_PLAY);
        }
        // The inflater is created here, before initView runs, because the section builders depend
        // on it.
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public PreviewContract.PreviewPresenter createMvpPresenter() {
        return new PreviewPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview;
    }

    @Override
    protected void initView(View view) {
        mContainerLL = (LinearLayout) view.findViewById(R.id.ll_container);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mVoteLL = (LinearLayout) view.findViewById(R.id.ll_vote);
        mLabelSupportTv = (LocaleTextView) view.findViewById(R.id.tv_label_support);
        mHomeVoteTv = (LocaleTextView) view.findViewById(R.id.tv_home_vote);
        mDrawVoteTv = (LocaleTextView) view.findViewById(R.id.tv_draw_vote);
        mAwayVoteTv = (LocaleTextView) view.findViewById(R.id.tv_away_vote);
        mVoteIv1 = (ImageView) view.findViewById(R.id.iv_vote_1);
        mVoteIv2 = (ImageView) view.findViewById(R.id.iv_vote_2);
        mVoteIv3 = (ImageView) view.findViewById(R.id.iv_vote_3);
        mVoteTv1 = (TextView) view.findViewById(R.id.tv_vote_1);
        mVoteTv2 = (TextView) view.findViewById(R.id.tv_vote_2);
        mVoteTv3 = (TextView) view.findViewById(R.id.tv_vote_3);
        mHomeVoteLayout = view.findViewById(R.id.home_vote);
        mDrawVoteLayout = view.findViewById(R.id.draw_vote);
        mAwayVoteLayout = view.findViewById(R.id.away_vote);
        mVoteLogoHomeIv = (UnifyImageView) view.findViewById(R.id.iv_vote_logo_home);
        mVoteLogoAwayTv = (UnifyImageView) view.findViewById(R.id.iv_vote_logo_away);
        // The views must be marked as bound before lazyLoad is called, because its guard rejects
        // loading while this flag is false.
        isPrepared = true;
        // Calling lazyLoad here covers a tab that was already visible before its views existed.
        lazyLoad();
    }

    @Override
    protected void setListener() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.home_vote) {
                    mVoteItem = 1;
                } else if (view.getId() == R.id.draw_vote) {
                    mVoteItem = 2;
                } else if (view.getId() == R.id.away_vote) {
                    mVoteItem = 3;
                }
                // All three options are disabled together, so a second tap cannot send another
                // vote while this one is in flight.
                mHomeVoteLayout.setClickable(false);
                mDrawVoteLayout.setClickable(false);
                mAwayVoteLayout.setClickable(false);
                // Passes the chosen option to the presenter. When the presenter reports success,
                // onVoteSuccess reads mVoteItem again.
                getMvpPresenter().loadPreviewTab(mMatchId, mVoteItem);
            }
        };
    }

    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared || mTeamInfo != null) {
            return;
        }
        // The preview and the votes are requested separately, so the vote bar and the sections can
        // arrive in any order.
        getMvpPresenter().loadPreview(mMatchId);
        getMvpPresenter().loadVotes(mMatchId);
    }

    @Override
    public void showConnectError(VolleyError error) {
        String result = "";
        try {
            ErrorEntity errorEntity = AppUtils.parseError(error);
            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                result = errorEntity.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            result = AppUtils.isNetworkDisabled(error) ? getString(R.string.network_disable) : getString(R.string.request_fail);
        }
        mEmptyView.showNothingData(R.drawable.no_network, result, getString(R.string.refresh_retry));
        // Retry shows the empty view's loading state and repeats both requests that lazyLoad
        // makes.
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyView.show(true);
                getMvpPresenter().loadVotes(mMatchId);
                getMvpPresenter().loadPreview(mMatchId);
            }
        });
    }

    @Override
    public void showEmptyView() {
        mEmptyView.onEmpty();
    }

    @Override
    public void onResponseTeamData(TeamModel data) {
        mEmptyView.show(false);
        mTeamInfo = data;
        if (mTeamInfo == null) {
            return;
        }
        if (mTeamInfo.home != null) {
            // Only the vote bar's logos are set here. Other sections read mTeamInfo when they are
            // built.
            mVoteLogoHomeIv.setImageURI(mTeamInfo.home.logo);
        }
        if (mTeamInfo.away != null) {
            mVoteLogoAwayTv.setImageURI(mTeamInfo.away.logo);
        }
    }

    @Override
    public void showVotesView(VotesModel data) {
        if (data == null || data.data == null) {
            mVoteLL.setVisibility(View.GONE);
            return;
        }
        mVoteLL.setVisibility(View.VISIBLE);
        VotesDataModel votesDataModel = data.data;
        mVoteModel = data;

        // getVoteTeam returns "voteNone" when the user has not voted. Any value other than
        // "voteHome" or "voteDraw" marks the away option as voted.
        String team = votesDataModel.getVoteTeam();
        if ("voteNone".equals(team)) {

            // Once a match is cancelled, in progress or finished, the options are greyed out and
            // no click listener is attached, so voting is impossible.
            if (mStatus.equals("Cancelled") || mStatus.equals("Playing") || mStatus.equals("Played")) {
                mVoteTv1.setTextColor(getResources().getColor(R.color.color_vote_txt));
                mVoteTv2.setTextColor(getResources().getColor(R.color.color_vote_txt));
                mVoteTv3.setTextColor(getResources().getColor(R.color.color_vote_txt));
                mVoteIv1.setAlpha(0.5f);
                mVoteIv2.setAlpha(0.5f);
                mVoteIv3.setAlpha(0.5f);
            } else {
                // This is the only place the listener is attached, so the options can be clicked
                // only for an unvoted match that has not started.
                mHomeVoteLayout.setOnClickListener(mOnClickListener);
                mAwayVoteLayout.setOnClickListener(mOnClickListener);
                mDrawVoteLayout.setOnClickListener(mOnClickListener);
            }
        } else {
            if ("voteHome".equals(team)) {
                mVoteTv1.setText(getString(R.string.voted));
            } else if ("voteDraw".equals(team)) {
                mVoteTv2.setText(getString(R.string.voted));
            } else {
                mVoteTv3.setText(getString(R.string.voted));
            }
            // After a vote, all three options are greyed out, and the chosen one's label changes
            // to the voted text.
            mVoteTv1.setTextColor(getResources().getColor(R.color.color_vote_txt));
            mVoteTv2.setTextColor(getResources().getColor(R.color.color_vote_txt));
            mVoteTv3.setTextColor(getResources().getColor(R.color.color_vote_txt));
            mVoteIv1.setAlpha(0.5f);
            mVoteIv2.setAlpha(0.5f);
            mVoteIv3.setAlpha(0.5f);
        }

        int totalNum = votesDataModel.total_num;
        // Starting height of each animated bar, 50dp in pixels, which matches an option with no
        // votes.
        int halfParent = AppUtils.dpToPx(getContext(), 50);

        mLabelSupportTv.setText(getString(R.string.support_count), votesDataModel.total_num);
        // Percentages are shown only when there are votes. With zero votes, all three read 0% and
        // the bars are not animated.
        if (totalNum > 0) {
            int[] votes = votesDataModel.getVotes();
            float numHome = (votes[0] * 100f);
            // Rounds the home share half-up. For votes [2,1,0] out of 3, val is 66.67 and v1 is
            // 67.
            float val = votes[0] * 100f / totalNum;
            int v1 = new BigDecimal(val).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            mHomeVoteTv.setText(String.valueOf(v1) + "%");
            // Bar height is (0.5 + 0.5 × share) × 100dp, so it runs from 50dp with no votes to
            // 100dp with every vote. For a 2/3 share it is about 83dp.
            int height1 = (int) ((half + half * ((float) votes[0] / (float) totalNum))
                    * AppUtils.dpToPx(getContext(), 100));
            setVoteAnimator(mHomeVoteTv, halfParent, height1);

            float numDraw = votes[1] * 100f / totalNum;
            int v2;
            // numHome / totalNum is the unrounded home percentage. When it is below v1, home was
            // rounded up, so the draw share is truncated to keep the total at or under 100. For
            // [2,1,0]: 66.67 < 67, so v2 = 33 and away = 0. For [1,1,1]: 33.33 is not below 33, so
            // v2 rounds to 33 and away gets 34.
            if ((numHome / totalNum) < v1) {
                v2 = (int) numDraw;
            } else {
                v2 = new BigDecimal(numDraw).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }
            mDrawVoteTv.setText(String.valueOf(v2) + "%");
            int height2 = (int) ((half + half * ((float) votes[1] / (float) totalNum))
                    * AppUtils.dpToPx(getContext(), 100));
            setVoteAnimator(mDrawVoteTv, halfParent, height2);
            // Away is the remainder, so the three displayed percentages always add up to 100.
            mAwayVoteTv.setText(String.valueOf(100 - v1 - v2) + "%");
            int height3 = (int) ((half + half * ((float) votes[2] / (float) totalNum))
                    * AppUtils.dpToPx(getContext(), 100));
            setVoteAnimator(mAwayVoteTv, halfParent, height3);
        } else {
            mHomeVoteTv.setText("0%");
            mAwayVoteTv.setText("0%");
            mDrawVoteTv.setText("0%");
        }
    }

    /**
     * Half-height factor used in the bar-height formula above.
     */
    private static final float half = 0.5f;

    /**
     * Animates a bar's height from paramV to height over 100 ms, writing each frame's value into
     * its layout params. The cast requires the view's parent to be a FrameLayout.
     */
    private void setVoteAnimator(final View myView, int paramV, int height) {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myView.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofInt(paramV, height);
        int mDuration = 100;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                myView.setLayoutParams(params);
                myView.requestLayout();
            }
        });
        va.start();
    }

    @Override
    public void showPastGamesView(PreviewLastGameDataModel data) {
        if (data == null || data.data == null || data.data.matches == null) {
            return;
        }
        // This lookup only finds the section if the root of view_pastgame carries the
        // ll_past_games id.
        View view = mContainerLL.findViewById(R.id.ll_past_games);
        if (view == null) {
            view = mInflater.inflate(R.layout.view_pastgame, null);
            mContainerLL.addView(view);
        }

        TextView titleTv = (TextView) view.findViewById(R.id.tv_label_last_game);
        TextView homeNameTv = (TextView) view.findViewById(R.id.tv_home_name);
        LocaleTextView countTv = (LocaleTextView) view.findViewById(R.id.tv_count);
        TextView awayNameTv = (TextView) view.findViewById(R.id.tv_away_name);
        LinearLayout dataLayout = (LinearLayout) view.findViewById(R.id.ll_last_game_data);
        LocaleTextView homeWinTv = (LocaleTextView) view.findViewById(R.id.tv_home_win);
        LocaleTextView homeDrawTv = (LocaleTextView) view.findViewById(R.id.tv_home_draw);
        LocaleTextView awayWinTv = (LocaleTextView) view.findViewById(R.id.tv_away_win);
        LinearLayout pastgameLayout = (LinearLayout) view.findViewById(R.id.ll_last_game_list);

        if (!TextUtils.isEmpty(data.title)) {
            titleTv.setText(data.title);
        }
        if (mTeamInfo != null) {
            if (mTeamInfo.home != null) {
                homeNameTv.setText(mTeamInfo.home.name);
            }
            if (mTeamInfo.away != null) {
                awayNameTv.setText(mTeamInfo.away.name);
            }
        }
        // The count shown is the number of match entries received, including any null entries that
        // setGames later skips.
        countTv.setText(getString(R.string.last_games), data.data.matches.size());

        if (data.data.statistic == null) {
            dataLayout.setVisibility(View.GONE);
        } else {
            // Each win, draw and loss label takes a width weight equal to its count, so for 3-1-2
            // the weights are 3, 1 and 2. A zero count gets weight 0 and WRAP_CONTENT width, so
            // its label keeps its own text width.
            int homeNumber = data.data.statistic.home;
            int drawNumber = data.data.statistic.draw;
            int awayNumber = data.data.statistic.away;
            homeWinTv.setText(getString(R.string.w), homeNumber);
            homeDrawTv.setText(getString(R.string.d), drawNumber);
            awayWinTv.setText(getString(R.string.l), awayNumber);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) homeWinTv.getLayoutParams();
            params1.weight = homeNumber;
            if (homeNumber == 0) {
                params1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            homeWinTv.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) homeDrawTv.getLayoutParams();
            params2.weight = drawNumber;
            if (drawNumber == 0) {
                params2.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            homeDrawTv.setLayoutParams(params2);
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) awayWinTv.getLayoutParams();
            params3.weight = awayNumber;
            if (awayNumber == 0) {
                params3.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            awayWinTv.setLayoutParams(params3);
        }

        // An empty list hides the match list, while the summary above it still shows.
        if (data.data.matches == null || data.data.matches.size() == 0) {
            pastgameLayout.setVisibility(View.GONE);
        } else {
            setGames(pastgameLayout, data.data.matches);
        }
    }

    @Override
    public void showAbsenteeView(PreviewAbsenteeDataModel data) {
        if (data == null || data.data == null) {
            return;
        }
        if (data.data.home == null || data.data.away == null || data.data.getMax() == 0) {
            return;
        }
        View view = mContainerLL.findViewById(R.id.ll_absentee);
        if (view == null) {
            view = mInflater.inflate(R.layout.view_absentee, null);
            mContainerLL.addView(view);
        }
        TextView titleTv = (TextView) view.findViewById(R.id.tv_label_absentee);
        UnifyImageView homeImageView = (UnifyImageView) view.findViewById(R.id.iv_logo_a);
        UnifyImageView awayImageView = (UnifyImageView) view.findViewById(R.id.iv_logo_b);
        TextView playerATv = (TextView) view.findViewById(R.id.tv_name_a);
        TextView playerBTv = (TextView) view.findViewById(R.id.tv_name_b);
        LinearLayout playerLayout = (LinearLayout) view.findViewById(R.id.ll_absentee_player);
        // Old rows are cleared first, because the section view is reused across calls.
        playerLayout.removeAllViews();
        if (mTeamInfo != null) {
            if (mTeamInfo.home != null) {
                playerATv.setText(mTeamInfo.home.name);
                homeImageView.setImageURI(AppUtils.formatImageUrl(mTeamInfo.home.logo));
            }
            if (mTeamInfo.away != null) {
                playerBTv.setText(mTeamInfo.away.name);
                awayImageView.setImageURI(AppUtils.formatImageUrl(mTeamInfo.away.logo));
            }
        }
        int count = data.data.getMax();
        if (!TextUtils.isEmpty(data.title)) {
            titleTv.setText(data.title);
        }
        List<AbsenteeDataModel> homeList = data.data.home;
        List<AbsenteeDataModel> awayList = data.data.away;
        // Row i pairs the home absentee at index i with the away absentee at index i. A side's
        // half of the row is made visible only when that side has an entry at i, so a shorter list
        // leaves the rest of its column at the layout's default.
        for (int i = 0; i < count; i++) {
            View itemView = mInflater.inflate(R.layout.item_absentee_player, null);
            LinearLayout layoutA = (LinearLayout) itemView.findViewById(R.id.ll_a);
            LinearLayout layoutB = (LinearLayout) itemView.findViewById(R.id.ll_b);
            TextView numA = (TextView) itemView.findViewById(R.id.tv_num_player_a);
            TextView numB = (TextView) itemView.findViewById(R.id.tv_num_player_b);
            TextView playerA = (TextView) itemView.findViewById(R.id.tv_name_player_a);
            TextView playerB = (TextView) itemView.findViewById(R.id.tv_name_player_b);
            UnifyImageView injuryIcona = (UnifyImageView) itemView.findViewById(R.id.iv_reason_player_a);
            UnifyImageView injuryIconb = (UnifyImageView) itemView.findViewById(R.id.iv_reason_player_b);
            if (homeList != null && homeList.size() > 0 && i < homeList.size()) {
                layoutA.setVisibility(View.VISIBLE);
                AbsenteeDataModel absenteeDataModel = homeList.get(i);
                if (absenteeDataModel != null) {
                    final PreviewPersonModel person = absenteeDataModel.person;
                    if (person != null) {
                        playerA.setText(person.name);
                        // Tapping a name opens that player's page through PlayerScheme. If the
                        // scheme returns no intent, the tap does nothing.
                        playerA.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new PlayerScheme.PlayerSchemeBuilder().setId(person.id).build().toIntent(getContext());
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    numA.setText(absenteeDataModel.shirt_number);
                    injuryIcona.setImageURI(AppUtils.formatImageUrl(absenteeDataModel.logo));
                }
            }
            if (awayList != null && awayList.size() > 0 && i < awayList.size()) {
                layoutB.setVisibility(View.VISIBLE);
                AbsenteeDataModel absenteeDataModel = awayList.get(i);
                if (absenteeDataModel != null) {
                    final PreviewPersonModel person = absenteeDataModel.person;
                    if (person != null) {
                        playerB.setText(person.name);
                        playerB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new PlayerScheme.PlayerSchemeBuilder().setId(person.id).build().toIntent(getContext());
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    numB.setText(absenteeDataModel.shirt_number);
                    injuryIconb.setImageURI(AppUtils.formatImageUrl(absenteeDataModel.logo));
                }

            }
            playerLayout.addView(itemView);
        }
    }

    @Override
    public void showLeagueView(PreviewLeagueDataModel data) {
        if (data == null || data.data == null || data.data.rankings == null) {
            return;
        }
        View view = mContainerLL.findViewById(R.id.ll_league);
        if (view == null) {
            view = mInflater.inflate(R.layout.view_league, null);
            mContainerLL.addView(view);
        }
        TextView titleTv = (TextView) view.findViewById(R.id.tv_label_league);
        UnifyImageView logoATv = (UnifyImageView) view.findViewById(R.id.iv_league_logo_a);
        TextView nameATv = (TextView) view.findViewById(R.id.tv_league_name_a);
        LinearLayout list_a = (LinearLayout) view.findViewById(R.id.ll_league_list_a);
        UnifyImageView logoBTv = (UnifyImageView) view.findViewById(R.id.iv_league_logo_b);
        TextView nameBTv = (TextView) view.findViewById(R.id.tv_league_name_b);
        LinearLayout list_b = (LinearLayout) view.findViewById(R.id.ll_league_list_b);

        if (!TextUtils.isEmpty(data.title)) {
            titleTv.setText(data.title);
        }
        if (mTeamInfo != null) {
            if (mTeamInfo.home != null) {
                nameATv.setText(mTeamInfo.home.name);
                logoATv.setImageURI(mTeamInfo.home.logo);
            }
            if (mTeamInfo.away != null) {
                nameBTv.setText(mTeamInfo.away.name);
                logoBTv.setImageURI(mTeamInfo.away.logo);
            }
        }
        if (data.data.rankings.home != null) {
            setLeague(list_a, data.data.rankings.home);
        }
        if (data.data.rankings.away != null) {
            setLeague(list_b, data.data.rankings.away);
        }
    }

    /**
     * Adds up to three rows for one team: total, home and away, in that order. A null block is
     * skipped, and the localized row label is written into the model's name field before it is
     * shown.
     */
    private void setLeague(LinearLayout container, LeagueTableTeamModel data) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        LeagueTableTeamDataModel dataModel;
        String name;
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                dataModel = data.total;
                name = getString(R.string.total);
            } else if (i == 1) {
                dataModel = data.home;
                name = getString(R.string.home);
            } else {
                dataModel = data.away;
                name = getString(R.string.away);
            }
            if (dataModel != null) {
                dataModel.name = name;
            } else {
                continue;
            }
            View view = mInflater.inflate(R.layout.item_preview_league, null);
            TextView formatTv = (TextView) view.findViewById(R.id.tv_format);
            LocaleTextView pTv = (LocaleTextView) view.findViewById(R.id.tv_p);
            LocaleTextView wTv = (LocaleTextView) view.findViewById(R.id.tv_w);
            LocaleTextView dTv = (LocaleTextView) view.findViewById(R.id.tv_d);
            LocaleTextView lTv = (LocaleTextView) view.findViewById(R.id.tv_l);
            LocaleTextView moreTv = (LocaleTextView) view.findViewById(R.id.tv_more);
            LocaleTextView loseTv = (LocaleTextView) view.findViewById(R.id.tv_lose);
            LocaleTextView ptsTv = (LocaleTextView) view.findViewById(R.id.tv_pts);
            LocaleTextView rankTv = (LocaleTextView) view.findViewById(R.id.tv_rank);
            LocaleTextView wPTv = (LocaleTextView) view.findViewById(R.id.tv_wp);
            // Each text is set only when the value is non-empty, so a missing stat keeps the
            // layout's default text. The win percentage always comes from getWP().
            if (!TextUtils.isEmpty(dataModel.name)) {
                formatTv.setText(dataModel.name);
            }
            if (!TextUtils.isEmpty(dataModel.matches_total)) {
                pTv.setText(dataModel.matches_total);
            }
            if (!TextUtils.isEmpty(dataModel.matches_won)) {
                wTv.setText(dataModel.matches_won);
            }
            if (!TextUtils.isEmpty(dataModel.matches_draw)) {
                dTv.setText(dataModel.matches_draw);
            }
            if (!TextUtils.isEmpty(dataModel.matches_lost)) {
                lTv.setText(dataModel.matches_lost);
            }
            if (!TextUtils.isEmpty(dataModel.goals_pro)) {
                moreTv.setText(dataModel.goals_pro);
            }
            if (!TextUtils.isEmpty(dataModel.goals_against)) {
                loseTv.setText(dataModel.goals_against);
            }
            if (!TextUtils.isEmpty(dataModel.points)) {
                ptsTv.setText(dataModel.points);
            }
            if (!TextUtils.isEmpty(dataModel.rank)) {
                rankTv.setText(dataModel.rank);
            }
            wPTv.setText(dataModel.getWP() + "%");
            container.addView(view);
        }
    }

    @Override
    public void showGroupView(PreviewLeagueGroupDataModel data) {
        if (data == null || data.data == null || data.data.rankings == null) {
            return;
        }
        View view = mContainerLL.findViewById(R.id.ll_league_group);
        if (view == null) {
            view = mInflater.inflate(R.layout.view_league_group, null);
            mContainerLL.addView(view);
        }
        TextView titleTv = (TextView) view.findViewById(R.id.tv_label_group);
        LinearLayout containerLL = (LinearLayout) view.findViewById(R.id.ll_container);
        containerLL.removeAllViews();
        if (!TextUtils.isEmpty(data.title)) {
            titleTv.setText(data.title);
        }
        int i = 1;
        for (LeagueGroupItemModel itemModel : data.data.rankings) {
            if (itemModel == null) {
                continue;
            }
            View itemView = mInflater.inflate(R.layout.item_league_group, null);
            LocaleTextView orderTv = (LocaleTextView) itemView.findViewById(R.id.tv_order);
            UnifyImageView logoTv = (UnifyImageView) itemView.findViewById(R.id.iv_logo);
            TextView nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            LocaleTextView pTv = (LocaleTextView) itemView.findViewById(R.id.tv_p);
            LocaleTextView wTv = (LocaleTextView) itemView.findViewById(R.id.tv_w);
            LocaleTextView dTv = (LocaleTextView) itemView.findViewById(R.id.tv_d);
            LocaleTextView lTv = (LocaleTextView) itemView.findViewById(R.id.tv_l);
            LocaleTextView faTv = (LocaleTextView) itemView.findViewById(R.id.tv_f_a);
            LocaleTextView ptsTv = (LocaleTextView) itemView.findViewById(R.id.tv_pts);
            orderTv.setText(String.valueOf(i));
            i++;

            if (itemModel.team != null) {
                logoTv.setImageURI(itemModel.team.logo);
                nameTv.setText(itemModel.team.name);
            }

            pTv.setText(itemModel.matches_total);
            wTv.setText(itemModel.matches_won);
            dTv.setText(itemModel.matches_draw);
            lTv.setText(itemModel.matches_lost);
            // Goals for and against are shown together as "for/against".
            faTv.setText(itemModel.goals_pro + "/" + itemModel.goals_against);
            ptsTv.setText(itemModel.points);

            containerLL.addView(itemView);
        }
    }

    @Override
    public void showOddsView(PreviewOddsModel data) {
        if (data == null || data.data == null || data.data.odds == null || data.data.odds.size() == 0) {
            return;
        }
        View view = mContainerLL.findViewById(R.id.ll_odds);
        if (view == null) {
            view = mInflater.inflate(R.layout.view_odds, null);
            mContainerLL.addView(view);
        }
        TextView oddsTitleTv = (TextView) view.findViewById(R.id.tv_label_odds);
        TextView moreTv = (TextView) view.findViewById(R.id.tv_more);
        LinearLayout containerLL = (LinearLayout) view.findViewById(R.id.ll_container);
        if (!TextUtils.isEmpty(data.title)) {
            oddsTitleTv.setText(data.title);
        }
        // The "more" link only posts an OddsTabEvent("odd") on the default EventBus and starts no
        // navigation itself.
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new OddsTabEvent("odd"));
            }
        });
        // The old blocks are cleared first, because the section view is reused across calls.
        containerLL.removeAllViews();
        for (OddsModel model : data.data.odds) {
            if (model == null) {
                continue;
            }
            setOdds(containerLL, model);
        }
    }

    @Override
    public void showRecentGamesView(PreviewRecentGameDataModel data) {
        if (data == null || data.data == null) {
            return;
        }
        View view = mContainerLL.findViewById(R.id.ll_recent_game);
        if (view == null) {
            view = mInflater.inflate(R.layout.view_recentgame, null);
            mContainerLL.addView(view);
        }

        TextView titleTv = (TextView) view.findViewById(R.id.tv_label_recent);
        UnifyImageView homeIconTv = (UnifyImageView) view.findViewById(R.id.iv_recent_logo_a);
        TextView homeNameTv = (TextView) view.findViewById(R.id.tv_recent_name_a);
        LinearLayout homeLayout = (LinearLayout) view.findViewById(R.id.ll_recent_game_a);
        UnifyImageView awayIconTv = (UnifyImageView) view.findViewById(R.id.iv_recent_logo_b);
        TextView awayNameTv = (TextView) view.findViewById(R.id.tv_recent_name_b);
        LinearLayout awayLayout = (LinearLayout) view.findViewById(R.id.ll_recent_game_b);

        if (!TextUtils.isEmpty(data.title)) {
            titleTv.setText(data.title);
        }
        if (mTeamInfo != null) {
            if (mTeamInfo.home != null) {
                homeNameTv.setText(mTeamInfo.home.name);
                homeIconTv.setImageURI(mTeamInfo.home.logo);
            }
            if (mTeamInfo.away != null) {
                awayNameTv.setText(mTeamInfo.away.name);
                awayIconTv.setImageURI(mTeamInfo.away.logo);
            }
        }
        if (data.data.home != null && data.data.home.size() > 0) {
            setGames(homeLayout, data.data.home);
        }
        if (data.data.away != null && data.data.away.size() > 0) {
            setGames(awayLayout, data.data.away);
        }
    }

    @Override
    public void showStrengthView(PreviewComprehensiveStrengthModel data) {
        if (data == null || data.data == null || data.data.details == null || data.data.details.size() == 0) {
            return;
        }
        View strengthView = LayoutInflater.from(getActivity()).inflate(R.layout.view_strength, null);
        mContainerLL.addView(strengthView);
        TextView tv1 = (TextView) strengthView.findViewById(R.id.tv_label_recent);
        LocaleTextView scoreATv = (LocaleTextView) strengthView.findViewById(R.id.team_a_score);
        LocaleTextView scoreBTv = (LocaleTextView) strengthView.findViewById(R.id.team_b_score);
        ProgressBar progressBar = (ProgressBar) strengthView.findViewById(R.id.progress_bar_title);
        PreviewStrengthPkView pkView = (PreviewStrengthPkView) strengthView.findViewById(R.id.strength_pk);
        tv1.setText(data.title);
        // The bar shows team A's percentage, and isAWin picks which side's winner drawable colours
        // it.
        int percentage = data.data.getAPercentage();
        progressBar.setProgress(percentage);
        if (data.data != null) {
            scoreATv.setText(String.valueOf(percentage));
            scoreBTv.setText(String.valueOf(data.data.getBPercentage()));
            if (data.data.isAWin()) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.lib_progressbar_strength_title_winner_a));
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.lib_progressbar_strength_title_winner_b));
            }
            pkView.setupView(data.data.details);
        }
    }

    @Override
    public void showSceneView(PreviewSceneModel data) {
        if (data == null || data.data == null || data.data.details == null || data.data.details.isEmpty()) {
            return;
        }
        View strengthView = LayoutInflater.from(getActivity()).inflate(R.layout.view_scene, null);
        mContainerLL.addView(strengthView);
        TextView tv1 = (TextView) strengthView.findViewById(R.id.tv_label_recent);
        PreviewSceneView pkView = (PreviewSceneView) strengthView.findViewById(R.id.strength_pk);
        tv1.setText(data.title);
        pkView.setupView(data.data.details);
    }

    @Override
    public void showDefenseView(PreviewComprehensiveStrengthModel data) {
        if (data == null || data.data == null || data.data.details == null || data.data.details.size() == 0) {
            return;
        }
        View strengthView = LayoutInflater.from(getActivity()).inflate(R.layout.view_defense, null);
        mContainerLL.addView(strengthView);
        TextView tv1 = (TextView) strengthView.findViewById(R.id.tv_label_recent);
        PreviewDefenseView pkView = (PreviewDefenseView) strengthView.findViewById(R.id.strength_pk);
        tv1.setText(data.title);
        pkView.setupView(data.data.details);
    }

    @Override
    public void showCornorView(PreviewComprehensiveStrengthModel data) {
        if (data == null || data.data == null || data.data.details == null || data.data.details.size() == 0) {
            return;
        }
        View strengthView = LayoutInflater.from(getActivity()).inflate(R.layout.view_cornor, null);
        mContainerLL.addView(strengthView);
        TextView tv1 = (TextView) strengthView.findViewById(R.id.tv_label_recent);
        PreviewCornorView pkView = (PreviewCornorView) strengthView.findViewById(R.id.strength_pk);
        tv1.setText(data.title);
        pkView.setupView(data.data.details);
    }

    @Override
    public void showHalfAllView(PreviewComprehensiveStrengthModel data) {
        if (data == null || data.data == null || data.data.details == null || data.data.details.size() == 0) {
            return;
        }
        View strengthView = LayoutInflater.from(getActivity()).inflate(R.layout.view_half_all, null);
        mContainerLL.addView(strengthView);
        TextView tv1 = (TextView) strengthView.findViewById(R.id.tv_label_recent);
        PreviewHalfAllView pkView = (PreviewHalfAllView) strengthView.findViewById(R.id.strength_pk);
        tv1.setText(data.title);
        pkView.setupView(data.data.details);
    }

    @Override
    public void showEventtatisticsView(PreviewComprehensiveStrengthModel data) {
        if (data == null || data.data == null || data.data.details == null || data.data.details.size() == 0) {
            return;
        }
        View strengthView = LayoutInflater.from(getActivity()).inflate(R.layout.view_statistics, null);
        mContainerLL.addView(strengthView);
        TextView tv1 = (TextView) strengthView.findViewById(R.id.tv_label_recent);
        PreviewStatisticsView pkView = (PreviewStatisticsView) strengthView.findViewById(R.id.strength_pk);
        tv1.setText(data.title);
        pkView.setupView(data.data.details);
    }

    @Override
    public void showFeatureMatchView(MatchFeatureModel data) {
        if (data == null || data.data == null || data.data.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_feature_match, null);
        mContainerLL.addView(view);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_label_recent);
        FeatureMatchView pkView = (FeatureMatchView) view.findViewById(R.id.strength_pk);
        tv1.setText(data.title);
        // The feature view also receives the match start value from the arguments.
        pkView.setupView(data.data, mStartPlay);
    }

    /**
     * Adds one titled odds block with a row per company. Only the latest ("last") prices are
     * filled in, and a row without them keeps the layout defaults, including its type label and
     * time.
     */
    private void setOdds(LinearLayout container, OddsModel data) {
        if (container == null || data == null) {
            return;
        }
        View view = mInflater.inflate(R.layout.view_item_odds, null);
        TextView oddsTitleTv = (TextView) view.findViewById(R.id.tv_odds_title);
        LinearLayout oddsListLL = (LinearLayout) view.findViewById(R.id.ll_odds_list);
        oddsListLL.removeAllViews();
        oddsTitleTv.setText(data.title);
        // data.odds is iterated without a null check, so every group passed in must have a list.
        for (OddsDataModel oddsDataModel : data.odds) {
            if (oddsDataModel == null) {
                continue;
            }
            View itemView = mInflater.inflate(R.layout.item_preview_odds, null);

            TextView companyTv = (TextView) itemView.findViewById(R.id.tv_company);
            TextView typeTv = (TextView) itemView.findViewById(R.id.tv_type);
            LocaleTextView homeTv = (LocaleTextView) itemView.findViewById(R.id.tv_home);
            LocaleTextView hdpTv = (LocaleTextView) itemView.findViewById(R.id.tv_hdp);
            LocaleTextView awayTv = (LocaleTextView) itemView.findViewById(R.id.tv_away);
            TextView dateTv = (TextView) itemView.findViewById(R.id.tv_time_update);

            if (oddsDataModel.company != null && !TextUtils.isEmpty(oddsDataModel.company.name)) {
                companyTv.setText(oddsDataModel.company.name);
            }


            if (oddsDataModel.odds != null && oddsDataModel.odds.last != null) {
                typeTv.setText(getString(R.string.type_odds_spot));
                homeTv.setText(oddsDataModel.odds.last.home);
                hdpTv.setText(oddsDataModel.odds.last.draw);
                awayTv.setText(oddsDataModel.odds.last.away);
                // The row shows when the latest prices were updated, formatted by DateFormatUtils.
                dateTv.setText(DateFormatUtils.formatMonthDayTime(oddsDataModel.odds.last.timestamp));
            }

            oddsListLL.addView(itemView);
        }
        container.addView(view);
    }

    /**
     * Replaces the container's rows with one row per non-null match. Tapping a row opens that
     * match through MatchScheme.
     */
    private void setGames(LinearLayout container, List<LastGameItemDataModel> dataList) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        for (final LastGameItemDataModel data : dataList) {
            if (data == null) {
                continue;
            }
            View itemView = mInflater.inflate(R.layout.item_preview_pastgame, null);
            LinearLayout layoutItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            TextView dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            LocaleTextView competitionTv = (LocaleTextView) itemView.findViewById(R.id.tv_competition);
            TextView homeTv = (TextView) itemView.findViewById(R.id.tv_home);
            LinearLayout resultLL = (LinearLayout) itemView.findViewById(R.id.result);
            TextView awayTv = (TextView) itemView.findViewById(R.id.tv_away);
            LocaleTextView point1Tv = (LocaleTextView) itemView.findViewById(R.id.tv_home_point);
            LocaleTextView point2Tv = (LocaleTextView) itemView.findViewById(R.id.tv_away_point);

            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new MatchScheme.Builder().setId(data.id).build().toIntent(getContext());
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });

            dateTv.setText(DateFormatUtils.formatMonthDayYearLineBreak(data.start_time));
            // This field shows the Asian handicap value, coloured by the W/D/L result. Any other
            // result keeps the default colour.
            competitionTv.setText(data.asia_odds);
            if ("W".equals(data.result)) {
                competitionTv.setTextColor(getResources().getColor(R.color.color_home_win));
            } else if ("D".equals(data.result)) {
                competitionTv.setTextColor(getResources().getColor(R.color.color_home_draw));
            } else if ("L".equals(data.result)) {
                competitionTv.setTextColor(getResources().getColor(R.color.color_home_lose));
            }
            if (data.home_team != null) {
                if (!TextUtils.isEmpty(data.home_team.getName())) {
                    homeTv.setText(data.home_team.getName());
                }
            }
            if (data.away_team != null) {
                if (!TextUtils.isEmpty(data.away_team.getName())) {
                    awayTv.setText(data.away_team.getName());
                }
            }
            point1Tv.setText(data.home_score);
            point2Tv.setText(data.away_score);

            int color;
            // The score background uses the color field. Any value other than "win" or "draw" gets
            // the lose colour.
            if ("win".equals(data.color)) {
                color = R.color.color_home_win;
            } else if ("draw".equals(data.color)) {
                color = R.color.color_home_draw;
            } else {
                color = R.color.color_home_lose;
            }
            resultLL.setBackgroundColor(getResources().getColor(color));
            // The same colour tints the followed team's name: the home name when main_team is
            // "home", and the away name otherwise.
            if ("home".equals(data.main_team)) {
                homeTv.setTextColor(getResources().getColor(color));
            } else {
                awayTv.setTextColor(getResources().getColor(color));
            }
            container.addView(itemView);
        }
    }

    @Override
    public void onVoteSuccess() {
        mVoteModel.data.select_opt = new int[]{mVoteItem};
        mVoteModel.data.total_num += 1;
        mVoteModel.data.data.get(mVoteItem - 1).addOne();
        showVotesView(mVoteModel);
    }
}
