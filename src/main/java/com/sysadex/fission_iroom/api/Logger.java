package com.sysadex.fission_iroom.api;

/**
 * Where the room library writes its log.
 */
public interface Logger {

    /**
     * Debug-level lines. DefaultLogger writes them only while debug is on.
     */
    void log(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
