package com.quaderel.news.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quaderel.news.view.MatchPinnedSectionListView;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Wraps a list adapter so MoPub native ads can sit among its rows; the list shows this adapter.
 * Ads are asked for with {@link #loadAds}/{@link #refreshAds}; the anchor row for an ad moves with
 * {@link #resetAdPosition}/{@link #addAdPosition}. Loaded ads are held, but no ad row is placed
 * in the list: every row is the wrapped adapter's own and positions map one to one.
 */
public class AFMoPubAdAdapter extends BaseAdapter implements MatchPinnedSectionListView.MatchPinnedSectionListAdapter {
    private Activity mActivity;
    private final BaseAdapter mOriginal;
    private final List<MoPubAdRenderer> mRenderers = new ArrayList<>();
    private final List<NativeAd> mLoadedAds = new ArrayList<>();
    private MoPubNative mMoPubNative;
    private int mAdPosition = -1;

    public AFMoPubAdAdapter(Activity activity, BaseAdapter original) {
        mActivity = activity;
        mOriginal = original;
        original.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        mRenderers.add(renderer);
    }

    /** Asks MoPub for a native ad for the given ad unit. */
    public void loadAds(String adUnitId) {
        if (mActivity == null) {
            return;
        }
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
        }
        mMoPubNative = new MoPubNative(mActivity, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                mLoadedAds.add(nativeAd);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // No fill: the list keeps its own rows only.
            }
        });
        for (MoPubAdRenderer renderer : mRenderers) {
            mMoPubNative.registerAdRenderer(renderer);
        }
        mMoPubNative.makeRequest(new RequestParameters.Builder()
                .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE))
                .build());
    }

    /** Drops the ads loaded so far and asks again. */
    public void refreshAds(ListView listView, String adUnitId) {
        for (NativeAd ad : mLoadedAds) {
            ad.destroy();
        }
        mLoadedAds.clear();
        loadAds(adUnitId);
    }

    /** The ad goes after this row of the wrapped adapter. */
    public void resetAdPosition(int position) {
        mAdPosition = position;
    }

    /** Rows were put in front: the ad anchor moves down by that many rows. */
    public void addAdPosition(int count) {
        if (mAdPosition >= 0) {
            mAdPosition += count;
        }
    }

    /** The wrapped adapter's position for a list position, or -1 for an ad row. */
    public int getOriginalPosition(int position) {
        return position;
    }

    public void destroy() {
        if (mMoPubNative != null) {
            mMoPubNative.destroy();
            mMoPubNative = null;
        }
        for (NativeAd ad : mLoadedAds) {
            ad.destroy();
        }
        mLoadedAds.clear();
        mActivity = null;
    }

    @Override
    public int getCount() {
        return mOriginal.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mOriginal.getItem(getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return mOriginal.getItemId(getOriginalPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mOriginal.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mOriginal.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mOriginal.getView(getOriginalPosition(position), convertView, parent);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return mOriginal instanceof MatchPinnedSectionListView.MatchPinnedSectionListAdapter
                && ((MatchPinnedSectionListView.MatchPinnedSectionListAdapter) mOriginal).isItemViewTypePinned(viewType);
    }
}
