package com.sysadex.sevennujoom.android.usercenter.core;

/**
 * New items of the user center since it was last seen: new productions and new likes, as the
 * user center presenter last loaded them.
 */
public class UserCenterCounts {

    public static int newProduction;

    public static int newLike;
}
