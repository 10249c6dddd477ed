/*
 * Wraps a list of PyuDiamondFlow records, which can be read and replaced through its getter and
 * setter.
 */
package com.chat.peryu.base.pbeanu.user;

import java.util.List;

public class PyuDiamondFlowResult {
    private List<PyuDiamondFlow> flows;

    public List<PyuDiamondFlow> getFlows() {
        return this.flows;
    }

    public void setFlows(List<PyuDiamondFlow> flows) {
        this.flows = flows;
    }
}
