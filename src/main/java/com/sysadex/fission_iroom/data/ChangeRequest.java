/*
 * Gathers the fields of a change request: group, device, SDK version and uid, an append flag, an
 * optional push config, per-room commands, and merge and split info strings. The static change
 * factory turns a list of Cmd into RoomInfo entries and fills every field except config, so a push
 * configuration has to be added afterwards through setConfig. The rest is plain accessors and a
 * toString that prints every field.
 */
package com.sysadex.fission_iroom.data;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.ArrayList;
import java.util.List;

public class ChangeRequest {

    private String group_id; //组ID
    private String device; //设备
    private String client_sdk_version; //客户端SDK版本
    private String uid; //用户ID

    private boolean append; // 是否追加
    private PushTargetConfig config; // 推流配置
    private List<RoomInfo> rooms; // 要更换的rooms
    private String merge_info; // merge room信息
    private String split_info; // split room信息

    /**
     * 根据命令列表生成一个请求对象
     */
    @ObjectiveCName("initWithSdkVersion:deviceId:groupId:uid:append:cmds:mergeInfo:splitInfo:")
    public static ChangeRequest change(String version, String device,
                                       String groupId, String uid, boolean append, List<Cmd> cmds, String mergeInfo, String splitInfo) {
        // The ObjectiveCName annotation above gives this factory its Objective-C selector under
        // J2ObjC, and its labels follow the parameter order, so adding, removing or reordering
        // parameters means updating that string too.
        ChangeRequest request = new ChangeRequest();

        // One RoomInfo per Cmd in list order, copying only rid and the command string; duplicate
        // rids stay separate entries, an empty cmds gives an empty list, and a null cmds throws
        // NullPointerException at the for-each.
        List<RoomInfo> roomInfos = new ArrayList<>();
        for (Cmd cmdItem : cmds) {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.setRid(cmdItem.getRid());
            roomInfo.setCmd(cmdItem.getCmd());

            roomInfos.add(roomInfo);
        }
        // The request owns this new list; the cmds list passed in is not kept.
        request.setRooms(roomInfos);

        request.setClient_sdk_version(version);
        request.setDevice(device);
        request.setGroup_id(groupId);
        request.setUid(uid);
        request.setAppend(append);
        // mergeInfo and splitInfo are stored as opaque strings and may be null; nothing in this
        // class parses them.
        request.setMerge_info(mergeInfo);
        request.setSplit_info(splitInfo);
        return request;
    }

    public String getMerge_info() {
        return merge_info;
    }

    public void setMerge_info(String merge_info) {
        this.merge_info = merge_info;
    }

    public String getSplit_info() {
        return split_info;
    }

    public void setSplit_info(String split_info) {
        this.split_info = split_info;
    }

    public PushTargetConfig getConfig() {
        return config;
    }

    public void setConfig(PushTargetConfig config) {
        this.config = config;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getClient_sdk_version() {
        return client_sdk_version;
    }

    public void setClient_sdk_version(String client_sdk_version) {
        this.client_sdk_version = client_sdk_version;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isAppend() {
        return append;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public List<RoomInfo> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomInfo> rooms) {
        this.rooms = rooms;
    }

    @Override
    public String toString() {
        return "ChangeRequest{" +
                "group_id='" + group_id + '\'' +
                ", device='" + device + '\'' +
                ", client_sdk_version='" + client_sdk_version + '\'' +
                ", uid='" + uid + '\'' +
                ", append=" + append +
                ", config=" + config +
                ", rooms=" + rooms +
                ", merge_info='" + merge_info + '\'' +
                ", split_info='" + split_info + '\'' +
                '}';
    }

    /**
     * Pairs a rid with a command string; in change the string comes from Cmd.getCmd, and
     * LegacyCmd's list builders fill each Cmd with JSON from JsonConverter.legacyCmdToJson.
     */
    public static class RoomInfo {

        private long rid;
        private String cmd;

        public long getRid() {
            return rid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        @Override
        public String toString() {
            return "RoomInfo{" +
                    "rid=" + rid +
                    ", cmd='" + cmd + '\'' +
                    '}';
        }
    }
}
