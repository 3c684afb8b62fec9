package com.sysadex.sevennujoom.android.bean;

/**
 * An entry of the PK rank of the period: the room it stands for.
 */
public class PkRankBean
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
