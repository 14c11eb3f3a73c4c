// Stand-in for the MoPub ad SDK: a RecyclerView adapter that wraps the app's adapter and would
// place ad rows among its rows. No ad network can be reached, so no ad row is ever placed: every
// call is passed through to the wrapped adapter and positions map one to one.
package com.mopub.nativeads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity mActivity;
    private final RecyclerView.Adapter mOriginalAdapter;
    private final List<MoPubAdRenderer> mRenderers = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView moves one row at a time.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition, toPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter) {
        this.mActivity = activity;
        this.mOriginalAdapter = originalAdapter;
        // Changes the wrapped adapter announces reach the RecyclerView through this one.
        originalAdapter.registerAdapterDataObserver(mObserver);
        super.setHasStableIds(originalAdapter.hasStableIds());
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        mRenderers.add(renderer);
    }

    /** Asks for ads; none can be had, so no ad row is placed. */
    public void loadAds(String adUnitId) {
    }

    /** Asks for fresh ads; none can be had, so no ad row is placed. */
    public void refreshAds(String adUnitId) {
    }

    /** Moves where ad rows start; with no ad rows there is nothing to move. */
    public void resetAdPosition(int position) {
    }

    public void destroy() {
        mOriginalAdapter.unregisterAdapterDataObserver(mObserver);
        mRenderers.clear();
    }

    /** The wrapped adapter's position for a row of this adapter (the same, as no ad rows exist). */
    public int getOriginalPosition(int position) {
        return position;
    }

    /** This adapter's position for a row of the wrapped adapter (the same, as no ad rows exist). */
    public int getAdjustedPosition(int originalPosition) {
        return originalPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mOriginalAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mOriginalAdapter.onBindViewHolder(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        mOriginalAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mOriginalAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mOriginalAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mOriginalAdapter.getItemId(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mOriginalAdapter.onViewRecycled(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return mOriginalAdapter.onFailedToRecycleView(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mOriginalAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        mOriginalAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mOriginalAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mOriginalAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
