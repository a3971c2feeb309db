/*
 * Reads one local video's facts in the background with Android's MediaMetadataRetriever. Arguments:
 * the file path (or a content uri), a Context and the media-store id (may be empty). The result is
 * null when the file cannot be read or holds no video.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;

/**
 * Reads a local video's duration, coded size and rotation on a background thread and returns them
 * as a VideoInfo, or null when the file cannot be read or has no video track. The params are the
 * path or content uri string, a Context, and optionally a media-store id string.
 */
public class GetLocalVideoInfo extends AsyncTask<Object, Void, VideoInfo> {
    private static final String TAG = "GetLocalVideoInfo";

    @Override
    protected VideoInfo doInBackground(Object... params) {
        String path = (String) params[0];
        Context context = (Context) params[1];
        String mediaId = params.length > 2 ? (String) params[2] : null;
        // A content uri must go through the Context overload of setDataSource; any other string is
        // read as a file path.
        Uri uri = path.startsWith("content:") ? Uri.parse(path) : null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(path);
            }
            // Files without a video stream, such as audio-only ones, give null.
            if (!"yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                return null;
            }
            // Missing or non-numeric metadata becomes 0 through parse, so such a video still
            // yields a VideoInfo.
            VideoInfo info = new VideoInfo(path, uri,
                    parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                    (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)),
                    (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            if (!TextUtils.isEmpty(mediaId)) {
                info.videoId = parse(mediaId);
            }
            return info;
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot read " + path, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
