/*
 * Wraps a list of PyuUserMedia items, which can be read and replaced through its getter and
 * setter.
 */
package com.chat.peryu.base.pbeanu.user;

import java.util.List;

public class PyuUserAlbumBean {
    private List<PyuUserMedia> media;

    public List<PyuUserMedia> getMedia() {
        return this.media;
    }

    public void setMedia(List<PyuUserMedia> media) {
        this.media = media;
    }
}
