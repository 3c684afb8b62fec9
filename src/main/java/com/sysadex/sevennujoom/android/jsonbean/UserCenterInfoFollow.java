/*
 * Follow state as two int flags bound by name; a missing key leaves 0.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class UserCenterInfoFollow {
    public int f;
    /** 1:拉黑了 0:没有 */
    public int bf;
}
