/*
 * registerWindvane registers nothing and only writes one debug line through AESLog with this
 * class's tag.
 */
package com.alibaba.aes.autolog;

import com.alibaba.aes.log.AESLog;

/**
 * H5页面的AES扩展. 本工程没有AES的H5桥接插件, 网页通过应用自己的桥接上报, 因此这里只记录一次调用.
 */
public class WindVaneExtend {
    private static final String TAG = "WindVaneExtend";

    public static void registerWindvane() {
        AESLog.d(TAG, "no AES windvane plugin in this app, pages report through the app's bridges");
    }
}
