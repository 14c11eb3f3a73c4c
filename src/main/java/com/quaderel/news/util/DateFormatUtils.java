/*
 * Turns server date-time strings and epoch values into display text: relative labels such as today
 * or minutes ago, day-month-year forms and times of day. Input strings in "yyyy-MM-dd HH:mm[:ss]"
 * are read as UTC or, in some methods, at a fixed UTC+8 offset. They are then shown in the device
 * default zone or in the getTimeZone2 zone, which is the stored user zone only when automatic time
 * is off and such a zone exists. getServerCalendar supplies the matching "now" for year and day
 * checks. No formatter is kept between calls; getTimeZoneOffsetString alone keeps state, a cached
 * string in AppGlobals.
 */
package com.quaderel.news.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quaderel.news.BaseApplication;
import com.quaderel.news.businessbase.R;
import com.quaderel.news.config.AppGlobals;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {
    /**
     * Returns the start of the day offset days from today, moved back by the zone's raw offset in
     * whole hours. The result is printed as "yyyy-MM-ddHH:00:00", with no space between date and
     * hour. On a device at UTC+8 with offset 0, local midnight minus 8 hours lands at 16:00 of the
     * previous day, so the result ends in "16:00:00". A negative offset moves into the past.
     */
    public static String getOffsetDateTime(int offset) {
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        String accessDate = "";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00", locale);
        Date dateTemp = new Date();
        calendar.setTime(dateTemp);
        // getRawOffset is in milliseconds; dividing by 60 and then by 60000 gives whole hours,
        // truncated toward zero. A +5:30 zone yields 5 and a -3:30 zone yields -3. The raw offset
        // leaves out daylight saving.
        int rawOffset = calendar.getTimeZone().getRawOffset() / 60 / 60000;
        calendar.add(Calendar.DATE, offset);
        // The pattern's "00:00:00" is literal text, so this string is midnight of the shifted day.
        // The next step parses it back to get that midnight as an instant in the device zone.
        accessDate = formatter .format( calendar.getTime() ).toString();
        Date return_time = null;
        try {
            calendar.setTime(formatter.parse(accessDate));
            // Subtracting the offset in hours makes the printed wall time equal to what local
            // midnight reads on a UTC clock, leaving daylight saving aside.
            calendar.add(Calendar.HOUR, -rawOffset);
            return_time = calendar.getTime();
            formatter = new SimpleDateFormat("yyyy-MM-ddHH:00:00", new Locale("en"));
            accessDate = formatter.format(return_time);
        } catch (ParseException e) {
            // On a parse failure the returned value is still the "yyyy-MM-dd 00:00:00" string,
            // without the hour shift.
            e.printStackTrace();
        }
        return accessDate;
    }

    /**
     * Formats the current instant with the given pattern, using the JVM default locale and zone
     * rather than the app locale. getYearsAgo calls it for today's "yyyy-MM-dd".
     */
    public static String formatNow(String pattern) {
        String nowDate = "";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            nowDate = format.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowDate;
    }

    /**
     * Builds a two-line label: the yesterday, today or tomorrow string when the UTC input falls on
     * or one day either side of the current day, otherwise "MM-dd". Then comes "\n\r" and the time
     * as 24-hour "HH:mm" or 12-hour "hh:mm a". Days are compared by DAY_OF_YEAR only, both read in
     * the device default zone; with now on day 150 and the input on day 149, the result uses the
     * yesterday string. Null, empty or unparsable input returns an empty string.
     */
    public static String formatMatchTime(Context context, String time, boolean is24) {
        if (time == null) {
            return "";
        }
        if ("".equals(time)) {
            return "";
        }
        String matchTime = "";


        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        // The input is UTC, but the output formatters below keep the device default zone, so the
        // shown time and day are local.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        try {
            int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

            Date date = format.parse(time);
            SimpleDateFormat formatTime;
            if (is24) {
                formatTime = new SimpleDateFormat("HH:mm", locale);
            } else {
                formatTime = new SimpleDateFormat("hh:mm a", locale);
            }
            String tempTime = formatTime.format(date);
            String tempDay = new SimpleDateFormat("MM-dd", locale).format(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // temp is the input's day of year in the device zone, the same zone nowDay was read
            // in, so the differences below count local calendar days.
            int temp = calendar.get(Calendar.DAY_OF_YEAR);

            if (nowDay - temp == 1) {
                matchTime = context.getString(R.string.news_match_yesterday) + "\n\r" + tempTime;
            } else if (nowDay == temp) {
                matchTime = context.getString(R.string.news_match_today) + "\n\r" + tempTime;
            } else if (nowDay - temp == -1) {
                matchTime = context.getString(R.string.news_match_tomo) + "\n\r" + tempTime;
            } else {
                matchTime = tempDay + "\n\r" + tempTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return matchTime;
    }

    /**
     * Single-line variant: formats date and time in the device zone, drops the date token and puts
     * a label in front. Any input day of year before today's gets the yesterday string, the same
     * day gets today, and any later day gets tomorrow. The label and time are joined with no
     * separator added here.
     */
    public static String formatRelativeDateLine(Context context, String time, boolean is24) {
        if (time == null || "".equals(time)) {
            return "";
        }
        String matchTime = "";

        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        try {
            int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

            Date date = format.parse(time);
            SimpleDateFormat formatTime;
            if (is24) {
                formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
            } else {
                formatTime = new SimpleDateFormat("yyyy-MM-dd hh:mm a", locale);
            }
            formatTime.setTimeZone(Calendar.getInstance().getTimeZone());
            matchTime = formatTime.format(date);

            // Drop the date part, keep only the time (and am/pm marker)
            String[] temp = matchTime.split(" ");
            matchTime = "";
            // Tokens from index 1 onward are rejoined with single spaces. "yyyy-MM-dd hh:mm a"
            // splits into three tokens, leaving "hh:mm a"; the 24-hour form splits into two,
            // leaving "HH:mm".
            for (int i = 1; i < temp.length; i++) {
                if (i == temp.length - 1) {
                    matchTime = matchTime + temp[i];
                } else {
                    matchTime = matchTime + temp[i] + " ";
                }
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int temp1 = calendar.get(Calendar.DAY_OF_YEAR);

            if (nowDay > temp1) {
                matchTime = context.getString(R.string.news_match_yesterday_singleline) + matchTime;
            } else if (nowDay == temp1) {
                matchTime = context.getString(R.string.news_match_today_singleline) + matchTime;
            } else {
                matchTime = context.getString(R.string.news_match_tomo_singleline) + matchTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return matchTime;
    }

    /**
     * Labels a date string relative to today in the getServerCalendar zone. Yesterday, today or
     * tomorrow is followed by ", " and "dd MMM yyyy"; any other day gets the weekday form "EEE ,
     * dd MMM yyyy" from formatDateWithWeekday, which parses the same string again. Strings longer
     * than 10 characters are read with a time part, shorter ones as a bare date. A parse failure
     * returns an empty string.
     */
    public static String formatRelativeDate(Context context, String date) {
        if (date == null || "".equals(date)) {
            return "";
        }
        String returnDate = "";
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat formatter;
        if (date.length() > 10) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
        }
        try {
            Calendar currentCalendar = getServerCalendar(context);
            int nowDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
            // nowDay is read first because setCalendar hands currentCalendar to the parser, which
            // overwrites its fields with the parsed date. It also makes the parse use that
            // calendar's zone.
            formatter.setCalendar(currentCalendar);
            Date d = formatter.parse(date);

            // A fresh server calendar is needed because currentCalendar now holds the parsed
            // fields. Reading the day of year in the same zone as nowDay keeps both days on one
            // calendar.
            Calendar calendar = getServerCalendar(context);
            calendar.setTime(d);
            int tempDay = calendar.get(Calendar.DAY_OF_YEAR);

            // Only the day of year is compared, so within one year diffDay is 1 for yesterday and
            // -1 for tomorrow.
            int diffDay = nowDay - tempDay;
            if (diffDay == 1) {
                returnDate = context.getString(R.string.yesterday) + ", " + formatDateWithWeekday(context, date, false, true, false, false);
            } else if (nowDay == tempDay) {
                returnDate = context.getString(R.string.today) + ", " + formatDateWithWeekday(context, date, false, true, false, false);
            } else if (diffDay == -1) {
                returnDate = context.getString(R.string.tomorrow) + ", " + formatDateWithWeekday(context, date, false, true, false, false);
            } else {
                returnDate = formatDateWithWeekday(context, date, true, true, false, false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnDate;
    }

    /**
     * Shows only "HH:mm" when timestamp is on the same day as now, else "MM-dd HH:mm", formatted
     * in the device default zone. The day test divides milliseconds by 86,400,000, so days count
     * from the UTC epoch: 86,399,999 ms is day 0 and 86,400,000 ms is day 1.
     */
    public static String formatShortTime(long timestamp) {
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());

        final long curDay = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        final long day = timestamp / 1000 / 60 / 60 / 24;

        String pattern = curDay == day ? "HH:mm" : "MM-dd HH:mm";

        DateFormat formatter = new SimpleDateFormat(pattern, locale);
        return formatter.format(new Date(timestamp));
    }

    /**
     * Takes epoch seconds and returns the local "HH:mm". The value is formatted as UTC text to the
     * minute, parsed back as UTC, then formatted in the device zone, so seconds are dropped. For
     * example, 3,600 seconds gives 01:00 UTC and shows as "03:00" on a device at UTC+2.
     */
    public static String formatSecondsAsTime(long time) {
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        // Multiplying by 1000 turns seconds into the milliseconds Date expects.
        String timeStr = format.format(new Date(time * 1000));

        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Date date = new Date();

        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        try {
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            // If this parse failed, date would keep the current time set above, and the current
            // local time would be returned.
            date = format.parse(timeStr);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        format = new SimpleDateFormat("HH:mm", locale);
        format.setTimeZone(Calendar.getInstance().getTimeZone());
        return format.format(date);
    }

    /**
     * Returns a "time ago" phrase for an input read at a fixed UTC+8 offset, compared field by
     * field with now in the device zone. On the same calendar day it gives just now under 3
     * minutes, then minutes, then whole hours; a later time today shows "d Mon HH:mm". In the same
     * month it gives days by date difference. In the same year it gives "d Mon", otherwise "d Mon
     * yyyy". A parse failure returns an empty string.
     */
    public static String formatTimeAgo(Context context, String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        StringBuffer buffer = new StringBuffer();
        Calendar currentTime = Calendar.getInstance();
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        int currentDate = currentTime.get(Calendar.DATE);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        // With the fixed GMT+8 zone, an input of "... 08:00" is midnight UTC. targetTime then
        // reads the fields back in the device zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            Date date = format.parse(timeStr);
            Calendar targetTime = Calendar.getInstance();
            targetTime.setTime(date);
            int tYear = targetTime.get(Calendar.YEAR);
            int tMonth = targetTime.get(Calendar.MONTH) + 1;
            int tDate = targetTime.get(Calendar.DATE);
            int tHour = targetTime.get(Calendar.HOUR_OF_DAY);
            int tMinute = targetTime.get(Calendar.MINUTE);

            // The time shown for later-today inputs uses the device default zone.
            String format24 = ((new SimpleDateFormat("HH:mm", locale)).format(date));
            if (tYear == currentYear && tMonth == currentMonth && tDate == currentDate) {
                // Integer division truncates, so 2 minutes 59 seconds counts as 2, which still
                // gives just now.
                long mins = (currentTime.getTimeInMillis() - targetTime
                        .getTimeInMillis())
                        / 60000;
                if (mins < 0) {
                    buffer.append(tDate + " "
                            + getMonthAbbreviation("" + tMonth) + " "
                            + format24);
                } else if (mins < 3) {
                    buffer.append(context.getString(R.string.just_now));
                } else if (mins < 60) {
                    if (mins > 1) {
                        buffer.append(context
                                .getString(R.string.minutes_ago, mins + ""));
                    } else {
                        buffer.append(context.getString(R.string.minute_ago));
                    }
                } else {
                    // Hours also truncate. Anything from 60 to 119 minutes gives 1 and the
                    // singular string; 125 minutes gives 2 and hours_ago with "2".
                    long hours = (currentTime.getTimeInMillis() - targetTime
                            .getTimeInMillis())
                            / 3600000;
                    if (hours > 1) {
                        buffer.append(context.getString(R.string.hours_ago,
                                hours + ""));
                    } else {
                        buffer.append(context.getString(R.string.hour_ago));
                    }
                }
            } else if (tYear == currentYear && tMonth == currentMonth) {
                // Compares dates within the month: today the 10th and target the 7th gives 3. A
                // result of 1 or less, including a later date this month, takes the single-day
                // string.
                int days = currentDate - tDate;
                if (days > 1) {
                    buffer.append(context
                            .getString(R.string.days_ago, days + ""));
                } else {
                    buffer.append(context.getString(R.string.day_ago));
                }
            } else if (tYear == currentYear) {
                // getMonthAbbreviation receives the unpadded month number as text, such as "3",
                // and returns the locale's short month name.
                buffer.append(tDate + " " + getMonthAbbreviation("" + tMonth));
            } else {
                buffer.append(tDate + " " + getMonthAbbreviation("" + tMonth)
                        + " " + tYear);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Same rules as formatTimeAgo, but dates are written as numbers without zero padding. A later
     * time today shows as "M-d HH:mm", an earlier date this year as "M-d yyyy" and other years as
     * "yyyy-M-d"; month 3, day 7 gives "3-7 HH:mm". The input is first converted from UTC+8 to
     * device-local text before the comparison. A parse failure at any stage leaves the result
     * empty.
     */
    public static String formatTimeAgoNumeric(Context context, String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        StringBuffer buffer = new StringBuffer();
        Calendar currentTime = Calendar.getInstance();
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentMonth = currentTime.get(Calendar.MONTH) + 1;
        int currentDate = currentTime.get(Calendar.DATE);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String returnTimeZone = "";
        try {
            Date date = format.parse(timeStr);
            // This formatter has no zone set, so it writes the parsed instant as device-local wall
            // time. If the parse fails, returnTimeZone stays empty and the next two parses fail
            // too.
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
            returnTimeZone = format.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The local text is parsed and reformatted in the device default zone, which gives back
        // the same wall time. The formatter assigned inside this block is reused for the final
        // parse below.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        format.setTimeZone(TimeZone.getDefault());
        try {
            Date date = format.parse(returnTimeZone);
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
            returnTimeZone = format.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            Date date = format.parse(returnTimeZone);
            Calendar targetTime = Calendar.getInstance();
            targetTime.setTime(date);
            int tYear = targetTime.get(Calendar.YEAR);
            int tMonth = targetTime.get(Calendar.MONTH) + 1;
            int tDate = targetTime.get(Calendar.DATE);
            int tHour = targetTime.get(Calendar.HOUR_OF_DAY);
            int tMinute = targetTime.get(Calendar.MINUTE);

            String format24 = ((new SimpleDateFormat("HH:mm", locale))
                    .format(date));
            if (tYear == currentYear && tMonth == currentMonth
                    && tDate == currentDate) {
                long mins = (currentTime.getTimeInMillis() - targetTime
                        .getTimeInMillis())
                        / 60000;
                // A target later today gives a negative count and shows its month, day and time
                // instead of a phrase.
                if (mins < 0) {
                    buffer.append(tMonth + "-" + tDate + " " + format24);
                } else if (mins < 3) {
                    buffer.append(context.getString(R.string.just_now));
                } else if (mins < 60) {
                    if (mins > 1) {
                        buffer.append(context
                                .getString(R.string.minutes_ago, mins + ""));
                    } else {
                        buffer.append(context.getString(R.string.minute_ago));
                    }
                } else {
                    long hours = (currentTime.getTimeInMillis() - targetTime
                            .getTimeInMillis())
                            / 3600000;
                    if (hours > 1) {
                        buffer.append(context.getString(R.string.hours_ago,
                                hours + ""));
                    } else {
                        buffer.append(context.getString(R.string.hour_ago));
                    }
                }
            } else if (tYear == currentYear && tMonth == currentMonth) {
                int days = currentDate - tDate;
                if (days > 1) {
                    buffer.append(context
                            .getString(R.string.days_ago, days + ""));
                } else {
                    buffer.append(context.getString(R.string.day_ago));
                }
            } else if (tYear == currentYear) {
                buffer.append(tMonth + "-" + tDate + " " + tYear);
            } else {
                buffer.append(tYear + "-" + tMonth + "-" + tDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Uses the JVM default locale and zone, unlike the methods here that take the app locale.
     */
    public static String formatFullDateTime(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(timestamp));
    }

    /**
     * Parses UTC text and writes month-day and year on two lines. The output formatter has no zone
     * set, so the day shown is the device-local one. Null, empty or unparsable input returns an
     * empty string.
     */
    public static String formatMonthDayYearLineBreak(String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        String time = "";
        try {

            Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", locale);
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Date date;
            date = format.parse(timeStr);
            time = new SimpleDateFormat("MM-dd\nyyyy", locale).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Works like formatMonthDayYearLineBreak, with a space in place of the line break.
     */
    public static String formatMonthDayYear(String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        String time = "";
        try {

            Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", locale);
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Date date;
            date = format.parse(timeStr);
            time = new SimpleDateFormat("MM-dd yyyy", locale).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Converts UTC "yyyy-MM-dd HH:mm:ss" text to the same pattern in the device zone, and
     * zero-pads any fields that were parsed leniently. On a device at UTC+2, "... 23:30:00"
     * becomes 01:30:00 on the next day. getDaysBetween passes the result to a date-only parser.
     * Null, empty or unparsable input returns an empty string.
     */
    public static String normalizeDateTime(String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        String time = "";

        try {

            Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", locale);
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            Date date;
            date = format.parse(timeStr);
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
                    .format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Both formatters are UTC, so this only reshapes the text, dropping the year and seconds with
     * no zone shift. TextUtils.isEmpty covers both null and empty.
     */
    public static String formatMonthDayTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        String time = "";
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat inputFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", locale);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd HH:mm",
                locale);
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        outputFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        try {
            Date date = inputFormat.parse(timeStr);
            time = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Reads UTC text and rewrites it in the getServerCalendar zone: the device default when
     * automatic time is on, otherwise the getTimeZone2 zone.
     */
    public static String convertToLocalTimeZone(String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date result = format.parse(timeStr);
            format.setTimeZone(getServerCalendar(BaseApplication.getInstance()).getTimeZone());
            date = format.format(result);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return date;
    }

    /**
     * Converts like convertToLocalTimeZone, then keeps "yyyy-MM" and returns the short month name
     * with the year; "03" becomes "Mar" in an English locale. Null, empty or unparsable input
     * returns an empty string.
     */
    public static String formatMonthAndYear(String time) {
        if (time == null || "".equals(time)) {
            return "";
        }
        String date = "";
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", locale);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        try {
            Date result = format.parse(time);
            format.setTimeZone(getServerCalendar(BaseApplication.getInstance()).getTimeZone());
            String temp = format.format(result);

            if (temp.length() > 7) {
                // substring(0, 7) keeps "yyyy-MM". The year is characters 0 to 3, and the month is
                // the two digits from index 5.
                temp = temp.substring(0, 7);
                System.out.print("-==" + temp);
                String year = temp.substring(0, 4);
                date = getMonthAbbreviation(temp.substring(5)) + " " + year;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Counts whole 365-day periods between the given "yyyy-MM-dd" date and today, both parsed as
     * midnight in the device zone. For example, 730 days gives "2" and 729 gives "1". parse
     * ignores extra text after the date, such as a time. Returns "-" if either parse fails.
     */
    public static String getYearsAgo(String time) {
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
        try {
            Date date = format.parse(time);
            long daysAgo = format.parse(formatNow("yyyy-MM-dd")).getTime()
                    - date.getTime();
            // 31,536,000 is the number of seconds in 365 days. No leap days are added, and the
            // division truncates toward zero.
            return String.valueOf(daysAgo / 1000 / 31536000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }

    }

    /**
     * Returns the day count from the first date to the second as text, or "-" when either fails to
     * parse. Each input first goes through normalizeDateTime, so UTC text becomes the device-local
     * date, and an unparsable input turns into "" and then fails here. Within one year the answer
     * is the DAY_OF_YEAR difference. Across years, the full length of each year from the start
     * year up to the end year is added.
     */
    public static String getDaysBetween(String startTempTime,String nowTempTime) {
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
        try {
            Date dateBefore = format.parse(normalizeDateTime(startTempTime));
            Date dateAfter = format.parse(normalizeDateTime(nowTempTime));
            Calendar calendar =  Calendar.getInstance();
            calendar.setTime(dateBefore);
            Calendar calendar2 =  Calendar.getInstance();
            calendar2.setTime(dateAfter);
            int dayDif = calendar.get(Calendar.DAY_OF_YEAR);
            int yearDif2 = calendar2.get(Calendar.DAY_OF_YEAR);
            int yearDif = calendar.get(Calendar.YEAR);
            int maxDays = 0;
            int minYear = 0;
            // Example: a start on day 360 of a 365-day year and an end on day 5 of the next year.
            // The loop adds 365 for the start year, giving 365 + (5 - 360) = 10. If the end year
            // is earlier, the loop body never runs and only the day-of-year difference is
            // returned.
            if(yearDif != (minYear = calendar2.get(Calendar.YEAR))){
                for (int i = yearDif; i < (minYear); i++) {
                    // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by
                    // 400, counts 366 days.
                    if ((i % 4 == 0 && i % 100 != 0) || (i % 400 == 0)) {
                        maxDays =   maxDays + 366;
                    } else {
                        maxDays = maxDays + 365;
                    }
                }

                return maxDays + (yearDif2 - dayDif) +"";
            }
            return (yearDif2 - dayDif)+"";
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }

    }

    /**
     * Returns the device's current offset as "UTC+hhmm" and caches it in
     * AppGlobals.timeZoneString. Once the cache is set, this method returns it without
     * recomputing, so a later zone change on the device is not picked up here.
     */
    public static String getTimeZoneOffsetString() {
        AppLogger.logDebug("Date", "1  " + AppGlobals.timeZoneString);

        if (!TextUtils.isEmpty(AppGlobals.timeZoneString)) {
            return AppGlobals.timeZoneString;
        }
        SimpleDateFormat format = new SimpleDateFormat("Z", Locale.ENGLISH);
        Calendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The formatter has its own calendar in the default zone, and cal.getTime() passes only an
        // instant. So "Z" prints the device offset, such as "+0530", giving "UTC+0530".
        String ofString = format.format(cal.getTime());
        AppGlobals.timeZoneString = "UTC" + ofString;
        AppLogger.logDebug("Date", "2  " + AppGlobals.timeZoneString);
        return AppGlobals.timeZoneString;
    }

    /**
     * Normalizes "yyyy-MM-dd HH:mm" text by parsing and formatting with the same UTC formatter,
     * dropping anything after the minutes. If parsing fails, the current time is returned in that
     * form, because date starts as now.
     */
    public static String formatHourMinute(String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                locale);
        try {
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            date = format.parse(timeStr);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return format.format(date);
    }

    /**
     * Parses UTC text and returns its time of day in the getTimeZone2 zone, as "HH:mm" or as "h:mm
     * a" with an unpadded hour. Unparsable input gives the current time of day.
     */
    public static String formatTimeOfDay(Context context, String timeStr, boolean is24Hour) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                locale);

        try {
            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            date = format.parse(timeStr);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        if (is24Hour) {
            format = new SimpleDateFormat("HH:mm", locale);
        } else {
            format = new SimpleDateFormat("h:mm a", locale);
        }
        format.setTimeZone(getTimeZone2(context));
        return format.format(date);
    }

    /**
     * Returns null only for null or empty input. Text that fails to parse as UTC "yyyy-MM-dd
     * HH:mm" gives the current time, so callers cannot tell a failure from now.
     */
    public static Date parseDate(String timeStr) {
        if (timeStr == null || "".equals(timeStr)) {
            return null;
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        Date date = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                    locale);

            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            date = format.parse(timeStr);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return date;
    }

    /**
     * Describes how long ago a UTC time was. Years, months or weeks come from elapsed milliseconds
     * in fixed 365-, 30- and 7-day units. Under a week, yesterday and today get a label plus the
     * time, and other days get a day count. Year, month and week counts are passed as ints, days
     * as text. Unparsable input is treated as now.
     */
    public static String formatRelativeTimeAgo(Context context, String timeStr, boolean is24Hour) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());

        Date date = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                    locale);

            format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            date = format.parse(timeStr);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long tempMiniSenconed = calendar.getTimeInMillis();
        int tempDay = calendar.get(Calendar.DAY_OF_YEAR);
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - tempMiniSenconed;

        String time = "";
        // The trailing long literal makes the last multiplication long. 365*24*60*60 is 31,536,000
        // as an int, and multiplying by 1000 gives 31,536,000,000, which does not fit in an int.
        if (diff > 365 * 24 * 60 * 60 * 1000l) {
            int year = (int) (diff / (365 * 24 * 60 * 60 * 1000l));
            if (year > 1) {
                time = context.getString(R.string.years_ago, year);
            } else {
                time = context.getString(R.string.a_year_ago);
            }
        } else if (diff > 30 * 24 * 60 * 60 * 1000l) {
            // Example: 45 days elapsed is over 30 days and divides to 1, giving the single-month
            // string. 65 days divides to 2, giving months_ago with 2.
            int month = (int) (diff / (30 * 24 * 60 * 60 * 1000l));
            if (month > 1) {
                time = context.getString(R.string.months_ago, month);
            } else {
                time = context.getString(R.string.a_month_ago);
            }
        } else if (diff > 7 * 24 * 60 * 60 * 1000l) {
            int week = (int) (diff / (7 * 24 * 60 * 60 * 1000l));
            if (week > 1) {
                time = context.getString(R.string.weeks_ago, week);
            } else {
                time = context.getString(R.string.a_week_ago);
            }
        } else {
            SimpleDateFormat formatTime;
            if (is24Hour) {
                formatTime = new SimpleDateFormat("HH:mm", locale);
            } else {
                formatTime = new SimpleDateFormat("h:mm a", locale);
            }
            // Yesterday and today are decided here by day of year in the device zone, and the
            // label and time are joined with no space added here. Any other day gets diff counted
            // in whole days, truncated.
            if (nowDay - tempDay == 1) {
                time = context.getString(R.string.yesterday) + formatTime.format(date);
            } else if (nowDay == tempDay) {
                time = context.getString(R.string.today) + formatTime.format(date);
            } else {
                int day = (int) (diff / (24 * 60 * 60 * 1000l));
                time = context.getString(R.string.days_ago, day + "");
            }
        }
        return time;
    }

    /**
     * Formats a date string as "dd MMM". The year is added when showYear is set or when it differs
     * from the current year in getServerCalendar, and the time is added after a comma when
     * showTime is set. Input longer than 10 characters carries a time. It is read at a fixed GMT+8
     * offset when isTimeZoneBJ is set, otherwise as UTC, and is shown in the getTimeZone2 zone.
     * Unparsable input is treated as now.
     */
    public static String formatDateTime(String time, boolean showYear,
                                        boolean showTime, boolean use24HourTime, boolean isTimeZoneBJ) {
        if (time == null || "".equals(time)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());

        Date date = new Date();
        try {
            SimpleDateFormat format;
            if (time.length() > 10) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd", locale);
            }

            if (isTimeZoneBJ) {
                format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            } else {
                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            }

            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int inputYear = getServerCalendar(BaseApplication.getInstance()).get(Calendar.YEAR);

        Calendar calendar = getServerCalendar(BaseApplication.getInstance());
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd", locale);
        SimpleDateFormat formatterMonth = new SimpleDateFormat("MMM", locale);

        SimpleDateFormat formatterYearTime = null;
        // With the same year and no forced year, the time part starts with ", ", so the result
        // reads "dd MMM , HH:mm"; with showTime false, nothing follows "dd MMM". Otherwise the
        // year is printed, followed by the time after "yyyy, " when requested.
        if (!showYear && inputYear == year) {
            if (showTime) {
                if (use24HourTime) {
                    formatterYearTime = new SimpleDateFormat(", HH:mm", locale);
                } else {
                    formatterYearTime = new SimpleDateFormat(", h:mm a", locale);
                }
            }
        } else {
            if (showTime) {
                if (use24HourTime) {
                    formatterYearTime = new SimpleDateFormat("yyyy, HH:mm", locale);
                } else {
                    formatterYearTime = new SimpleDateFormat("yyyy, h:mm a", locale);
                }
            } else {

                formatterYearTime = new SimpleDateFormat("yyyy", locale);
            }

        }
        TimeZone timeZone = getTimeZone2(BaseApplication.getInstance());
        formatterDay.setTimeZone(timeZone);
        formatterMonth.setTimeZone(timeZone);
        if (formatterYearTime != null) {
            formatterYearTime.setTimeZone(timeZone);
        }
        String formatter = formatterDay.format(date) + " "
                + formatterMonth.format(date);
        if (formatterYearTime != null) {
            formatter = formatter + " " + formatterYearTime.format(date);
        }
        // For month abbreviations that end in a dot, "dd abc. , HH:mm" collapses to "dd abc.
        // HH:mm".
        if (formatter.contains(". ,")) {
            formatter = formatter.replace(". ,", ".");
        }
        return formatter;
    }

    /**
     * Formats "dd" and a month, plus the time if requested, and never the year. When the language
     * string from LocaleUtils contains "vi", the month is numeric "MM"; otherwise it is the short
     * name. With timeOnNewLine the time goes on a second line that starts with a space, because
     * the time pattern itself begins with one. Parsing uses the JVM default locale and the same
     * GMT+8 or UTC choice as formatDateTime. Unparsable input is treated as now.
     */
    public static String formatDateTimeWithNewline(String time, boolean showTime,
                                                   boolean use24HourTime, boolean isTimeZoneBJ, boolean timeOnNewLine) {
        if (time == null || "".equals(time)) {
            return "";
        }
        Date date = new Date();
        try {
            SimpleDateFormat format;
            if (time.length() > 10) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd");
            }

            if (isTimeZoneBJ) {
                format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            } else {
                format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            }

            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int inputYear = getServerCalendar(BaseApplication.getInstance()).get(Calendar.YEAR);

        Calendar calendar = getServerCalendar(BaseApplication.getInstance());
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd", locale);
        SimpleDateFormat formatterMonth;
        if (LocaleUtils.getLanguage(BaseApplication.getInstance()).contains("vi")) {
            formatterMonth = new SimpleDateFormat("MM", locale);
        } else {
            formatterMonth = new SimpleDateFormat("MMM", locale);
        }

        SimpleDateFormat formatterYearTime = null;
        if (showTime) {
            if (use24HourTime) {
                formatterYearTime = new SimpleDateFormat(" HH:mm", locale);
            } else {
                formatterYearTime = new SimpleDateFormat(" h:mm a", locale);
            }
        }
        TimeZone timeZone = getTimeZone2(BaseApplication.getInstance());
        formatterDay.setTimeZone(timeZone);
        formatterMonth.setTimeZone(timeZone);
        if (formatterYearTime != null) {
            formatterYearTime.setTimeZone(timeZone);
        }
        String formatter = formatterDay.format(date) + " "
                + formatterMonth.format(date);
        if (formatterYearTime != null) {
            if (timeOnNewLine) {
                formatter = formatter + "\n" + formatterYearTime.format(date);
            } else {
                formatter = formatter + " " + formatterYearTime.format(date);
            }

        }

        if (formatter.contains(". ,")) {
            formatter = formatter.replace(". ,", ".");
        }
        return formatter;
    }

    /** Same as formatDateTime (the data tables' name for it). */
    public static String formatDate(String time, boolean showYear, boolean showTime,
                                    boolean use24HourTime, boolean isTimeZoneBJ) {
        return formatDateTime(time, showYear, showTime, use24HourTime, isTimeZoneBJ);
    }

    /** Same as formatDateTimeWithNewline (the knockout bracket's name for it). */
    public static String formatMatchTime(String time, boolean showTime, boolean use24HourTime,
                                         boolean isTimeZoneBJ, boolean timeOnNewLine) {
        return formatDateTimeWithNewline(time, showTime, use24HourTime, isTimeZoneBJ, timeOnNewLine);
    }

    /**
     * Builds "dd MMM" plus year and time by the same rules as formatDateTime, with the weekday in
     * front if requested. The current year comes from getServerCalendar, and the input is parsed
     * in that calendar's zone, with or without a time part depending on length. Unparsable input
     * is treated as now. The short weekday loses any trailing dot and gets " , " appended, so
     * "Tue" becomes "Tue , " before the date.
     */
    public static String formatDateWithWeekday(Context context, String timeStr,
                                               boolean displayWeekday, boolean showYear, boolean showTime,
                                               boolean use24HourTime) {
        if (timeStr == null || "".equals(timeStr)) {
            return "";
        }
        Date date = new Date();
        Calendar currentCalendar = getServerCalendar(context);
        int inputYear = currentCalendar.get(Calendar.YEAR);

        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());

        try {
            SimpleDateFormat format;
            if (timeStr.length() > 10) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd", locale);
            }
            // From here the formatter works on currentCalendar, so after a successful parse that
            // calendar holds the parsed date, not now. inputYear above is read from it beforehand.
            format.setCalendar(currentCalendar);
            date = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = getServerCalendar(context);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);

        SimpleDateFormat formatterDay = new SimpleDateFormat("dd", locale);
        SimpleDateFormat formatterMonth = new SimpleDateFormat("MMM", locale);

        SimpleDateFormat formatterYearTime = null;

        // inputYear was read before parsing, so it holds the current year, while year is the
        // input's year read from a fresh server calendar.
        if (!showYear && inputYear == year) {
            if (showTime) {
                if (use24HourTime) {
                    formatterYearTime = new SimpleDateFormat(", HH:mm", locale);
                } else {
                    formatterYearTime = new SimpleDateFormat(", h:mm a", locale);
                }
            }
        } else {
            if (showTime) {
                if (use24HourTime) {
                    formatterYearTime = new SimpleDateFormat("yyyy, HH:mm", locale);
                } else {
                    formatterYearTime = new SimpleDateFormat("yyyy, h:mm a", locale);
                }
            } else {

                formatterYearTime = new SimpleDateFormat("yyyy", locale);
            }
        }

        TimeZone timeZone = getTimeZone2(BaseApplication.getInstance());
        formatterDay.setTimeZone(timeZone);
        formatterMonth.setTimeZone(timeZone);
        if (formatterYearTime != null) {
            formatterYearTime.setTimeZone(timeZone);
        }

        String formatter = formatterDay.format(date) + " "
                + formatterMonth.format(date);
        if (formatterYearTime != null) {
            formatter = formatter + " " + formatterYearTime.format(date);
        }

        if (displayWeekday) {
            SimpleDateFormat formatterWeekday = new SimpleDateFormat("EEE", locale);
            String day = formatterWeekday.format(date);
            if (day.endsWith(".")) {
                day = day.substring(0, day.length() - 1) + " , ";
            } else {
                day = day + " , ";
            }
            formatter = day + formatter;
        }


        return formatter;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" at a fixed GMT+8 offset and writes numeric "dd MM yyyy
     * HH:mm:ss", using output formatters in the device default zone. Null, empty or unparsable
     * input returns an empty string.
     */
    public static String formatDayMonthYearTime(String time) {
        if (time == null || "".equals(time)) {
            return "";
        }
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        String formatter = "";
        Date date = new Date();

        try {
            SimpleDateFormat format;
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            date = format.parse(time);
            SimpleDateFormat formatterDay = new SimpleDateFormat("dd", locale);
            SimpleDateFormat formatterMonth = new SimpleDateFormat("MM", locale);
            SimpleDateFormat formatterYearTime = new SimpleDateFormat("yyyy HH:mm:ss", locale);
            formatter = formatterDay.format(date) + " " + formatterMonth.format(date);
            formatter = formatter + " " + formatterYearTime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter;
    }

    /**
     * Calls formatDateTime with 24-hour time always on.
     */
    public static String formatDateTimeShort(String time, boolean showYear, boolean showTime, boolean isTimeZoneBJ) {
        return formatDateTime(time, showYear, showTime, true, isTimeZoneBJ);
    }

    /**
     * Turns a month number such as "3" or "03" into the locale's short name, such as "Mar" in
     * English. It parses with "MM" and formats with "MMM", both in the default zone, so the month
     * does not shift. If parsing fails, the input is returned unchanged.
     */
    public static String getMonthAbbreviation(String monthStr) {
        Locale locale = LocaleUtils.getLocale(BaseApplication.getInstance());
        SimpleDateFormat format = new SimpleDateFormat("MM", locale);
        Date month = null;
        try {
            month = format.parse(monthStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (month == null) {
            return monthStr;
        }
        return new SimpleDateFormat("MMM", locale).format(month);
    }

    /**
     * Picks the display zone: the device default when automatic time is on or no user zone is
     * stored, otherwise the stored zone. "UTC" is rewritten to "GMT" because TimeZone.getTimeZone
     * accepts custom IDs such as "GMT+08:00". An ID it does not recognise falls back to GMT.
     */
    public static TimeZone getTimeZone2(Context context) {
        String timeZoneString = AppPreferences.getUserTimezone(context);
        if (isAutoTimeEnabled(context) || TextUtils.isEmpty(timeZoneString)) {
            return TimeZone.getDefault();
        } else {
            return TimeZone.getTimeZone(timeZoneString.replace("UTC", "GMT"));
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isAutoTimeEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 17)
            return false;

        boolean isAutoTimeOn = false;
        try {
            int enableAuto = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AUTO_TIME);
            isAutoTimeOn = enableAuto > 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoTimeOn;
    }

    /**
     * Returns "now" for comparisons in the display zone. With automatic time on, this is the plain
     * device calendar. Otherwise the device's local wall clock, to the minute, is read again in
     * the getTimeZone2 zone. A device at UTC+2 showing 10:15 with a stored GMT+8 zone yields 10:15
     * in GMT+8, which is 02:15 UTC. The calendar carries that zone, which convertToLocalTimeZone
     * and formatMonthAndYear reuse.
     */
    public static Calendar getServerCalendar(Context context) {
        if (isAutoTimeEnabled(context)) {
            return Calendar.getInstance();
        }
        TimeZone timeZone = getTimeZone2(context);
        Calendar calendar = Calendar.getInstance(timeZone);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Reinterpret the device's local wall-clock time in the user's chosen zone
            String time = format2.format(System.currentTimeMillis());
            format2.setTimeZone(timeZone);
            calendar.setTime(format2.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * Returns the device's current offset from "Z" without the plus sign: "+0800" becomes "0800",
     * while "-0500" keeps its minus. As in getTimeZoneOffsetString, only the instant of cal
     * reaches the formatter.
     */
    public static String getGmtOffset() {
        SimpleDateFormat format = new SimpleDateFormat("Z", Locale.ENGLISH);
        Calendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(cal.getTime()).replace("+", "");
    }
}
