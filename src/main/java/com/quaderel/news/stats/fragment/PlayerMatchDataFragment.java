/*
 * Shows a player's statistics in a RecyclerView and reloads them when the user picks another
 * option. The listeners keep a ComplexRadioGroup and a separate radio button mutually exclusive.
 * Each choice goes through request, which cancels pending requests and asks the presenter to load
 * details for the person and a choice value. Loaded models reach the adapter through bindView.
 * mCheckedId remembers the last group choice, so reselecting it loads nothing.
 */
package com.quaderel.news.stats.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaderel.news.R;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.adapter.PlayerDataAdapter;
import com.quaderel.news.stats.contract.PlayerDataContract;
import com.quaderel.news.stats.entity.PlayerDataDetailModel;
import com.quaderel.news.stats.presenter.PlayerStatsPresenter;
import com.quaderel.news.view.ComplexRadioGroup;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;

import java.util.List;

public class PlayerMatchDataFragment extends MvpFragment<PlayerDataContract.PlayerDataView,
        PlayerDataContract.PlayerDataPresenter> implements PlayerDataContract.PlayerDataView {

    private static final String tag = "PlayerMatchDataFragment";
    ComplexRadioGroup mRadioGroup;
    RecyclerView mListview;
    EmptyView mEmptyView;
    RadioButton mRadioButton;
    private PlayerDataAdapter adapter;
    private String personId;
    /**
     * Holds the last group id loaded. The value -2 marks the standalone button as the active
     * choice, so any later group pick differs from it and triggers a load.
     */
    private int mCheckedId;

    @Override
    public PlayerDataContract.PlayerDataPresenter createMvpPresenter() {
        return new PlayerStatsPresenter(getRequestTag());
    }

    @Override
    protected void initView(View rootview) {
        mRadioGroup = (ComplexRadioGroup) rootview.findViewById(R.id.radio_group);
        mListview = (RecyclerView) rootview.findViewById(R.id.listview);
        mEmptyView = (EmptyView) rootview.findViewById(R.id.view_list_empty_layout);
        mRadioButton = (RadioButton) rootview.findViewById(R.id.contry_radiobutton);
        adapter = new PlayerDataAdapter(getActivity(), null);
        mListview.setHasFixedSize(true);
        mListview.setLayoutManager(new BaseLinearLayoutManager(getActivity(), 1, false));
        mListview.setAdapter(adapter);
        // Loads choice 0 as soon as the list is set up, before the user selects anything.
        request(0);
    }

    @Override
    protected void setListener() {
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mRadioButton.setOnCheckedChangeListener(buttonCheckedChangeListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_match_data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This key must match the one newInstance writes.
            personId = getArguments().getString("personId");
        }
    }

    public static PlayerMatchDataFragment newInstance(String personId) {
        PlayerMatchDataFragment fragment = new PlayerMatchDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("personId", personId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CompoundButton.OnCheckedChangeListener buttonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the checked transition acts; the group listener unchecks this button with
            // false, which is ignored here. clearCheck makes the group report -1, which its
            // listener skips, so only this button's load of 3 runs.
            if (isChecked) {
                mRadioGroup.clearCheck();
                request(3);
                mCheckedId = -2;
                mListview.scrollToPosition(0);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The value -1 comes from clearCheck and is ignored, and a repeat of the stored id is
            // skipped. Unchecking the button fires its listener with false, which does nothing.
            // The checked id is then passed as the load argument.
            if (checkedId != -1 && mCheckedId != checkedId) {
                mCheckedId = checkedId;
                mRadioButton.setChecked(false);
                mListview.scrollToPosition(0);
                request(mCheckedId);
            }
        }
    };

    private void request(int position) {
        // Both listeners and the initial load come through here, so pending requests are cancelled
        // before each new presenter call.
        cancelRequests();
        getMvpPresenter().loadPlayerDetail(personId, position);
    }

    @Override
    public void bindView(List<PlayerDataDetailModel> models) {
        adapter.setDetails(models);
    }

    @Override
    public void onFollowError(String errorStr) {
        mEmptyView.onFailed(getString(R.string.no_data));
    }

    @Override
    public void showEmptyView(boolean loading) {
        mEmptyView.showLoading(loading);
    }

    public void showToast(String msg) {

    }
}
