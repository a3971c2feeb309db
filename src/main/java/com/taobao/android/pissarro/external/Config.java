/*
 * Holds the settings of one picker call: pick mode, how many pictures, which editing tools and
 * which sizes. Config.Builder writes straight into a private Config, and build() hands back a
 * field-by-field clone, so configs already built don't change when the builder is used again. The
 * getters only read; the builder is the one place these fields are written.
 */
package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * Settings of one picker call, made with Config.Builder. The last config used is kept by
 * Pissarro for the album and edit screens.
 */
public class Config implements Cloneable {

    private boolean multiple;
    /**
     * Nine is the limit when setMaxSelectCount is never called; ServiceImpl applies it only when
     * multiple is true.
     */
    private int maxSelectCount = 9;
    private boolean enableClip;
    private boolean enableFilter;
    private boolean enableGraffiti;
    private boolean enableMosaic;
    private boolean enableSticker;
    private boolean enablePosture;
    private int facing;
    private int windowMode;
    private int maxStickerCount;
    /**
     * build() clones shallowly, so the list passed to setStickerIds is the same object in the
     * builder and in every Config it builds; a later change to that list shows in all of them.
     */
    private List<String> stickerIds;
    private AspectRatio aspectRatio;
    private BitmapSize bitmapSize;
    private String bizCode;

    public boolean isMultiple() {
        return multiple;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public boolean isEnableGraffiti() {
        return enableGraffiti;
    }

    public boolean isEnableMosaic() {
        return enableMosaic;
    }

    public boolean isEnableSticker() {
        return enableSticker;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public BitmapSize getBitmapSize() {
        return bitmapSize;
    }

    public String getBizCode() {
        return bizCode;
    }

    /**
     * Each setter changes the builder's own config; build() hands out a copy, so one builder can
     * make several configs.
     */
    public static class Builder {

        /**
         * This single instance is the builder's working state; it is never handed out itself, only
         * clones of it.
         */
        private final Config config = new Config();

        public Builder setMultiple(boolean multiple) {
            config.multiple = multiple;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            config.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setEnableClip(boolean enableClip) {
            config.enableClip = enableClip;
            return this;
        }

        public Builder setEnableFilter(boolean enableFilter) {
            config.enableFilter = enableFilter;
            return this;
        }

        public Builder setEnableGraffiti(boolean enableGraffiti) {
            config.enableGraffiti = enableGraffiti;
            return this;
        }

        public Builder setEnableMosaic(boolean enableMosaic) {
            config.enableMosaic = enableMosaic;
            return this;
        }

        public Builder setEnableSticker(boolean enableSticker) {
            config.enableSticker = enableSticker;
            return this;
        }

        public Builder setEnablePosture(boolean enablePosture) {
            config.enablePosture = enablePosture;
            return this;
        }

        /** 0: back camera, 1: front camera */
        public Builder setFacing(int facing) {
            config.facing = facing;
            return this;
        }

        /** 0: dialog, 1: page */
        public Builder setWindowMode(int windowMode) {
            config.windowMode = windowMode;
            return this;
        }

        public Builder setMaxStickerCount(int maxStickerCount) {
            config.maxStickerCount = maxStickerCount;
            return this;
        }

        public Builder setStickerIds(List<String> stickerIds) {
            config.stickerIds = stickerIds;
            return this;
        }

        public Builder setAspectRatio(AspectRatio aspectRatio) {
            config.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setBitmapSize(BitmapSize bitmapSize) {
            config.bitmapSize = bitmapSize;
            return this;
        }

        public Config build() {
            try {
                // Object.clone copies every field as it stands, so primitives are independent
                // while stickerIds, aspectRatio and bitmapSize still point at the same objects.
                return (Config) config.clone();
            } catch (CloneNotSupportedException e) {
                // Config implements Cloneable, so clone does not throw here; the catch only
                // satisfies the checked exception.
                throw new AssertionError(e);
            }
        }
    }
}
