package com.sysadex.fission_iroom.data;

/**
 * One room's command of a change request: the room id and the command as JSON (a LegacyCmd).
 */
public class Cmd {

    private final long rid;
    /**
     * The command text as it was given. This class never parses it.
     */
    private final String cmd;

    public Cmd(long rid, String cmd) {
        this.rid = rid;
        this.cmd = cmd;
    }

    public long getRid() {
        return rid;
    }

    public String getCmd() {
        return cmd;
    }
}
