package com.sysadex.sevennujoom.chat.listener;

/**
 * A part of a room screen that may take the back press (close its panel or dialog) before the
 * screen does.
 */
public interface BackPressHandler {

    /**
     * @return true when the press was used up here
     */
    boolean handleBackPress();
}
