package com.sysadex.sevennujoom.android.parser;

// SKELETON
public class MessageParser {
}
