/*
 * Describes an update notice parsed from short JSON keys, and isEffect() decides whether it
 * applies to this Android build. compareVersion() supplies the dotted-version ordering that check
 * relies on.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.AppConstants;

/**
 * 启动页信息
 */

public class BootStrapInfo {

    //没找到任何更新
    public static final int TYPE_NOMAL=0;

    //找到更新信息，但不锁登录
    public static final int TYPE_LOGIN=1;

    //找到更新信息，锁定登录状态
    public static final int TYPE_LOGIN_LOCK=2;

    /**
     * 系统版本
     * all 全部
     * android ios
     */
    @JSONField(name = "c")
    public String client;

    /**
     * 有效期，0长期有效
     */
    @JSONField(name = "e")
    public long expire=0L;

    /**
     * 0 静默更新
     * 1 强制更新,弹出界面
     */
    @JSONField(name = "s")
    public int setup=0;

    /**
     * 线上版本
     */
    @JSONField(name = "v")
    public String version;

    @JSONField(name = "d")
    public int delay;

    /**
     * Returns false as soon as a non-zero expire lies in the past, since 0 means no expiry.
     * Otherwise client must be "all" or "android", and version must be "all" or not above the
     * running version name.
     */
    public boolean isEffect() {
        boolean effect = false;
        if (expire < System.currentTimeMillis() && expire != 0L) {
            return false;
        }
        if (client.equals("all") || client.equals("android")) {
            if (version.equals("all")) {
                effect = true;
            } else {
                // Dotted parts compared numerically: "1.10" sorts above "1.9". Effective when
                // the online version is less than or equal to the running version name.
                if (compareVersion(version, AppConstants.APP_VERSION_NAME) < 1) {
                    effect = true;
                }
            }
        }
        return effect;
    }

    /**
     * Compares part by part and pads the shorter string with "0", so "1.2" equals "1.2.0". A part
     * that is not a plain number falls back to string order ("1a" vs "2" gives a negative result),
     * so callers should test the sign rather than expect only -1, 0 or 1.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
