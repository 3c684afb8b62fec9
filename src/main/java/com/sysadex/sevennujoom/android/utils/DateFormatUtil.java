package com.sysadex.sevennujoom.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days in the local time zone, written "yyyy-MM-dd".
 */
public class DateFormatUtil {

    public static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String format(Date date) {
        // SimpleDateFormat is not thread-safe, so one is built per call. Locale.US keeps Western
        // digits when the app is in Arabic.
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(date);
    }

    public static String getToday() {
        return format(new Date());
    }

    /**
     * True when both times (epoch milliseconds) fall on the same local day.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Both fields come from the default time zone, so 23:59 and 00:01 of the next day count as
        // different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
