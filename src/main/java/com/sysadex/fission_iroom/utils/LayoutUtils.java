package com.sysadex.fission_iroom.utils;

import com.sysadex.fission_iroom.PIiRoomShared;
import com.sysadex.fission_iroom.window.UserWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The default window layout of a room: the main user full screen (z-index 0), and the other slots
 * as small windows stacked up the right side, in percent of the root layout.
 */
public class LayoutUtils {

    public static final int SMALL_WIDTH = 30;
    public static final int SMALL_HEIGHT = 22;

    public static List<UserWindow> defaultWindows() {
        List<UserWindow> windows = new ArrayList<>();
        windows.add(new UserWindow(0, 0, UserWindow.MATCH_PARENT, UserWindow.MATCH_PARENT, 0));
        for (int slot = 1; slot < PIiRoomShared.MAX_SLOT; slot++) {
            // Slot n sits n small heights above the bottom: slot 1 at top 78, slot 4 at top 12.
            // Slot 5 would be -10, so no more windows are added, however large MAX_SLOT is.
            int top = 100 - SMALL_HEIGHT * slot;
            if (top < 0) {
                break;
            }
            // Left edge 70 plus width 30 puts the window flush with the right side.
            windows.add(new UserWindow(top, 100 - SMALL_WIDTH, SMALL_WIDTH, SMALL_HEIGHT, slot));
        }
        return windows;
    }
}
