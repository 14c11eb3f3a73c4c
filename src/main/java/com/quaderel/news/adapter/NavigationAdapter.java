package com.quaderel.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.NaviModel;
import com.quaderel.news.util.LocaleUtils;

import java.util.List;

/**
 * The horizontal strip of tab names above a pager. In a right-to-left language the strip shows the
 * tabs in mirrored order, so strip positions (those of {@link #setSelectedPosition}) are mirrored
 * too, while a tap reports the tab's own index in the list.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationHolder> {
    private final Context mContext;
    private final List<NaviModel> mData;
    private final NavigationClickListener mListener;
    private final boolean mRtl;

    public NavigationAdapter(Context context, List<NaviModel> data, NavigationClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
        mRtl = LocaleUtils.isRtl(context);
    }

    /** Marks the tab at this strip position as the selected one. */
    public void setSelectedPosition(int position) {
        int index = toIndex(position);
        for (int i = 0; i < mData.size(); i++) {
            NaviModel model = mData.get(i);
            if (model != null) {
                model.isSelect = i == index;
            }
        }
        notifyDataSetChanged();
    }

    /** Same as setSelectedPosition (the data tab's name for it). */
    public void setSelectedItem(int position) {
        setSelectedPosition(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_navigation, parent, false);
        return new NavigationHolder(view);
    }

    @Override
    public void onBindViewHolder(NavigationHolder holder, int position) {
        final int index = toIndex(position);
        NaviModel model = mData.get(index);
        holder.textView.setText(model == null ? "" : model.text);
        holder.textView.setSelected(model != null && model.isSelect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(index);
                }
            }
        });
    }

    /** Strip position to list index (and back: the mapping is its own inverse). */
    private int toIndex(int position) {
        return mRtl ? getItemCount() - 1 - position : position;
    }

    public interface NavigationClickListener {
        void onItemClick(int position);
    }

    static class NavigationHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        NavigationHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.navigation_text);
        }
    }
}
