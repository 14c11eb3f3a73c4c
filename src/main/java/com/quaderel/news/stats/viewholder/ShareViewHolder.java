/*
 * Holds the share row of the rankings list. bindListener makes a tap on the share text call the
 * adapter's knock-out listener with 0.
 */
package com.quaderel.news.stats.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.stats.adapter.RankingAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    private TextView shareText;

    public ShareViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        shareText = (TextView)itemView.findViewById(R.id.tv_share);
    }

    public void bindListener(final RankingAdapter.OnKnockOutClickListener listener) {
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A null listener turns the tap into a no-op, apart from the instrumentation calls
                // around it.
                if (listener != null) {
                    listener.onKnockOutClick(0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
