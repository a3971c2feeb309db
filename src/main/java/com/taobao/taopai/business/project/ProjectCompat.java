/*
 * Reads and edits a Project: its video tracks, size, scope and the facts about the imported
 * original. Durations come in microseconds; a track keeps its out point in seconds.
 */
package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

public class ProjectCompat {

    /** Empties the project: no tracks, no size, scope or import facts. The workspace stays. */
    public static void reset(Project project) {
        clearVideoTrackList(project);
        project.width = 0;
        project.height = 0;
        project.ratio = 0;
        project.fromLocalToPublish = false;
        project.orgVideoPath = null;
        project.orgVideoId = -1;
        project.importVideoEdited = false;
        project.mergeByOriginalVideo = false;
    }

    public static void clearVideoTrackList(Project project) {
        project.videoTracks.clear();
        project.videoTrackGroup.removeAllChildren();
    }

    /** Puts a clip at index (at the end when index is past it), lasting durationUs. */
    public static VideoTrack addClip(Project project, int index, String path, long durationUs) {
        VideoTrack track = new VideoTrack();
        track.setPath(path);
        track.setOutPoint(durationUs / 1_000_000f);
        project.videoTracks.add(Math.max(0, Math.min(index, project.videoTracks.size())), track);
        project.videoTrackGroup.removeAllChildren();
        for (VideoTrack t : project.videoTracks) {
            project.videoTrackGroup.appendChild(t);
        }
        return track;
    }

    public static VideoTrack getVideoTrackByIndex(Project project, int index) {
        return index >= 0 && index < project.videoTracks.size() ? project.videoTracks.get(index) : null;
    }

    public static TrackGroup getVideoTrackGroup(Project project) {
        return project.videoTrackGroup;
    }

    public static void setVideoSize(Project project, int width, int height) {
        project.width = width;
        project.height = height;
    }

    public static void setRatio(Project project, int ratio) {
        project.ratio = ratio;
    }

    public static void setFromLocalToPublish(Project project, boolean fromLocal) {
        project.fromLocalToPublish = fromLocal;
    }

    public static void setOrgVideoPath(Project project, String path) {
        project.orgVideoPath = path;
    }

    public static void setOrgVideoId(Project project, long id) {
        project.orgVideoId = id;
    }

    public static void setImportVideoEdited(Project project, boolean edited) {
        project.importVideoEdited = edited;
    }

    public static void setMergeByOriginalVideo(Project project, boolean merge) {
        project.mergeByOriginalVideo = merge;
    }
}
