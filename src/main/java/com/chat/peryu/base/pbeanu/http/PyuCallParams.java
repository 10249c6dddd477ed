/*
 * Mutable holder for a call request's type, callee id and caller role. All three are boxed, so any
 * value not set stays null.
 */
package com.chat.peryu.base.pbeanu.http;

public class PyuCallParams {
    private Integer callType;
    /**
     * A Long, so an unset callee is null rather than 0.
     */
    private Long calleeId;
    private Integer callerRole;

    public Integer getCallType() {
        return callType;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Integer getCallerRole() {
        return callerRole;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }
}
