package com.sysadex.sevennujoom.android.usercenter.data;

/**
 * Unread message counts of the message center: replies to the user ("you") and system messages.
 */
public class UserStatus {

    public static int youMsgCount;

    public static int systemMsgCount;
}
