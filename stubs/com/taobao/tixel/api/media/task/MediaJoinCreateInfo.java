/*
 * Stand-in for the video SDK's MediaJoinCreateInfo: the clips made by a join and the joined file.
 */
package com.taobao.tixel.api.media.task;

import java.io.File;

public class MediaJoinCreateInfo {
    public final MediaClipCreateInfo[] clipList;
    public final File outputPath;

    MediaJoinCreateInfo(MediaClipCreateInfo[] clipList, File outputPath) {
        this.clipList = clipList;
        this.outputPath = outputPath;
    }
}
