package com.sysadex.sevennujoom.chat;

/**
 * A ChatEventListener under the name the union screens register their services and presenters by.
 */
public interface EventReceiver extends ChatEventListener {
}
