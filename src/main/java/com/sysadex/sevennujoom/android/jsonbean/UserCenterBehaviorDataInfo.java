/*
 * Envelope of status code and login key around one UserCenterBehavior payload.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class UserCenterBehaviorDataInfo {
    public int                code;
    public UserCenterBehavior dataInfo;
    public String             loginKey;
}
