/*
 * Shows ranking tags as wrapping chips inside a FlexboxLayout. setUpView clears old children and
 * inflates one parent holding the flexbox. For each RankingGsonModel it then inflates a tag with
 * an optional logo, a label and a notify dot. The dot's state comes from a map of stored
 * last-modify strings read through AppPreferences, and showing the dot also saves the current
 * value back through AppPreferences. A tap on a tag posts an IndexEvent carrying that ranking's
 * index on the default EventBus.
 */
package com.quaderel.news.stats.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.gson.RankingGsonModel;
import com.quaderel.news.stats.fragment.BaseStandingsFragment;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.UnifyImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 排行榜标签item布局
 */

public class RankingDataItemView extends LinearLayout {

    public RankingDataItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RankingDataItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RankingDataItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * removeAllViews runs before the null check, so a null list leaves this view empty. An empty
     * list still adds the parent container with no tags.
     */
    public void setUpView(List<RankingGsonModel> rankingList) {
        removeAllViews();
        if (rankingList == null) {
            return;
        }

        RelativeLayout tagParentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.standings_tag_item_parent, null);
        FlexboxLayout flexboxLayout = (FlexboxLayout) tagParentView.findViewById(R.id.flexbox_layout);

        for (final RankingGsonModel ranking : rankingList){
            View tagItemView = LayoutInflater.from(getContext()).inflate(R.layout.standings_tag_item, null);
            LinearLayout layout = (LinearLayout) tagItemView.findViewById(R.id.label_layout);
            TextView textView = (TextView) tagItemView.findViewById(R.id.text_item);
            ImageView customTagNotify = (ImageView) tagItemView.findViewById(R.id.iv_custom_tag_notify);

            UnifyImageView logo = (UnifyImageView) tagItemView.findViewById(R.id.logo);
            // A missing logo is hidden with GONE so the label takes its space.
            if (TextUtils.isEmpty(ranking.logo)){
                logo.setVisibility(View.GONE);
            }else {
                logo.setImageURI(AppUtils.parseUri(ranking.logo));
                logo.setVisibility(View.VISIBLE);
            }
            textView.setText(ranking.label);

            // Only tags with first_tip equal to 1 can show the dot. All others get INVISIBLE,
            // which keeps the item's size unchanged.
            if(ranking.first_tip == 1 ){
                Map<Long,String> tipMap = AppPreferences.getCustomTagTipMap(getContext());
                boolean isChoiceShow = false;
                // The dot shows when there is no stored map, no stored value for this id, no
                // last_modify on the ranking, or a stored value that differs. For example, stored
                // "a" and current "b" show it, while "a" and "a" hide it.
                if(tipMap == null){
                    isChoiceShow = true;
                }else {
                    String last_modify = tipMap.get(ranking.id);
                    if ( last_modify == null || ranking.last_modify == null){
                        isChoiceShow = true;
                    }else {
                        if (ranking.last_modify != null && !last_modify.equals(ranking.last_modify)){
                            isChoiceShow = true;
                        }else {
                            isChoiceShow = false;
                        }
                    }
                }
                if(isChoiceShow){
                    customTagNotify.setVisibility(View.VISIBLE);
                }else {
                    customTagNotify.setVisibility(View.INVISIBLE);
                }

                // Records the value just shown. The next setUpView reads the map again through
                // getCustomTagTipMap for its comparison.
                if (isChoiceShow){
                    AppPreferences.saveCustomTagTip(getContext(),ranking.id,ranking.last_modify);
                }
            }else {
                customTagNotify.setVisibility(View.INVISIBLE);
            }

            // `ranking` is final in the loop, so each listener posts the index of its own tag.
            tagItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    EventBus.getDefault().post(new BaseStandingsFragment.IndexEvent(ranking.getIndex()));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            flexboxLayout.addView(tagItemView);
        }
        if (tagParentView != null) {
            addView(tagParentView);
        }
    }
}
