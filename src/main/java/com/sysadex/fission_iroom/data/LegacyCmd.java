/*
 * Builds the legacy per-room command objects that callers turn into JSON strings through
 * JsonConverter.legacyCmdToJson. Four factories preset push_mode, play_mode, play_stream_mode,
 * force_start, destroy_room and leave_origin_behavior for join, leave, viewer and destroy
 * commands. None of them sets push_config, the target lists, trans_seg_domain or push_url_turnp,
 * so those stay null. The three list builders pick a factory per rid, serialize a fresh instance
 * each time, and wrap the string with its rid in a Cmd, keeping the input order.
 */
package com.sysadex.fission_iroom.data;

import com.sysadex.fission_iroom.api.JsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里有多个静态方法，分别创建PushMode和PlayMode组合出的几个对象
 */
public class LegacyCmd {
    private boolean destroy_room;
    private PushTargetConfig push_config;

    private int push_mode;
    private List<Target> push_targets;

    private int play_mode;
    private List<Target> play_targets;

    private boolean force_start;
    private int play_stream_mode;
    private String trans_seg_domain;
    private String push_url_turnp;
    private int leave_origin_behavior;

    /**
     * Sets push_mode, play_mode and play_stream_mode to 2 and passes leaveOriginBehavior through
     * unchecked; createJoinCmds passes 1 or 0, and createChangeRoleCmds always passes 0.
     */
    public static LegacyCmd joiniRoomCmd(int leaveOriginBehavior) {
        LegacyCmd legacyCmd = new LegacyCmd();
        legacyCmd.setPush_mode(2);
        legacyCmd.setPlay_mode(2);
        legacyCmd.setDestroy_room(false);
        legacyCmd.setLeave_origin_behavior(leaveOriginBehavior);
        legacyCmd.setForce_start(false);
        legacyCmd.setPlay_stream_mode(2);

        return legacyCmd;
    }


    /**
     * Differs from joiniRoomCmd in push_mode and play_mode, which are both 1, and
     * leave_origin_behavior is fixed at 0; play_stream_mode stays 2.
     */
    public static LegacyCmd leaveiRoomCmd() {
        LegacyCmd legacyCmd = new LegacyCmd();
        legacyCmd.setPush_mode(1);
        legacyCmd.setPlay_mode(1);
        legacyCmd.setDestroy_room(false);
        legacyCmd.setPlay_stream_mode(2);
        legacyCmd.setLeave_origin_behavior(0);
        legacyCmd.setForce_start(false);
        return legacyCmd;
    }


    /**
     * Only play_mode stays at 2 while push_mode drops to 1, and play_stream_mode is 1 instead of
     * the 2 used by the join and leave commands.
     */
    public static LegacyCmd changeViewerCmd() {
        LegacyCmd legacyCmd = new LegacyCmd();
        legacyCmd.setPush_mode(1);
        legacyCmd.setPlay_mode(2);
        legacyCmd.setDestroy_room(false);
        legacyCmd.setPlay_stream_mode(1);
        legacyCmd.setLeave_origin_behavior(0);
        legacyCmd.setForce_start(false);
        return legacyCmd;
    }


    /**
     * The only factory that sets destroy_room to true; it never calls setLeave_origin_behavior, so
     * that field keeps the int default of 0.
     */
    public static LegacyCmd destroyiRoomCmd() {
        LegacyCmd legacyCmd = new LegacyCmd();
        legacyCmd.setPush_mode(1);
        legacyCmd.setPlay_mode(1);
        legacyCmd.setPlay_stream_mode(2);
        legacyCmd.setForce_start(false);
        legacyCmd.setDestroy_room(true);
        return legacyCmd;
    }

    /**
     * One leave command per rid in array order; an empty array yields an empty list, and duplicate
     * rids yield duplicate commands.
     */
    public static List<Cmd> createLeaveCmds(long[] rids, JsonConverter converter) {
        List<Cmd> cmds = new ArrayList<>();
        for (int i = 0; i < rids.length; ++i) {
            Cmd cmd = new Cmd(rids[i], converter.legacyCmdToJson(leaveiRoomCmd()));
            cmds.add(cmd);
        }
        return cmds;
    }

    /**
     * Role 2 maps to joiniRoomCmd(0) and any other role value to changeViewerCmd: for rids [3, 4]
     * and role 2, both entries carry the join JSON with leave_origin_behavior 0.
     */
    public static List<Cmd> createChangeRoleCmds(List<Long> rids, int role, JsonConverter converter) {
        List<Cmd> cmds = new ArrayList<>();
        for (Long rid : rids) {
            String cmdStr = role == 2 ? converter.legacyCmdToJson(joiniRoomCmd(0)) : converter.legacyCmdToJson(changeViewerCmd());
            Cmd cmd = new Cmd(rid, cmdStr);
            cmds.add(cmd);
        }
        return cmds;
    }

    /**
     * Reads rids[0] before the loop, so rids must hold at least one element, or
     * ArrayIndexOutOfBoundsException is thrown; for roles other than 2, forceAllocNew has no
     * effect.
     */
    public static List<Cmd> createJoinCmds(long[] rids, int role, boolean forceAllocNew, JsonConverter converter) {
        List<Cmd> cmds = new ArrayList<>();
        // 第一个房间要特殊处理
        if (role == 2) {
            // forceAllocNew only reaches the command for rids[0]: rids {5, 6, 7} with role 2 and
            // forceAllocNew true give rid 5 leave_origin_behavior 1 and rids 6 and 7 the value 0.
            Cmd cmd = new Cmd(rids[0], converter.legacyCmdToJson(joiniRoomCmd(forceAllocNew ? 1 : 0)));
            cmds.add(cmd);
        } else {
            Cmd cmd = new Cmd(rids[0], converter.legacyCmdToJson(changeViewerCmd()));
            cmds.add(cmd);
        }

        // 剩下的房间正常处理
        for (int i = 1; i < rids.length; ++i) {
            // From index 1 on this matches createChangeRoleCmds, building a new LegacyCmd and a
            // new JSON string for each rid.
            String cmdStr = role == 2 ? converter.legacyCmdToJson(joiniRoomCmd(0)) : converter.legacyCmdToJson(changeViewerCmd());
            Cmd cmd = new Cmd(rids[i], cmdStr);
            cmds.add(cmd);
        }
        return cmds;
    }

    public String getTrans_seg_domain() {
        return trans_seg_domain;
    }

    public void setTrans_seg_domain(String trans_seg_domain) {
        this.trans_seg_domain = trans_seg_domain;
    }

    public PushTargetConfig getPush_config() {
        return push_config;
    }

    public void setPush_config(PushTargetConfig push_config) {
        this.push_config = push_config;
    }

    public int getPlay_stream_mode() {
        return play_stream_mode;
    }

    public void setPlay_stream_mode(int play_stream_mode) {
        this.play_stream_mode = play_stream_mode;
    }

    public boolean isDestroy_room() {
        return destroy_room;
    }

    public void setDestroy_room(boolean destroy_room) {
        this.destroy_room = destroy_room;
    }

    public int getPush_mode() {
        return push_mode;
    }

    public void setPush_mode(int push_mode) {
        this.push_mode = push_mode;
    }

    public int getPlay_mode() {
        return play_mode;
    }

    public void setPlay_mode(int play_mode) {
        this.play_mode = play_mode;
    }

    public boolean isForce_start() {
        return force_start;
    }

    public void setForce_start(boolean force_start) {
        this.force_start = force_start;
    }

    public int getLeave_origin_behavior() {
        return leave_origin_behavior;
    }

    public void setLeave_origin_behavior(int leave_origin_behavior) {
        this.leave_origin_behavior = leave_origin_behavior;
    }

    @Override
    public String toString() {
        return "LegacyCmd{" +
                "destroy_room=" + destroy_room +
                ", push_config=" + push_config +
                ", push_mode=" + push_mode +
                ", push_targets=" + push_targets +
                ", play_mode=" + play_mode +
                ", play_targets=" + play_targets +
                ", force_start=" + force_start +
                ", play_stream_mode=" + play_stream_mode +
                ", trans_seg_domain='" + trans_seg_domain + '\'' +
                ", leave_origin_behavior=" + leave_origin_behavior +
                '}';
    }

    public List<Target> getPlay_targets() {
        return play_targets;
    }

    public void setPlay_targets(List<Target> play_targets) {
        this.play_targets = play_targets;
    }

    public List<Target> getPush_targets() {
        return push_targets;
    }

    public void setPush_targets(List<Target> push_targets) {
        this.push_targets = push_targets;
    }

    public String getPush_url_turnp() {
        return push_url_turnp;
    }

    public void setPush_url_turnp(String push_url_turnp) {
        this.push_url_turnp = push_url_turnp;
    }

    /**
     * Wraps a single uid; the one-argument constructor stores its parameter as uid, and the
     * no-argument one leaves uid null.
     */
    public static class Target {
        private String uid;

        public Target() {

        }

        public Target(String on) {
            uid = on;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "Target{" +
                    "uid='" + uid + '\'' +
                    '}';
        }
    }
}
