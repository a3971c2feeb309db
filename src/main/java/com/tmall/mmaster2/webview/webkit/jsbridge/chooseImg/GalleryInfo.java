/*
 * Plain holder for one media scan's results: folder paths, image URIs and video records, each list
 * created empty so callers can append to it directly.
 */
package com.tmall.mmaster2.webview.webkit.jsbridge.chooseImg;

import android.net.Uri;

import com.tmall.mmaster2.webview.webkit.jsbridge.video.VideoInfo;

import java.util.ArrayList;

public class GalleryInfo {
    public ArrayList<String> folders = new ArrayList<>();
    public ArrayList<Uri> photos   = new ArrayList<>();
    public ArrayList<VideoInfo> videosInfo = new ArrayList<>();
}
