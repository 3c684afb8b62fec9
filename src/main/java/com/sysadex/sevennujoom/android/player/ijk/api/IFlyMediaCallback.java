/*
 * Receives engine events; FlyRtmpPlayer reports errors through engineError and completion through
 * engineStop.
 */
package com.sysadex.sevennujoom.android.player.ijk.api;

public interface IFlyMediaCallback {

    public void engineStart(Object player);

    public void engineStop(Object player);

    public void engineResume(Object player);

    public void enginePause(Object player);

    public void engineError(Object player, int type, String error);

}
