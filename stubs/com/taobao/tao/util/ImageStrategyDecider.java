/*
 * Stand-in for the CDN image-size decider, which rewrites an image URL to ask its CDN for a
 * resized copy. Images here come from the replacement server, which serves originals only, so
 * the URL is kept as it is (a protocol-relative one gets "https:").
 */
package com.taobao.tao.util;

public final class ImageStrategyDecider {
    private ImageStrategyDecider() {
    }

    public static String decideUrl(String url, int width, int height, Object config) {
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }
}
