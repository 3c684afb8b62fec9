/*
 * Badge entry; type and level are strings, so codes compare as text.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class UserCenterBadges {
    /** 0:star, 2:VIP */
    public String badgeType;
    public String level;
}
