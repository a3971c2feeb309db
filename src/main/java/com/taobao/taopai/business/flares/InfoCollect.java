/*
 * Keeps facts about the video being imported and the project made from it, logged as they change,
 * so that a failure report can say what was worked on.
 */
package com.taobao.taopai.business.flares;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one shared, insertion-ordered map of facts about the imported video and the project made
 * from it, and logs the whole map after each change. initVideoInfo starts the map afresh.
 * updateVideoInfo adds the project's clip count and first clip path, so it belongs after
 * initVideoInfo. Both methods lock the instance while they change the map.
 */
public class InfoCollect {
    private static final String TAG = "InfoCollect";
    private static final InfoCollect INSTANCE = new InfoCollect();
    private final Map<String, String> info = new LinkedHashMap<>();

    public static InfoCollect getInstance() {
        return INSTANCE;
    }

    public synchronized void initVideoInfo(VideoInfo videoInfo) {
        info.clear();
        info.put("videoPath", videoInfo.getPath());
        info.put("videoDuration", String.valueOf(videoInfo.getDuration()));
        info.put("videoSize", videoInfo.getWidth() + "x" + videoInfo.getHeight());
        info.put("videoRotation", String.valueOf(videoInfo.getRotation()));
        Log.d(TAG, info.toString());
    }

    public synchronized void updateVideoInfo(Project project) {
        // Counts tracks by trying indexes from 0 until getVideoTrackByIndex returns null; an empty
        // project gives 0.
        int count = 0;
        while (ProjectCompat.getVideoTrackByIndex(project, count) != null) {
            count++;
        }
        VideoTrack first = ProjectCompat.getVideoTrackByIndex(project, 0);
        info.put("projectClips", String.valueOf(count));
        info.put("projectVideo", first != null ? first.getPath() : null);
        Log.d(TAG, info.toString());
    }
}
