/*
 * Link and PK message extending BaseMessage directly: connection and room ids, a connect type, a
 * change type and two lists of PKRoomBean entries, each pairing a url with a room id.
 * getCurrentUserIds turns the cuids list into a fresh list of long room ids.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class MsgLink extends BaseMessage {

    /**
     * Connect-type values for connectType; the change-type values below reuse 1 and 2, so compare
     * each set only with its own field.
     */
    public static final short CONNECT_TYPE_PK = 1;
    public static final short CONNECT_TYPE_LINK = 2;
    public static final short CHANGE_TYPE_END_LINK = 0;
    public static final short CHANGE_TYPE_ADD_MEMBER = 1;
    public static final short CHANGE_TYPE_REMOVE_MEMBER = 2;

    @JSONField(name = "ctid")
    private int connectId;
    @JSONField(name = "rid")
    private int roomId;
    @JSONField(name = "ct")
    private short connectType;
    @JSONField(name = "cht")
    private short changeType;
    @JSONField(name = "ruids")
    private List<PKRoomBean> ruids;
    @JSONField(name = "rte")
    private int rte;
    @JSONField(name = "cuids")
    private List<PKRoomBean> cuids;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getConnectId() {
        return connectId;
    }

    public void setConnectId(int connectId) {
        this.connectId = connectId;
    }

    public short getConnectType() {
        return connectType;
    }

    public void setConnectType(short connectType) {
        this.connectType = connectType;
    }

    public short getChangeType() {
        return changeType;
    }

    public void setChangeType(short changeType) {
        this.changeType = changeType;
    }

    /**
     * Builds a new list from cuids in order, widening each PKRoomBean roomId to long; despite the
     * method's name, the list holds room ids. A null cuids gives an empty list, and cuids with
     * roomIds 101 and 205 gives [101, 205]. Changing the result does not touch cuids.
     */
    public ArrayList<Long> getCurrentUserIds() {
        ArrayList<Long> ids = new ArrayList<>();
        if (cuids != null) {
            for (PKRoomBean bean:cuids) {
                ids.add((long)bean.getRoomId());
            }
        }
        return ids;
    }

    public int getRte() {
        return rte;
    }

    public void setRte(int rte) {
        this.rte = rte;
    }

    public List<PKRoomBean> getRuids() {
        return ruids;
    }

    public void setRuids(List<PKRoomBean> ruids) {
        this.ruids = ruids;
    }

    public List<PKRoomBean> getCuids() {
        return cuids;
    }

    public void setCuids(List<PKRoomBean> cuids) {
        this.cuids = cuids;
    }

    /**
     * Entry pairing a url with a room id, both read from keys named like the fields.
     */
    public static class PKRoomBean {
        @JSONField(name = "url")
        private String url;
        @JSONField(name = "roomId")
        private int roomId;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }
    }


}
