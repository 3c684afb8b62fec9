package com.sysadex.sevennujoom.android.bean;

/**
 * A team of the PK: the room that plays for it.
 */
public class PkTekBean
{
    /**
     * No JSON name is given, so the key is roomId.
     */
    private int roomId;

    public int getRoomId()
    {
        return roomId;
    }

    public void setRoomId(int roomId)
    {
        this.roomId = roomId;
    }
}
