/*
 * Binds a list of match entities to a RecyclerView as several row kinds: match rows, section
 * headers, pinned titles, two divider heights, two ad layouts, and the load-more footers that the
 * base class owns. getItemViewType reads each entity's flags to choose a row type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the entity
 * at that position. The adapter holds the caller's list by reference and changes it in place when
 * a row's extra matches are expanded, so the caller sees those insertions. Taps are passed to the
 * three listener interfaces supplied in the constructor, and redirect areas open routed intents.
 */
package com.quaderel.news.match.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.adapter.BaseLoadMoreAdapter;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.match.ads.MatchAdViewHolder;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.CachedListChecker;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import java.util.List;

public class MatchListAdapter extends BaseLoadMoreAdapter {
    /**
     * Row type codes returned by getItemViewType and switched on by both create and bind. Apart
     * from the ad flags and "head" entities, an entity's own itemType is returned unchanged, so
     * these values must match what the data sets and must stay apart from 100 and 101, which mean
     * footer and error footer.
     */
    public static final int DIVIDER_TYPE = 4;
    public static final int HEADER_TYPE = 1;
    public static final int HEADER_TYPE2 = 6;
    public static final int ITEM_TYPE = 0;
    public static final int SMALLDIVIDER_TYPE = 5;
    /**
     * Used to inflate layouts, read resources and colours, and start activities from redirect
     * taps.
     */
    Context context;
    OnFocusClickListener focusClickListener;
    /**
     * Read once in the constructor from AppUtils.is24Hour and passed to
     * DateFormatUtils.formatTimeOfDay for fixture start times; it is not read again later.
     */
    boolean useLocalTimeFormat;
    /**
     * The caller's list, stored without copying; MoreClickListener inserts into it, so it must be
     * a mutable list.
     */
    List<MatchEntity> matchList;
    OnItemClickListener itemClickListener;
    OnMoreClickListener moreClickListener;
    private static final int TYPE_NATIVE_AD_CONTAINER = 2;
    private static final int TYPE_NATIVE_BANNER_AD = 3;
    /**
     * Created on first use by getAdsRequestModel and then shared by every ad row.
     */
    private AdsRequestModel adsRequestModel;

    /**
     * Expands a match row's collapsed moreMatchList by splicing its entries into matchList
     * directly after that row.
     */
    class MoreClickListener implements View.OnClickListener {
        MatchEntity match;
        /**
         * Index captured at bind time; it may be stale if rows were inserted above since then, so
         * onClick looks the index up again.
         */
        int position;

        public MoreClickListener(MatchEntity match, int position) {
            this.match = match;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Finds the entity's current index so that earlier expansions above it are taken into
            // account; if indexOf gives -1 the bind-time position is kept.
            int index = matchList.indexOf(match);
            if (index >= 0) position = index;
            // The insertion slot just below the row. For a row at index 3 with two hidden matches,
            // they land at 4 and 5, row 3 is rebound and the range (4, 2) is announced as
            // inserted.
            int pos = position + 1;
            // With nothing to expand, the row at pos is refreshed and the method returns with no
            // listener callback and no tracking event.
            if (match == null || match.moreMatchList == null || match.moreMatchList.isEmpty()) {
                notifyItemChanged(pos);
                return;
            }
            int count = match.moreMatchList.size();
            // addAll(index, ...) throws when the index is past the end, so a slot at or beyond the
            // list size appends instead.
            if (pos >= matchList.size()) {
                matchList.addAll(match.moreMatchList);
                // Clearing the list makes the rebind of this row hide the view-more button and
                // shadow, and a repeated tap then finds nothing to insert.
                match.moreMatchList = null;
                // Because hasHeader is false, the list index is also the adapter position, so this
                // rebinds the expanded row itself.
                notifyItemChanged(position);
                notifyItemRangeInserted(pos, count);
            } else {
                matchList.addAll(pos, match.moreMatchList);
                match.moreMatchList = null;
                notifyItemChanged(position);
                notifyItemRangeInserted(pos, count);
            }
            // The listener gets the row's freshly resolved index, not the index from bind time.
            if (moreClickListener != null) {
                moreClickListener.onClick(match,position);
            }
            new SensorsStatUtils.SensorsEventBuilder().putProperty("click", 1).setEventName("match_more_click").track(BaseApplication.getInstance());
        }
    }

    /**
     * The list is kept by reference, and the 24-hour setting is sampled here once for every later
     * bind.
     */
    public MatchListAdapter(Context context, List<MatchEntity> dataList, OnItemClickListener itemClickListener, OnFocusClickListener focusClickListener, OnMoreClickListener moreClickListener) {
        super(context);
        this.context = context;
        this.matchList = dataList;
        this.itemClickListener = itemClickListener;
        this.focusClickListener = focusClickListener;
        useLocalTimeFormat = AppUtils.is24Hour(context);
        this.moreClickListener = moreClickListener;
    }

    /**
     * Replaces the whole list and redraws every row; nothing is diffed, so callers that change
     * only a few items pay for a full rebind.
     */
    public void setMatchList(List<MatchEntity> matchList) {
        this.matchList = matchList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter reads and changes, not a copy.
     */
    public List<MatchEntity> getMatchList() {
        return matchList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row type gets its own layout and holder; types without a case here fall through to
        // the footer handling below.
        switch (viewType) {
            case ITEM_TYPE:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_matchlist, parent, false);
                return new MatchViewHolder(itemView);
            case HEADER_TYPE:
                View view = LayoutInflater.from(context).inflate(R.layout.item_matchlist_title, parent, false);
                return new HeaderViewHolder(view);
            case TYPE_NATIVE_AD_CONTAINER:
                // Both ad layouts are inflated with a null parent, so the root layout attributes
                // in their XML are not turned into layout params.
                View adContainerView = LayoutInflater.from(context).inflate(R.layout.item_match_ads_container, null);
                return new MatchAdViewHolder.MatchAdContainerViewHolder(adContainerView, 0);
            case TYPE_NATIVE_BANNER_AD:
                View fbBannerView = LayoutInflater.from(context).inflate(R.layout.item_match_list_banner_ad, null);
                return new MatchAdViewHolder.NativeBannerAdViewHolder(fbBannerView);
            case DIVIDER_TYPE:
                View dividerView = LayoutInflater.from(context).inflate(R.layout.item_matchlist_divider, parent, false);
                return new DividerViewHolder(dividerView);
            // The small divider uses the same layout as the normal divider; its 60dp height is
            // applied at bind time.
            case SMALLDIVIDER_TYPE:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_matchlist_divider, parent, false);
                return new DividerViewHolder(view2);
            case HEADER_TYPE2:
                View view3 = LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, parent, false);
                return new TitleViewHolder(view3);
            default:
                // Type 100 (footer) and type 101 (error footer) are built by the base class; any
                // other unknown type returns null.
                switch (viewType) {
                    case 100:
                        return (BaseLoadMoreAdapter.FooterViewHolder) super.onCreateViewHolder(parent, viewType);
                    case 101:
                        return (BaseLoadMoreAdapter.ErrorFooterViewHolder) super.onCreateViewHolder(parent, viewType);
                }
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The type is read before the position is shifted, because getItemViewType does its own
        // header adjustment.
        final int viewType = getItemViewType(position);
        final MatchEntity match;
        if (hasHeader()) {
            position = position - 1;
        }
        match = getMatchAt(position);
        // Footer type 100 goes on with a null entity so the base class can bind it; every other
        // type needs an entity at this position.
        if (match == null&&viewType!=100) {
            return;
        }
        switch (viewType) {
            case ITEM_TYPE:
                if (itemClickListener != null) {
                    // The click handler captures the index from bind time, so after rows are
                    // inserted above it the reported position is out of date until this row is
                    // bound again.
                    final int pos = position;
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(match, pos);
                        }
                    });
                }
                MatchViewHolder holder = (MatchViewHolder) vh;
                holder.teamAIcon.setImageURI(match.team_A_logo);
                holder.teamAName.setText(match.team_A_name);
                holder.teamBIcon.setImageURI(match.team_B_logo);
                holder.teamBName.setText(match.team_B_name);
                holder.leagueName.setText(match.round);

                // Empty scores are shown as "0", so a fixture with no score fields still fills
                // both score views.
                String fsa = "0";
                String fsb = "0";
                if (!TextUtils.isEmpty(match.fs_A)) fsa = match.fs_A;
                if (!TextUtils.isEmpty(match.fs_B)) fsb = match.fs_B;

                holder.scoreA.setText(fsa);
                holder.scoreB.setText(fsb);
                // Holders are recycled, so the live-minute views, any running pulse and the start
                // time are reset here; each status branch below turns on only what it needs.
                holder.playingTime.setVisibility(View.INVISIBLE);
                holder.playingTimeFade.setVisibility(View.INVISIBLE);
                holder.playingTimeFade.clearAnimation();
                stopPulseAnimation(holder.playingTimeFade);
                holder.startTime.setVisibility(View.INVISIBLE);
                // The view-more button and its shadow are shown together, and tapping either one
                // runs the same expansion.
                if (match.moreMatchList != null && match.moreMatchList.size() > 0) {
                    holder.viewMore.setVisibility(View.VISIBLE);
                    holder.shadow.setVisibility(View.VISIBLE);
                    holder.viewMore.setOnClickListener(new MoreClickListener(match, position));
                    holder.shadow.setOnClickListener(new MoreClickListener(match, position));
                } else {
                    holder.viewMore.setVisibility(View.GONE);
                    holder.shadow.setVisibility(View.GONE);
                }

                // The right-hand redirect area shows only when the entity has text with a
                // non-empty title; otherwise it is removed from the layout (GONE).
                if (match.redirect_right != null) {
                    if (match.redirect_right.text != null && !TextUtils.isEmpty(match.redirect_right.text.title)) {
                        holder.eventName.setText(match.redirect_right.text.title);
                        try {
                            // A missing pressed colour falls back to the normal colour and is
                            // written back into the entity, so later binds take the filled value
                            // directly.
                            if (TextUtils.isEmpty(match.redirect_right.text.press_color) && !TextUtils.isEmpty(match.redirect_right.text.normal_color)) {
                                match.redirect_right.text.press_color = match.redirect_right.text.normal_color;
                            }
                            // If either colour string is missing or unparseable, parseColor
                            // throws, the catch below logs it, and the text colour stays as it was
                            // on the recycled view.
                            int []colors = new int[]{Color.parseColor(match.redirect_right.text.press_color),
                                    Color.parseColor(match.redirect_right.text.normal_color)};
                            // ColorStateList uses the first matching state set: pressed and
                            // enabled gives the press colour, enabled alone gives the normal
                            // colour. With press "" and normal "#FF0000", both states end up red.
                            int[][] states = {{android.R.attr.state_pressed, android.R.attr.state_enabled},
                                    {android.R.attr.state_enabled}};
                            ColorStateList colorList = new ColorStateList(states, colors);
                            holder.eventName.setTextColor(colorList);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        holder.eventLayout.setVisibility(View.VISIBLE);
                        holder.eventIcon.setImageURI(match.redirect_right.text.icon);
                        // The layout and the icon both open the redirect scheme and log the same
                        // right-click event, so a tap on either one behaves the same.
                        holder.eventLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openScheme(match.redirect_right.scheme);
                                new SensorsStatUtils.SensorsEventBuilder().putProperty("scheme", match.redirect_right.scheme).setEventName("match_module_right_click").track(BaseApplication.getInstance());
                            }
                        });
                        holder.eventIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openScheme(match.redirect_right.scheme);
                                new SensorsStatUtils.SensorsEventBuilder().putProperty("scheme", match.redirect_right.scheme).setEventName("match_module_right_click").track(BaseApplication.getInstance());
                            }
                        });
                    } else {
                        holder.eventLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.eventLayout.setVisibility(View.GONE);
                    holder.eventLayout.setVisibility(View.GONE);
                }

                // The middle redirect follows the same colour rules as the right one, but when
                // hidden it is INVISIBLE, so it keeps its space in the row.
                if (match.redirect_middle != null) {
                    if (match.redirect_middle.text != null && !TextUtils.isEmpty(match.redirect_middle.text.title)) {
                        holder.middleText.setText(match.redirect_middle.text.title);
                        try {
                            if (TextUtils.isEmpty(match.redirect_middle.text.press_color) && !TextUtils.isEmpty(match.redirect_middle.text.normal_color)) {
                                match.redirect_middle.text.press_color = match.redirect_middle.text.normal_color;
                            }
                            int []colors = new int[]{Color.parseColor(match.redirect_middle.text.press_color),
                                    Color.parseColor(match.redirect_middle.text.normal_color)};
                            int[][] states = {{android.R.attr.state_pressed, android.R.attr.state_enabled},
                                    {android.R.attr.state_enabled}};
                            ColorStateList colorList = new ColorStateList(states, colors);
                            holder.middleText.setTextColor(colorList);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        holder.middleLayout.setVisibility(View.VISIBLE);
                        // The middle icon is hidden when it has no URL, so an empty image slot is
                        // never shown.
                        if (TextUtils.isEmpty(match.redirect_middle.text.icon)) {
                            holder.middleImage.setVisibility(View.GONE);
                        } else {
                            holder.middleImage.setVisibility(View.VISIBLE);
                            holder.middleImage.setImageURI(match.redirect_middle.text.icon);
                        }
                        holder.middleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openScheme(match.redirect_middle.scheme);
                                new SensorsStatUtils.SensorsEventBuilder().putProperty("scheme", match.redirect_middle.scheme).setEventName("match_module_middle_click").track(BaseApplication.getInstance());
                            }
                        });
                        // Tapping the middle image opens the scheme without sending the
                        // middle-click tracking event that the layout sends.
                        holder.middleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openScheme(match.redirect_middle.scheme);
                            }
                        });
                    } else {
                        holder.middleLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.middleLayout.setVisibility(View.INVISIBLE);
                }

                // The attention icon starts hidden and only the fixture and
                // postponed/cancelled/uncertain branches show it; its final visibility decides
                // which margins are applied below.
                holder.attentionIcon.setVisibility(View.INVISIBLE);
                // Fixtures show the follow icon and a start time in place of the score. The filled
                // or empty icon depends on whether relate_id, as a string, is in
                // CachedListChecker's list.
                if ("Fixture".equals(match.getStatus())) {
                    holder.attentionIcon.setVisibility(View.VISIBLE);
                    if (CachedListChecker.isInCachedList(String.valueOf(match.relate_id))) {
                        holder.attentionIcon.setImageResource(R.drawable.match_focus);
                    } else {
                        holder.attentionIcon.setImageResource(R.drawable.match_unfocus);
                    }
                    if (focusClickListener != null) {
                        final int pos = position;
                        holder.attentionIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                focusClickListener.onClick(match, pos);
                            }
                        });
                    }
                    holder.scoreLayout.setVisibility(View.INVISIBLE);
                    holder.startTime.setVisibility(View.VISIBLE);
                    String startTime = "";
                    try {
                        // A suretime of "false" shows the "uncertain" string; otherwise start_play
                        // is formatted with the 24-hour setting. Any formatting exception leaves
                        // the text empty.
                        if ("false".equals(match.getSuretime())) {
                            startTime = context.getString(R.string.uncertain);
                        } else {
                            startTime = DateFormatUtils.formatTimeOfDay(context, match.start_play, useLocalTimeFormat);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.startTime.setText(startTime);
                } else if ("Playing".equals(match.getStatus())) {
                    holder.scoreLayout.setVisibility(View.VISIBLE);
                    holder.scoreLayout.setBackgroundResource(R.drawable.matchlist_score_playing_bg);
                    holder.scoreA.setTextColor(context.getResources().getColor(R.color.match_score_playing));
                    holder.scoreB.setTextColor(context.getResources().getColor(R.color.match_score_playing));
                    holder.scoreVs.setTextColor(context.getResources().getColor(R.color.match_score_playing));
                    holder.playingTime.setVisibility(View.VISIBLE);
                    String playing_show_time = "";
                    if (!TextUtils.isEmpty(match.playing_show_time)) playing_show_time = match.playing_show_time;
                    if (playing_show_time.endsWith("'")) {
                        holder.playingTime.setText(playing_show_time.substring(0, playing_show_time.length() - 1));
                        holder.playingTimeFade.setVisibility(View.VISIBLE);
                        startPulseAnimation(holder.playingTimeFade);
                    } else {
                        holder.playingTime.setText(playing_show_time);
                    }
                } else if ("Played".equals(match.getStatus())) {
                    holder.scoreLayout.setVisibility(View.VISIBLE);
                    holder.scoreLayout.setBackgroundResource(R.drawable.matchlist_score_played_bg);
                    holder.scoreA.setTextColor(context.getResources().getColor(R.color.match_score_played));
                    holder.scoreB.setTextColor(context.getResources().getColor(R.color.match_score_played));
                    holder.scoreVs.setTextColor(context.getResources().getColor(R.color.match_score_played));
                } else if ("Postponed".equals(match.getStatus()) || "Cancelled".equals(match.getStatus()) || "Uncertain".equals(match.getStatus())) {
                    holder.scoreLayout.setVisibility(View.INVISIBLE);
                    holder.attentionIcon.setVisibility(View.VISIBLE);
                    bindFocusIcon(holder, match, position);
                } else if ("Suspended".equals(match.getStatus())) {
                    holder.scoreLayout.setVisibility(View.VISIBLE);
                    holder.scoreLayout.setBackgroundResource(R.drawable.matchlist_score_played_bg);
                    holder.scoreA.setTextColor(context.getResources().getColor(R.color.match_score_suspended));
                    holder.scoreB.setTextColor(context.getResources().getColor(R.color.match_score_suspended));
                    holder.scoreVs.setTextColor(context.getResources().getColor(R.color.match_score_suspended));
                }
                // An invisible attention icon selects the first set of top margins for team icons
                // and names, and a visible one selects the second set.
                if (holder.attentionIcon.getVisibility() == View.INVISIBLE) {
                    setTopMargin(holder.teamAIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_1));
                    setTopMargin(holder.teamBIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_1));
                    setTopMargin(holder.teamAName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_1));
                    setTopMargin(holder.teamBName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_1));
                } else {
                    setTopMargin(holder.teamAIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_2));
                    setTopMargin(holder.teamBIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_2));
                    setTopMargin(holder.teamAName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_2));
                    setTopMargin(holder.teamBName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_2));
                }
                break;
            case HEADER_TYPE:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) vh;
                // Header rows read icon, title, colour and desc from the same entity type as match
                // rows.
                headerViewHolder.icon.setImageURI(match.icon);
                headerViewHolder.title.setText(match.title);
                // A bad colour string is only logged, and the title keeps its previous colour.
                if (!TextUtils.isEmpty(match.color)) {
                    try {
                        headerViewHolder.title.setTextColor(Color.parseColor(match.color));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // Empty descriptions set the text explicitly to "" so a recycled header does not
                // show an older round.
                if (TextUtils.isEmpty(match.desc)) {
                    headerViewHolder.round.setText("");
                } else {
                    headerViewHolder.round.setText(match.desc);
                }
                // The divider above a header is hidden only for the very first list row.
                headerViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                break;
            case TYPE_NATIVE_AD_CONTAINER:
                MatchAdViewHolder.MatchAdContainerViewHolder matchAdContainerViewHolder = (MatchAdViewHolder.MatchAdContainerViewHolder) vh;
                // The container is set up from the entity's own adsModel and the shared request
                // model.
                matchAdContainerViewHolder.adContainer.setupView(match.adsModel, getAdsRequestModel(), -1, false);
                break;
            case TYPE_NATIVE_BANNER_AD:
                MatchAdViewHolder.NativeBannerAdViewHolder adViewHolder = (MatchAdViewHolder.NativeBannerAdViewHolder) vh;
                // getMatchAt(position) returns the same entity as match, since position has
                // already been adjusted.
                adViewHolder.bindAd(context, getMatchAt(position), getAdsRequestModel(), 0);
                break;
            case DIVIDER_TYPE:
                break;
            case SMALLDIVIDER_TYPE:
                // Small dividers replace the root view's layout params with a full-width,
                // 60dp-high set on every bind; plain dividers keep the layout's own size.
                DividerViewHolder dividerViewHolder = (DividerViewHolder) vh;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 60f));
                dividerViewHolder.rootView.setLayoutParams(layoutParams);
                break;
            case HEADER_TYPE2:
                TitleViewHolder titleViewHolder = (TitleViewHolder) vh;
                // Pinned section titles show the entity's content field, not its title.
                titleViewHolder.title.setText(match.content);
                break;
            default:
                // Only footer type 100 reaches the base bind; other unknown types bind nothing.
                switch (viewType) {
                    case 100:
                        super.onBindViewHolder(vh, position);
                        break;
                }
                break;
        }
    }

    /**
     * Assumes the view's parent is a ConstraintLayout, otherwise the cast throws; it changes the
     * view's current params object directly without calling setLayoutParams.
     */
    public void setTopMargin(View view, int margin_px) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = margin_px;
    }

    /**
     * Shows the same follow icon and click handling as the fixture branch, for rows whose status
     * has no score to show.
     */
    private void bindFocusIcon(MatchViewHolder holder, final MatchEntity match, final int pos) {
        if (CachedListChecker.isInCachedList(String.valueOf(match.relate_id))) {
            holder.attentionIcon.setImageResource(R.drawable.match_focus);
        } else {
            holder.attentionIcon.setImageResource(R.drawable.match_unfocus);
        }
        if (focusClickListener != null) {
            holder.attentionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusClickListener.onClick(match, pos);
                }
            });
        }
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if(isFooterPosition(position)) {
            return 100;
        } else if(isErrorFooterPosition(position)) {
            return 101;
        }

        if (hasHeader()) {
            position--;
        }
        if (matchList != null && position >= 0 && position < matchList.size()) {
            MatchEntity match = matchList.get(position);
            // A null entity or an out-of-range position reports ITEM_TYPE; bind then returns early
            // for the null entity.
            if (match == null) {
                return ITEM_TYPE;
            }
            if (match.isSelfAd) {
                return TYPE_NATIVE_AD_CONTAINER;
            }
            if (match.isFaceBookAd) {
                return TYPE_NATIVE_BANNER_AD;
            }
            if("head".equals(match.relate_type)) {
                return HEADER_TYPE2;
            }
            return match.itemType;
        }
        return ITEM_TYPE;
    }

    /**
     * Animates alpha from 0 to 1 over 2000 ms and repeats forever; together with the step
     * interpolator, the view is hidden for one second and fully shown for the next.
     */
    private void startPulseAnimation(View view) {
        ObjectAnimator fadeInThenOut = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeInThenOut.setDuration(2000);
        // Step interpolator: hidden for the first half of each cycle, fully shown for the second
        fadeInThenOut.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input <= 0.5f) {
                    return 0f;
                } else {
                    return 1f;
                }
            }
        });
        fadeInThenOut.setRepeatCount(ObjectAnimator.INFINITE);
        fadeInThenOut.start();
        // The animator is stored in the view's tag so that stopPulseAnimation can cancel it when
        // the holder is rebound; otherwise animators would pile up on recycled rows.
        view.setTag(R.id.playing_time_fade, fadeInThenOut);
    }

    /**
     * Cancels the animator stored by startPulseAnimation, if there is one, and clears the tag. The
     * alpha is left wherever the cancel stopped it, and the bind reset hides the view anyway.
     */
    private void stopPulseAnimation(View view) {
        Object animator = view.getTag(R.id.playing_time_fade);
        if (animator instanceof ObjectAnimator) {
            ((ObjectAnimator) animator).cancel();
        }
        view.setTag(R.id.playing_time_fade, null);
    }

    /**
     * Returns null for a null list or any index outside 0 to size-1, instead of throwing.
     */
    public MatchEntity getMatchAt(int position) {
        if (matchList != null && position >= 0 && position < matchList.size()) {
            return matchList.get(position);
        }
        return null;
    }

    @Override
    public int getDataCount() {
        return matchList == null ? 0 : matchList.size();
    }

    /**
     * Looks up every view of a match row once so binds avoid repeated findViewById calls; the
     * casts assume item_matchlist uses these widget types.
     */
    class MatchViewHolder extends RecyclerView.ViewHolder {
        public ImageView attentionIcon;
        public ViewGroup scoreLayout;
        public LocaleTextView scoreA, scoreB;
        public TextView scoreVs;
        public TextView middleText;
        public ViewGroup middleLayout;
        public UnifyImageView middleImage;
        public ViewGroup eventLayout;
        public TextView eventName;
        public UnifyImageView eventIcon;
        public LocaleTextView playingTime;
        public TextView playingTimeFade;
        public LocaleTextView startTime;
        public UnifyImageView teamAIcon;
        public TextView teamAName;
        public UnifyImageView teamBIcon;
        public TextView teamBName;
        public TextView leagueName;
        public View viewMore;
        public View shadow;

        public MatchViewHolder(View itemView) {
            super(itemView);
            attentionIcon = (ImageView) itemView.findViewById(R.id.today_item_attention);
            scoreLayout = itemView.findViewById(R.id.score_layout);
            scoreA = (LocaleTextView) itemView.findViewById(R.id.score_a);
            scoreB = (LocaleTextView) itemView.findViewById(R.id.score_b);
            scoreVs = (TextView) itemView.findViewById(R.id.score_vs);
            middleText = (TextView) itemView.findViewById(R.id.middle_text);
            middleLayout = itemView.findViewById(R.id.middle_layout);
            middleImage = itemView.findViewById(R.id.middle_image);
            eventLayout = itemView.findViewById(R.id.event_layout);
            eventName = (TextView) itemView.findViewById(R.id.event_name);
            eventIcon = (UnifyImageView) itemView.findViewById(R.id.event_icon);
            playingTime = (LocaleTextView) itemView.findViewById(R.id.playing_time);
            playingTimeFade = (TextView) itemView.findViewById(R.id.playing_time_fade);
            startTime = (LocaleTextView) itemView.findViewById(R.id.start_time);
            teamAIcon = (UnifyImageView) itemView.findViewById(R.id.team_a_icon);
            teamAName = (TextView) itemView.findViewById(R.id.team_a_name);
            teamBIcon = (UnifyImageView) itemView.findViewById(R.id.team_b_icon);
            teamBName = (TextView) itemView.findViewById(R.id.team_b_name);
            leagueName = (TextView) itemView.findViewById(R.id.league_name);
            viewMore = itemView.findViewById(R.id.view_more);
            shadow = itemView.findViewById(R.id.shadow);
        }
    }

    /**
     * Holds the icon, title, round text and top divider of a section header row.
     */
    protected class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView round;
        public UnifyImageView icon;
        public View divider;

        public HeaderViewHolder(View view) {
            super(view);
            icon = (UnifyImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            round = (TextView) view.findViewById(R.id.round);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * rootView is the inner view whose height is replaced for small dividers.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootview);
        }
    }

    /**
     * Holds the single title view of a pinned section row.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * IntentRouter turns the scheme into an intent; when no intent comes back, the tap does
     * nothing.
     */
    private void openScheme(String scheme) {
        Intent intent = IntentRouter.getIntent(context, scheme, null, true);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Built once on first request and reused for every ad row the adapter binds.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (adsRequestModel == null) {
            adsRequestModel = new AdsRequestModel("tab", "3");
        }
        return adsRequestModel;
    }

    /**
     * pos is the list index captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(MatchEntity data, int pos);
    }

    /**
     * Called when the follow icon is tapped on fixture, postponed, cancelled or uncertain rows,
     * with the index from bind time.
     */
    public interface OnFocusClickListener {
        void onClick(MatchEntity data, int pos);
    }

    /**
     * Called after an expansion, with the expanded row's current index.
     */
    public interface OnMoreClickListener {
        void onClick(MatchEntity data, int pos);
    }
}
