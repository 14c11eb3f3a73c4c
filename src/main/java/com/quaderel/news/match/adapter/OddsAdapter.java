/*
 * Binds bookmaker odds into a RecyclerView in which position 0 is a header row and every other
 * position shows one company's home, draw and away odds with an update time. The caller supplies
 * data through setOddsList and picks the display with setOddsFormat and setFormatEnabled.
 * setOddsText then shows the raw decimal text, or converts it with toFractionalOdds (format 1) or
 * toAmericanOdds (format 2). Row clicks go to the listener given to the constructor.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.LocaleTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OddsAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater = null;
    private List<OddsDataModel> oddsList;
    private Context context;
    /**
     * 1 selects fractional display and 2 selects American; any other value, including the default
     * 0, leaves the decimal text unchanged.
     */
    private int oddsFormat;
    /**
     * Gates oddsFormat: while false, every value is shown as given, whatever the format.
     */
    private boolean formatEnabled = false;
    private View.OnClickListener clickListener;

    public OddsAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        oddsList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    public void setOddsFormat(int format) {
        this.oddsFormat = format;
        notifyDataSetChanged();
    }

    /**
     * Unlike setOddsFormat, this does not redraw, so rows already bound keep their text until they
     * are bound again.
     */
    public void setFormatEnabled(boolean formatEnabled) {
        this.formatEnabled = formatEnabled;
    }

    /**
     * A null list is accepted: getItemCount then reports 0, so getItem is never reached.
     */
    public void setOddsList(List<OddsDataModel> oddsList) {
        this.oddsList = oddsList;
        notifyDataSetChanged();
    }

    public OddsDataModel getItem(int position) {
        return oddsList.get(position);
    }

    @Override
    public int getItemCount() {
        return oddsList == null ? 0 : oddsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.item_odds, parent, false);
                OddsViewHolder viewHolder = new OddsViewHolder(view);
                // The listener receives the clicked row view, not a position, so it must map the
                // view back to its item itself.
                view.setOnClickListener(clickListener);
                return viewHolder;
            case 1:
                View headerView = inflater.inflate(R.layout.item_odds_header, parent, false);
                return new HeaderViewHolder(headerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the header and binds nothing. Every other position binds the list entry at
        // the same index, so the entry at index 0 is never displayed.
        int type = getItemViewType(position);
        if (type == 0) {
            OddsDataModel item = getItem(position);
            OddsViewHolder viewHolder = (OddsViewHolder) holder;
            bindItem(viewHolder, item, position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header (type 1); other positions get RecyclerView.Adapter's
        // default type 0.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public void bindItem(OddsViewHolder viewHolder, OddsDataModel item, int position) {
        // A recycled row keeps its last texts until they are cleared here.
        viewHolder.companyView.setText("");
        viewHolder.homeFirstView.setText("");
        viewHolder.homeLastView.setText("");
        viewHolder.drawFirstView.setText("");
        viewHolder.drawLastView.setText("");
        viewHolder.awayFirstView.setText("");
        viewHolder.awayLastView.setText("");
        viewHolder.updateTimeView.setText("");
        if (item != null) {
            // Even positions get the tinted colour and odd ones white, so rows alternate; position
            // 1, the first odds row, is white.
            if (position % 2 == 0) {
                viewHolder.parentView.setBackgroundColor(context.getResources().getColor(R.color.color_match_odds_item));
            } else {
                viewHolder.parentView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            if (item.company != null) {
                viewHolder.companyView.setText(item.company.name);
            }
            if (item.odds != null) {
                if (item.odds.last != null) {
                    setOddsText(viewHolder.homeFirstView, item.odds.last.home);
                    setOddsText(viewHolder.drawFirstView, item.odds.last.draw);
                    setOddsText(viewHolder.awayFirstView, item.odds.last.away);
                }
                if (item.odds.first != null) {
                    setOddsText(viewHolder.homeLastView, item.odds.first.home);
                    setOddsText(viewHolder.drawLastView, item.odds.first.draw);
                    setOddsText(viewHolder.awayLastView, item.odds.first.away);
                    // The update time appears only when both odds sets exist, and it uses last's
                    // timestamp. Each ", " in the formatted text becomes a line break, so the text
                    // spans several lines.
                    if (item.odds.last != null) {
                        String text = DateFormatUtils.formatDateTime(item.odds.last.timestamp, false, true, true, false);
                        text = text.replace(", ", "\n");
                        viewHolder.updateTimeView.setText(text);
                    }
                }
            }
        }
    }

    private void setOddsText(TextView textView, String odds) {
        String newOdds = odds;
        if (formatEnabled) {
            if (oddsFormat == 1) {
                newOdds = toFractionalOdds(odds);
            } else if (oddsFormat == 2) {
                newOdds = toAmericanOdds(odds);
            }
        }
        if (textView instanceof LocaleTextView) {
            ((LocaleTextView) textView).setText(newOdds);
        } else {
            textView.setText(newOdds);
        }
    }

    /**
     * Decimal odds below 2 give -100/(odds-1) and odds of 2 or more give 100*(odds-1), both
     * rounded half up; for example 1.5 gives -200, 2.5 gives 150 and 2 gives 100. Text that fails
     * to parse leaves odds at 0 and, like exactly 1, shows "--".
     */
    private String toAmericanOdds(String oddsStr) {
        double odds = 0;
        try {
            odds = Double.valueOf(oddsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newOdds = "";
        if (odds == 0 || odds == 1) {
            newOdds = "--";
        } else if (odds < 2) {
            newOdds = "-" + (new BigDecimal(100 / (odds - 1)).setScale(0, BigDecimal.ROUND_HALF_UP)).intValue();
        } else {
            newOdds = String.valueOf((new BigDecimal(100 * (odds - 1))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        }
        return newOdds;
    }

    /**
     * Writes the whole decimal value as a reduced fraction. For example "1.50" splits into 1 and
     * 50, precision 2 gives 150/100, and gcd 50 reduces it to 3/2. Empty text gives "", text
     * without a dot comes back unchanged, and a zero fractional part such as "2.0" returns "2".
     */
    public String toFractionalOdds(String odds) {
        if (TextUtils.isEmpty(odds)) {
            return "";
        }
        String[] sp = odds.split("\\.");
        if (sp.length == 1) {
            return sp[0];
        }
        int numerator = Integer.parseInt(sp[0]);
        int denominator = Integer.parseInt(sp[1]);
        if (denominator == 0) {
            return String.valueOf(numerator);
        } else {
            // Precision counts the digits of the text, not of the parsed number, so leading zeros
            // matter: "1.05" becomes 105/100, which reduces to 21/20.
            int precision = sp[1].length();
            numerator = (int) (numerator * Math.pow(10, precision) + denominator);
            denominator = (int) (Math.pow(10, precision));
            int max = gcd(numerator, denominator);
            numerator = numerator / max;
            denominator = denominator / max;
            return String.valueOf(numerator + "/" + denominator);
        }
    }

    /**
     * Tries every i from 1 to p and keeps the largest that divides both, so gcd(150, 100) is 50; a
     * p of 0 or less returns 1.
     */
    private int gcd(int p, int q) {
        int max = 1;
        for (int i = 1; i <= p; i++) {
            if (p % i == 0 && q % i == 0) {
                max = i;
            }
        }
        return max;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Looks each child view up once when the row is created, so bindItem sets texts without
     * repeated findViewById calls.
     */
    class OddsViewHolder extends RecyclerView.ViewHolder {

        View parentView;
        TextView updateTimeView;
        TextView companyView;
        TextView firstTypeView;
        TextView lastTypeView;
        LocaleTextView homeFirstView;
        LocaleTextView homeLastView;
        LocaleTextView drawFirstView;
        LocaleTextView drawLastView;
        LocaleTextView awayFirstView;
        LocaleTextView awayLastView;

        public OddsViewHolder(View itemView) {
            super(itemView);
            companyView = (TextView) itemView.findViewById(R.id.tv_company);
            firstTypeView = (TextView) itemView.findViewById(R.id.tv_type_first);
            lastTypeView = (TextView) itemView.findViewById(R.id.tv_type_last);
            homeFirstView = (LocaleTextView) itemView.findViewById(R.id.tv_home_first);
            homeLastView = (LocaleTextView) itemView.findViewById(R.id.tv_home_last);
            drawFirstView = (LocaleTextView) itemView.findViewById(R.id.tv_draw_first);
            drawLastView = (LocaleTextView) itemView.findViewById(R.id.tv_draw_last);
            awayFirstView = (LocaleTextView) itemView.findViewById(R.id.tv_away_first);
            awayLastView = (LocaleTextView) itemView.findViewById(R.id.tv_away_last);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_time_update);
            parentView = itemView.findViewById(R.id.parent);
        }
    }
}
