/*
 * Binds a list of MatchEntity entries to list rows, turning each entry into one of five row kinds:
 * pinned section headers, match rows, own-match rows and two kinds of ad rows. getItemViewType
 * picks the kind from the entity's relate_type and ad flags. getView then either inflates a new
 * row and stores a holder in its tag, or reuses the holder of the recycled row. setChildDatas
 * binds match rows: it resets every status-dependent view, shows the start time, the live minute
 * with a blinking mark, or the score, and wires the attention icon and two optional redirect
 * links. The entity list is held by reference, and one ad request model is created lazily and
 * shared by all ad rows.
 */
package com.quaderel.news.match.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.R;
import com.quaderel.news.entity.MatchEntity;
import com.quaderel.news.managers.IntentRouter;
import com.quaderel.news.match.ads.MatchAdViewHolder;
import com.quaderel.news.match.fragment.CommonTournamentFragment;
import com.quaderel.news.util.AppLogger;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.CachedListChecker;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.SensorsStatUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.MatchPinnedSectionListView;
import com.quaderel.news.view.UnifyImageView;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TournameNewAdapter extends BaseAdapter implements AbsListView.RecyclerListener, MatchPinnedSectionListView.MatchPinnedSectionListAdapter {
    /**
     * View type ids must stay in the range 0 to getViewTypeCount() - 1, because ListView indexes
     * its recycler by these values.
     */
    private static final int TYPE_MATCH = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_OWN_MATCH = 2;
    private static final int TYPE_AD_SELF = 3;
    private static final int TYPE_AD_FACEBOOK = 4;

    private static final String TAG = "TournameNewAdapter";
    Context context;
    List<MatchEntity> matchList;
    /**
     * Stored from the constructor but not read by any method shown here.
     */
    String mType;
    /**
     * Receives taps on a row's attention icon; it may be null, and then no click listener is
     * attached to the icon.
     */
    private FavClickListener mFavOnClickListener;
    /**
     * Read once in the constructor, so a change to the device's 12/24-hour setting shows only in a
     * newly built adapter.
     */
    private boolean mIs24Mode = false;
    /**
     * Built on first use by getAdsRequestModel and then shared by every ad row.
     */
    private AdsRequestModel mAdsRequestModel;

    public TournameNewAdapter(Context context, List<MatchEntity> matchList,
                              CommonTournamentFragment fragment, FavClickListener mFavOnClickListener,
                              String mType) {
        super();
        this.context = context;
        this.matchList = matchList;
        this.mType = mType;
        this.mFavOnClickListener = mFavOnClickListener;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mIs24Mode = AppUtils.is24Hour(context);
    }

    public List<MatchEntity> getMatchList() {
        return matchList;
    }

    /**
     * Only swaps the reference; the list view redraws only after notifyDataSetChanged is called.
     */
    public void setMatchList(List<MatchEntity> matchList) {
        this.matchList = matchList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position while
        // no list is set.
        return (matchList == null) ? 0 : matchList.size();
    }

    @Override
    public MatchEntity getItem(int i) {
        // Entries may be null; getItemViewType maps a null entry to TYPE_MATCH, and setChildDatas
        // leaves that row unbound.
        return matchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // replaced.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants (0 through 4); a smaller value would let
        // getItemViewType return an id outside the recycler's range.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView headView;
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            // Unknown types fall through with TYPE_MATCH and TYPE_OWN_MATCH to the match layout,
            // so both match kinds share one layout and one ViewHolder.
            switch (getItemViewType(position)) {
                case TYPE_MATCH:
                case TYPE_OWN_MATCH:
                default:
                    convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_matchlist, parent, false);
                    setupChildViews(convertView, viewHolder);
                    convertView.setTag(viewHolder);
                    setChildDatas(viewHolder, matchList.get(position), position);
                    break;
                // Header rows carry no holder; the TextView itself is the row and shows the
                // entity's content, or an empty string for a null entry.
                case TYPE_HEAD:
                    headView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.view_tourname_pinned_section, parent,
                            false);
                    convertView = headView;
                    if (getItem(position) != null) {
                        headView.setText(getItem(position).getContent());
                    } else {
                        headView.setText("");
                    }
                    break;
                case TYPE_AD_SELF:

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_match_ads_container, parent, false);
                    // The holder goes into the tag so the reuse branch below can get it back
                    // without another lookup.
                    MatchAdViewHolder.MatchAdContainerViewHolder viewHolderSelf = new MatchAdViewHolder.MatchAdContainerViewHolder(convertView, 1);
                    convertView.setTag(viewHolderSelf);

                    if (matchList.get(position) != null && matchList.get(position).adsModel != null) {
                        // The final true is passed only when the row has just been inflated; the
                        // reuse branch below passes false for the same ad model.
                        viewHolderSelf.adContainer.setupView(matchList.get(position).adsModel, getAdsRequestModel(),-1, true);
                    }

                    break;
                case TYPE_AD_FACEBOOK:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_match_list_banner_ad, parent, false);
                    MatchAdViewHolder.NativeBannerAdViewHolder viewHolder2 = new MatchAdViewHolder.NativeBannerAdViewHolder(convertView);
                    convertView.setTag(viewHolder2);
                    viewHolder2.bindAd(context, getItem(position), getAdsRequestModel(), 1);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case TYPE_MATCH:
                    ViewHolder holder = (ViewHolder) (convertView.getTag());
                    setChildDatas(holder, matchList.get(position), position);
                    break;
                case TYPE_HEAD:
                    // A fresh header view is inflated here even though convertView is available,
                    // so the recycled view is dropped and the new one returned.
                    headView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.view_tourname_pinned_section, parent,
                            false);
                    convertView = headView;
                    if (matchList.get(position) != null) {
                        headView.setText(getItem(position).getContent());
                    } else {
                        headView.setText("");
                    }
                    break;
                case TYPE_OWN_MATCH:
                    // Same binding as TYPE_MATCH, kept as its own case because own-match rows are
                    // recycled separately from plain match rows.
                    setChildDatas((ViewHolder) convertView.getTag(), matchList.get(position), position);
                    break;
                case TYPE_AD_SELF:
                    MatchAdViewHolder.MatchAdContainerViewHolder viewHolderSelf = (MatchAdViewHolder.MatchAdContainerViewHolder) convertView.getTag();
                    if (matchList.get(position) != null && matchList.get(position).adsModel != null) {
                        viewHolderSelf.adContainer.setupView(matchList.get(position).adsModel, getAdsRequestModel(),-1, false);
                    }
                    break;
                case TYPE_AD_FACEBOOK:
                    MatchAdViewHolder.NativeBannerAdViewHolder viewHolder2 = (MatchAdViewHolder.NativeBannerAdViewHolder) convertView.getTag();
                    viewHolder2.bindAd(context, getItem(position), getAdsRequestModel(), 1);
                    break;
            }
        }
        // The row's view id is set to its current position, and it changes each time a recycled
        // row is bound to another position.
        convertView.setId(position);
        return convertView;
    }

    /**
     * Rotates through the ads in newsModel.getData(), copying the chosen one into newsModel. It
     * picks the entry after the first one marked shown more than 1000 ms ago, wrapping from the
     * last to the first. Example with three entries, where index 1 is marked shown with an old
     * show time: index 2 is copied and the marks on 0 and 1 are cleared; if index 2 had been the
     * marked one, index 0 would be used. If a marked entry is still within 1000 ms, begin keeps
     * its index and that same entry is copied again.
     */
    private AdsModel getNewsModel(AdsModel newsModel) {
        List<AdsModel> array = newsModel.getData();
        if (array == null || array.isEmpty()) {
            AppLogger.logDebug("TAG", "WL &&&& & not array");
            // With no sub-ads there is nothing to rotate, so the container is returned unchanged.
            return newsModel;
        }

        int size = array.size();
        int begin = 0;
        for (int i = 0; i < size; i++) {
            AdsModel model = array.get(i);
            if (model == null)
                continue;
            if (model.isLocal_is_show()) {
                // Remembers the last marked index, so an entry shown less than a second ago is
                // chosen again after the loop instead of advancing.
                begin = i;
            }
            if (model.isLocal_is_show() && (System.currentTimeMillis() - model.getLocal_show_time()) > 1000) {
                if (i == (size - 1)) {
                    dealAdsModel(newsModel, array.get(0));
                    resetModel(array, 0);
                } else {
                    // The pre-increment moves i to the next entry; changing the loop variable does
                    // no harm because the method returns right after.
                    dealAdsModel(newsModel, array.get(++i));
                    resetModel(array, i);
                }
                return newsModel;
            }
        }
        // Reached when no marked entry is older than 1000 ms; with no marks at all, begin is still
        // 0 and the first entry is used.
        dealAdsModel(newsModel, array.get(begin));
        return newsModel;
    }

    /**
     * Clears the shown mark and the show time on every entry except the one at positon, so only
     * one entry stays marked after a rotation.
     */
    private void resetModel(List<AdsModel> array, int positon) {
        int size = array.size();
        for (int i = 0; i < size; i++) {
            if (i == positon)
                continue;
            array.get(i).setLocal_show_time(0);
            array.get(i).setLocal_is_show(false);
        }

    }

    /**
     * Copies the identity, tracking arrays and cache fields of the chosen ad into the container,
     * then marks the chosen ad as shown. Its show time is set to 0, so on the next pass through
     * getNewsModel the elapsed time since 0 is far above 1000 ms and rotation moves on. Does
     * nothing if either argument is null.
     */
    private void dealAdsModel(AdsModel newsModel, AdsModel adsModel) {
        if (newsModel == null || adsModel == null)
            return;
        newsModel.setAid(adsModel.aid);
        newsModel.setRequest_id(adsModel.request_id);

        newsModel.setAd_type(adsModel.ad_type);
        newsModel.setAd_source(adsModel.ad_source);
        newsModel.setImp_mon_arr(adsModel.imp_mon_arr);
        newsModel.setClick_mon_arr(adsModel.click_mon_arr);
        newsModel.setCache_image(adsModel.cache_image);
        newsModel.cache_ad = adsModel.cache_ad;
        newsModel.schedule = adsModel.schedule;
        adsModel.setLocal_show_time(0);
        adsModel.setLocal_is_show(true);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so a "head" or "own_match" relate_type wins over the ad flags,
        // and the self-ad flag wins over the other ad flag.
        MatchEntity entity = getItem(position);
        if (entity == null) {
            return TYPE_MATCH;
        } else if ("head".equals(entity.relate_type)) {
            return TYPE_HEAD;
        } else if ("own_match".equals(entity.relate_type)) {
            return TYPE_OWN_MATCH;
        } else if (entity.isSelfAd) {
            return TYPE_AD_SELF;
        } else if (entity.isFaceBookAd) {
            return TYPE_AD_FACEBOOK;
        }
        return TYPE_MATCH;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section headers stick to the top of the pinned-section list view while scrolling.
        return (viewType == TYPE_HEAD);
    }


    /**
     * Looks up every child of a match row once, so later binds of the recycled row skip the
     * findViewById calls.
     */
    private void setupChildViews(View view, ViewHolder viewHolder) {

        viewHolder.attentionIcon = (ImageView) view.findViewById(R.id.today_item_attention);
        viewHolder.scoreLayout = (ViewGroup) view.findViewById(R.id.score_layout);
        viewHolder.scoreA = (LocaleTextView) view.findViewById(R.id.score_a);
        viewHolder.scoreB = (LocaleTextView) view.findViewById(R.id.score_b);
        viewHolder.scoreVs = (TextView) view.findViewById(R.id.score_vs);
        viewHolder.middleText = (TextView) view.findViewById(R.id.middle_text);
        viewHolder.middleLayout = (ViewGroup) view.findViewById(R.id.middle_layout);
        viewHolder.middleImage = (UnifyImageView) view.findViewById(R.id.middle_image);
        viewHolder.eventLayout = (ViewGroup) view.findViewById(R.id.event_layout);
        viewHolder.eventName = (TextView) view.findViewById(R.id.event_name);
        viewHolder.eventIcon = (UnifyImageView) view.findViewById(R.id.event_icon);
        viewHolder.playingTime = (LocaleTextView) view.findViewById(R.id.playing_time);
        viewHolder.playingTimeFade = (TextView) view.findViewById(R.id.playing_time_fade);
        viewHolder.startTime = (LocaleTextView) view.findViewById(R.id.start_time);
        viewHolder.teamAIcon = (UnifyImageView) view.findViewById(R.id.team_a_icon);
        viewHolder.teamAName = (TextView) view.findViewById(R.id.team_a_name);
        viewHolder.teamBIcon = (UnifyImageView) view.findViewById(R.id.team_b_icon);
        viewHolder.teamBName = (TextView) view.findViewById(R.id.team_b_name);
        viewHolder.leagueName = (TextView) view.findViewById(R.id.league_name);
        viewHolder.viewMore = view.findViewById(R.id.view_more);
        viewHolder.shadow = view.findViewById(R.id.shadow);
    }

    /**
     * Views are recycled, so every status-dependent view is first put back to a hidden default
     * before the status branch shows what it needs. Without this reset, a finished match's score
     * or a live row's blinking mark would carry over into an unrelated row. A null match returns
     * at once and leaves the row showing its previous data.
     */
    private void setChildDatas(ViewHolder viewHolder, final MatchEntity match, final int position) {
        if (match == null)
            return;
        viewHolder.teamAIcon.setImageURI(match.team_A_logo);
        viewHolder.teamAName.setText(match.team_A_name);
        viewHolder.teamBIcon.setImageURI(match.team_B_logo);
        viewHolder.teamBName.setText(match.team_B_name);
        viewHolder.leagueName.setText(match.round);
        // Missing scores are shown as "0" rather than as an empty box.
        String scoreA = !TextUtils.isEmpty(match.fs_A) ? match.fs_A : "0";
        String scoreB = !TextUtils.isEmpty(match.fs_B) ? match.fs_B : "0";

        viewHolder.scoreA.setText(scoreA);
        viewHolder.scoreB.setText(scoreB);

        viewHolder.playingTime.setVisibility(View.INVISIBLE);
        viewHolder.playingTimeFade.setVisibility(View.INVISIBLE);
        viewHolder.playingTimeFade.clearAnimation();
        // Stops the infinite blink that startSecAnimation may have started on this view for an
        // earlier match, before this bind decides whether to start a new one.
        cancelSecAnimation(viewHolder.playingTimeFade);
        viewHolder.startTime.setVisibility(View.INVISIBLE);
        viewHolder.viewMore.setVisibility(View.GONE);
        viewHolder.shadow.setVisibility(View.GONE);
        viewHolder.attentionIcon.setVisibility(View.INVISIBLE);
        if ("Fixture".equals(match.getStatus())) {
            // 没开始
            viewHolder.attentionIcon.setVisibility(View.VISIBLE);
            viewHolder.scoreLayout.setVisibility(View.INVISIBLE);
            viewHolder.startTime.setVisibility(View.VISIBLE);
            String time = "";
            try {
                // 比赛开始时间不准确
                if ("false".equals(match.getSuretime())) {
                    time = context.getString(R.string.uncertain);
                } else {
                    time = DateFormatUtils.formatTimeOfDay(context, match.start_play, mIs24Mode);
                }
            } catch (Exception e) {
                // If formatting fails, time stays the empty string, so the start time view is
                // shown blank.
                e.printStackTrace();
            }

            viewHolder.startTime.setText(time);
        } else if ("Playing".equals(match.getStatus())) {
            // 比赛中
            viewHolder.scoreLayout.setVisibility(View.VISIBLE);
            viewHolder.scoreLayout.setBackgroundResource(R.drawable.matchlist_score_playing_bg);
            viewHolder.scoreA.setTextColor(context.getResources().getColor(R.color.match_score_playing));
            viewHolder.scoreB.setTextColor(context.getResources().getColor(R.color.match_score_playing));
            viewHolder.scoreVs.setTextColor(context.getResources().getColor(R.color.match_score_playing));
            viewHolder.playingTime.setVisibility(View.VISIBLE);
            String playingTime = TextUtils.isEmpty(match.playing_show_time) ? "" : match.playing_show_time;

            // A trailing apostrophe is drawn by the blinking view: for "45'" the text becomes "45"
            // and playingTimeFade blinks beside it. A value without the mark, such as an empty
            // string, is shown as it is with no blink.
            if (playingTime.endsWith("\'")) {
                viewHolder.playingTime.setText(playingTime.substring(0, playingTime.length() - 1));
                viewHolder.playingTimeFade.setVisibility(View.VISIBLE);
                startSecAnimation(viewHolder.playingTimeFade);
            } else {
                viewHolder.playingTime.setText(playingTime);
            }
        } else if ("Played".equals(match.getStatus())) {
            // 完场
            viewHolder.scoreLayout.setVisibility(View.VISIBLE);
            viewHolder.scoreLayout.setBackgroundResource(R.drawable.matchlist_score_played_bg);
            viewHolder.scoreA.setTextColor(context.getResources().getColor(R.color.match_score_played));
            viewHolder.scoreB.setTextColor(context.getResources().getColor(R.color.match_score_played));
            viewHolder.scoreVs.setTextColor(context.getResources().getColor(R.color.match_score_played));
        } else if ("Postponed".equals(match.getStatus()) || "Cancelled".equals(match.getStatus()) || "Uncertain".equals(match.getStatus())) {
            // 延期或者取消
            viewHolder.scoreLayout.setVisibility(View.INVISIBLE);
            viewHolder.attentionIcon.setVisibility(View.VISIBLE);
        } else if ("Suspended".equals(match.getStatus())) {
            // 中断
            viewHolder.scoreLayout.setVisibility(View.VISIBLE);
            viewHolder.scoreLayout.setBackgroundResource(R.drawable.matchlist_score_played_bg);
            viewHolder.scoreA.setTextColor(context.getResources().getColor(R.color.match_score_suspended));
            viewHolder.scoreB.setTextColor(context.getResources().getColor(R.color.match_score_suspended));
            viewHolder.scoreVs.setTextColor(context.getResources().getColor(R.color.match_score_suspended));
        }
        // The attention icon is visible only for Fixture, Postponed, Cancelled and Uncertain
        // matches; those rows use the _2 margins, and all others use the _1 margins.
        if (viewHolder.attentionIcon.getVisibility() == View.INVISIBLE) {
            setViewMargin(viewHolder.teamAIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_1));
            setViewMargin(viewHolder.teamBIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_1));
            setViewMargin(viewHolder.teamAName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_1));
            setViewMargin(viewHolder.teamBName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_1));
            setViewMargin(viewHolder.middleLayout, (int) context.getResources().getDimension(R.dimen.matchlist_middle_layout_margin_1));
        } else {
            setViewMargin(viewHolder.teamAIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_2));
            setViewMargin(viewHolder.teamBIcon, (int) context.getResources().getDimension(R.dimen.matchlist_team_icon_margin_2));
            setViewMargin(viewHolder.teamAName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_2));
            setViewMargin(viewHolder.teamBName, (int) context.getResources().getDimension(R.dimen.matchlist_team_name_margin_2));
            setViewMargin(viewHolder.middleLayout, (int) context.getResources().getDimension(R.dimen.matchlist_middle_layout_margin_2));
            // relate_id is turned into a string to look it up in the cached list, which decides
            // between the focused and unfocused icon.
            if (CachedListChecker.isInCachedList(String.valueOf(match.relate_id))) {
                viewHolder.attentionIcon.setImageResource(R.drawable.match_focus);
            } else {
                viewHolder.attentionIcon.setImageResource(R.drawable.match_unfocus);
            }
            if (mFavOnClickListener != null) {
                // position is captured at bind time, so the listener reports the position this row
                // had when it was last bound.
                viewHolder.attentionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mFavOnClickListener != null)
                            mFavOnClickListener.onClick(match, position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        // Hidden by default and shown only when a non-empty right-side title is present.
        viewHolder.eventLayout.setVisibility(View.GONE);
        if (match.redirect_right != null) {
            if ((match.redirect_right.text != null)) {
                if (!TextUtils.isEmpty(match.redirect_right.text.title)) {
                    viewHolder.eventName.setText(match.redirect_right.text.title);
                    try {
                        // When only a normal color is given it is also used for the pressed state.
                        // This writes into the entity, so later binds see the copied value.
                        if (TextUtils.isEmpty(match.redirect_right.text.press_color) && !TextUtils.isEmpty(match.redirect_right.text.normal_color)) {
                            match.redirect_right.text.press_color = match.redirect_right.text.normal_color;
                        }
                        // Color.parseColor throws on a null or malformed string; the catch below
                        // then keeps the text's previous color, while the title and layout are
                        // still shown.
                        int[] colors = new int[]{Color.parseColor(match.redirect_right.text.press_color), Color.parseColor(match.redirect_right.text.normal_color)};
                        int[][] states = new int[2][];
                        // ColorStateList uses the first state set that matches, so
                        // pressed-and-enabled must come before enabled-only or the pressed color
                        // would never be used.
                        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
                        states[1] = new int[]{android.R.attr.state_enabled};
                        ColorStateList mColorList = new ColorStateList(states, colors);
                        viewHolder.eventName.setTextColor(mColorList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.eventLayout.setVisibility(View.VISIBLE);

                    viewHolder.eventIcon.setImageURI(match.redirect_right.text.icon);
                    // The layout and the icon each get the same handler, which opens the routed
                    // screen and records a right-click event with the scheme.
                    viewHolder.eventLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            startTargetActivity(match.redirect_right.scheme);
                            new SensorsStatUtils.SensorsEventBuilder()
                                .putProperty("scheme", match.redirect_right.scheme)
                                .setEventName("match_module_right_click")
                                .track(BaseApplication.getInstance());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    viewHolder.eventIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            startTargetActivity(match.redirect_right.scheme);
                            new SensorsStatUtils.SensorsEventBuilder()
                                .putProperty("scheme", match.redirect_right.scheme)
                                .setEventName("match_module_right_click")
                                .track(BaseApplication.getInstance());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                }
            }
        } else {
            viewHolder.eventLayout.setVisibility(View.GONE);
            viewHolder.eventLayout.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the middle slot's space in the row when no middle link
        // is shown.
        viewHolder.middleLayout.setVisibility(View.INVISIBLE);
        if (match.redirect_middle != null) {
            if ((match.redirect_middle.text != null)) {
                if (!TextUtils.isEmpty(match.redirect_middle.text.title)) {
                    viewHolder.middleText.setText(match.redirect_middle.text.title);
                    try {
                        if (TextUtils.isEmpty(match.redirect_middle.text.press_color) && !TextUtils.isEmpty(match.redirect_middle.text.normal_color)) {
                            match.redirect_middle.text.press_color = match.redirect_middle.text.normal_color;
                        }
                        // Same press-color fallback and parse rule as the right-side link above.
                        int[] colors = new int[]{Color.parseColor(match.redirect_middle.text.press_color), Color.parseColor(match.redirect_middle.text.normal_color)};
                        int[][] states = new int[2][];
                        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
                        states[1] = new int[]{android.R.attr.state_enabled};
                        ColorStateList mColorList = new ColorStateList(states, colors);
                        viewHolder.middleText.setTextColor(mColorList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    viewHolder.middleLayout.setVisibility(View.VISIBLE);
                    // Without an icon URL the image is removed with GONE, so the middle text takes
                    // the whole slot.
                    if (TextUtils.isEmpty(match.redirect_middle.text.icon)) {
                        viewHolder.middleImage.setVisibility(View.GONE);
                    } else {
                        viewHolder.middleImage.setVisibility(View.VISIBLE);
                        viewHolder.middleImage.setImageURI(match.redirect_middle.text.icon);
                    }

                    viewHolder.middleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            startTargetActivity(match.redirect_middle.scheme);
                            new SensorsStatUtils.SensorsEventBuilder()
                                .putProperty("scheme", match.redirect_middle.scheme)
                                .setEventName("match_module_middle_click")
                                .track(BaseApplication.getInstance());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // A tap on the image only opens the routed screen, while a tap on the layout
                    // also records the middle-click event.
                    viewHolder.middleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            startTargetActivity(match.redirect_middle.scheme);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

        } else {
            viewHolder.middleLayout.setVisibility(View.INVISIBLE);
            // With no middle redirect at all, the _3 margin replaces the margin chosen by the
            // attention-icon branch above.
            setViewMargin(viewHolder.middleLayout, (int) context.getResources().getDimension(R.dimen.matchlist_middle_layout_margin_3));
        }
    }

    /**
     * Implemented by the caller to handle taps on a match row's attention icon.
     */
    public interface FavClickListener {
        public void onClick(MatchEntity match, int position);
    }

    /**
     * Holds the children of one match row; it is stored as the row's tag and reused each time the
     * row is recycled.
     */
    class ViewHolder {
        public ImageView attentionIcon;
        public ViewGroup scoreLayout;
        public LocaleTextView scoreA;
        public LocaleTextView scoreB;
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
    }

    /**
     * Nothing is released when a row is scrapped; its blinking animator is cancelled only when the
     * row is bound again through setChildDatas.
     */
    @Override
    public void onMovedToScrapHeap(View view) {

    }

    /**
     * Sets only the top margin. The cast requires the view's parent to be a ConstraintLayout, and
     * any other parent's layout params would throw ClassCastException.
     */
    public void setViewMargin(View view, int margin) {
        ((android.support.constraint.ConstraintLayout.LayoutParams) view.getLayoutParams()).topMargin = margin;
    }

    private void startTargetActivity(String scheme) {
        // The router turns the scheme into an Intent; when it returns null the tap does nothing.
        Intent nextIntent = IntentRouter.getIntent(context, scheme, null, true);
        if (nextIntent != null) {
            context.startActivity(nextIntent);
        }
    }

    /**
     * The step interpolator keeps alpha at 0 for the first half of each 2000 ms cycle and at 1 for
     * the second half. With infinite repeats, the view is hidden for one second and shown for one
     * second, with no fade between.
     */
    private void startSecAnimation(View view) {
        Interpolator interpolator = new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                if (input <= 0.5f) {
                    return 0.0f;
                } else {
                    return 1.0f;
                }
            }
        };
        PropertyValuesHolder animPropertyAlphaIn = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        ObjectAnimator alphaInAnimator = ObjectAnimator.ofPropertyValuesHolder(view, animPropertyAlphaIn).setDuration(2000);
        alphaInAnimator.setInterpolator(interpolator);
        alphaInAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The animator is stored under the playing_time_fade tag key so cancelSecAnimation can
        // find and stop it when the row is bound again.
        view.setTag(R.id.playing_time_fade, alphaInAnimator);
        alphaInAnimator.start();

    }

    private void cancelSecAnimation(View view) {
        // The tag is empty until startSecAnimation has run on this view, so the instanceof check
        // also covers a row that never blinked.
        Object animator = view.getTag(R.id.playing_time_fade);
        if (animator instanceof ObjectAnimator) {
            ((ObjectAnimator) animator).cancel();
        }
    }
    private AdsRequestModel getAdsRequestModel(){
        if (mAdsRequestModel == null){
            // Created once on first use and then shared by every ad row this adapter binds.
            mAdsRequestModel = new AdsRequestModel("tab","3");
        }
        return mAdsRequestModel;
    }
}
