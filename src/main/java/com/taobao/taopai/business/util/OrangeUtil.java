/*
 * The video SDK's switches from the remote configuration (namespace "taopai").
 */
package com.taobao.taopai.business.util;

import com.taobao.orange.OrangeConfig;

public class OrangeUtil {
    private static final String NAMESPACE = "taopai";

    /** Whether an unedited album video may skip transcoding; on unless the configuration says "false". */
    public static boolean isAlbumVideoDirectOpen() {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, "albumVideoDirectOpen", "true"));
    }
}
