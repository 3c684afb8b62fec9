/*
 * Empty BasePack subtype that CodeUtil.createPackage returns for keep-alive frames.
 */
package com.sysadex.socket.pack;

public class KeepAlivePack  extends BasePack{


}
