package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An entry of the live PK rank ("trank"): the room it stands for.
 */
public class PkDataTrankBean
{
    /**
     * The server sends the room id under "rid", and fastjson maps it here.
     */
    @JSONField(name = "rid")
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
