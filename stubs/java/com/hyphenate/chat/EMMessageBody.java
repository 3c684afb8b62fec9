// Stand-in for the Easemob (Hyphenate) SDK's EMMessageBody: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
