package com.sysadex.sevennujoom.android.usercenter.message;

/**
 * The counts behind the system message tab of the user center: new system messages and new
 * followers not yet seen, as the user center last loaded them.
 */
public class SystemMessageFragment {

    public static int unReadNewSysMsgCount;

    public static int unreadNewAddFansCount;
}
