package com.taobao.android.pissarro.adaptive.image;

/**
 * How a picture is loaded: the size it is scaled down to (0: as decoded).
 */
public class ImageOptions {

    private int overrideWidth;
    private int overrideHeight;

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public static class Builder {

        private final ImageOptions options = new ImageOptions();

        public Builder override(int width, int height) {
            options.overrideWidth = width;
            options.overrideHeight = height;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
