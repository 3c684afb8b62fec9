/*
 * Formats dates, and turns millisecond spans into localized text for the time remaining and for
 * the time since a host was last live. getRestOfTimeText and getLastLiveTime pick the largest unit
 * that fits and fill the count into a string resource. Both use integer division, so counts are
 * truncated. getLastLiveTime also makes the unit singular for a count of one when the layout is
 * not right-to-left. formatTime and formatDate fix the US locale through formatDateLocale, while
 * getCurrentDate uses the device default.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期相关公用类
 */
public class DateUtils
{
    
    /**
     * 取得当前日期
     */
    public static String getCurrentDate()
    {
        return formatNow("yyyy-MM-dd");
    }
    
    public static String getRestOfTimeText(Context context, long restOfTime)
    {
        String time = "";
        // The comparisons are strict, so exactly one day (86400000 ms) falls to the hour case and
        // shows 24, while 90000000 ms gives 1 day. A span of 1000 ms or less, zero or negative,
        // returns the empty string.
        if (restOfTime > 86400000)
        {
            time = String.format(context.getResources().getString(R.string.store_rest_of_day_text),
                    restOfTime / 86400000);
        }
        else if (restOfTime > 3600000)
        {
            time = String.format(context.getResources().getString(R.string.store_rest_of_hour_text),
                    restOfTime / 3600000);
        }
        else if (restOfTime > 60000)
        {
            time = String.format(context.getResources().getString(R.string.store_rest_of_minute_text),
                    restOfTime / 60000);
        }
        else if (restOfTime > 1000)
        {
            time = String.format(context.getResources().getString(R.string.store_rest_of_second_text),
                    restOfTime / 1000);
        }
        return time;
    }
    
    private static String formatNow(String formatType)
    {
        String formattedDate = "";
        Calendar now = Calendar.getInstance();
        Date date = now.getTime();
        // Uses the device's default locale, unlike formatTime and formatDate, which go through
        // formatDateLocale with the US locale.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        formattedDate = formatter.format(date);
        return formattedDate;
    }
    
    public static String formatTime(Date date)
    {
        return formatDateLocale(date, "HH:mm", Locale.US);
    }
    
    public static String formatDate(Date date, String formatType)
    {
        return formatDateLocale(date, formatType, Locale.US);
    }
    
    public static String formatDateLocale(Date date, String formatType, Locale locale)
    {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType, locale);
        return formatter.format(date);
    }
    
    public static String getLastLiveTime(Context context, long timeStamp)
    {
        // The age of the timestamp in milliseconds. A future timestamp gives a negative value,
        // which ends in the minute case, where integer division rounds toward zero.
        long temp = System.currentTimeMillis() - timeStamp;
        // A zero age and any age of three days or more both show a fixed count of 3 days.
        if ((temp == 0) || (temp / (1000 * 3600 * 24) >= 3))
        {
            return String.format(context.getResources().getString(R.string.last_live_time_day), 3);
        }
        else if ((temp / (1000 * 3600 * 24) < 3) && (temp / (1000 * 3600 * 24) >= 1))
        {
            if (temp / (1000 * 3600 * 24) == 1 && MyApplication.isRtl == false)
            {
                // The singular form is made by replacing "days" with "day" in the resource text,
                // which only changes a resource that contains that English word.
                return String.format(
                        context.getResources().getString(R.string.last_live_time_day).replace("days", "day"), temp
                                / (1000 * 3600 * 24));
            }
            else
            {
                return String.format(context.getResources().getString(R.string.last_live_time_day), temp
                        / (1000 * 3600 * 24));
            }
            
        }
        else if ((temp / (1000 * 3600) < 24) && (temp / (1000 * 3600) >= 1))
        {
            // For example, 5400000 ms (1.5 hours) divides to 1 and takes this singular branch in a
            // left-to-right layout.
            if (temp / (1000 * 3600) == 1 && MyApplication.isRtl == false)
            {
                return String.format(
                        context.getResources().getString(R.string.last_live_time_hour).replace("hours", "hour"),
                        temp / (1000 * 3600));
            }
            else
            {
                return String.format(context.getResources().getString(R.string.last_live_time_hour), temp
                        / (1000 * 3600));
            }
            
        }
        else
        {
            // Below one hour the count is in minutes, so any age under 60000 ms shows 0 minutes.
            if (temp / (1000 * 60) == 1 && MyApplication.isRtl == false)
            {
                return String.format(context.getResources().getString(R.string.last_live_time_minute)
                        .replace("minutes", "minute"), temp / (1000 * 60));
            }
            return String.format(context.getResources().getString(R.string.last_live_time_minute), temp / (1000 * 60));
        }
        
    }
}
