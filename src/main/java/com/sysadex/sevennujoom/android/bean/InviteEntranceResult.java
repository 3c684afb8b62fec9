/*
 * Response whose dataInfo is one boolean rather than an object.
 */
package com.sysadex.sevennujoom.android.bean;

/**
 * 是否显示收入入口红点
 */
public class InviteEntranceResult {

    public int code;
    public String loginKey;
    public boolean dataInfo;
}
