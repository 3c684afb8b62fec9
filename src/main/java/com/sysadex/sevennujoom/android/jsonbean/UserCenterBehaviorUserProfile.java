/*
 * Unannotated item of resource ids, an action string, a message count starting at zero and an
 * index.
 */
package com.sysadex.sevennujoom.android.jsonbean;

/**
 * 某一个关注.经历or收到等内容
 */
public class UserCenterBehaviorUserProfile {
    /** 头像 */
    public int    drawableResource;
    /** 显示文本 */
    public int    txtResource;
    /** 点击动作 */
    public String action;
    public int messageCount = 0;
    public int index;

}
