/*
 * Fills a player profile screen from presenter results: base facts, transfer history, trophies,
 * injuries and club career. Once initView binds the views and onViewCreated starts the load, each
 * setter clears its LinearLayout and rebuilds the rows from its list. When the list is null or
 * empty, the setter adds a single empty-text row instead. Transfer, injury and career sections
 * show four rows at first and append a CollapseView that toggles the rest through that section's
 * collapse flag and scrolls the NestedScrollView back to the section. Each trophy block holds a
 * four-column grid whose collapse state lives in its adapter.
 */
package com.quaderel.news.stats.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.model.InjuryInfoModel;
import com.quaderel.news.model.TransferInfoModel;
import com.quaderel.news.model.TrophyInfoListModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.adapter.TrophyAdapter;
import com.quaderel.news.stats.contract.PlayerDetailContract;
import com.quaderel.news.stats.entity.PlayerCareerModel;
import com.quaderel.news.stats.entity.PlayerInfoModel;
import com.quaderel.news.stats.presenter.PlayerDetailPresenter;
import com.quaderel.news.stats.view.CollapseView;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.scheme.TeamScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Serves as the PlayerDetailView for a PlayerDetailPresenter built with this fragment's request
 * tag. The package-private view fields below stay null until initView binds them.
 */
public class PlayerInfoFragment extends MvpFragment<PlayerDetailContract.PlayerDetailView,
        PlayerDetailContract.PlayerDetailPresenter> implements PlayerDetailContract.PlayerDetailView {

    TextView mHeightTv;
    TextView mAgeTv;
    TextView mFootTv;
    TextView mPotisionTv;
    TextView mMoneyTv;
    TextView mNumberTv;
    LinearLayout mTransferLayout;
    LinearLayout mTrophyLayout;
    LinearLayout mInjuryLayout;
    LinearLayout mCareerLayout;
    EmptyView mEmptyView;
    /**
     * Created in onCreate from the activity and used to inflate every row. Rows are inflated with
     * a null parent, so addView gives them default LinearLayout params unless a setter sets its
     * own.
     */
    private LayoutInflater layoutInflater;
    /**
     * Read from the person_id argument in onCreate; stays null when the fragment has no arguments.
     */
    private String personId;
    private NestedScrollView mNestedScrollView;
    /**
     * Scroll targets after a collapse: the transfer section scrolls to mRecordTitleView and the
     * injury section to mInjuryTitleView.
     */
    private View mRecordTitleView;
    private View mInjuryTitleView;
    /**
     * These flags are read and written through each section's CollapseView listener, and each
     * setter resets its flag when it rebuilds rows. When true, only the first four rows of that
     * section are visible. They start true to match the rows the setters hide.
     */
    private boolean mIsTransferCollapse = true;
    private boolean mIsInjuryCollapse = true;
    private boolean mIsCareerCollapse = true;

    /**
     * Puts the arguments in a Bundle so they survive fragment recreation. The person_id key must
     * match the key onCreate reads.
     */
    public static PlayerInfoFragment newInstance(String personId, int type) {
        PlayerInfoFragment fragment = new PlayerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("person_id", personId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public PlayerDetailContract.PlayerDetailPresenter createMvpPresenter() {
        return new PlayerDetailPresenter(getRequestTag());
    }

    @Override
    protected void initView(View rootview) {
        mHeightTv = (TextView) rootview.findViewById(R.id.height);
        mAgeTv = (TextView) rootview.findViewById(R.id.age);
        mFootTv = (TextView) rootview.findViewById(R.id.foot);
        mPotisionTv = (TextView) rootview.findViewById(R.id.potision);
        mMoneyTv = (TextView) rootview.findViewById(R.id.money);
        mNumberTv = (TextView) rootview.findViewById(R.id.number);
        mInjuryLayout = (LinearLayout) rootview.findViewById(R.id.injury_layout);
        mTransferLayout = (LinearLayout) rootview.findViewById(R.id.transfer_layout);
        mTrophyLayout = (LinearLayout) rootview.findViewById(R.id.trophy_layout);
        mCareerLayout = (LinearLayout) rootview.findViewById(R.id.career_layout);
        mEmptyView = (EmptyView) rootview.findViewById(R.id.view_list_empty_layout);
        mNestedScrollView = (NestedScrollView) rootview.findViewById(R.id.scroll_view);
        mRecordTitleView = rootview.findViewById(R.id.record_title);
        mInjuryTitleView = rootview.findViewById(R.id.injury_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_info;
    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(getActivity());
        if (getArguments() != null) {
            personId = getArguments().getString("person_id");
        }
        int screenWidth = AppUtils.getScreenWidth(getActivity());
        mTypeWidth = screenWidth * 3 / 6;
        mGoalWidth = screenWidth / 6;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpPresenter().loadPlayerCareer(personId);
    }

    @Override
    public void showError(String errorStr) {
        mEmptyView.onFailed(getString(R.string.load_failed));
    }

    @Override
    public void showNodataView() {
        mEmptyView.onFailed(getString(R.string.no_data));
    }

    @Override
    public void setupBaseInfo(PlayerInfoModel model) {
        if (model == null) {
            return;
        }
        mHeightTv.setText(model.height + "/" + model.weight);
        mAgeTv.setText(getString(R.string.unit_age) + model.age + "/" + model.date_of_birth);
        mFootTv.setText(model.foot);
        mPotisionTv.setText(model.type);
        mMoneyTv.setText(model.market_value);
        if (model.team_info != null) {
            mNumberTv.setText(model.team_info.shirtnumber);
        }
    }

    @Override
    public void setTransfer(List<TransferInfoModel> transferInfoModels) {
        if (transferInfoModels != null && !transferInfoModels.isEmpty()) {
            mTransferLayout.removeAllViews();
            mIsTransferCollapse = true;
            int size = transferInfoModels.size();
            for (int i = 0; i < size; i++) {
                View view = layoutInflater.inflate(R.layout.item_player_info_transfer, null);
                final TransferInfoModel transferInfoModel = transferInfoModels.get(i);
                TextView time = (TextView) view.findViewById(R.id.title);
                TextView fromTeam = (TextView) view.findViewById(R.id.team_from);
                TextView toTeam = (TextView) view.findViewById(R.id.team_to);
                UnifyImageView icon_from = (UnifyImageView) view.findViewById(R.id.icon_team_from);
                UnifyImageView icon_to = (UnifyImageView) view.findViewById(R.id.icon_team_to);
                TextView desc = (TextView) view.findViewById(R.id.desc);
                // The announced date is formatted through DateFormatUtils with the device's
                // 24-hour setting.
                time.setText(DateFormatUtils.formatDateTime(transferInfoModel.announced_date, true, false, AppUtils.is24Hour(getContext()), false));
                fromTeam.setText(transferInfoModel.from_club_name);
                toTeam.setText(transferInfoModel.to_club_name);
                icon_from.setImageURI(AppUtils.formatImageUrl(transferInfoModel.from_team_logo));
                icon_to.setImageURI(AppUtils.formatImageUrl(transferInfoModel.to_team_logo));
                // A tap routes through the transfer's team link. When IntentRouter returns null,
                // nothing is started. The NBSActionInstrumentation enter and exit calls wrap the
                // handler body.
                icon_from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = IntentRouter.getIntent(getContext(), transferInfoModel.from_team_href, null, true);
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                icon_to.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = IntentRouter.getIntent(getContext(), transferInfoModel.to_team_href, null, true);
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // When the fee text is empty, the description falls back to the transfer type.
                if (TextUtils.isEmpty(transferInfoModel.money)) {
                    desc.setText(transferInfoModel.type);
                } else {
                    desc.setText(transferInfoModel.money);
                }
                // Index 4 and up start hidden, so with five transfers rows 0 to 3 show and row 4
                // is hidden.
                if (i >= 4) {
                    view.setVisibility(View.GONE);
                }
                mTransferLayout.addView(view);
            }
            // The toggle is added only when some rows are hidden; with exactly four transfers
            // there is none.
            if (transferInfoModels.size() > 4) {
                CollapseView collapseView = (CollapseView) layoutInflater.inflate(R.layout.view_info_collapse, null);
                collapseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                collapseView.setCollapseListener(new CollapseView.CollapseListener() {
                    @Override
                    public boolean isExpanded() {
                        return mIsTransferCollapse;
                    }

                    @Override
                    public void setExpanded(boolean expanded) {
                        // A call with the current state returns early, so it neither re-applies
                        // visibility nor scrolls.
                        if (mIsTransferCollapse == expanded) {
                            return;
                        }
                        mIsTransferCollapse = expanded;
                        if (mIsTransferCollapse) {
                            // The minus one leaves out the CollapseView, which is the last child.
                            // With six transfers there are seven children and count is 6, so
                            // children 4 and 5 are hidden.
                            int count = mTransferLayout.getChildCount() - 1;
                            for (int i = 0; i < count; i++) {
                                mTransferLayout.getChildAt(i).setVisibility(i > 3 ? View.GONE : View.VISIBLE);
                            }
                            // After the list shrinks, the scroll view moves to the record title so
                            // the user is not left below the shortened list.
                            mNestedScrollView.scrollTo(0, mRecordTitleView.getTop());
                        } else {
                            int count = mTransferLayout.getChildCount() - 1;
                            for (int i = 0; i < count; i++) {
                                mTransferLayout.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                mTransferLayout.addView(collapseView);
            }
        } else {
            mTransferLayout.removeAllViews();
            // Null or empty input replaces any earlier rows with one empty-message row and no
            // toggle. The collapse flag is not reset on this path.
            TextView emptyView = (TextView) layoutInflater.inflate(R.layout.view_fake_list_empty, null);
            emptyView.setText(getString(R.string.transfer_empty));
            mTransferLayout.addView(emptyView);
        }
    }

    @Override
    public void setTrophy(List<TrophyInfoListModel> trophyInfoModels) {
        if (trophyInfoModels != null && !trophyInfoModels.isEmpty()) {
            mTrophyLayout.removeAllViews();
            int size = trophyInfoModels.size();
            for (int i = 0; i < size; i++) {
                View view = layoutInflater.inflate(R.layout.item_trophy, null);
                view.setTag(view);
                TextView time = (TextView) view.findViewById(R.id.title);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gridview);
                // Each grid has four columns. With nested scrolling off, it does not scroll on its
                // own inside the NestedScrollView.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                final TrophyInfoListModel model = trophyInfoModels.get(i);
                time.setText(model.competition_name + " X" + model.times);
                TrophyAdapter.SeasonAdapter seasonAdapter = new TrophyAdapter.SeasonAdapter(getActivity(), model.lists, model.trophy_img, true);
                recyclerView.setAdapter(seasonAdapter);
                // More than four seasons means more than one grid row, so the item layout's own
                // CollapseView is shown and the season adapter itself serves as its listener. No
                // fragment flag tracks trophy collapse.
                if (model.lists.size() > 4) {
                    CollapseView collapseView = (CollapseView) view.findViewById(R.id.collapse_layout);
                    collapseView.setVisibility(View.VISIBLE);
                    collapseView.setCollapseListener(seasonAdapter);
                }
                mTrophyLayout.addView(view);
            }
        } else {
            mTrophyLayout.removeAllViews();
            TextView emptyView = (TextView) layoutInflater.inflate(R.layout.view_fake_list_empty, null);
            emptyView.setText(getString(R.string.trophy_empty));
            mTrophyLayout.addView(emptyView);
        }
    }

    @Override
    public void setInjuryData(List<InjuryInfoModel> injuryInfoModels) {
        if (injuryInfoModels != null && !injuryInfoModels.isEmpty()) {
            mInjuryLayout.removeAllViews();
            mIsInjuryCollapse = true;
            int size = injuryInfoModels.size();
            for (int i = 0; i < size; i++) {
                View view = layoutInflater.inflate(R.layout.item_player_info_injury, null);
                final InjuryInfoModel injuryInfoModel = injuryInfoModels.get(i);
                // Null entries add no row, but the index i still counts them, so the i > 3 test
                // below works by list position.
                if (injuryInfoModel == null) {
                    continue;
                }
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView desc = (TextView) view.findViewById(R.id.reason);
                UnifyImageView imageView = (UnifyImageView) view.findViewById(R.id.icon);
                time.setText(DateFormatUtils.formatDateTime(injuryInfoModel.start_date, true, false, AppUtils.is24Hour(getContext()), false) + " ~ " + DateFormatUtils.formatDateTime(injuryInfoModel.end_date, true, false, AppUtils.is24Hour(getContext()), false));
                desc.setText(injuryInfoModel.type);
                imageView.setImageURI(AppUtils.formatImageUrl(injuryInfoModel.team_logo));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping the logo opens the team screen that TeamScheme builds from the
                        // injury's team id. A null intent starts nothing.
                        Intent intent = new TeamScheme.Builder().setTeamId(injuryInfoModel.team_id).build().toIntent(getContext());
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                if (i > 3) {
                    view.setVisibility(View.GONE);
                }
                mInjuryLayout.addView(view);
            }
            // The size test counts every list entry, including null ones that produced no row.
            if (injuryInfoModels.size() > 4) {
                CollapseView collapseView = (CollapseView) layoutInflater.inflate(R.layout.view_info_collapse, null);
                collapseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                collapseView.setCollapseListener(new CollapseView.CollapseListener() {
                    @Override
                    public boolean isExpanded() {
                        return mIsInjuryCollapse;
                    }

                    @Override
                    public void setExpanded(boolean expanded) {
                        if (mIsInjuryCollapse == expanded) {
                            return;
                        }
                        mIsInjuryCollapse = expanded;
                        if (mIsInjuryCollapse) {
                            // Children 0 to 3 stay visible; the trailing CollapseView is left out
                            // of the loop by the minus one.
                            int count = mInjuryLayout.getChildCount() - 1;
                            for (int i = 0; i < count; i++) {
                                mInjuryLayout.getChildAt(i).setVisibility(i > 3 ? View.GONE : View.VISIBLE);
                            }
                            // After collapsing, the scroll view moves back to the injury title.
                            mNestedScrollView.scrollTo(0, mInjuryTitleView.getTop());
                        } else {
                            int count = mInjuryLayout.getChildCount() - 1;
                            for (int i = 0; i < count; i++) {
                                mInjuryLayout.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                mInjuryLayout.addView(collapseView);
            }
        } else {
            mInjuryLayout.removeAllViews();
            TextView emptyView = (TextView) layoutInflater.inflate(R.layout.view_fake_list_empty, null);
            emptyView.setText(getString(R.string.injury_empty));
            mInjuryLayout.addView(emptyView);
        }
    }

    @Override
    public void setCareer(List<PlayerCareerModel> playCareerModels) {
        if (playCareerModels != null && !playCareerModels.isEmpty()) {
            mCareerLayout.removeAllViews();
            mIsCareerCollapse = true;
            View view1 = layoutInflater.inflate(R.layout.item_team_data_title, null);
            CareerTitleHolder careerTitleHolder = new CareerTitleHolder(view1);
            careerTitleHolder.titleView.setText(getString(R.string.career));
            careerTitleHolder.appearanceView.setText(getString(R.string.appearance));
            careerTitleHolder.goalView.setText(getString(R.string.goal));
            careerTitleHolder.assistsView.setText(getString(R.string.assists));
            mCareerLayout.addView(view1);
            int size = playCareerModels.size();
            for (int i = 0; i < size; i++) {
                View view = layoutInflater.inflate(R.layout.item_career_nomal, null);
                CareerItemHolder careerItemHolder = new CareerItemHolder(view);
                final PlayerCareerModel careerModel = playCareerModels.get(i);
                // Null entries are skipped without a row, but i still advances past them.
                if (careerModel == null) {
                    continue;
                }
                careerItemHolder.iconView.setImageURI(careerModel.team_logo);
                careerItemHolder.nameView.setText(careerModel.team_name);
                String start = DateFormatUtils.formatDateTime(careerModel.start_date, true, false, AppUtils.is24Hour(getContext()), false);
                String end = DateFormatUtils.formatDateTime(careerModel.end_date, true, false, AppUtils.is24Hour(getContext()), false);
                careerItemHolder.descView.setText(start + " ~ " + end);
                careerItemHolder.appearanceView.setText(careerModel.appearance);
                careerItemHolder.goalView.setText(careerModel.goals);
                careerItemHolder.assistsView.setText(careerModel.assist);
                // Tapping anywhere on the row opens that team through TeamScheme; a null intent
                // starts nothing.
                careerItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new TeamScheme.Builder().setTeamId(careerModel.team_id).build().toIntent(getContext());
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // This test uses the list index, and the header shifts every item by one child:
                // list item 4 is child 5. The collapse loop's i > 4 on child indexes therefore
                // hides the same rows.
                if (i > 3) {
                    view.setVisibility(View.GONE);
                }
                mCareerLayout.addView(view);
            }
            if (playCareerModels.size() > 4) {
                CollapseView collapseView = (CollapseView) layoutInflater.inflate(R.layout.view_info_collapse, null);
                collapseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                collapseView.setCollapseListener(new CollapseView.CollapseListener() {
                    @Override
                    public boolean isExpanded() {
                        return mIsCareerCollapse;
                    }

                    @Override
                    public void setExpanded(boolean expanded) {
                        if (mIsCareerCollapse == expanded) {
                            return;
                        }
                        mIsCareerCollapse = expanded;
                        if (mIsCareerCollapse) {
                            // With six careers, the header, six items and the toggle make eight
                            // children, so count is 7. Children 0 to 4 stay visible and children 5
                            // and 6 are hidden.
                            int count = mCareerLayout.getChildCount() - 1;
                            // child 0 is the title row, so the first four items are children 1..4
                            for (int i = 0; i < count; i++) {
                                mCareerLayout.getChildAt(i).setVisibility(i > 4 ? View.GONE : View.VISIBLE);
                            }
                            // Scrolls to the top of the career layout itself rather than to a
                            // separate title view.
                            mNestedScrollView.scrollTo(0, mCareerLayout.getTop());
                        } else {
                            int count = mCareerLayout.getChildCount() - 1;
                            for (int i = 0; i < count; i++) {
                                mCareerLayout.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                mCareerLayout.addView(collapseView);
            }
        } else {
            mCareerLayout.removeAllViews();
            TextView emptyView = (TextView) layoutInflater.inflate(R.layout.view_fake_list_empty, null);
            emptyView.setText(getString(R.string.no_data));
            mCareerLayout.addView(emptyView);
        }
    }

    @Override
    public void hideEmpty() {
        mEmptyView.show(false);
    }

    /**
     * Used only to look up views in a LinearLayout row, not with a RecyclerView adapter. As an
     * inner class it reads mTypeWidth and mGoalWidth from the fragment. It fixes the name block
     * and each stat column to those widths so item rows align with the header.
     */
    class CareerItemHolder extends RecyclerView.ViewHolder {
        UnifyImageView iconView;
        TextView nameView;
        TextView descView;
        LocaleTextView appearanceView;
        LocaleTextView goalView;
        LocaleTextView assistsView;
        LinearLayout typeLayout;

        CareerItemHolder(View itemView) {
            super(itemView);
            this.iconView = (UnifyImageView) itemView.findViewById(R.id.icon);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.descView = (TextView) itemView.findViewById(R.id.desc);
            this.appearanceView = (LocaleTextView) itemView.findViewById(R.id.appearance);
            this.goalView = (LocaleTextView) itemView.findViewById(R.id.goal);
            this.assistsView = (LocaleTextView) itemView.findViewById(R.id.assists);
            this.typeLayout = (LinearLayout) itemView.findViewById(R.id.type_layout);
            this.typeLayout.setLayoutParams(new LinearLayout.LayoutParams(mTypeWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.appearanceView.setLayoutParams(new LinearLayout.LayoutParams(mGoalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.goalView.setLayoutParams(new LinearLayout.LayoutParams(mGoalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.assistsView.setLayoutParams(new LinearLayout.LayoutParams(mGoalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Applies the same column widths to the header labels so they sit above the item columns.
     */
    class CareerTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LocaleTextView appearanceView;
        LocaleTextView goalView;
        LocaleTextView assistsView;

        public CareerTitleHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.appearanceView = (LocaleTextView) view.findViewById(R.id.appearance);
            this.goalView = (LocaleTextView) view.findViewById(R.id.goal);
            this.assistsView = (LocaleTextView) view.findViewById(R.id.assists);
            this.titleView.setLayoutParams(new LinearLayout.LayoutParams(mTypeWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.appearanceView.setLayoutParams(new LinearLayout.LayoutParams(mGoalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.goalView.setLayoutParams(new LinearLayout.LayoutParams(mGoalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.assistsView.setLayoutParams(new LinearLayout.LayoutParams(mGoalWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Column widths in pixels, set in onCreate: half the screen for the name block and one sixth
     * for each stat column.
     */
    int mTypeWidth;
    int mGoalWidth;
}
