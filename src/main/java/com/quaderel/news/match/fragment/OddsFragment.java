/*
 * Loads and shows one odds table at a time for a match, chosen by three type buttons, while a
 * format button cycles the price format given to the adapter. mType holds the selected table and
 * is also the request code passed with each load. onResponse and onError drop any answer whose
 * code no longer matches it, so a slow answer for a table the user left cannot replace the current
 * one. lazyLoad selects the first table once the tab is visible and its views exist. After that
 * mType blocks further lazy loads. A format change sends the new format to the adapter without any
 * new request.
 */
package com.quaderel.news.match.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.quaderel.news.R;
import com.quaderel.news.match.adapter.OddsAdapter;
import com.quaderel.news.match.contract.OddsContract;
import com.quaderel.news.match.presenter.OddsPresenterImpl;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.EmptyView;

import java.util.List;

/**
 * The odds tab of the match page: euro (1X2), asian handicap and over/under tables, one at a time,
 * with the price format (decimal, fractional, American) switched by the format button.
 */
public class OddsFragment extends BaseLazyFragment<OddsContract.OddsView, OddsContract.OddsPresenter>
        implements OddsContract.OddsView {
    private static final String MATCH_ID = "MATCH_ID";
    /**
     * Button ids indexed by table type: 0 euro, 1 asian, 2 over/under; mTypeViews follows the same
     * order.
     */
    private static final int[] TYPE_IDS = {R.id.odds_type_euro, R.id.odds_type_asia, R.id.odds_type_over_under};
    /**
     * Labels indexed by mFormat; the array's length sets how many formats the button cycles
     * through.
     */
    private static final int[] FORMAT_NAMES = {R.string.odds_format_decimal, R.string.odds_format_fractional, R.string.odds_format_american};

    private String mMatchId;
    /**
     * -1 means no table is selected yet, which is what lets lazyLoad make the first selection.
     */
    private int mType = -1;
    /**
     * Starts at 0, the decimal format.
     */
    private int mFormat;
    private EmptyView mEmptyView;
    private OddsAdapter mAdapter;
    private TextView mFormatView;
    private final TextView[] mTypeViews = new TextView[3];

    public static OddsFragment newInstance(String matchId) {
        OddsFragment fragment = new OddsFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_ID, matchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMatchId = getArguments().getString(MATCH_ID);
        }
    }

    @Override
    public OddsContract.OddsPresenter createMvpPresenter() {
        return new OddsPresenterImpl(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_odds;
    }

    @Override
    protected void initView(View view) {
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mFormatView = (TextView) view.findViewById(R.id.odds_format);
        for (int i = 0; i < TYPE_IDS.length; i++) {
            mTypeViews[i] = (TextView) view.findViewById(TYPE_IDS[i]);
        }
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts without data and receives mFormat before any list, so the first table
        // is already drawn in that format.
        mAdapter = new OddsAdapter(getContext(), null);
        mAdapter.setFormatEnabled(true);
        mAdapter.setOddsFormat(mFormat);
        list.setAdapter(mAdapter);
        mFormatView.setText(FORMAT_NAMES[mFormat]);
        // isPrepared is set only after the adapter and views exist; lazyLoad then catches a tab
        // that is already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
        for (int i = 0; i < mTypeViews.length; i++) {
            final int type = i;
            mTypeViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType(type);
                }
            });
        }
        mFormatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0, 1, 2 and back; e.g. from 2, (2 + 1) % 3 gives 0.
                mFormat = (mFormat + 1) % FORMAT_NAMES.length;
                mFormatView.setText(FORMAT_NAMES[mFormat]);
                mAdapter.setOddsFormat(mFormat);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // mType >= 0 means a table was already chosen, so only the first ready and visible moment
        // loads.
        if (!isVisible || !isPrepared || mType >= 0) {
            return;
        }
        selectType(0);
    }

    /** 0 euro, 1 asian, 2 over/under: marks the button and loads that table. */
    private void selectType(int type) {
        mType = type;
        for (int i = 0; i < mTypeViews.length; i++) {
            mTypeViews[i].setSelected(i == type);
        }
        // Old rows are cleared before the request, so the previous table does not stay under the
        // newly marked button while loading.
        mAdapter.setOddsList(null);
        mEmptyView.show(true);
        getMvpPresenter().loadOdds(mMatchId, type);
    }

    @Override
    public void onResponse(int requestCode, List<OddsDataModel> list) {
        // E.g. euro is requested, then asian is tapped: a late euro answer with code 0 is dropped
        // while mType is 1.
        if (requestCode != mType) {
            return;
        }
        // A null or empty list clears the adapter and shows the empty state.
        if (list == null || list.isEmpty()) {
            mAdapter.setOddsList(null);
            mEmptyView.onEmpty();
            return;
        }
        mEmptyView.show(false);
        mAdapter.setOddsList(list);
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        if (requestCode != mType) {
            return;
        }
        String message = AppUtils.isNetworkDisabled(error) ? getString(R.string.network_disable) : getString(R.string.request_fail);
        mEmptyView.showNothingData(R.drawable.no_network, message, getString(R.string.refresh_retry));
        mEmptyView.setOnRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mType is read at tap time, so retry reloads whichever table is selected then, by
                // the same path as a button tap.
                selectType(mType);
            }
        });
    }
}
