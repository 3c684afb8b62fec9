/*
 * Empty supertype that lets RoomRankFans and RoomRankGold share one declared type.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class RoomRankBaseBean {
}
