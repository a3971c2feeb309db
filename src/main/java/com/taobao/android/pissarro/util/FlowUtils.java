package com.taobao.android.pissarro.util;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;

/**
 * Which steps follow the album for the config in progress. Single pick: clip first, then the
 * editor ("unity"); multiple pick: the multi-image editor, where clip is one of the edit tools.
 */
public class FlowUtils {

    private static Config config() {
        return Pissarro.instance().getConfig();
    }

    public static boolean hasClip() {
        return !config().isMultiple() && config().isEnableClip();
    }

    public static boolean hasUnityEdit() {
        return !config().isMultiple() && (config().isEnableGraffiti() || config().isEnableMosaic());
    }

    public static boolean hasUnityEffect() {
        return !config().isMultiple() && (config().isEnableFilter() || config().isEnableSticker() || hasUnityEdit());
    }

    public static boolean hasMultipleEdit() {
        return config().isMultiple() && (config().isEnableClip() || config().isEnableGraffiti() || config().isEnableMosaic());
    }

    public static boolean hasMultipleEffect() {
        return config().isMultiple() && (config().isEnableFilter() || config().isEnableSticker() || hasMultipleEdit());
    }
}
