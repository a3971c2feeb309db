package com.taobao.android.pissarro.external;

/**
 * Crop aspect ratio x:y; the clip screen applies it only when both parts are positive.
 */
public class AspectRatio {

    private final int aspectRatioX;
    private final int aspectRatioY;

    public AspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }
}
