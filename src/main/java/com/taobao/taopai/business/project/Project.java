/*
 * The document an editing session works on: its video tracks (in order), picture size and scope,
 * facts about the imported original, and the workspace folder its files go to.
 */
package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Project {
    final List<VideoTrack> videoTracks = new ArrayList<>();
    final TrackGroup videoTrackGroup = new TrackGroup();
    final File workspace;
    int width;
    int height;
    int ratio;
    boolean fromLocalToPublish;
    String orgVideoPath;
    long orgVideoId = -1;
    boolean importVideoEdited;
    boolean mergeByOriginalVideo;

    public Project(File workspace) {
        this.workspace = workspace;
    }

    public File getWorkspace() {
        return workspace;
    }

    /**
     * Makes sure the workspace folder exists; false when it cannot be created.
     */
    public boolean setUpWorkspace() {
        return workspace.isDirectory() || workspace.mkdirs();
    }
}
