/*
 * Shows one coach's profile: a header of text fields, a career list and a trophy list, all filled
 * through presenter callbacks. newInstance stores the coach id in the arguments, and onCreate
 * reads it back along with an inflater. onViewCreated attaches empty views and adapters, then asks
 * the presenter to load that id. The callbacks then fill the header, swap in the career model, or
 * append trophies. The career adapter reads the shared model field, and TrophyAdapter is handed
 * the trophyInfoListModels list that setTrophy appends to.
 */
package com.quaderel.news.stats.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.CareerModel;
import com.quaderel.news.model.CoachEntity;
import com.quaderel.news.model.TrophyInfoListModel;
import com.quaderel.news.mvp.base.fragment.MvpFragment;
import com.quaderel.news.stats.adapter.TrophyAdapter;
import com.quaderel.news.stats.contract.CoachContract;
import com.quaderel.news.stats.entity.CoachDetailInfoModel;
import com.quaderel.news.stats.entity.CoachInfoModel;
import com.quaderel.news.stats.presenter.CoachDetailPresenter;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.EmptyView;
import com.quaderel.news.view.FakeListView;

import java.util.ArrayList;
import java.util.List;

public class CoachInfoFragment extends MvpFragment<CoachContract.CoachView, CoachContract.CoachPresenter>implements CoachContract.CoachView{
    private LayoutInflater layoutInflater;
    private TrophyAdapter trophyAdapter;
    private List<TrophyInfoListModel> trophyInfoListModels=new ArrayList<>();
    private CoachDetailInfoModel model;
    private String mCoachId;
    TextView mTeamName;
    TextView mTeamDesc;
    TextView mTeamTime;
    TextView mTeamPlace;
    TextView mTeamContact;
    FakeListView mTransferLayout;
    FakeListView mTrophyLayout;
    EmptyView mEmptyView;
    /**
     * The count stays zero until setTransfer stores a model with career_info, so this adapter can
     * be attached before any data arrives.
     */
    private FakeListView.FakeListAdapter transferAdapter = new FakeListView.FakeListAdapter() {
        @Override
        public Object getItem(int i) {
            return getCareer(i);
        }

        @Override
        public int getCount() {
            if (model == null || model.career_info == null) {
                return 0;
            }
            return model.career_info.size();
        }

        // Does no null check of its own; it relies on being called only with indices below
        // getCount.
        public CareerModel getCareer(int i) {
            return model.career_info.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not reused.
            View convertView = layoutInflater.inflate(R.layout.item_player_info, null);
            CareerModel transferInfoModel = getCareer(i);
            TextView tv = (TextView) convertView.findViewById(R.id.title);
            // A start of "S" with an empty end_date gives "S~"; with an end of "E" it gives "S~E".
            tv.setText(transferInfoModel.start_date + "~" + (TextUtils.isEmpty(transferInfoModel.end_date) ? "" : transferInfoModel.end_date));
            tv = (TextView) convertView.findViewById(R.id.middle);
            tv.setText(transferInfoModel.team_name);
            // Career rows use only the title and middle fields of the shared row layout.
            convertView.findViewById(R.id.desc).setVisibility(View.GONE);
            return convertView;
        }
    };
    /**
     * The id travels in the arguments bundle under "coach_id", which onCreate reads back.
     */
    public static CoachInfoFragment newInstance(String coachId) {
        CoachInfoFragment fragment = new CoachInfoFragment();
        Bundle args = new Bundle();
        args.putString("coach_id", coachId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transfer adapter and onViewCreated both use this inflater, so it has to be set here
        // first.
        layoutInflater=LayoutInflater.from(getActivity());
        if (getArguments() != null) {
            mCoachId = getArguments().getString("coach_id");
        }
    }
    @Override
    public CoachContract.CoachPresenter createMvpPresenter() {
        return new CoachDetailPresenter(getRequestTag());
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        mTeamName=view.findViewById(R.id.team_name);
        mTeamDesc=view.findViewById(R.id.team_desc);
        mTeamTime=view.findViewById(R.id.team_time);
        mTeamPlace=view.findViewById(R.id.team_place);
        mTeamContact=view.findViewById(R.id.team_contact);
        mTransferLayout=view.findViewById(R.id.transfer_layout);
        mTrophyLayout=view.findViewById(R.id.trophy_layout);
        mEmptyView=view.findViewById(R.id.view_list_empty_layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coach_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each list gets its own inflated empty view, because one view instance can only have one
        // parent.
        TextView view2 = (TextView) layoutInflater
                .inflate(R.layout.view_fake_list_empty, null);
        view2.setText(getString(R.string.no_data));
        mTransferLayout.setEmptyView(view2);

        view2 = (TextView) layoutInflater.inflate(R.layout.view_fake_list_empty, null);
        view2.setText(getString(R.string.no_data));
        mTrophyLayout.setEmptyView(view2);


        mTransferLayout.setAdapter(transferAdapter);

        // setTrophy appends to this list, so it is cleared here to avoid repeating trophies when
        // the view is recreated on the same fragment.
        trophyInfoListModels.clear();
        trophyAdapter = new TrophyAdapter(getActivity(), trophyInfoListModels,true);
        mTrophyLayout.setAdapter(trophyAdapter);
        // The load is requested last, so the adapters are already attached when the callbacks
        // notify them.
        getMvpPresenter().loadCoachInfo(mCoachId);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void showError(String msg) {
        // The same fixed failure text is shown whatever msg holds.
        mEmptyView.onFailed(getString(R.string.load_failed));
    }

    @Override
    public void showNodataView() {
        mEmptyView.onFailed(getString(R.string.no_data));
    }

    @Override
    public void setupBaseInfo(CoachInfoModel coachInfoModel, CoachEntity coachEntity) {
        // With no model, four header fields are cleared; mTeamContact is not touched in either
        // branch.
        if(coachInfoModel==null){
            mTeamName.setText("");
            mTeamDesc.setText("");;
            mTeamPlace.setText("");
            mTeamTime.setText("");
        }else {
            mTeamName.setText(coachInfoModel.name);
            mTeamDesc.setText("(" + coachInfoModel.en_name + ")");
            mTeamTime.setText(coachInfoModel.team_name + " • " + coachInfoModel.type);

            // With no birth date, nationality N gives "N • ~" plus the age unit plus " • ~". With
            // a birth date D, the age from getYearsAgo(D) follows the unit and D ends the line.
            if (TextUtils.isEmpty(coachInfoModel.date_of_birth)) {
                mTeamPlace.setText(coachInfoModel.nationality + " • ~" + getResources().getString(R.string.person_age_unit) + " • ~");
            } else {
                mTeamPlace.setText(coachInfoModel.nationality + " • " + getResources().getString(R.string.person_age_unit) + DateFormatUtils.getYearsAgo(coachInfoModel.date_of_birth) + " • " + coachInfoModel.date_of_birth);
            }

        }

    }

    @Override
    public void setTransfer(CoachDetailInfoModel coachInfoModel) {
        // The model is swapped whole, and the adapter then re-reads its count and rows from it.
        model=coachInfoModel;
        mTransferLayout.notifyDataChanged();
    }

    @Override
    public void setTrophy(CoachDetailInfoModel coachInfoModel) {
        // A null or empty trophy list leaves the list and its view as they were. Otherwise the
        // items are appended to the list shared with TrophyAdapter, and the view is notified.
        if(coachInfoModel.trophy_info==null||coachInfoModel.trophy_info.isEmpty()){

        }else {
            trophyInfoListModels.addAll(coachInfoModel.trophy_info);
            mTrophyLayout.notifyDataChanged();
        }

    }

    @Override
    public void hideEmpty() {
        // Called once data is shown, to hide the loading or failure state.
        mEmptyView.show(false);
    }
}
