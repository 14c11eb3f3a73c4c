/*
 * Fills one row of a score table, either a header row or a team row, and sizes its columns to a
 * given total width. bind picks the row kind from dataModel.type. The header branch copies seven
 * labels into the name and score cells and hides the flag. The team branch fills rank, logo, name,
 * total and five column values, and makes the whole row open the team on touch. setColumnWidths
 * only changes layout widths, so it does not depend on bind; it sizes the views looked up once in
 * the constructor.
 */
package com.quaderel.news.stats.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.listener.TeamOnTouchListener;
import com.quaderel.news.model.data.EuroScoreModel;
import com.quaderel.news.model.data.EuroScoreUIModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;

public class EuroScoreViewHolder extends RecyclerView.ViewHolder {
    private LocaleTextView numberText;
    private UnifyImageView nationIcon;
    private TextView nationName;
    private LocaleTextView integralAll;
    private LocaleTextView integral1;
    private LocaleTextView integral2;
    private LocaleTextView integral3;
    private LocaleTextView integral4;
    private LocaleTextView integral5;

    private View greenLine;
    private View greyLine;

    private View infoLayout;
    private View layout;

    public EuroScoreViewHolder(View itemView) {
        super(itemView);
        numberText = (LocaleTextView) itemView.findViewById(R.id.tv_number);
        nationIcon = (UnifyImageView) itemView.findViewById(R.id.icon_nation);
        nationName = (TextView) itemView.findViewById(R.id.tv_nation_name);
        integralAll = (LocaleTextView) itemView.findViewById(R.id.tv_integral_all);
        integral1 = (LocaleTextView) itemView.findViewById(R.id.tv_integral_1);
        integral2 = (LocaleTextView) itemView.findViewById(R.id.tv_integral_2);
        integral3 = (LocaleTextView) itemView.findViewById(R.id.tv_integral_3);
        integral4 = (LocaleTextView) itemView.findViewById(R.id.tv_integral_4);
        integral5 = (LocaleTextView) itemView.findViewById(R.id.tv_integral_5);

        greenLine = itemView.findViewById(R.id.greenline_playerrank);
        greyLine = itemView.findViewById(R.id.greyline_playerrank);

        infoLayout = itemView.findViewById(R.id.info_layout);
        layout = itemView.findViewById(R.id.layout);
    }

    /**
     * Returns this so the call can be chained with setColumnWidths. The type check reads dataModel
     * before any null test, so callers must pass a non-null model.
     */
    public EuroScoreViewHolder bind(Context context, EuroScoreUIModel dataModel) {
        // type 1 is the header row
        if (dataModel.type == 1) {
            // Header rows need at least seven labels, one per cell from the name through the fifth
            // column. With fewer, nothing is set, the views keep whatever they showed before, and
            // the row is still returned as handled.
            if (dataModel != null && dataModel.header != null && dataModel.header.length >= 7) {
                String[] header = dataModel.header;
                nationName.setText(header[0]);
                integralAll.setText(header[1]);
                integral1.setText(header[2]);
                integral2.setText(header[3]);
                integral3.setText(header[4]);
                integral4.setText(header[5]);
                integral5.setText(header[6]);
                nationIcon.setVisibility(View.GONE);
                // Header padding is cleared on both containers, and only the name gets 4dp above
                // and below, which gives the header its own height and a tinted background.
                infoLayout.setPadding(0, 0, 0, 0);
                layout.setPadding(0, 0, 0, 0);
                nationName.setPadding(0, AppUtils.dpToPx(context, 4f), 0, AppUtils.dpToPx(context, 4f));
                layout.setBackgroundResource(R.color.lib_color_bg6);
            }
            return this;
        }
        EuroScoreModel model = dataModel.model;
        // sort is set as it is, while the text fields below turn null or empty values into an
        // empty string before setting them.
        numberText.setText(model.sort);

        nationIcon.setImageURI(AppUtils.parseUri(model.team_logo));
        nationName.setText(TextUtils.isEmpty(model.team_name) ? "" : model.team_name);
        integralAll.setText(TextUtils.isEmpty(model.total_score) ? "" : model.total_score);

        integral1.setText(TextUtils.isEmpty(model.getCol1()) ? "" : model.getCol1());
        integral2.setText(TextUtils.isEmpty(model.getCol2()) ? "" : model.getCol2());
        integral3.setText(TextUtils.isEmpty(model.getCol3()) ? "" : model.getCol3());
        integral4.setText(TextUtils.isEmpty(model.getCol4()) ? "" : model.getCol4());
        integral5.setText(TextUtils.isEmpty(model.getCol5()) ? "" : model.getCol5());

        // A new listener is attached on every bind, replacing the one left by the row's previous
        // team.
        itemView.setOnTouchListener(new TeamOnTouchListener(model.team_id, context));

        return this;
    }

    public EuroScoreViewHolder setColumnWidths(int width) {
        // The six score cells get an eighth of the width each and the rank cell gets a twelfth.
        // layoutStartWH sums what they take, and the name block gets the rest. With width 960,
        // single is 120 and qualification is 80, so they take 6*120+80 = 800 and the info block
        // gets 160. Remainders from the integer division also end up in the info block.
        int layoutStartWH = 0;
        int single = width / 8;
        int qualification = width / 12;

        layoutStartWH += single;
        // Each width is written into the existing layout params and then set again, so the view
        // requests a new layout.
        integralAll.getLayoutParams().width = single;
        integralAll.setLayoutParams(integralAll.getLayoutParams());

        layoutStartWH += single;
        integral1.getLayoutParams().width = single;
        integral1.setLayoutParams(integral1.getLayoutParams());

        layoutStartWH += single;
        integral2.getLayoutParams().width = single;
        integral2.setLayoutParams(integral2.getLayoutParams());

        layoutStartWH += single;
        integral3.getLayoutParams().width = single;
        integral3.setLayoutParams(integral3.getLayoutParams());

        layoutStartWH += single;
        integral4.getLayoutParams().width = single;
        integral4.setLayoutParams(integral4.getLayoutParams());

        layoutStartWH += single;
        integral5.getLayoutParams().width = single;
        integral5.setLayoutParams(integral5.getLayoutParams());

        layoutStartWH += qualification;
        numberText.getLayoutParams().width = qualification;
        numberText.setLayoutParams(numberText.getLayoutParams());

        infoLayout.getLayoutParams().width = width - layoutStartWH;
        infoLayout.setLayoutParams(infoLayout.getLayoutParams());
        return this;
    }
}
