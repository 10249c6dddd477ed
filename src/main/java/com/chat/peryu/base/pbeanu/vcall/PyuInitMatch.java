/*
 * Carries the list of user info objects used to start a match, with a getter and a setter.
 */
package com.chat.peryu.base.pbeanu.vcall;

import com.chat.peryu.base.pbeanu.user.PyuUserInfo;

import java.util.List;

public class PyuInitMatch {
    private List<PyuUserInfo> userInfo;

    public List<PyuUserInfo> getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(List<PyuUserInfo> userInfo) {
        this.userInfo = userInfo;
    }
}
