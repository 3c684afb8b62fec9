package com.sysadex.sevennujoom.android.utils;

import java.text.DateFormatSymbols;

/**
 * Month names in the app's language.
 */
public class TimeUtil {

    /**
     * The name of month 1 to 12 ("March"); any other number is written as it is.
     */
    public static String formatMonth(int month) {
        if (month < 1 || month > 12) {
            return String.valueOf(month);
        }
        // getMonths is zero-based and follows the default locale: month 3 reads index 2.
        return DateFormatSymbols.getInstance().getMonths()[month - 1];
    }
}
