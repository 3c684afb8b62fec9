package com.sysadex.sevennujoom.optimize.config;

/**
 * Login settings of the tabbed home.
 */
public class LoginConfig {

    /**
     * Guests may use the home without logging in; when false the home sends them to login at
     * once.
     */
    public static boolean guestMode = true;
}
