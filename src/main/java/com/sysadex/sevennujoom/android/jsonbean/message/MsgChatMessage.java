package com.sysadex.sevennujoom.android.jsonbean.message;

// SKELETON
public class MsgChatMessage {
}
