package com.sysadex.sevennujoom.android.listener;

// SKELETON
public class MessageReceiveAdapter {
}
