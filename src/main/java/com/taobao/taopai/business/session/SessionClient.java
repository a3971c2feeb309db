/*
 * One editing session: its project, what it was started for, and the data the next page of the
 * flow needs to carry on with it.
 */
package com.taobao.taopai.business.session;

import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;

public class SessionClient {
    private final Project project;
    private SubMission subMission;
    private SessionUsage usageHint;

    SessionClient(File workspace) {
        project = new Project(workspace);
    }

    public Project getProject() {
        return project;
    }

    public void setSubMission(SubMission subMission) {
        this.subMission = subMission;
    }

    public void setUsageHint(SessionUsage usageHint) {
        this.usageHint = usageHint;
    }

    /** Session facts under "taopai_session_*": sub-mission, usage, workspace and the video paths in order. */
    public void fillSessionData(Bundle bundle) {
        bundle.putString("taopai_session_sub_mission", subMission != null ? subMission.name() : null);
        bundle.putString("taopai_session_usage", usageHint != null ? usageHint.name() : null);
        bundle.putString("taopai_session_workspace", project.getWorkspace().getAbsolutePath());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; ProjectCompat.getVideoTrackByIndex(project, i) != null; i++) {
            VideoTrack track = ProjectCompat.getVideoTrackByIndex(project, i);
            paths.add(track.getPath());
        }
        bundle.putStringArrayList("taopai_session_video_paths", paths);
    }
}
