/*
 * Wraps a list of PyuUserShow entries; the getter returns that list itself.
 */
package com.chat.peryu.base.pbeanu.home;

import java.util.List;

public class PyuUserShowResult {
    private List<PyuUserShow> userShows;

    public List<PyuUserShow> getUserShows() {
        return userShows;
    }
}
