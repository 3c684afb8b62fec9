/*
 * Keeps one short commandId with its getter and setter, which the S2C message classes inherit by
 * extending this class.
 */
package com.sysadex.sevennujoom.android.jsonbean.socketMsg;

public class BaseMessage {


    private static final long      serialVersionUID = -2226094204029587161L;
    static private transient String COMMANDID       = "commandId";
    private short             commandId;

    public short getCommandId() {
        return commandId;
    }



    public void setCommandId(short commandId) {
        this.commandId = commandId;
    }

}
