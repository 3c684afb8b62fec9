package com.sysadex.sevennujoom.android.a;

// SKELETON
public class GiftIndicatorAdapter {
}
