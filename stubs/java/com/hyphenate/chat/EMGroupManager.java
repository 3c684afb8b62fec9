// Stand-in for the Easemob (Hyphenate) SDK's EMGroupManager: the stand-in keeps no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** No groups are kept, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
