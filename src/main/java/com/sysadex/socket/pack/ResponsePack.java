package com.sysadex.socket.pack;

/**
 * A response frame: a BasePack that also carries the status code the server answered with.
 */
public class ResponsePack extends BasePack {

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 0 until setCode is called.
     */
    private int code;

    @Override
    public String toString() {
        return super.toString() + "[Code=" + code + "]";
    }
}
