/*
 * Wraps a list of call records. The list has only a getter, so it stays null unless it is filled
 * some other way.
 */
package com.chat.peryu.base.pbeanu.vcall;

import java.util.List;

public class PyuCallRecordList {
    private List<PyuCallRecord> callRecords;

    public List<PyuCallRecord> getCallRecords() {
        return this.callRecords;
    }
}
