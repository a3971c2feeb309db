/*
 * Stand-in for the video SDK's SessionUsage: what an editing session is for.
 */
package com.taobao.tixel.api.session;

public enum SessionUsage {
    VIDEO_IMPORT, VIDEO_PREVIEW, IMAGE_EDIT
}
