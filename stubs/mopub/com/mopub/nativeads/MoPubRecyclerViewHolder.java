// Stand-in for the MoPub ad SDK: the view holder of an ad row. No ad rows are inserted here.
package com.mopub.nativeads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MoPubRecyclerViewHolder extends RecyclerView.ViewHolder {
    public MoPubRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
