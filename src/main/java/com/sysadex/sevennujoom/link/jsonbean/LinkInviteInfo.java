package com.sysadex.sevennujoom.link.jsonbean;

/**
 * Short fields are the JSON keys; is is 1 for online and 0 otherwise.
 */
public class LinkInviteInfo {
    /**
     * total sec of stars
     */
    public int bu;

    /**
     * 1 online or 0
     */
    public int is;
    /**
     * total diamond of user
     */
    public int cv;
    public String hp;
    public String na;
    public int ls;
    public int hg;
    public int sfg;
    public int ui;
}
