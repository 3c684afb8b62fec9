package com.sysadex.sevennujoom.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prices, dates and colours of the shop, payment and activity screens.
 */
public class PriceFormatter {

    /**
     * A coin or diamond amount with its thousands grouped ("12,500").
     */
    public static String formatPrice(int price) {
        // Locale.US fixes the comma and Western digits whatever the app language; for example,
        // 12500 gives "12,500".
        return NumberFormat.getIntegerInstance(Locale.US).format(price);
    }

    /**
     * A config colour in the "#" form that Color.parseColor reads (see StringUtil.normalizeColor).
     */
    public static String formatColor(String color) {
        return StringUtil.normalizeColor(color);
    }

    /**
     * A day of an activity, "2018.03.21". Times below 10^12 are taken as seconds, others as
     * milliseconds.
     */
    public static String format(long time) {
        // For example, 1521590400 is below 10^12, so it is taken as seconds and becomes
        // 1521590400000 ms; a value of 1521590400000 stays as it is.
        long millis = time < 1000000000000L ? time * 1000 : time;
        // Uses the local time zone, with Locale.US for Western digits.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(millis));
    }

    /**
     * A count-down in seconds: "mm:ss", or "h:mm:ss" from an hour on; below zero counts as zero.
     */
    public static String formatTime(long seconds) {
        // A negative count shows "00:00".
        long s = Math.max(0, seconds);
        // For example, 3725 s is 1 h, 2 min and 5 s, giving "1:02:05", while 125 s gives "02:05".
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long rest = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    /**
     * The text with the first occurrence of part in the colour colorRes and at sizeSp.
     */
    public static SpannableString highlight(String text, String part, int colorRes, int sizeSp) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // A null or empty part counts as not found, so indexOf never gets "", which would match at
        // 0.
        int start = TextUtils.isEmpty(part) ? -1 : s.toString().indexOf(part);
        if (start >= 0) {
            int end = start + part.length();
            int color = MyApplication.getInstance().getResources().getColor(colorRes);
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag reads the size in dp, so it does not follow the user's font scale.
            s.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * The text with the bitmap, width x height px, at the "[pic]" marker or after the text.
     */
    public static SpannableString buildImageSpan(Context context, String text, Bitmap bitmap, int width, int height) {
        // The image is placed by StringUtil.buildImageText.
        return StringUtil.buildImageText(context, text, bitmap, width, height);
    }
}
