/*
 * A plain request holding the group id, device, client SDK version and user id for a refresh call.
 * AndroidJsonConverter.refreshRequestToJson turns it into JSON. Its getters and setters keep the
 * snake_case field names, so bean-based serializers see those same keys.
 */
package com.sysadex.fission_iroom.data;

import com.google.j2objc.annotations.ObjectiveCName;

public class RefreshRequest {
    private String group_id;
    private String device;
    private String client_sdk_version;
    private String uid;

    /**
     * The j2objc annotation sets the Objective-C selector for this constructor. The values are
     * stored as given, without checks, so any of them may be null.
     */
    @ObjectiveCName("initWithGroupId:device:client_sdk_version:uid:")
    public RefreshRequest(String group_id, String device, String client_sdk_version, String uid) {
        this.group_id = group_id;
        this.device = device;
        this.client_sdk_version = client_sdk_version;
        this.uid = uid;
    }

    /**
     * Needed by bean-style tools that create the object first and fill it through setters. Until
     * then every field is null.
     */
    public RefreshRequest() {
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

    @Override
    public String toString() {
        // Strings are quoted and a null field prints as 'null'. Meant for logging only.
        return "RefreshRequest{" +
                "group_id='" + group_id + '\'' +
                ", device='" + device + '\'' +
                ", client_sdk_version='" + client_sdk_version + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
