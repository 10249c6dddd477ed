package com.chat.peryu.base.pbeanu.common;

/**
 * Event "yu_change_disturb_mode": asks the home screen to switch do-not-disturb for a business
 * type (0 mock video, 1 match) on (1) or off (0) at the server.
 */
public class PyuChangeDisturb {
    private final int type;
    private final int status;

    public PyuChangeDisturb(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return this.type;
    }

    public int getStatus() {
        return this.status;
    }
}
