/*
 * Empty BasePack subtype that CodeUtil.createPackage returns for notify frames.
 */
package com.sysadex.socket.pack;

public class NotifyPack  extends  BasePack{
}
