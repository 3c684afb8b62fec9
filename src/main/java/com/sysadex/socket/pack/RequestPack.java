/*
 * Empty BasePack subtype that CodeUtil.createPackage returns for request frames.
 */
package com.sysadex.socket.pack;

public class RequestPack   extends  BasePack{


}
