package com.sysadex.sevennujoom.share;

/**
 * The share tools of a chat room. The rooms hand theirs to ChatManageHelper, whose manage menu
 * shares the room; none of the rooms makes one yet, so the menu shares through the system chooser
 * itself.
 */
public class ShareHelper {
}
