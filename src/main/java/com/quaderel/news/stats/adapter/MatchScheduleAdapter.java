/*
 * Feeds a RecyclerView a flat list of MatchEntity rows, where entries whose relate_type is "head"
 * become section titles and all other entries become match cards. getItemViewType picks type 1 or
 * 0 from the list, onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * either writes the header text or hands off to bindMatchItem, which fills in the time, scores,
 * logos and subscription star. isPinnedViewType tells PinnedHeaderItemDecoration that only type 1
 * rows stick to the top. Tapping the star runs SubscribeClickListener, which subscribes or
 * unsubscribes the match and then redraws every row.
 */
package com.quaderel.news.stats.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.model.FavModel;
import com.quaderel.news.util.AppPreferences;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.CachedListChecker;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.quaderel.news.view.recyclerview.PinnedHeaderItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MatchScheduleAdapter extends RecyclerView.Adapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * layout pass; getItemCount treats a null list as empty.
     */
    List<MatchEntity> matches;
    Context context;
    public static int sharedSpacingA, sharedSpacingB, sharedSpacingC, sharedSpacingD, sharedSpacingE;
    private View.OnClickListener clickListener;

    /**
     * Passed as the fourth flag to DateFormatUtils.formatDateTime for the start time; it is filled
     * from AppUtils.is24Hour once in the constructor and is not read again from the context
     * afterwards.
     */
    private boolean isRtl;

    /**
     * The click listener is later attached to the root view of every match card in
     * onCreateViewHolder, never to section headers.
     */
    public MatchScheduleAdapter(Context context, List<MatchEntity> matches, View.OnClickListener clickListener) {
        this.context = context;
        this.matches = matches;
        this.clickListener = clickListener;
        isRtl = AppUtils.is24Hour(context);
    }

    public List<MatchEntity> getMatches() {
        return matches;
    }

    /**
     * Bounds-checked lookup: it returns null for a negative or too-large position instead of
     * throwing, so getItemViewType can be asked about any index.
     */
    public MatchEntity getMatch(int position) {
        if (position >= 0 && position < matches.size()) {
            return matches.get(position);
        }
        return null;
    }

    /**
     * Returns 1 only for a present entry whose relate_type equals "head"; a null entry, a null
     * relate_type or any other value yields 0, a match card. These numbers must agree with the
     * switch in onCreateViewHolder and with isPinnedViewType.
     */
    @Override
    public int getItemViewType(int position) {
        if (getMatch(position) != null && getMatch(position).relate_type != null && getMatch(position).relate_type.equals("head")) {
            return 1;
        }
        return 0;
    }

    /**
     * Looks up the views of team_schedule_item once per inflated row, so binding a recycled row
     * needs no further findViewById calls.
     */
    static class MatchViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView teamALogo;
        UnifyImageView teamBLogo;
        TextView teamAName;
        TextView teamBName;
        TextView timeText;
        TextView competitionName;
        LocaleTextView homeScore;
        LocaleTextView awayScore;
        ImageView attentionIcon;
        LinearLayout scheduleLayout;
        LinearLayout infoLayout;
        FrameLayout scoreLayout;
        View vsView;

        MatchViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.today_item_starttime);
            competitionName = (TextView) view.findViewById(R.id.today_item_competitionname);
            teamAName = (TextView) view.findViewById(R.id.today_item_team_a);
            teamALogo = (UnifyImageView) view.findViewById(R.id.team_a_ico);

            homeScore = (LocaleTextView) view.findViewById(R.id.home_score_tv);
            awayScore = (LocaleTextView) view.findViewById(R.id.away_score_tv);
            attentionIcon = (ImageView) view.findViewById(R.id.today_item_attention);
            teamBLogo = (UnifyImageView) view.findViewById(R.id.team_b_ico);
            teamBName = (TextView) view.findViewById(R.id.today_item_team_b);

            infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
            scheduleLayout = (LinearLayout) view.findViewById(R.id.schedule_layout);
            scoreLayout = (FrameLayout) view.findViewById(R.id.score_layout);
            vsView = view.findViewById(R.id.vs);
        }
    }

    /**
     * Holds the title view of the pinned section layout, which onBindViewHolder fills with the
     * entry's content.
     */
    static class MatchHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public MatchHeaderViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * Fills one match card. Each view it changes is set in both branches of every state test,
     * because holders are recycled and a card may have last shown a match in another state.
     */
    private void bindMatchItem(final MatchViewHolder holder, MatchEntity match, int position) {
        // A new listener is made on each bind so it captures this row's position; the star image
        // then shows whether the match id is in the cached list.
        holder.attentionIcon.setOnClickListener(new SubscribeClickListener(position));
        if (CachedListChecker.isInCachedList(String.valueOf(match.getMatch_id()))) {
            holder.attentionIcon.setImageResource(R.drawable.match_focus);
        } else {
            holder.attentionIcon.setImageResource(R.drawable.match_unfocus);
        }
        // Only the exact strings "Playing" and "Played" count as live and finished; any other
        // status is treated as not started. status must be non-null here.
        String status = match.getStatus();
        int awayGoals = 0;
        int homeGoals;
        boolean living = status.equals("Playing");
        boolean finished = status.equals("Played");
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            String suretime = match.getSuretime();
            // A suretime of "0" marks a start time that is not fixed, so the short date is shown
            // with the uncertain suffix. Otherwise a live match with a playing_time shows that
            // minute with an apostrophe (e.g. "67" becomes 67'), and any other match shows the
            // full start date.
            if ("0".equals(suretime)) {
                holder.timeText.setText(DateFormatUtils.formatDateTimeShort(match.getStart_play(), false, true, false) + context.getString(R.string.uncertain));
            } else {
                String playing_time = match.getPlaying_time();
                if (living && playing_time != null) {
                    holder.timeText.setText(playing_time + "'");
                } else {
                    holder.timeText.setText(DateFormatUtils.formatDateTime(match.getStart_play(), false, true, isRtl, false));
                }
            }
            // Scores are parsed after the time text is set, so a bad score never blanks the time.
            // A null or non-numeric score ends with both goals at 0: for fs_A "2" and fs_B "-",
            // home is first parsed as 2, then the catch resets it to 0, and away keeps its initial
            // 0.
            homeGoals = Integer.parseInt(match.getFs_A());
            awayGoals = Integer.parseInt(match.getFs_B());
        } catch (NumberFormatException e) {
            homeGoals = 0;
        }

        holder.teamAName.setText(match.getTeam_A_name());
        holder.teamALogo.setImageURI(AppUtils.formatImageUrl(match.getTeam_A_logo()));
        holder.teamBLogo.setImageURI(AppUtils.formatImageUrl(match.getTeam_B_logo()));
        // Live and finished matches show both scores and the vs mark and hide the star, so only
        // upcoming matches can be subscribed from this list. Upcoming matches keep the score views
        // visible but empty.
        if (finished || living) {
            holder.homeScore.setVisibility(View.VISIBLE);
            holder.homeScore.setText("" + homeGoals);
            holder.awayScore.setVisibility(View.VISIBLE);
            holder.awayScore.setText("" + awayGoals);
            holder.attentionIcon.setVisibility(View.GONE);
            holder.vsView.setVisibility(View.VISIBLE);
        } else {
            holder.homeScore.setVisibility(View.VISIBLE);
            holder.awayScore.setVisibility(View.VISIBLE);
            holder.attentionIcon.setVisibility(View.VISIBLE);
            holder.vsView.setVisibility(View.GONE);
            holder.homeScore.setText("");
            holder.awayScore.setText("");
        }

        // Live scores get the live colour; every other state gets the date text colour, set here
        // so that a recycled live card does not keep the live colour.
        if (living)  {
            holder.homeScore.setTextColor(context.getResources().getColor(R.color.match_living_score));
            holder.awayScore.setTextColor(context.getResources().getColor(R.color.match_living_score));
        } else {
            holder.homeScore.setTextColor(context.getResources().getColor(R.color.match_list_date_text));
            holder.awayScore.setTextColor(context.getResources().getColor(R.color.match_list_date_text));
        }

        String competition_name = AppUtils.buildMatchTitle(match.getCompetition_name(), match.getRound_name(), match.getGameweek());
        holder.competitionName.setText(competition_name);
        holder.teamBName.setText(match.getTeam_B_name());
    }

    /**
     * Inflating with a null parent ignores the layout params of the XML root, so full-width,
     * wrap-height RecyclerView params are set by hand on each new view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.team_schedule_item, null);
                view.setOnClickListener(clickListener);
                view.setLayoutParams(params);
                holder = new MatchViewHolder(view);
                break;
            }

            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
                view.setLayoutParams(params);
                holder = new MatchHeaderViewHolder(view);
                break;
            }
        }

        return holder;
    }

    /**
     * Returns without binding when the entry or the holder is null. Dispatch is by holder class; a
     * holder that is not a MatchViewHolder is cast to the header holder and shows the entry's
     * content as its title.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MatchEntity match = matches.get(position);
        if (match == null || holder == null) {
            return;
        }
        if (holder instanceof MatchViewHolder) {
            bindMatchItem((MatchViewHolder) holder, matches.get(position), position);
        } else {
            ((MatchHeaderViewHolder) holder).titleText.setText(match.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return matches == null ? 0 : matches.size();
    }

    /**
     * Bound to one list position at bind time; because the whole list is redrawn after each
     * toggle, every star gets a fresh listener with its current position. Every return path calls
     * onClickEventExit to match the onClickEventEnter at the start.
     */
    @NBSInstrumented
    class SubscribeClickListener implements View.OnClickListener {
        int position;

        public SubscribeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Without a network the tap only shows a toast: neither the remote subscription nor
            // the saved favourite ids are touched.
            if (!AppUtils.isNetworkAvailable(context)) {
                AppUtils.showToast(context, context.getString(R.string.please_connect_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            String msg = "";
            MatchEntity match = matches.get(position);
            // The cached list decides the direction: a match found there is unsubscribed and its
            // id removed from the saved favourites; otherwise it is subscribed and its id added.
            // The FavModel only supplies the id string, and only that id is stored.
            if (CachedListChecker.isInCachedList(String.valueOf(match.getMatch_id()))) {
                AppUtils.unsubscribeMatch(context, match.getMatch_id(), match.relate_type);
                AppPreferences.removeFavMatchId(context, String.valueOf(match.getMatch_id()));
                msg = context.getString(R.string.unsubscribed);
            } else {
                AppUtils.subscribeMatch(context, match.getMatch_id(), match.relate_type);
                FavModel favModel = new FavModel();
                favModel.id = "" + match.getMatch_id();
                favModel.type = "match";
                AppPreferences.addFavMatchId(context, String.valueOf(favModel.id));
                msg = context.getString(R.string.subscribed);
            }
            // Redraws every row so each star image is read again from the cached list.
            notifyDataSetChanged();
            AppUtils.showToast(context, msg);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Ids equal positions, so an id is not tied to a particular match and shifts whenever entries
     * are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only section headers, type 1 in getItemViewType, are pinned by the decoration.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 1;
    }
}
