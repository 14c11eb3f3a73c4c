/*
 * Shows up to four activity entries side by side in a horizontal row, each with an image and a
 * title, and opens the entry's scheme on tap. setData clears and rebuilds the row on every call.
 * It places a blank spacer before each item and pads with empty items, so a short list still fills
 * four equal slots.
 */
package com.quaderel.news.feed.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.model.CupActivityModel;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CupActivityView extends LinearLayout {

    Context mContext;

    public CupActivityView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CupActivityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setData(List<CupActivityModel> data) {
        // Cleared before the empty check, so null or empty data leaves the row with no views at
        // all rather than four blank slots.
        removeAllViews();
        if (data == null || data.size() == 0) {
            return;
        }
        // Widths assume four items and five 12dp gaps across the screen. For example, on a 1080px
        // screen at density 3 the divider is 36px and each item gets (1080 - 180) / 4 = 225px.
        // Four items plus their four leading gaps use 1044px, leaving 36px at the end.
        int divider = AppUtils.dpToPx(mContext, 12);
        int contentWidth = (AppUtils.getScreenWidth(mContext) - (5 * divider)) / 4;
        int size = data.size();
        // Stops after index 3, so only the first four entries show. A null entry is skipped but
        // still counts in data.size(), so the row then has fewer than four slots.
        for (int index = 0; index < size && index <= 3; index++) {
            CupActivityModel item = data.get(index);
            if (item == null) {
                continue;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.cupactivity_view_item, null);
            UnifyImageView imageView = (UnifyImageView) view.findViewById(R.id.image);
            TextView textView = (TextView) view.findViewById(R.id.content);
            imageView.setImageURI(AppUtils.formatImageUrl(item.image));
            textView.setText(item.title);
            LayoutParams params = new LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // When the router returns null the tap does nothing.
                    Intent intent = IntentRouter.getIntent(mContext, item.scheme, null, true);
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            addDividerView(divider);
            addView(view, params);
        }
        //when the data size >= 4
        if (data.size() >= 4) {
            return;
        }
        //when the data size < 4, fill the remaining slots with empty items
        int emptyCount = 4 - data.size();
        // Filler items come from the same layout but get no data and no click listener; they only
        // occupy the empty slots.
        for (int index = 0; index < emptyCount; index++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cupactivity_view_item, null);
            LayoutParams params = new LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
            addDividerView(divider);
            addView(view, params);
        }
    }

    /**
     * Adds a blank view that is width pixels wide and 1px tall, used only as horizontal spacing.
     */
    private void addDividerView(int width) {
        View view = new View(mContext);
        LayoutParams params = new LayoutParams(width, 1);
        addView(view, params);
    }
}
