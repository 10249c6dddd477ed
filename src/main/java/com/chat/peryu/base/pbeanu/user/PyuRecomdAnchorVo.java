/*
 * Wraps a list of PyuUserShow entries, exposed through a single getter.
 */
package com.chat.peryu.base.pbeanu.user;

import com.chat.peryu.base.pbeanu.home.PyuUserShow;

import java.util.List;

public class PyuRecomdAnchorVo {
    private List<PyuUserShow> anchors;

    public List<PyuUserShow> getAnchors() {
        return this.anchors;
    }
}
