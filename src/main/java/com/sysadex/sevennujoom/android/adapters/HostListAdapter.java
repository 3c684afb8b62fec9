package com.sysadex.sevennujoom.android.adapters;

// SKELETON
public class HostListAdapter {
}
