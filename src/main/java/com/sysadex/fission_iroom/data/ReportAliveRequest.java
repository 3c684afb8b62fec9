/*
 * A request reporting which rooms a client is still in. It has the same identity fields as
 * RefreshRequest plus the list of room ids in rids. AndroidJsonConverter.reportRequestToJson
 * serializes it. Its accessor names keep the snake_case keys.
 */
package com.sysadex.fission_iroom.data;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.List;

public class ReportAliveRequest {
    private String group_id;
    private String device;
    private String client_sdk_version;
    private String uid;
    private List<Long> rids;

    /**
     * rids is kept as a reference to the caller's list, not a copy. Changing that list later
     * changes what gets serialized.
     */
    @ObjectiveCName("initWithGroupId:device:client_sdk_version:uid:rids:")
    public ReportAliveRequest(String group_id, String device, String client_sdk_version, String uid, List<Long> rids) {
        this.group_id = group_id;
        this.device = device;
        this.client_sdk_version = client_sdk_version;
        this.uid = uid;
        this.rids = rids;
    }

    /**
     * Leaves every field null, rids included. Any code that walks getRids() must handle null if
     * only this constructor was used.
     */
    public ReportAliveRequest() {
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

    public List<Long> getRids() {
        return rids;
    }

    public void setRids(List<Long> rids) {
        this.rids = rids;
    }

    @Override
    public String toString() {
        // rids prints through the list's own toString, for example rids=[12, 34]. Unlike the
        // string fields, it is not quoted.
        return "ReportAliveRequest{" +
                "group_id='" + group_id + '\'' +
                ", device='" + device + '\'' +
                ", client_sdk_version='" + client_sdk_version + '\'' +
                ", uid='" + uid + '\'' +
                ", rids=" + rids +
                '}';
    }
}
