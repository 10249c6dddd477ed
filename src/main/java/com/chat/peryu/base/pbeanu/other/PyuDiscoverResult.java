package com.chat.peryu.base.pbeanu.other;

import java.util.List;

/**
 * A page of the discover feed.
 */
public class PyuDiscoverResult {
    private List<PyuDiscoverBean> feeds;

    public List<PyuDiscoverBean> getFeeds() {
        return this.feeds;
    }
}
