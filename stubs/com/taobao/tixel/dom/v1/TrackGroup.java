/*
 * Stand-in for the video SDK's TrackGroup: an ordered group of tracks.
 */
package com.taobao.tixel.dom.v1;

import java.util.ArrayList;
import java.util.List;

public class TrackGroup extends Track {
    private final List<Track> children = new ArrayList<>();

    public void appendChild(Track track) {
        children.add(track);
    }

    public void removeAllChildren() {
        children.clear();
    }

    public Track getLastChild() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }
}
