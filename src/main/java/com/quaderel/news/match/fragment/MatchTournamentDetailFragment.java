/*
 * Shows a match detail screen with two tabs that switch between a preview child fragment and an
 * overview child fragment, with a native banner ad area alongside them. Arguments packed by
 * newInstance are read back in onCreate. initView binds the views, equalizes the tab widths after
 * layout, calls lazyLoad and starts the ad request. lazyLoad builds or restores both children once
 * the fragment is both visible and prepared, and tab clicks take effect only after that. The ad
 * listener replaces the self banner with the loaded native ad and reports failures as analytics
 * events, and onDestroy releases the ad loader.
 */
package com.quaderel.news.match.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.match.contract.MatchReportContract;
import com.quaderel.news.match.presenter.MatchPresenterImpl;
import com.quaderel.news.match.view.MatchAdContainerView;
import com.quaderel.news.model.MatchTipsModel;
import com.quaderel.news.mvp.base.fragment.BaseLazyFragment;
import com.quaderel.news.util.SensorsStatUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.EnumSet;

public class MatchTournamentDetailFragment extends BaseLazyFragment<MatchReportContract.MatchReportView, MatchReportContract.MatchReportPresenter> implements MatchReportContract.MatchReportView {
    private TextView mTabA, mTabB;
    private View mDivider;
    private FrameLayout mAdsBannerView;
    /**
     * Tab to open first. It stays -1 only when there are no arguments at all, because getInt
     * returns 0 for a missing key; lazyLoad then falls back to tab 0.
     */
    private int mTempTabIndex = -1;
    private PreviewFragment mPreviewFragment;
    private OverviewFragment mOverviewFragment;
    private String mMatchId;
    private String mStatus;
    private String mStartPlay;
    /**
     * Measured tab widths stay 0 until each tab's first global layout pass, and setTabWidth acts
     * only once both are set.
     */
    int mWidthTabA, mWidthTabB;
    private MatchAdContainerView mSelfBannerAd;
    private MoPubNative mMoPubNative;

    /**
     * The values go into arguments rather than fields so they survive the system recreating the
     * fragment; onCreate reads them back under the same keys.
     */
    public static MatchTournamentDetailFragment newInstance(int tabIndex, String matchId, String status, String startPlay) {
        MatchTournamentDetailFragment fragment = new MatchTournamentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putInt("tab_index", tabIndex);
        bundle.putString("match_id", matchId);
        bundle.putString("match_start_play", startPlay);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTempTabIndex = getArguments().getInt("tab_index");
            // Missing strings default to empty, so the children receive "" rather than null.
            mMatchId = getArguments().getString("match_id", "");
            mStatus = getArguments().getString("status", "");
            mStartPlay = getArguments().getString("match_start_play", "");
        }

    }

    @Override
    public MatchReportContract.MatchReportPresenter createMvpPresenter() {
        return new MatchPresenterImpl(getRequestTag());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match_tourament_detail;
    }

    @Override
    protected void initView(View view) {
        mTabA = view.findViewById(R.id.tab_a_name);
        mTabB = view.findViewById(R.id.tab_b_name);
        mTabA.setText(getString(R.string.tab_preview));
        mTabB.setText(getString(R.string.tab_overview));
        mAdsBannerView = view.findViewById(R.id.match_detail_ad_banner);
        mAdsBannerView.setVisibility(View.GONE);
        mDivider = view.findViewById(R.id.divider);
        mSelfBannerAd = view.findViewById(R.id.layout_self_ads);
        mSelfBannerAd.setVisibility(View.GONE);
        setTab();
        // This must be set before lazyLoad, which returns early unless the views exist and the
        // fragment is visible.
        isPrepared = true;
        lazyLoad();
        // A recreated view would otherwise leave the earlier loader and its listener alive next to
        // the new one.
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
        mMoPubNative = new MoPubNative(getContext(), "YOUR_MOPUB_AD_UNIT_ID", mMoPubNativeNetworkListener);
        // Create a renderer to determine how ads are drawn.
        MoPubStaticNativeAdRenderer moPubNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.item_match_detail_mopub_banner_ad)
                        .titleId(R.id.native_ad_social_context_tv)
                        .textId(R.id.native_ad_title_tv)
                        .callToActionId(R.id.native_ad_call_to_action_tv)
                        .iconImageId(R.id.native_icon_view)
                        .build());
        // Register the renderer with MoPubNative.
        mMoPubNative.registerAdRenderer(moPubNativeAdRenderer);

        // Both renderers are registered on the same loader. The loaded ad reports which one it
        // matched, and onNativeLoad picks the layout to inflate from that.
        FacebookAdRenderer facebookAdRenderer =
                new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(
                        R.layout.item_match_detail_banner_ad)
                        .titleId(R.id.native_ad_social_context_tv)
                        .callToActionId(R.id.native_ad_call_to_action_tv)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container_rl)
                        .advertiserNameId(R.id.native_ad_title_tv)
                        .mediaViewId(R.id.native_icon_view)
                        .build());
        mMoPubNative.registerAdRenderer(facebookAdRenderer);
        final EnumSet<RequestParameters.NativeAdAsset> assetEnumSet = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.STAR_RATING);
        final RequestParameters requestParameters = new RequestParameters.Builder().desiredAssets(assetEnumSet).build();
        mMoPubNative.makeRequest(requestParameters);
        // One request event is logged per initView call, alongside the failure events logged in
        // onNativeFail.
        new SensorsStatUtils.SensorsEventBuilder()
                .putProperty("af_facebook_ads_type", "match_detail")
                .putProperty("af_facebook_ads_action", "request")
                .putProperty("af_facebook_ads_count", 1)
                .setEventName("af_facebook_ads")
                .track(BaseApplication.getInstance());
    }

    @Override
    protected void setListener() {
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
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setTab() {
        // removeOnGlobalLayoutListener needs API 16, so older devices skip measuring and the tabs
        // keep the visibility set in the layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;
        mTabA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidthTabA = mTabA.getWidth();
                setTabWidth();
                // The listener is removed after the first pass so that later relayouts don't
                // re-measure a width this code has already widened.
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
    }

    private void setTabWidth() {
        // This runs from both listeners, and only the second one to fire has both widths. Example:
        // if A measures 120 px and B 90 px, B is set to 120 so both tabs match the wider label.
        // Equal widths take the else branch and leave the sizes unchanged.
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

    private void setSelected(int position) {
        if (position == 0) {
            if (mTabB != null) mTabB.setSelected(false);
            if (mTabA != null) mTabA.setSelected(true);
        } else {
            if (mTabB != null) mTabB.setSelected(true);
            if (mTabA != null) mTabA.setSelected(false);
        }
    }

    public void tabClick(int position) {
        // Clicks that come before lazyLoad has created both children, or after the fragment is
        // detached, are ignored, since showFragmentSelect dereferences both children and uses the
        // child manager.
        if (mPreviewFragment == null || mOverviewFragment == null || !isAdded()) {
            return;
        }
        setSelected(position);
        showFragmentSelect(position);
    }

    private void showFragmentSelect(int position) {
        // Each call commits its own transaction that shows one child and hides the other. The
        // visibility hints are set by hand because show and hide do not change them.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (position == 0) {
            transaction.show(mPreviewFragment);
            mPreviewFragment.setUserVisibleHint(true);
            transaction.hide(mOverviewFragment);
            mOverviewFragment.setUserVisibleHint(false);
        } else {
            transaction.show(mOverviewFragment);
            transaction.hide(mPreviewFragment);
            mPreviewFragment.setUserVisibleHint(false);
            mOverviewFragment.setUserVisibleHint(true);
        }
        // Allowing state loss lets a switch made after onSaveInstanceState go through instead of
        // throwing, though that switch may not be restored later.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the preview child only; the overview child never receives them.
        if (mPreviewFragment != null) {
            mPreviewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void responseAd(AdsModel adsModel) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
    }

    @Override
    protected void lazyLoad() {
        // Each call that gets past this check reuses restored children or creates and adds them.
        if (!(isVisible && isPrepared) || mPreviewFragment != null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Looking children up by tag lets fragments restored by the child manager after recreation
        // be reused instead of added a second time.
        mPreviewFragment = (PreviewFragment) getChildFragmentManager().findFragmentByTag("preview");
        mOverviewFragment = (OverviewFragment) getChildFragmentManager().findFragmentByTag("overview");
        if (mPreviewFragment == null) {
            mPreviewFragment = PreviewFragment.newInstance(mMatchId, mStatus, mStartPlay); //preview view
            transaction.add(R.id.frame_layout, mPreviewFragment, "preview");
        }
        if (mOverviewFragment == null) {
            mOverviewFragment = OverviewFragment.newInstance(mMatchId, mStatus); //overview view
            transaction.add(R.id.frame_layout, mOverviewFragment, "overview");
        }
        // This is committed before showFragmentSelect begins its own transaction, so the show and
        // hide are queued after the adds and find both children in the container.
        transaction.commitAllowingStateLoss();
        // Example: a tab_index of 1 marks tab B selected and shows the overview. The -1 case only
        // shows the preview and leaves both tabs unselected.
        if (mTempTabIndex >= 0) {
            setSelected(mTempTabIndex);
            showFragmentSelect(mTempTabIndex);
        } else {
            showFragmentSelect(0);
        }
    }

    public void setTips(MatchTipsModel tips) {

    }


    private MoPubNative.MoPubNativeNetworkListener mMoPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeAd nativeAd) {
            // The load can finish after the fragment is detached, when getContext is null and the
            // views are no longer on screen.
            if (!isAdded()) {
                return;
            }
            mSelfBannerAd.setVisibility(View.GONE);
            mAdsBannerView.setVisibility(View.VISIBLE);
            // Clearing first removes any earlier ad, so the container holds at most one.
            mAdsBannerView.removeAllViews();
            // The inflated layout must match the renderer's view binder. An ad served through
            // FacebookAdRenderer gets the layout that binder was built with, and any other ad gets
            // the MoPub layout.
            View adView = LayoutInflater.from(getContext()).inflate(nativeAd.getMoPubAdRenderer() instanceof FacebookAdRenderer ? R.layout.item_match_detail_banner_ad : R.layout.item_match_detail_mopub_banner_ad, mAdsBannerView, false);
            // renderAdView fills the bound views, then prepare attaches the ad's tracking to the
            // same view before it is added to the container.
            nativeAd.renderAdView(adView);
            nativeAd.prepare(adView);
            mAdsBannerView.addView(adView);
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            // A null code logs nothing. Otherwise the action property holds the error name, a
            // space, and its integer code.
            if (errorCode != null) {
                new SensorsStatUtils.SensorsEventBuilder()
                        .putProperty("af_facebook_ads_type", "match_detail")
                        .putProperty("af_facebook_ads_action", errorCode.toString() + " " + errorCode.getIntCode())
                        .putProperty("af_facebook_ads_count", 1)
                        .setEventName("af_facebook_ads")
                        .track(BaseApplication.getInstance());
            }
        }
    };
}
