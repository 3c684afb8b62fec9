/*
 * Holds a sign badge's expiry plus its background and decoration pictures, bound by field name.
 */
package com.sysadex.sevennujoom.optimize.bean;

public class SignBadgeData {
    public long expire;
    public String bpic;//背景
    public String cpic;//装饰标
}
