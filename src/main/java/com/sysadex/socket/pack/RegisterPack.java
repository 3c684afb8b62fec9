/*
 * Empty BasePack subtype that CodeUtil.createPackage returns for register frames.
 */
package com.sysadex.socket.pack;

public class RegisterPack  extends  BasePack{



}
