package com.sysadex.sevennujoom.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whole-dp conversions, and the comparison of the installed version name with a server's
 * version string ("3.1.0").
 */
public class DensityUtil2 {

    public static int dpToPx(int dp) {
        return DensityUtil.dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return DensityUtil.dpToPx(dp);
    }

    /**
     * True when the installed version name is lower than version, compared number by number
     * ("3.9" is lower than "3.10"; a missing part counts as 0). An unreadable version is never lower.
     */
    public static boolean isVersionLower(Context context, String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return compareVersions(current, version) < 0;
    }

    /**
     * Negative, zero or positive as a is lower than, equal to or higher than b.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? toNumber(pa[i]) : 0;
            int vb = i < pb.length ? toNumber(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
