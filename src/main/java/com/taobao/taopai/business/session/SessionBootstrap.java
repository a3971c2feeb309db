/*
 * Creates a page's session and the media tools that work for it: thumbnailer, player and
 * transcoder. Each session's workspace is a new folder under the SDK's cache.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.net.Uri;

import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;

import java.io.File;

public class SessionBootstrap {
    private final Context context;

    public SessionBootstrap(Context context) {
        this.context = context;
    }

    public SessionClient createSessionClient() {
        return new SessionClient(new File(TPFileUtils.getModuleCacheDir(context), "session_" + System.currentTimeMillis()));
    }

    public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String path, Uri uri) {
        return new TimelineThumbnailer(context, path, uri);
    }

    public SimpleMediaPlayer createMediaPlayer() {
        return new SimpleMediaPlayer();
    }

    public MediaJoinTaskBuilder createMediaTranscoder(SessionClient session) {
        return new MediaJoinTaskBuilder();
    }
}
