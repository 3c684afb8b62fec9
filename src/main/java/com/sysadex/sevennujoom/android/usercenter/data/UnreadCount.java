package com.sysadex.sevennujoom.android.usercenter.data;

/**
 * Unread counts of the home screen: private letters and system messages received since they were
 * last read.
 */
public class UnreadCount {

    public static int letterCount;

    public static int systemCount;
}
