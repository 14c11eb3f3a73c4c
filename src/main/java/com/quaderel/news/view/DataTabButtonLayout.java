/*
 * Builds one equal-width TextView per sub-tab and keeps the index of the selected one in selected.
 * Each button has a background and text colour that follow its selected state. A click compares
 * its index with selected, then updates selected and every child's selected state before the
 * listener hears the tab's url.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.data.RankingTabModel;

import java.util.List;

/**
 * The row of sub-tab buttons over a data page (for example "Standings", "Scorers", "Schedule").
 * The first button starts selected; tapping another selects it and hands its url to the
 * listener. With fewer than two sub-tabs the row stays empty.
 */
public class DataTabButtonLayout extends LinearLayout {
    private OnDataTabClickListener listener;
    /**
     * Index of the selected button; each setupView resets it to 0, matching the first button,
     * which is drawn as selected.
     */
    private int selected;

    public DataTabButtonLayout(Context context) {
        this(context, null);
    }

    public DataTabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setListener(OnDataTabClickListener listener) {
        this.listener = listener;
    }

    public void setupView(List<RankingTabModel> tabs) {
        // Old buttons are dropped and the selection returns to the first, so calling setupView
        // again starts fresh.
        removeAllViews();
        selected = 0;
        if (tabs == null || tabs.size() < 2) {
            return;
        }
        int padH = dp(12);
        int padV = dp(6);
        for (int i = 0; i < tabs.size(); i++) {
            final RankingTabModel tab = tabs.get(i);
            final int position = i;
            TextView button = new TextView(getContext());
            // A missing tab or name shows the tab's 1-based position, so the third tab shows "3".
            button.setText(tab == null || TextUtils.isEmpty(tab.name) ? String.valueOf(i + 1) : tab.name);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setPadding(padH, padV, padH, padV);
            button.setBackgroundResource(R.drawable.data_tab_button_bg);
            button.setTextColor(getResources().getColorStateList(R.color.data_tab_button_text));
            button.setSelected(i == 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button that is already selected does nothing, so the listener is
                    // not told twice about the same tab.
                    if (position == selected) {
                        return;
                    }
                    select(position);
                    if (listener != null) {
                        // A null tab entry passes a null url.
                        listener.onClicked(tab == null ? null : tab.url);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among the buttons.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(dp(4), dp(6), dp(4), dp(6));
            addView(button, lp);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            // A child's index matches its tab position, because setupView adds nothing but
            // buttons.
            getChildAt(i).setSelected(i == position);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnDataTabClickListener {
        void onClicked(String apiUrl);
    }
}
