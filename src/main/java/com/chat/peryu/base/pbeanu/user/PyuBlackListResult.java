/*
 * Wraps a list of PyuBlackListInfo entries, which is null unless assigned.
 */
package com.chat.peryu.base.pbeanu.user;

import java.util.List;

public class PyuBlackListResult {
    private List<PyuBlackListInfo> blacklists;

    public List<PyuBlackListInfo> getBlacklists() {
        return this.blacklists;
    }
}
