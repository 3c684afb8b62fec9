package com.sysadex.sevennujoom.shortvideo.executor;

/**
 * The order in which waiting background tasks run: HIGH first.
 */
public enum TaskPriority {
    /**
     * Declaration order is the priority, so a new level goes where it should run.
     */
    HIGH,
    NORMAL,
    LOW
}
