/*
 * The parameters a video flow is started with, read from the query of its URL (e.g.
 * alimsf://clip/video?video_path=...&max_duration=10&return_page=edit&elements=[...]). Every page of
 * the flow passes them on as the "taopai_enter_param" extra. Durations are in seconds.
 */
package com.taobao.taopai.business.common.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class TaopaiParams implements Serializable {
    /** The page after clipping and recording: the editor. */
    public static final String PAGE_EDIT = "edit";
    public static final String POST_RECORDING_PAGE_URL = "alimsf://taopai/" + PAGE_EDIT;
    private static final String BIZ_SCENE_QNA_TOPIC = "qna_topic";

    public String videoPath;
    public String elements;
    public String bizScene;
    /** The page at which the flow ends and hands its result back to the page that started it. */
    public String returnPage;
    public int maxImportVideoDuration = 60;
    /** Scopes offered (bits of VideoRatio: 1, 2, 4, 8) and the one shown first. */
    public int aspectRatioBitmask = 1 | 2 | 4 | 8;
    public int defaultAspectRatio = 1;
    /** Whether the caller chose the scope; otherwise it follows the video. */
    public boolean isSetRatio;
    public boolean enableCutTouch = true;
    /** Whether an unedited small video may go on as it is, without transcoding. */
    public boolean isAlbumDirect;
    public long mMaxImportVideoSize = 100 * 1024 * 1024;
    public String outPutDir;
    /** Widest output picture, 0 for the source width. */
    public int desiredVideoWidth;

    public static TaopaiParams from(Uri uri) {
        TaopaiParams params = new TaopaiParams();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        params.videoPath = uri.getQueryParameter("video_path");
        params.elements = uri.getQueryParameter("elements");
        params.bizScene = uri.getQueryParameter("biz_scene");
        params.returnPage = uri.getQueryParameter("return_page");
        params.outPutDir = uri.getQueryParameter("output_dir");
        params.maxImportVideoDuration = getInt(uri, "max_duration", params.maxImportVideoDuration);
        params.aspectRatioBitmask = getInt(uri, "aspect_ratio_bitmask", params.aspectRatioBitmask);
        params.isSetRatio = uri.getQueryParameter("default_aspect_ratio") != null;
        params.defaultAspectRatio = getInt(uri, "default_aspect_ratio", params.defaultAspectRatio);
        params.desiredVideoWidth = getInt(uri, "desired_video_width", 0);
        params.mMaxImportVideoSize = getInt(uri, "max_import_video_size", (int) params.mMaxImportVideoSize);
        params.enableCutTouch = !"0".equals(uri.getQueryParameter("enable_cut_touch"));
        params.isAlbumDirect = "1".equals(uri.getQueryParameter("album_direct"));
        return params;
    }

    private static int getInt(Uri uri, String key, int defaultValue) {
        String value = uri.getQueryParameter(key);
        try {
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean isQnaTopic() {
        return BIZ_SCENE_QNA_TOPIC.equals(bizScene);
    }

    public int getMaxImportDuration() {
        return maxImportVideoDuration;
    }

    public String getPostRecordingPageUrl() {
        return POST_RECORDING_PAGE_URL;
    }
}
