package com.sysadex.sevennujoom.android.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rank scores (affinity, amounts) and prices for display: thousands grouped, at most two decimals,
 * none for whole numbers ("12,345", "12.5").
 */
public class AffinityFormatter {

    public static String format(double value) {
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(value);
    }

    public static String format(long value) {
        return format((double) value);
    }
}
