package com.sysadex.sevennujoom.android.jsonbean;

/**
 * Message number
 */
public class UserMsgCount {

    /** 未读粉丝数 */
    public int au;
    /** 未读系统数 */
    public int sa;
    /** 未读总数 */
    public int su;
    /** 未读评论 */
    public int ya;
    /** 未读点赞 */
    public int yu;
}
