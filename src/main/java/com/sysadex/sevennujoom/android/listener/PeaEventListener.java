package com.sysadex.sevennujoom.android.listener;

// SKELETON
public interface PeaEventListener {
}
