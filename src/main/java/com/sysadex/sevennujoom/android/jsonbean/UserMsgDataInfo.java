/*
 * Envelope of code and login key around one UserMsgCount of unread totals.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class UserMsgDataInfo {
    public int code;
    public UserMsgCount dataInfo;
    public String loginKey;
}
