package com.sysadex.sevennujoom.android.jsonbean;

/**
 * An address of the socket server list ("tcp" and "quick" of the socket config): ip and port.
 */
public class MySocketAddress {

    private String ip;

    /**
     * Stays 0 when the entry has no port. Connecting to such an address cannot succeed.
     */
    private int port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
