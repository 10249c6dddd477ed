/*
 * Holds role, online state and an app info string for one heartbeat request. Role and online are
 * boxed and can be read back; app info can only be set.
 */
package com.chat.peryu.base.pbeanu.http;

public class PyuHeartbeatParams {

    private Integer role;
    private Integer online;
    private String appInfo;

    public Integer getOnline() {
        return online;
    }

    public Integer getRole() {
        return role;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

}
