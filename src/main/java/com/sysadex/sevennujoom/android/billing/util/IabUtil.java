package com.sysadex.sevennujoom.android.billing.util;

// SKELETON
public class IabUtil {
}
