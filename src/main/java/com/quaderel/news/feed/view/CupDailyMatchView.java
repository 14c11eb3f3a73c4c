/*
 * Renders a vertical list of match rows from CupScheduleDataModel entries. Each row shows both
 * teams, the scores, the round, and a status or time text, and a tap opens the match through
 * MatchScheme. For upcoming matches, formatTime_MatchList chooses a yesterday, today, tomorrow or
 * dated label by comparing day-of-year in the server calendar. formatCommonTimeDefaultTimeZone
 * then renders the clock time from GMT into the display zone. The 24-hour setting is read once in
 * init and reused for every row.
 */
package com.quaderel.news.feed.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.feed.R;
import com.quaderel.news.feed.model.CupScheduleDataModel;
import com.quaderel.news.util.AppUtils;
import com.quaderel.news.util.DateFormatUtils;
import com.quaderel.news.util.LocaleUtils;
import com.quaderel.news.view.LocaleTextView;
import com.quaderel.news.view.UnifyImageView;
import com.allfootballapp.news.core.scheme.MatchScheme;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CupDailyMatchView extends LinearLayout {
    private Context mContext;
    /**
     * Cached from AppUtils.is24Hour when the view is built, so a later change to the setting only
     * shows in a newly built view.
     */
    private boolean mIs24Hourse;

    public CupDailyMatchView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CupDailyMatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mIs24Hourse = AppUtils.is24Hour(mContext);
    }

    public void setData(List<CupScheduleDataModel> data) {
        removeAllViews();
        // data must not be null because the loop iterates it directly. Null entries inside it are
        // skipped.
        for (final CupScheduleDataModel item : data) {
            if (item == null) {
                continue;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.cup_dailymatch_view_item, null);
            TextView home_tema_name = (TextView) view.findViewById(R.id.home_tema_name);
            UnifyImageView home_team_icon = (UnifyImageView) view.findViewById(R.id.home_team_icon);
            LocaleTextView home_score = (LocaleTextView) view.findViewById(R.id.home_score);
            LocaleTextView away_score = (LocaleTextView) view.findViewById(R.id.away_score);
            LocaleTextView round = (LocaleTextView) view.findViewById(R.id.round);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView away_tema_name = (TextView) view.findViewById(R.id.away_tema_name);
            TextView vs = (TextView) view.findViewById(R.id.vs);
            UnifyImageView away_team_icon = (UnifyImageView) view.findViewById(R.id.away_team_icon);
            view.findViewById(R.id.divider);
            home_tema_name.setText(item.team_A_name);
            home_team_icon.setImageURI(AppUtils.formatImageUrl(item.team_A_logo));
            home_score.setText(item.fs_A);
            away_score.setText(item.fs_B);
            away_tema_name.setText(item.team_B_name);
            away_team_icon.setImageURI(AppUtils.formatImageUrl(item.team_B_logo));
            round.setText(item.round_name);
            // Base colours are set first, and only the live-match branch overrides them.
            home_score.setTextColor(0xFF2D2F32);
            away_score.setTextColor(0xFF2D2F32);
            vs.setTextColor(0xFF2D2F32);
            time.setTextColor(0xFF8C9399);
            vs.setText(" - ");
            // Status chooses the row style. Empty shows no time, and "Played" shows the end
            // string. "Playing" shows the minute with a highlight colour, so minute "67" appears
            // as 67'. Anything else counts as upcoming and gets a formatted start time and the vs
            // string.
            if (TextUtils.isEmpty(item.status)) {
                time.setText("");
            } else if (item.status.equals("Played")) {
                time.setText(mContext.getString(R.string.end));
            } else if (item.status.equals("Playing")) {
                time.setText(item.minute + "'");
                home_score.setTextColor(0xFF16B13A);
                away_score.setTextColor(0xFF16B13A);
                home_score.setTextColor(0xFF16B13A);
                vs.setTextColor(0xFF16B13A);
                time.setTextColor(0xFF16B13A);
            } else {
                time.setText(formatTime_MatchList(mContext, item.start_play));
                vs.setText(R.string.vs);
                vs.setTextColor(0xFF636069);
            }
            // A divider is added before each row, so the first row also has one above it.
            addDivider();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The match id goes to MatchScheme to build the Intent. If the Intent is null,
                    // the tap has no effect.
                    Intent intent = new MatchScheme.Builder().setMatchId(item.match_id).build().toIntent(mContext);
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            addView(view);
        }
    }

    private void addDivider() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dailymatch_divider, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.setMargins(AppUtils.dpToPx(mContext, 12), 0, AppUtils.dpToPx(mContext, 12), 0);
        addView(view, params);
    }

    /**
     * Returns an empty string for null or empty input, or when parsing fails.
     */
    public String formatTime_MatchList(Context context, String time) {
        if (time == null || "".equals(time)) {
            return "";
        }
        String time_new = "";
        Locale en = LocaleUtils.getLocale(getContext());
        SimpleDateFormat sdf;
        // Strings longer than 10 characters are parsed with their time part. A date-only value
        // uses the short pattern, but formatCommonTimeDefaultTimeZone needs hours and minutes, so
        // for such a value only a yesterday or tomorrow prefix remains.
        if (time.length() > 10) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", en);// 时间格式转换
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd", en);// 时间格式转换
        }
        try {
            // 今天日历 + 当前时区
            Calendar calToday = DateFormatUtils.getServerCalendar(context);
            // todayDOY must be read before the parse. After setCalendar, parsing works on calToday
            // itself and overwrites its fields.
            int todayDOY = calToday.get(Calendar.DAY_OF_YEAR);
            // 比赛日历 + 当前时区
            sdf.setCalendar(calToday);
            Date matchTime = sdf.parse(time);
            Calendar calMatch = DateFormatUtils.getServerCalendar(context);
            calMatch.setTime(matchTime);
            int matchDOY = calMatch.get(Calendar.DAY_OF_YEAR);

            // If today is day 150 and the match is on day 149, delta is 1, so the yesterday prefix
            // is added and the detailed format used. A match on day 151 gives delta -1 and gets
            // the tomorrow prefix with the time only. Only the day of year is compared, not the
            // year.
            int delta = todayDOY - matchDOY;
            // 昨天
            if (delta == 1) {
                time_new = context.getString(com.quaderel.news.businessbase.R.string.yesterday) + ", " + formatCommonTimeDefaultTimeZone(context, time, mIs24Hourse, true);
                // 今天
            } else if (todayDOY == matchDOY) {
                time_new = formatCommonTimeDefaultTimeZone(context, time, mIs24Hourse, false);
                // 明天
            } else if (delta == -1) {
                time_new = context.getString(com.quaderel.news.businessbase.R.string.tmr) + ", " + formatCommonTimeDefaultTimeZone(context, time, mIs24Hourse, false);
                // 其他
            } else {
                time_new = formatCommonTimeDefaultTimeZone(context, time, mIs24Hourse, true);
            }

        } catch (ParseException e) {
            // On a parse failure time_new is still empty, so the row shows no time.
            e.printStackTrace();
        }
        return time_new;
    }

    /**
     * Reads matchStartTimeStr as GMT in yyyy-MM-dd HH:mm form and formats it in the zone from
     * DateFormatUtils.getTimeZone. Trailing text such as seconds is ignored by parse. For example,
     * a 15:00 GMT start shows as 18:00 in a GMT+3 zone. If parsing fails, the result is empty.
     */
    public static String formatCommonTimeDefaultTimeZone(Context context, String matchStartTimeStr, boolean is24Hour, boolean isDetailed) {
        if ((matchStartTimeStr == null) || ("".equals(matchStartTimeStr))) {
            return "";
        }

        Locale en = LocaleUtils.getLocale(context);
        Date startDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", en);
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            startDate = sdf.parse(matchStartTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdfDate = null;
        // isDetailed adds month and day. The 12-hour patterns use hh plus an AM/PM marker, so
        // 15:00 appears as 03:00 PM with an English locale.
        if (isDetailed) {
            if (is24Hour) {
                sdfDate = new SimpleDateFormat("MM-dd HH:mm", en);
            } else {
                sdfDate = new SimpleDateFormat("MM-dd hh:mm a", en);
            }
        } else {
            if (is24Hour) {
                sdfDate = new SimpleDateFormat("HH:mm", en);
            } else {
                sdfDate = new SimpleDateFormat("hh:mm a", en);
            }
        }
        // The output zone comes from DateFormatUtils.getTimeZone2, while parsing is fixed to GMT,
        // so the shift between the two is applied here.
        sdfDate.setTimeZone(DateFormatUtils.getTimeZone2(context));
        return sdfDate.format(startDate);
    }
}
