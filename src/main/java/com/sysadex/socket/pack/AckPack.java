/*
 * Empty BasePack subtype that CodeUtil.createPackage returns for ack-flagged frames.
 */
package com.sysadex.socket.pack;

public class AckPack extends BasePack{


}
