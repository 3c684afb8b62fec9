package com.hyphenate.chat;

// Stand-in for the Easemob (Hyphenate) SDK's EMMessageBody: the content of a message.
public abstract class EMMessageBody {
}
